/*
 * Shows one record fetched as JSON, rendered as HTML in a WebView, and lets the user rate the item
 * and post a comment. onCreate reads the intent extras, picks the query URL from the menu id and
 * starts AsyncTaskParseJson. That task runs in the background and stores the first record in
 * pageInfo, builds the shared HTML string info, and on completion loads info into the WebView, or
 * a remote contact page when mid is 1111. The rating button and the comment button each start
 * their own anonymous AsyncTask that posts through the shared MyHttpClient client and reports the
 * outcome in a Toast. AsyncTaskParseComments appends matching comments to the same info string and
 * reloads the WebView, so it depends on info having been built first.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the comment submit button, registered in onCreate,
 * so onClick below handles only that button.
 */
public class DetailsActivity extends AppCompatActivity implements  View.OnClickListener
{
    int ratingValue;

    LinearLayout ratingLayout;
    WebView wv;
    EditText editTextComment;
    Button comment_submit;
    /**
     * Extra key under which the caller passes the menu id as a decimal string; onCreate parses it
     * into mid.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Chooses both the request URL in onCreate (6662 versus everything else) and how the result is
     * shown in onPostExecute (1111 versus everything else).
     */
    private int mid;
    private  String detailName;
    private int detailID;
    private int itemID;
    String title ;
    String info ;
    String video_name;
    /**
     * Starts as the plain orders URL, and onCreate always replaces it before AsyncTaskParseJson is
     * constructed.
     */
    private String QUERY_URL = Globals.ordersURL;
    Button submitRatingBtn;
    String id_str;
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    ImageView loaderImageView;
    private CubeGrid mCubeGridDrawable;
    /**
     * First element of the response's dataArray, assigned on the background thread and read only
     * inside doInBackground.
     */
    JSONObject pageInfo;
    JSONObject data_jsonobject;
    /**
     * Error strings for the current language; index 0 is shown when the comment box is empty.
     */
    String[] error_messages;
    RatingBar ratingBar;
    /**
     * "1" when the app language is Arabic, "2" otherwise; onPostExecute compares against "1" to
     * add the RTL HTML prologue.
     */
    String lang;
    String commentAllowed = "0";

    LinearLayout cView;
    /**
     * Layout direction can only be set on API 17 and later, so older devices keep the default
     * direction.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Returns an empty string when the field holds the literal text "null", otherwise the
     * HTML-escaped value, so server text cannot inject markup into info. For example "A & <B>"
     * becomes "A &amp; &lt;B&gt;". A missing key makes getString throw JSONException, which
     * doInBackground turns into result "-2".
     */
    private static String textOf(JSONObject obj, String key) throws JSONException
    {
        String value = obj.getString(key);
        return value.equals("null") ? "" : TextUtils.htmlEncode(value);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Details Views
        this.setContentView(R.layout.detail_page_fragment);

        cView = (LinearLayout)findViewById(R.id.comment_view);
        editTextComment = (EditText)findViewById(R.id.add_comment);
        comment_submit = (Button)findViewById(R.id.add);
        // Routes comment submissions to this activity's onClick.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);

        ratingLayout = (LinearLayout)findViewById(R.id.ratingLayout);
        // The rating layout starts hidden.
        ratingLayout.setVisibility(View.GONE);


        wv = (WebView) findViewById(R.id.webView);

        //Rating
        ratingBar = (RatingBar)findViewById(R.id.rating);
        // Only echoes the new value in a Toast, e.g. "3.5"; nothing is sent until the submit
        // button is pressed.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                Toast.makeText(getApplicationContext(), String.valueOf(rating),Toast.LENGTH_SHORT).show();

            }
        });

        submitRatingBtn = (Button)findViewById(R.id.btnSubmit);
        submitRatingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The float rating is truncated toward zero before sending, so 3.5 stars is
                // submitted as "3".
                submitRating(String.valueOf(((int)ratingBar.getRating())));
            }

        });


        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);


        //Loading
        loaderImageView = (ImageView)findViewById(R.id.loaderImageView);
        mCubeGridDrawable = new CubeGrid();
        mCubeGridDrawable.setColor(Color.rgb(248, 149, 32));
        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);

        //Launching

        mCubeGridDrawable.start();
        // All three numeric extras arrive as strings; a missing or non-numeric value makes
        // parseInt throw and onCreate fails.
        this.mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

        this.detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        this.itemID = Integer.parseInt(getIntent().getExtras().getString("itemID"));
        this.detailName = getIntent().getExtras().getString("detailName");



        final TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setTextColor(Color.WHITE);
        tv.setText(detailName);
        final ImageView iv = (ImageView) findViewById(R.id.toolbar_icon);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sets the global group and tab positions before MainActivity starts.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK discards the current task's activities, so the
                // new MainActivity becomes the root and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                DetailsActivity.this.startActivity(intent);
            }
        });

        // The language also decides the error message array, and for Arabic, the RTL layout.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            // Any failure while forcing RTL is printed and ignored, so the screen still opens in
            // the default direction.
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
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // With mid 6662 the request goes to the site endpoint with the token and device id joined
        // together and fun set to getcomplaintsbyid_URL. Any other mid reads the orders URL; for
        // detailID 15 this gives ordersURL + "?id=15".
        if( mid == 6662)
        {
            QUERY_URL = Globals.siteURL+"?token=" + Globals.token + Globals.device_id + "&fun="+Globals.getcomplaintsbyid_URL+"&id="+ detailID;


        }
        else
        {
            QUERY_URL = Globals.ordersURL+"?id=" + detailID;
        }


        //Global JSON
        taskParseJson = new AsyncTaskParseJson();
        // The URL has to be settled before this point because the task copies QUERY_URL when it is
        // created; execute runs doInBackground off the main thread, then onPostExecute on it.
        taskParseJson.execute();
    }


    /**
     * Posts the truncated star value for itemID as the current accountId. The request is sent on a
     * background thread and its result is shown as a Toast.
     */
    public void submitRating(final String rating)
    {


        AsyncTask<String, Integer,Integer> ATask;

        ATask = new AsyncTask<String, Integer, Integer>() {

            boolean res = false;

            @Override
            protected Integer doInBackground(String... sUrl) {

                // All values travel in the query string; the POST body below is an empty form.
                String yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun="+ Globals.insertrating_URL + "&userid="+Globals.accountId.toString()+"&itemid="+String.valueOf(itemID)+"&rating="+rating;

                try
                {

                    // Uses the shared client and the context from MyHttpClient, unlike the detail
                    // fetch, which opens a new DefaultHttpClient.
                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                    HttpPost request = new HttpPost(yourJsonStringUrl);

                    // No pairs are added, so the UTF-8 form entity is empty.
                    List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                    request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    HttpResponse response = client.execute(request, MyHttpClient.getContext());

                    String responseString = EntityUtils.toString(response.getEntity());

                    Log.i(".......", responseString);

                    // Only this exact response body counts as success; any other text, including
                    // an error page, yields 2.
                    if(responseString.equals("item has been rated"))
                    {
                        return 1;
                    }
                    else return 2;

                }
                catch (IOException e)
                {
                    return -1;
                }
                catch (Exception e)
                {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // Maps the codes to messages: 1 success, 2 unexpected server reply, -1 network
                // IOException, -3 any other failure.
                switch (result)
                {
                    case -3:
                        Toast.makeText(DetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(DetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;

                    case -1:
                        Toast.makeText(DetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(DetailsActivity.this, R.string.rating_successfully, Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(DetailsActivity.this, R.string.error_while_reetriving_data, Toast.LENGTH_LONG).show();

                        break;
                }


            }

        };

        ATask.execute();

    }

    @Override
    protected void onDestroy()
    {
        // Only an unfinished detail task is handed to LangHelper.clearAsyncTask before teardown; a
        // task that has finished is left alone.
        if(taskParseJson != null)
            if (taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
                LangHelper.clearAsyncTask(taskParseJson);

        super.onDestroy();
    }

    /**
     * Inner, non-static task: it reads mid and the activity's views and writes the activity fields
     * pageInfo, data_jsonobject and info. Its result string is "1" on success, "-2" on JSON errors
     * and "-3" on any other exception.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * This initializer runs when the task object is created, so it uses the QUERY_URL value at
         * that moment.
         */
        String yourJsonStringUrl =  QUERY_URL;


        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
			/* ************************************************
			 * Reading  JSON file from URL address
			 * ************************************************/
            try {
                // A new DefaultHttpClient is used for each fetch, so none of the session state
                // held by MyHttpClient is sent with this GET.
                HttpGet request = new HttpGet(yourJsonStringUrl);
                HttpResponse response = new DefaultHttpClient().execute(request);
                // A status other than 200 skips all parsing and still returns "1", leaving info as
                // it was.
                if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                    data_jsonobject = new JSONObject(responseString);
                    JSONArray json_jArray = data_jsonobject.getJSONArray("dataArray");
                    // Only the first record is used; an empty dataArray throws JSONException and
                    // the task returns "-2".
                    JSONObject jObj = json_jArray.getJSONObject(0);
                    pageInfo   = jObj;

                    // Both branches build the same fields, but the other branch also prepares a
                    // banner image and sets the rating bar.
                    if( mid == 6662)
                    {
                        String status = "";
                        String Status="";
                        // A JSON null arrives as the text "null" and is treated as status code
                        // "0".
                        if(pageInfo.getString("Status").equals("null"))
                        {
                            status=
                                    "0";
                        }
                        else
                        {
                            status=
                                    pageInfo.getString("Status");
                        }



                        // The language is checked again through LangHelper rather than through the
                        // lang field set in onCreate.
                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                        {
                            switch (status)
                            {
                                case "0":
                                    Status = "قيد الانتظار";
                                    break;
                                case "1":
                                    Status = "مقبولة";
                                    break;
                                case "2":
                                    Status = "مرفوضة";
                                    break;
                                case "3":
                                    Status = "مسلمة";
                                    break;
                                case "4":
                                    Status = "منفذة";
                                    break;
                                case "5":
                                    Status = "ملغاة من قبل العميل";
                                    break;

                                // Codes outside "0" to "5" give an empty status label rather than
                                // an error.
                                default:
                                    Status="";
                                    break;
                            }
                        }
                        else
                        {
                            switch (status)
                            {
                                case "0":
                                    Status = "Pending";
                                    break;
                                case "1":
                                    Status = "Accepted";
                                    break;
                                case "2":
                                    Status = "Refused";
                                    break;
                                case "3":
                                    Status = "Deliveried";
                                    break;
                                case "4":
                                    Status = "Compleated";
                                    break;
                                case "5":
                                    Status = "Canceld by user";
                                    break;

                                default:
                                    Status="";
                                    break;
                            }
                        }



                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                        {
                            // Each line is one paragraph. Text fields pass through textOf. A date
                            // field that is "null" or empty is left blank; otherwise it goes
                            // through LangHelper.formatDate.
                            info = "<p> المشروع        : " + textOf(pageInfo, "ar_title") + "</p>"
                                    + "<p> الشقة                  : " + textOf(pageInfo, "detail") + "</p>"+
                                    "<p> الخدمة                  : " + textOf(pageInfo, "Service")+ "</p>"+
                                    "<p> التاريخ             : " + ((pageInfo.getString("order_date").equals("null") || pageInfo.getString("order_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("order_date")))+ "</p>"+
                                    "<p> تاريخ الرد             : " + ((pageInfo.getString("replay_date").equals("null") || pageInfo.getString("replay_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("replay_date")))+ "</p>"+
                                    "<p> الرد             : " + textOf(pageInfo, "replay")+ "</p>"+

                                    "<p> الحالة             : " + (Status)+ "</p>";

                        }
                        else
                        {
                            info = "<p> Project:" + textOf(pageInfo, "en_title") + "</p>"
                                    + "<p> Apartment  :" + textOf(pageInfo, "detail") + "</p>"+

                                    "<p> Service  :" + textOf(pageInfo, "Service")+ "</p>"+

                                    "<p> Order Date     :" + ((pageInfo.getString("order_date").equals("null") || pageInfo.getString("order_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("order_date")))+ "</p>"+

                                    "<p> Replay Date     :" + ((pageInfo.getString("replay_date").equals("null")|| pageInfo.getString("replay_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("replay_date")))+ "</p>"+

                                    "<p> Replay     :" + textOf(pageInfo, "replay")+ "</p>"+
                                    "<p> Status :" + (Status)+ "</p>";
                        }
                    }
                    else
                    {
                        // A missing "banner" key throws JSONException here, so the task ends with
                        // "-2".
                        String banner = pageInfo.getString("banner");
                        int img_width =  256;
                        String image_html = "";


                        // With no banner the default logo image is used, sized like a banner.
                        if(banner.equals("") || banner.equals(null) || banner.equals("null") || banner.isEmpty())
                        {
                            try
                            {
                                // Image width is the screen width minus 17 pixels, e.g. 1080 gives
                                // 1063px; if the width lookup throws, it stays at 256.
                                img_width =  LangHelper.getScreenWidth(getBaseContext()) - 17;
                            }
                            catch (Exception e){}

                            image_html = "<p><img src=\"http://builder-portal.example/img/logo.png\" alt=\"http://partner-portal.example/site\" style=\"width:"+img_width+"px;height:auto;\"></P>";
                        }
                        else
                        {
                            try
                            {
                                img_width =  LangHelper.getScreenWidth(getBaseContext()) - 17;
                            }
                            catch (Exception e){}

                            // The banner file name is HTML-escaped before being put into the src
                            // attribute, which keeps quotes in it from closing the attribute
                            // early.
                            String banner_url = "https://builder-portal.example/SD08/msf/"+ TextUtils.htmlEncode(banner);

                            image_html = "<p><img src=\"" +banner_url+"\" alt=\"http://partner-portal.example/site\" style=\"width:" + img_width + "px;height:auto;\"></P>";
                        }

                        //Rating
                        if(pageInfo.has("rating"))
                        {
                            // The rating is read only when the key is present; otherwise the bar
                            // keeps its layout default.
                            String ratingValue = null;
                            if(pageInfo.getString("rating") instanceof String )
                            {
                                ratingValue = pageInfo.getString("rating");



                            }

                            // An empty or "null" rating only resets this local string and leaves
                            // the bar untouched; the local name hides the ratingValue field.
                            if(ratingValue.equals("") || ratingValue.equals(null) || ratingValue.equals("null") || ratingValue.isEmpty())
                            {
                                ratingValue = "0";

                            }
                            else
                            {
                                // A value such as "4" becomes 4.0 stars; text that is not a number
                                // throws NumberFormatException, and the task returns "-3".
                                ratingBar.setRating(Float.valueOf(ratingValue));

                            }

                        }



                        // Same status code to label mapping as in the mid 6662 branch, with "null"
                        // again read as "0".
                        String status = "";
                        String Status="";
                        if(pageInfo.getString("Status").equals("null"))
                        {
                            status=
                                    "0";
                        }
                        else
                        {
                            status=
                                    pageInfo.getString("Status");
                        }



                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                        {
                            switch (status)
                            {
                                case "0":
                                    Status = "قيد الانتظار";
                                    break;
                                case "1":
                                    Status = "مقبولة";
                                    break;
                                case "2":
                                    Status = "مرفوضة";
                                    break;
                                case "3":
                                    Status = "مسلمة";
                                    break;
                                case "4":
                                    Status = "منفذة";
                                    break;
                                case "5":
                                    Status = "ملغاة من قبل العميل";
                                    break;

                                default:
                                    Status="";
                                    break;
                            }
                        }
                        else
                        {
                            switch (status)
                            {
                                case "0":
                                    Status = "Pending";
                                    break;
                                case "1":
                                    Status = "Accepted";
                                    break;
                                case "2":
                                    Status = "Refused";
                                    break;
                                case "3":
                                    Status = "Deliveried";
                                    break;
                                case "4":
                                    Status = "Compleated";
                                    break;
                                case "5":
                                    Status = "Canceld by user";
                                    break;

                                default:
                                    Status="";
                                    break;
                            }
                        }



                        // Same paragraph layout and date handling as the mid 6662 branch, built
                        // from the same keys.
                        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                        {
                            info = "<p> المشروع        : " + textOf(pageInfo, "ar_title") + "</p>"
                                    + "<p> الشقة                  : " + textOf(pageInfo, "detail") + "</p>"+
                                    "<p> الخدمة                  : " + textOf(pageInfo, "Service")+ "</p>"+
                                    "<p> التاريخ             : " + ((pageInfo.getString("order_date").equals("null") || pageInfo.getString("order_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("order_date")))+ "</p>"+
                                    "<p> تاريخ الرد             : " + ((pageInfo.getString("replay_date").equals("null")|| pageInfo.getString("replay_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("replay_date")))+ "</p>"+
                                    "<p> الرد             : " + textOf(pageInfo, "replay")+ "</p>"+

                                    "<p> الحالة             : " + (Status)+ "</p>";
                        }
                        else
                        {
                            info = "<p> Project:" + textOf(pageInfo, "en_title") + "</p>"
                                    + "<p> Apartment  :" + textOf(pageInfo, "detail") + "</p>"+

                                    "<p> Service  :" + textOf(pageInfo, "Service")+ "</p>"+

                                    "<p> Order Date     :" + ((pageInfo.getString("order_date").equals("null") || pageInfo.getString("order_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("order_date")))+ "</p>"+

                                    "<p> Replay Date     :" + ((pageInfo.getString("replay_date").equals("null")|| pageInfo.getString("replay_date").equals("")) ? "" : LangHelper.formatDate(pageInfo.getString("replay_date")))+ "</p>"+

                                    "<p> Replay     :" + textOf(pageInfo, "replay")+ "</p>"+
                                    "<p> Status :" + (Status)+ "</p>";

                        }

                    }

                }

                // Reached after parsing, or after a non-200 response; onPostExecute renders only
                // for this value.
                return "1";
            } catch (JSONException e) {
                // Caught before the general Exception handler so JSON problems report "-2" rather
                // than "-3".
                return "-2";
            }
            catch (Exception e)
            {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            //result from the doInBackground

            mCubeGridDrawable.stop();
            // The loader is hidden for every result, including failures, which then leave the
            // WebView empty.
            loaderImageView.setVisibility(View.INVISIBLE);

            // Codes "-1", "-2" and "-3" are ignored without any message.
            switch (result) {

                case "-1":
                    break;

                case "-2":
                    break;

                case "-3":
                    break;
                case "1":

                    if (lang.equals("1"))
                    {
                        // For Arabic, an HTML prologue with dir="rtl" is put in front of info so
                        // the WebView lays the text out right to left.
                        info ="<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n"+ info;
                    }

                    // Menu id 1111 ignores the fetched data and loads a contact page matching the
                    // language; every other id renders info through LangHelper.getStyledFont with
                    // no base URL.
                    if (mid == 1111) {
                        if (lang.equals("1")) {
                            wv.loadUrl("https://contact-pages.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("https://contact-pages.example/site/contactUsMobile_en.php");
                        }


                        wv.setWebViewClient(new WebViewClient() {

                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // Only the last client set is active; a plain WebViewClient keeps link
                        // navigation inside this WebView, and JavaScript is turned on for the
                        // remote page.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    } else
                        wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);

                    break;

            }
        }
    }

    /**
     * Flags an empty comment with the error icon and error_messages[0], then starts the upload
     * task, which posts detailID and the current text.
     */
    @Override
    public void onClick(View v)
    {
        // Check that EditText has text in it, otherwise show an error message
        Drawable img = getResources().getDrawable( R.drawable.error);
        // The text is compared with "" exactly, so a comment of only spaces counts as not empty.
        if(editTextComment.getText().toString().equals(""))
        {
            editTextComment.setCompoundDrawables(null,null, img, null);
            editTextComment.setError(error_messages[0]);
        }
        comment_submit.setEnabled(true);

        AsyncTask<String, Integer,Integer> ATask;

        ATask = new AsyncTask<String, Integer, Integer>() {

            boolean res = false;

            @Override
            protected Integer doInBackground(String... sUrl) {

                // The comment endpoint is used as is; the record id and text go in the form body,
                // not the URL.
                String yourJsonStringUrl = Globals.add_comment_URL;

                try
                {

                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);


                    HttpPost request = new HttpPost(yourJsonStringUrl);


                    // Two pairs, "id" and "comment", are sent as a UTF-8 url-encoded form.
                    List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                    params.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    params.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));

                    request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    HttpResponse response = client.execute(request, MyHttpClient.getContext());


                    String responseString = EntityUtils.toString(response.getEntity());

                    Log.i(".......", responseString);

                    // Only the exact body "false" is a rejection; any other reply counts as
                    // accepted.
                    if(responseString.equals("false"))
                    {
                        return 2;
                    }
                    else return 1;

                }
                catch (IOException e)
                {
                    return -1;
                }
                catch (Exception e)
                {
                    return -3;
                }

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                // Only codes 1 and 2 give feedback: 1 clears the input and shows the approval
                // notice, 2 shows the wrong-comment message; failures are silent.
                switch (result)
                {
                    case -3:
                        break;
                    case -2:
                        break;

                    case -1:
                        break;
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(DetailsActivity.this,getApplicationContext().getResources().getString(R.string.admin_approval_comment),Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(DetailsActivity.this,getApplicationContext().getResources().getString(R.string.wrong_comment),Toast.LENGTH_SHORT).show();

                        break;
                }


            }

        };

        ATask.execute();
    }


    /**
     * Appends a comments section to info and reloads the WebView with it. It relies on info
     * already holding the detail HTML, and it returns the same "1", "-2" and "-3" codes as
     * AsyncTaskParseJson.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Evaluated when the task object is built, so detailID must already be parsed from the
         * intent by then.
         */
        String yourJsonStringUrl =  Globals.commentsURL +"?id=" + detailID;


        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
			/* ************************************************
			 * Reading  JSON file from URL address
			 * ************************************************/
            try {
                int img_width = LangHelper.getScreenWidth(getBaseContext());

                // The heading is appended before the fetch, so if the fetch or parsing fails, info
                // still carries it even though the WebView is not reloaded.
                info =  info + "<p dir=\"rtl\">"
                        + "<div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\">"+
                        "<b>"+getApplicationContext().getResources().getString(R.string.comments)+"</b>"+
                        "</div>";


                JsonParser jsonRes = new JsonParser();
                // The JSON is fetched through JsonParser and turned back into text, then parsed
                // again into a JSONObject.
                String jsonStr = jsonRes.getJSONFromUrl(yourJsonStringUrl).toString();



                JSONObject jsonObj = new JSONObject(jsonStr);

                dataJsonArr = jsonObj.getJSONArray("dataArray");


                info += "<div style=\" background: #ffffff;padding: 10px 10px;\">";
                // Each entry is read by the positional keys "0", "1" and "2"; a missing key throws
                // and the task returns "-2".
                for (int i = 0; i < dataJsonArr.length(); i++)
                {

                    JSONObject jsonOBj = dataJsonArr.getJSONObject(i);


                    String c_val = "";
                    String comment_content = "";
                    String c_name = jsonOBj
                            .getString("0");

                    c_val = jsonOBj.getString("1");

                    // Only entries whose key "1" equals detailID as text are shown; with detailID
                    // 42, {"1":"42","2":"Nice"} is added and {"1":"7"} is skipped.
                    if(c_val.equals(String.valueOf(detailID)))
                    {
                        comment_content = jsonOBj.getString("2");

                        // Empty comment text adds nothing, so no empty grey box is drawn.
                        if(comment_content.equals("")|| comment_content.equals(null) || comment_content.isEmpty())
                        {
                            comment_content = "";
                        }
                        else
                        {
                            // The comment is HTML-escaped and wrapped in its own right-to-left
                            // grey block.
                            comment_content = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">"+
                                    TextUtils.htmlEncode(comment_content)+
                                    "</div>";
                        }
                        info += comment_content;

                    }

                }
                // Closes the white container opened before the loop, so the HTML stays balanced
                // even when no comment matches.
                info += "</div>";
                return "1";
            } catch (JSONException e) {
                return "-2";
            }
            catch (Exception e)
            {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            //result from the doInBackground
            switch (result) {

                case "-1":
                    break;

                case "-2":
                    break;

                case "-3":
                    break;
                case "1":

                    // Reloads the whole page from info, detail and comments together, with the
                    // same font styling as the first render.
                    wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);

                    break;

            }
        }
    }

}
