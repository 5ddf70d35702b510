/*
 * Shows one detail record in a WebView, with the endpoint and the rendering chosen by the integer
 * menu id passed in the launching Intent. onCreate reads the Intent extras, picks the language
 * code and error strings, builds QUERY_URL, then starts AsyncTaskParseJson. That task fetches JSON
 * and writes the HTML into the shared field info. On success its onPostExecute loads info, embeds
 * a video or a document viewer, or starts AsyncTaskParseComments, which appends the comments to
 * info before loading it. A separate anonymous task posts a typed comment and reports the outcome
 * with a toast.
 */
package com.group.nerva.myhomecontracting.NationalTeam;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.Account.MyHttpClient;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, used only by the comment submit button; the toolbar icon
 * has its own anonymous listener.
 */
public class NationalTeamDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept so onDestroy can stop the detail fetch if the activity is destroyed while it is still
     * running.
     */
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    private ProgressBar mProgress;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * mid selects the endpoint and the rendering branch; detailID is sent as the id query
     * parameter and also filters the video and comment entries.
     */
    private int mid, detailID;
    private String detailName;
    /**
     * Starts as the news URL and is replaced in onCreate before any task reads it.
     */
    private String QUERY_URL = Globals.newsURL;

    String[] error_messages;
    EditText editTextComment;
    Button comment_submit;
    LinearLayout cView;
    /**
     * Only the news branch of the detail task overwrites this, from field "16", so every other
     * branch keeps "0" and never shows the comment section.
     */
    String commentAllowed = "0";
    /**
     * "1" when the device language is Arabic, otherwise "2"; sent as the lang query parameter and
     * also checked before the HTML is loaded to decide whether to add the right-to-left document
     * header.
     */
    String lang;

    String video_name;
    String title;
    String info;
    String id_str;
    WebView wv;

    /**
     * setLayoutDirection exists only from API 17, so older devices skip it and keep the default
     * left-to-right layout.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_page_fragment);

        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment = (EditText) findViewById(R.id.add_comment);
        comment_submit  = (Button) findViewById(R.id.add);
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);

        wv= (WebView)findViewById(R.id.webView);
        // A fully transparent background lets the layout behind the WebView show through the
        // loaded HTML.
        wv.setBackgroundColor(0x00000000);


        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // Both ids arrive as string extras and are parsed here, so the launching Intent must carry
        // menu_id and detailID as decimal text; a missing or non-numeric value makes parseInt
        // throw and onCreate fails.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);
        toolbar_title.setText(detailName);
        ImageView backToHomeBtn = (ImageView) findViewById(R.id.toolbar_icon);
        backToHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These global positions are set before MainActivity starts so it opens on that
                // group and tab.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the current task's activities, so Back
                // from MainActivity will not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }});

        // Any language other than "ar" takes the English branch, with code "2" and the English
        // error strings.
        String en_lang = LangHelper.getLangShortName(getBaseContext());
        if(en_lang.equals("ar"))
        {
            lang="1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try
            {
                forceRTLIfSupported();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            lang="2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // The news URL is the default, and each later if can overwrite it. Example: language "ar",
        // mid 3333, detailID 42 gives the referees URL followed by "?lang=1&id=42". mid 7 matches
        // none of the checks below, so it keeps this news URL.
        QUERY_URL = Globals.newsURL + "?lang=" + lang + "&id=" + detailID;
        if (mid == 5552)   QUERY_URL = Globals.videosURL + "?lang=" + lang + "&id=" + detailID;
        if (mid == 3333)   QUERY_URL = Globals.refereesURL + "?lang=" + lang + "&id=" + detailID;
        if (mid == 2220)   QUERY_URL = Globals.committeesDetails_jsonURL + "?lang=" + lang + "&id=" + detailID;
        if (mid == 5000 || mid == 5111 || mid == 5222 || mid == 5333)
            QUERY_URL = Globals.playersURL + "?lang=" + lang + "&id=" + detailID;

        // The task copies QUERY_URL into its own field when it is constructed, so the URL must be
        // final before this line.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    @Override
    protected void onDestroy() {

        // Only a task that has not finished is handed to clearAsyncTask; the comments task is not
        // checked here.
        if ((taskParseJson != null) && (taskParseJson.getStatus() != AsyncTask.Status.FINISHED))
        {
            LangHelper.clearAsyncTask(taskParseJson);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        Drawable error_icon = getResources().getDrawable(R.drawable.error);
        // An empty comment is not posted: the field shows the error icon and the first localized
        // error message, and the method returns.
        if(editTextComment.getText().toString().equals(""))
        {
            editTextComment.setCompoundDrawables(null, null, error_icon, null);
            editTextComment.setError(error_messages[0]);
            return;
        }

        comment_submit.setEnabled(true);
        // Result codes: 1 means the server accepted the comment, 2 means the body was the text
        // "false", -1 means an I/O failure, and -3 means any other exception.
        AsyncTask<String, Integer, Integer> na = new AsyncTask<String, Integer, Integer>() {
            boolean res=false;
            @Override
            protected Integer doInBackground(String... strings) {
                String result = "";
                String add_comment_URL= Globals.add_comment_URL;
                int errCode=1;
                try {

                    // Uses the shared client and the shared context from MyHttpClient rather than
                    // a new client, and sets HTTP/1.1 on that client's parameters.
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httppost = new HttpPost(add_comment_URL);
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
                    pairs.add(new BasicNameValuePair("id",Integer.toString(detailID)));
                    pairs.add(new BasicNameValuePair("comment",editTextComment.getText().toString()));
                    // The detail id and the comment text are sent as a UTF-8 form-encoded POST
                    // body.
                    httppost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httppost, MyHttpClient.getContext());

                    result = EntityUtils.toString(response.getEntity());
                    Log.i(".......",result);

                    // Only the exact body "false" counts as a rejection; any other body, including
                    // an empty one, counts as success.
                    if(result.equals("false"))
                        return 2;
                    else //success
                        return  1;

                } catch (IOException e) {
                    // An I/O failure sets -1 and any other exception sets -3; either value reaches
                    // the return below, while success and rejection return earlier from inside the
                    // try.
                    errCode=-1;
                } catch (Exception e) {
                    errCode=-3;
                }

                return errCode;
            }

            @Override
            protected void onPostExecute(Integer errorCode) {
                super.onPostExecute(errorCode);

                // Only codes 1 and 2 give the user feedback; on success the input is also cleared.
                // The failure codes fall through with no message.
                switch (errorCode)
                {
                    case 1:
                        //Success
                        editTextComment.setText("");
                        Toast.makeText(NationalTeamDetailActivity.this,getApplicationContext().getResources().getString(R.string.admin_approval_comment),Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        //Comment rejected by the server
                        Toast.makeText(NationalTeamDetailActivity.this,getApplicationContext().getResources().getString(R.string.wrong_comment),Toast.LENGTH_SHORT).show();
                        break;

                    case -1:
                        //Connection failure
                        break;

                    case -2:
                        //json conversion error
                        break;

                    case -3:
                        //Print Error msg
                        break;
                }

            }

        };
        na.execute();

    }

    /**
     * Runs the fetch for the current mid and leaves the rendered HTML or media reference in the
     * activity's fields. It returns "1" on success, "-2" on a JSON error and "-3" on any other
     * exception, and onPostExecute uses that string to choose what to load.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Initialized when the task object is created, so it holds whatever QUERY_URL was at that
         * moment.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                mProgress.setVisibility(View.VISIBLE);
                JsonParser jParser = new JsonParser();

                // Branch order matters: mid 7 and the news default share the news URL, and the
                // player ids are tested as a group after the referee and committee checks.
                if(mid == 5552)
                {
                    //Videos Page
                    String json = (jParser.getJSONFromUrl(yourJsonStringUrl)).toString();// parse data
                    JSONObject obj = new JSONObject(json);
                    dataJsonArr = obj.getJSONArray("dataArray");
                    // Each entry whose field "0" equals detailID overwrites video_name with its
                    // field "3", so the last matching entry wins; if none matches, video_name
                    // stays null and nothing is loaded.
                    for (int i = 0; i < dataJsonArr.length(); i++)
                    {
                        JSONObject c = dataJsonArr.getJSONObject(i);
                        String isActive = c.getString("0");
                        if(isActive.equals(String.valueOf(detailID)))
                        {
                            String video_id = c.getString("3");
                            video_name = c.getString("3");
                        }
                    }
                }
                else
                if(mid == 7)
                {
                    //Document page: file path of the first entry
                    JSONObject c = jParser.getJSONFromUrl(yourJsonStringUrl).getJSONArray("dataArray").getJSONObject(0);
                    // Field "23" of the first entry is kept as a relative file path; onPostExecute
                    // joins it to the file host and opens it in a document viewer.
                    info = c.getString("23");
                }
                else
                if(mid == 3333)
                {
                    //Referee Details page
                    String json = (jParser.getJSONFromUrl(yourJsonStringUrl)).toString();// parse data
                    JSONObject obj = new JSONObject(json);
                    dataJsonArr = obj.getJSONArray("dataArray");
                    for (int i = 0; i < dataJsonArr.length(); i++)
                    {
                        JSONObject ref_detail = dataJsonArr.getJSONObject(i);

                        // getString throws JSONException when Banner is missing, which ends the
                        // task with "-2".
                        String ref_picture_path = ref_detail.getString("Banner");
                        String str_banner_path = "";

                        if((!ref_picture_path.equals("")) && (!ref_picture_path.equals(null)) && (!ref_picture_path.isEmpty()))
                        {
                            // The image is sized to the screen width minus 17 pixels with
                            // automatic height. Example: a 1080-pixel-wide screen gives
                            // width:1063px.
                            int str_banner_width = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            String str_banner_text_path = "https://files.example/SD08/msf/" + ref_picture_path;
                            str_banner_path = "<p><img src=\"" + str_banner_text_path + "\" alt=\"portal.example/site\" style=\"width:" + str_banner_width + "px;height:auto;\"></P>";
                        }
                        // info is reassigned, not appended, on every pass, so when dataArray has
                        // several entries only the last one's banner and table remain.
                        info = str_banner_path;

                        // Each row that follows closes its own row and opens the next, and the
                        // closing block after the fields ends the last open row, so the table
                        // stays balanced whichever fields are present.
                        info += "<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";

                        String ref_id = "";
                        // has() guards each optional field, so a missing key leaves the empty
                        // string and its row is skipped below.
                        if(ref_detail.has("ID"))
                        {
                            ref_id = ref_detail.optString("ID");
                        }

                        String ref_member_name = "";
                        if(ref_detail.has("FullName"))
                        {
                            ref_member_name = ref_detail.optString("FullName");
                        }

                        String ref_reg_num = "";
                        if(ref_detail.has("degree"))
                        {
                            ref_reg_num = ref_detail.optString("degree");
                        }

                        String ref_Email = "";
                        if(ref_detail.has("Birth_Date"))
                        {
                            ref_Email = ref_detail.optString("Birth_Date");
                        }

                        String ref_Gender = "";
                        if(ref_detail.has("Sex"))
                        {
                            ref_Gender = ref_detail.optString("Sex");
                        }

                        String ref_Nationality = "";
                        if(ref_detail.has("Nationality"))
                        {
                            ref_Nationality = ref_detail.optString("Nationality");
                        }



                        // A row is written only for a non-empty value that is not the text "null";
                        // the order of these blocks sets the row order in the table.
                        if((!ref_member_name.equals("")) && (!ref_member_name.equals(null)) && (!ref_member_name.isEmpty()) && !ref_member_name.equals("null"))
                        {
                            info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + ref_member_name + "</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        if((!ref_Email.equals("")) && (!ref_Email.equals(null)) && (!ref_Email.isEmpty()) && !ref_Email.equals("null"))
                        {
                            info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + ref_Email + "</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        if((!ref_Gender.equals("")) && (!ref_Gender.equals(null)) && (!ref_Gender.isEmpty()) && !ref_Gender.equals("null"))
                        {
                            // The value "2" shows one fixed label and any other non-empty value
                            // shows the other; the raw value itself is not displayed.
                            if(ref_Gender.equals("2"))
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                        "\t\t<tr>";
                            else
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                        "\t\t<tr>";
                        }

                        if((!ref_reg_num.equals("")) && (!ref_reg_num.equals(null)) && (!ref_reg_num.isEmpty()) && !ref_reg_num.equals("null"))
                        {
                            info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الدرجة:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + ref_reg_num + "</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        if((!ref_Nationality.equals("")) && (!ref_Nationality.equals(null)) && (!ref_Nationality.isEmpty()) && !ref_Nationality.equals("null"))
                        {
                            // As the last row, this one does not open a new row; the closing block
                            // below supplies the final end tag.
                            info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + ref_Nationality + "</td>";
                        }

                        // If nationality is absent, this closes the row opened by the previous
                        // field, leaving one empty row at the end of the table.
                        info +="</tr>\n" +
                                "\t</tbody>\n" +
                                "</table>";
                    }

                }
                else if(mid == 2220)
                {
                    //Committees Page
                    String json = (jParser.getJSONFromUrl(yourJsonStringUrl)).toString();// parse data
                    JSONObject obj = new JSONObject(json);
                    dataJsonArr = obj.getJSONArray("dataArray");

                    // Unlike the referee and player branches, this one accumulates all entries
                    // into one container div, one bold job title and name per line.
                    info = "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;" +
                            "\">";

                    for (int i = 0; i < dataJsonArr.length(); i++)
                    {
                        JSONObject c = dataJsonArr.getJSONObject(i);// get data array element

                        String detailID = c.getString("Id");
                        String memerName = c.getString("MemerName");
                        String position = c.getString("JobTitle");

                        info += "<span style=\"font-weight:bold;color:#b6121b\">" + position + "</span>: <span>" + memerName + "</span><br>";
                    }

                    info +="</div>";
                }
                else if(mid == 5000 || mid == 5111 || mid == 5222 || mid == 5333)
                {
                    // These two detailID values skip the network and show the HTML held in
                    // Globals.globalHtmlString, so something must store that string before this
                    // activity is started.
                    if(detailID == 55055 || detailID == 55155)
                    {
                        //Dynamic html page to show details
                        info = Globals.globalHtmlString;
                    }
                    else
                    {
                        //Player Details page
                        String json = (jParser.getJSONFromUrl(yourJsonStringUrl)).toString();// parse data
                        JSONObject obj = new JSONObject(json);
                        dataJsonArr = obj.getJSONArray("dataArray");
                        for (int i = 0; i < dataJsonArr.length(); i++)
                        {
                            JSONObject player_detail = dataJsonArr.getJSONObject(i);

                            String player_picture_path = player_detail.getString("Banner");
                            String str_banner_path = "";

                            if((!player_picture_path.equals("")) && (!player_picture_path.equals(null)) && (!player_picture_path.isEmpty()))
                            {
                                int str_banner_width = LangHelper.getScreenWidth(getBaseContext()) - 17;
                                String str_banner_text_path = "https://files.example/SD08/msf/" + player_picture_path;
                                str_banner_path = "<p><img src=\"" + str_banner_text_path + "\" alt=\"portal.example/site\" style=\"width:" + str_banner_width + "px;height:auto;\"></P>";
                            }
                            // As in the referee branch, each entry replaces info, so only the last
                            // entry's banner and table remain.
                            info = str_banner_path;

                            info += "<table class=\"w3-table-all\">\n" +
                                    "\t<tbody>\n" +
                                    "\t\t<tr>";

                            String player_id = "";
                            if(player_detail.has("ID"))
                            {
                                player_id = player_detail.optString("ID");
                            }

                            String player_member_name = "";
                            if(player_detail.has("FullName"))
                            {
                                player_member_name = player_detail.optString("FullName");
                            }

                            String player_reg_num = "";
                            if(player_detail.has("RegNum"))
                            {
                                player_reg_num = player_detail.optString("RegNum");
                            }

                            String player_Email = "";
                            if(player_detail.has("Birth_Date"))
                            {
                                player_Email = player_detail.optString("Birth_Date");
                            }

                            String player_Gender = "";
                            if(player_detail.has("Sex"))
                            {
                                player_Gender = player_detail.optString("Sex");
                            }

                            String player_Nationality = "";
                            if(player_detail.has("Nationality"))
                            {
                                player_Nationality = player_detail.optString("Nationality");
                            }

                            String player_Internat_Classification = "";
                            if(player_detail.has("Internat_Classification"))
                            {
                                player_Internat_Classification = player_detail.optString("Internat_Classification");
                            }

                            String player_Local_Classification = "";
                            if(player_detail.has("Local_Classification"))
                            {
                                player_Local_Classification = player_detail.optString("Local_Classification");
                            }

                            String player_Club = "";
                            if(player_detail.has("Club"))
                            {
                                player_Club = player_detail.optString("Club");
                            }


                            // Same row rules as the referee table: each field produces a row only
                            // when present, non-empty and not the text "null", in the order of
                            // these blocks.
                            if((!player_member_name.equals("")) && (!player_member_name.equals(null)) && (!player_member_name.isEmpty()) && !player_member_name.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_member_name + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if((!player_Email.equals("")) && (!player_Email.equals(null)) && (!player_Email.isEmpty()) && !player_Email.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_Email + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if((!player_Gender.equals("")) && (!player_Gender.equals(null)) && (!player_Gender.isEmpty()) && !player_Gender.equals("null"))
                            {
                                if(player_Gender.equals("2"))
                                    info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                            "\t\t<tr>";
                                else
                                    info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                            "\t\t<tr>";
                            }

                            if((!player_reg_num.equals("")) && (!player_reg_num.equals(null)) && (!player_reg_num.isEmpty()) && !player_reg_num.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">رقم القيد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_reg_num + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if((!player_Nationality.equals("")) && (!player_Nationality.equals(null)) && (!player_Nationality.isEmpty()) && !player_Nationality.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_Nationality + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }
                            if((!player_Internat_Classification.equals("")) && (!player_Internat_Classification.equals(null)) && (!player_Internat_Classification.isEmpty()) && !player_Internat_Classification.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف العالمي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_Internat_Classification + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }
                            if((!player_Local_Classification.equals("")) && (!player_Local_Classification.equals(null)) && (!player_Local_Classification.isEmpty()) && !player_Local_Classification.equals("null"))
                            {
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف المحلي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_Local_Classification + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }
                            if((!player_Club.equals("")) && (!player_Club.equals(null)) && (!player_Club.isEmpty()) && !player_Club.equals("null"))
                            {
                                // As the last row, the club cell does not open a new row; the
                                // closing block below ends it, or ends the empty row left by the
                                // previous field.
                                info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">النادي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + player_Club + "</td>";
                            }
                            info +="</tr>\n" +
                                    "\t</tbody>\n" +
                                    "</table>";
                        }
                    }
                }
                else
                {
                    //News Page
                    JSONObject c = jParser.getJSONFromUrl(yourJsonStringUrl).getJSONArray("dataArray").getJSONObject(0);// first data array element
                    // Field "16" decides whether the comment section is shown after this task
                    // completes; "1" enables it.
                    commentAllowed = c.getString("16");

                    // Field "4" is a relative banner path. When non-empty it becomes an image tag
                    // at the screen width minus 17 pixels; otherwise no banner is shown.
                    String str_banner_path = c.getString("4");
                    if((!str_banner_path.equals("")) && (!str_banner_path.equals(null)) && (!str_banner_path.isEmpty()))
                    {
                        int str_banner_width = LangHelper.getScreenWidth(getBaseContext()) - 17;
                        String str_banner_text_path = "https://files.example/SD08/msf/" + str_banner_path;
                        str_banner_path = "<p><img src=\"" + str_banner_text_path + "\" alt=\"portal.example/site/site\" style=\"width:" + str_banner_width + "px;height:auto;\"></P>";
                    }
                    else
                        str_banner_path = "";

                    // Field "3" of the first entry is the body HTML, placed after the banner. The
                    // comments task later appends to this same string.
                    info = str_banner_path + c.getString("3");
                }

            } catch (JSONException e) {
                //Json conversion failure
                return "-2";
            } catch (Exception e) {
                //Print error message
                return "-3";
            }

            //Connection succeeded and json conversion succeeded
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden for every result code, including failures, which otherwise
            // leave the WebView empty.
            mProgress.setVisibility(View.INVISIBLE);
            switch (result)
            {
                case "-1":
                    //Connection error
                    break;

                case "-2":
                    //Json conversion error
                    break;

                case "-3":
                    //Print error message
                    break;

                case "1":
                    //Connection succeeded and json conversion succeeded
                    if(mid == 7)
                    {
                        // JavaScript is enabled before loading, and the file URL is encoded with
                        // Uri.encode so it can be passed as a single query parameter of the viewer
                        // URL.
                        wv.getSettings().setJavaScriptEnabled(true);
                        String video_id = "https://files.example/SD08/msf/" + info;
                        wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(video_id));
                    }
                    else
                    if(mid == 5552)
                    {
                        // A null video_name means no entry matched detailID, so nothing is loaded.
                        if(video_name == null)
                            break;
                        // Only the first three characters are tested, and values shorter than
                        // three are used whole. A value beginning "htt" or "www", such as one
                        // ending "?v=abc123", is cut after its first "=", leaving "abc123" as the
                        // embed id; any other value is used as the id unchanged.
                        String str_video = video_name.length() >= 3 ? video_name.substring(0,3) : video_name;
                        String str_video_name = video_name;
                        String datavideo ="<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+video_name+
                                "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        if(str_video.equals("htt"))
                        {
                            str_video_name = str_video_name.substring(str_video_name.indexOf("=") + 1);
                            datavideo ="<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+str_video_name+
                                    "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                        }
                        else if(str_video.equals("www"))
                        {
                            str_video_name = str_video_name.substring(str_video_name.indexOf("=") + 1);
                            datavideo ="<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+str_video_name+
                                    "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                        }

                        // Returning false keeps every navigation inside this WebView instead of
                        // handing the link to another app.
                        wv.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view,String urlNewString){
                                return false;
                            }
                        });
                        wv.getSettings().setJavaScriptEnabled(true);
                        wv.loadDataWithBaseURL(null, datavideo, "text/html", "UTF-8", null);
                    }
                    else
                    {
                        // With comments allowed, loading is left to the comments task, which
                        // appends to info and then loads it; the right-to-left header below is
                        // added only on the path without comments.
                        if(commentAllowed.equals("1"))
                        {
                            cView.setVisibility(View.VISIBLE);
                            taskParseComments = new AsyncTaskParseComments();
                            taskParseComments.execute();
                        }
                        else
                        {
                            // For Arabic, a doctype and an html element with right-to-left
                            // direction are put before the fragment so the WebView lays the text
                            // out right to left.
                            if(lang.equals("1"))
                            {
                               info  = "<!DOCTYPE html>\n" +
                                        "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                            }
                            wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                        }

                    }
                    break;
            }

        }

    }

    /**
     * Appends a heading, a container and the matching comments to the info already built by the
     * news branch, then loads the combined HTML. It must run after AsyncTaskParseJson has
     * finished; the one call site, in that task's onPostExecute, keeps that order.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * The URL is fixed when the task is constructed; only id is sent, with no lang parameter.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id=" + detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                JsonParser jParser = new JsonParser();

                int str_banner_width = LangHelper.getScreenWidth(getBaseContext());
                String str_html = "<p dir=\"rtl\">" +
                        "<div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>" +
                        getApplicationContext().getResources().getString(R.string.comments) + "</b></div>";
                // The heading is appended before the fetch, so if the fetch fails the heading
                // stays in info but nothing is loaded, because onPostExecute loads only on "1".
                info += str_html;
                String json = (jParser.getJSONFromUrl(yourJsonStringUrl)).toString();

                JSONObject obj = new JSONObject(json);// parse data
                dataJsonArr = obj.getJSONArray("dataArray"); // create json array
                str_html = "<div style=\" background: #ffffff;padding: 10px 10px;\">";
                info  += str_html;

                // The endpoint can return comments for other records, so each entry is kept only
                // when its field "1" equals detailID.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);// get data array element

                    String str_id = c.getString("0");
                    String commentDetailID = c.getString("1");
                    if(commentDetailID.equals(String.valueOf(detailID)))
                    {
                        str_html = "";
                        String str_comment = c.getString("2");
                        // Each comment is HTML-encoded before insertion so its text is shown
                        // literally and not parsed as markup; an empty comment adds an empty
                        // string.
                        if(!((str_comment.equals("")) || (str_comment.equals(null)) || (str_comment.isEmpty())))
                        {
                            str_html = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" +
                                    TextUtils.htmlEncode(str_comment) + "</div>";
                        }
                        info  += str_html;
                    }
                }

                // Closes the container opened before the loop, even when no comment matched.
                str_html = "</div>";
                info  += str_html;

                //Connection succeeded and json conversion succeeded
                return "1";

            } catch (JSONException e) {
                //Json conversion failure
                return "-2";
            } catch (Exception e) {
                //Print error message
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            switch (result)
            {
                case "-1":
                    //Connection error
                    break;

                case "-2":
                    //Json conversion error
                    break;

                case "-3":
                    //Print error message
                    break;

                case "1":
                    //Connection succeeded and json conversion succeeded
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }
        }
    }

}
