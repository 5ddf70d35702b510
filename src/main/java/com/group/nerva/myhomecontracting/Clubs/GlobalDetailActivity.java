/*
 * Shows one detail page for an item picked elsewhere, reading menu_id and detailID from the
 * launching Intent. onCreate picks the query URL from the menu id and the language, then starts
 * AsyncTaskParseJson. That task fetches JSON off the main thread and writes its results into the
 * activity fields info or video_name. onPostExecute reads those fields and, depending on the menu
 * id, loads one of three things into the WebView: a hosted file through a document viewer, an
 * embedded YouTube player, or a generated HTML table of person details. The back icon and onPause
 * both write shared Globals tab values.
 */
package com.group.nerva.myhomecontracting.Clubs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalDetailActivity extends FragmentActivity {

    WebView wv;
    String lang, title, id_str, info,video_name;
    /**
     * mid picks the branch in both doInBackground and onPostExecute (7, 999, or anything else).
     * detailID is sent as the id query parameter and, for mid 999, is also matched against key 0.
     */
    private int mid,detailID;
    private String detailName,detailDescription;

    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Always replaced in onCreate before the task is created, so this initial value never reaches
     * a request.
     */
    private String QUERY_URL = Globals.newsURL;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);

        wv = (WebView) findViewById(R.id.webView);
        // A transparent background lets the layout behind the WebView show through the loaded
        // HTML.
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // Both ids arrive as strings in the extras. A missing or non-numeric value makes parseInt
        // throw, and onCreate fails before any network call.
        mid = Integer.parseInt(this.getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(this.getIntent().getExtras().getString("detailID"));
        detailName = this.getIntent().getExtras().getString("detailName");
        detailDescription = this.getIntent().getExtras().getString("detailDescription");

        TextView titlemenu=findViewById(R.id.toolbar_title);
        titlemenu.setTextColor(Color.WHITE);
        titlemenu.setText(detailName);

        ImageView imgBack = (ImageView) findViewById(R.id.toolbar_icon);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets the shared Globals positions, then clears the task so MainActivity starts
                // as the new root and this activity is not left on the back stack.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent Home = new Intent(getBaseContext(), MainActivity.class);
                Home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Home);
            }
        });

        // The server lang parameter is 1 for Arabic and 2 for every other language. lang is
        // checked again in onPostExecute to decide whether to add the RTL wrapper.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "1";
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "2";
        }

        // Example: lang 2 and detailID 15 give playersURL followed by ?lang=2&id=15.
        QUERY_URL = Globals.playersURL + "?lang=" + lang;
        QUERY_URL = QUERY_URL + "&id=" + detailID;

        // For mid 3733 the same query string goes to coachsAdministratorsURL instead. That
        // response is still rendered by the table branch, since 3733 is neither 7 nor 999.
        if(mid==3733)
        {
            QUERY_URL = Globals.coachsAdministratorsURL + "?lang=" + lang;
            QUERY_URL = QUERY_URL + "&id=" + detailID;
        }

        // Must run after QUERY_URL is final, because the task copies it into yourJsonStringUrl
        // when it is constructed.
        new AsyncTaskParseJson().execute();
    }

    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Parses on a background thread and writes its results into the outer activity fields. It
     * returns a status string: 1 on success, -2 on a JSON error, -3 on any other exception.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() { }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JsonParser jsonParser = new JsonParser();
                JSONObject obj = null;

                // For mid 999, scans dataArray for the element whose key 0 equals detailID and
                // keeps that element's key 3 as video_name. If several elements match, the last
                // one wins; if none match, video_name stays null.
                if (mid == 999) {
                    obj = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                    String json = obj.toString();
                    JSONObject jsonResponse = new JSONObject(json);
                    dataJsonArr = jsonResponse.getJSONArray("dataArray");

                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject jsonObject = dataJsonArr.getJSONObject(i);

                        if (jsonObject.getString("0").equals(String.valueOf(detailID))) {
                            jsonObject.getString("1");
                            video_name = jsonObject.getString("3");
                        }
                    }
                }else {
                    if (mid == 7){
                        obj = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                        // For mid 7, dataArray is an object rather than an array. Its key 23 holds
                        // a file path that onPostExecute appends to the media base URL.
                        JSONObject jsonObj = obj.getJSONObject("dataArray");
                        info = jsonObj.getString("23");
                    }else {
                        obj = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                        String json = obj.toString();
                        JSONObject jsonResponse = new JSONObject(json);
                        dataJsonArr = jsonResponse.getJSONArray("dataArray");

                        for (int i = 0; i < dataJsonArr.length(); i++) {
                            JSONObject jsonObject = dataJsonArr.getJSONObject(i);
                            // getString throws if an element has no Banner key, which ends the
                            // task with -2 before any markup is kept.
                            String imagePath = jsonObject.getString("Banner");

                            if(imagePath.equals("") || imagePath.equals(null) || imagePath.isEmpty() ){
                                imagePath = "";
                            }else {
                                // Banner width in pixels is the screen width less 17, so a 1080
                                // screen gives 1063. Height is auto, which keeps the image's
                                // aspect ratio.
                                int getMeasuredWidth = LangHelper.getScreenWidth(getBaseContext())-17;
                                String imageCompletePath = "https://files.example/media/"+imagePath;

                                // The full image URL is HTML-escaped before it goes into the src
                                // attribute.
                                imagePath = "<p><img src=\""+TextUtils.htmlEncode(imageCompletePath)+"\" alt=\"sports-site.example/site\" style=\"width:"+getMeasuredWidth+"px;height:auto;\"></P>";
                            }

                            // info is reassigned from the banner markup for each element, so after
                            // the loop it holds the markup of the last element only.
                            info = imagePath;

                            // The table opens with a row already started. Each field that is shown
                            // closes that row and opens the next one.
                            info = info + "<table class=\"w3-table-all\">\n" +
                                    "\t<tbody>\n" +
                                    "\t\t<tr>";

                            if (jsonObject.has("ID")){
                                jsonObject.optString("ID");
                            }

                            String FullName = "";
                            if (jsonObject.has("FullName")){
                                FullName = TextUtils.htmlEncode(jsonObject.optString("FullName"));
                            }

                            String RegNum = "";
                            if (jsonObject.has("RegNum")){
                                RegNum = TextUtils.htmlEncode(jsonObject.optString("RegNum"));
                            }

                            String Birth_Date = "";
                            if (jsonObject.has("Birth_Date")){
                                Birth_Date = TextUtils.htmlEncode(jsonObject.optString("Birth_Date"));
                            }

                            String Sex = "";
                            if (jsonObject.has("Sex")){
                                Sex = jsonObject.optString("Sex");
                            }

                            String Nationality = "";
                            if (jsonObject.has("Nationality")){
                                Nationality = TextUtils.htmlEncode(jsonObject.optString("Nationality"));
                            }

                            String Internat_Classification = "";
                            if (jsonObject.has("Internat_Classification")){
                                Internat_Classification = TextUtils.htmlEncode(jsonObject.optString("Internat_Classification"));
                            }

                            String Local_Classification = "";
                            if (jsonObject.has("Local_Classification")){
                                Local_Classification = TextUtils.htmlEncode(jsonObject.optString("Local_Classification"));
                            }

                            String Club = "";
                            if (jsonObject.has("Club")){
                                Club = TextUtils.htmlEncode(jsonObject.optString("Club"));
                            }

                            //---------------------------------
                            if(FullName.equals("") || FullName.equals(null) || FullName.isEmpty() || FullName.equals("null") ){
                                FullName = "";
                            }else {
                                // Each field check treats empty text and the literal text null as
                                // absent and skips that field's row, leaving the open row for the
                                // next field.
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + FullName + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if(Birth_Date.equals("") || Birth_Date.equals(null) || Birth_Date.isEmpty() || Birth_Date.equals("null") ){
                                Birth_Date = "";
                            }else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Birth_Date + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if(Sex.equals("") || Sex.equals(null) || Sex.isEmpty() || Sex.equals("null") ){
                                Sex = "";
                            }else {
                                // A Sex value of 2 shows the female label; any other non-empty
                                // value shows the male label. Sex is inserted as a fixed label and
                                // never as raw text.
                                if (Sex.equals("2"))
                                { info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                        "\t\t<tr>";}
                                else{info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                        "\t\t<tr>";}
                            }

                            if(RegNum.equals("") || RegNum.equals(null) || RegNum.isEmpty() || RegNum.equals("null") ){
                                RegNum = "";}
                            else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">رقم القيد:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + RegNum + "</td></tr>\n" +
                                        "\t\t<tr>";}

                            if(Nationality.equals("") || Nationality.equals(null) || Nationality.isEmpty() || Nationality.equals("null") ){
                                Nationality = "";}
                            else {info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Nationality + "</td></tr>\n" +
                                    "\t\t<tr>";}

                            if(Internat_Classification.equals("") || Internat_Classification.equals(null) || Internat_Classification.isEmpty() || Internat_Classification.equals("null") ){
                                Internat_Classification = "";}
                            else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف العالمي:</td>" +
                                        "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Internat_Classification + "</td></tr>\n" +
                                        "\t\t<tr>";}

                            if(Local_Classification.equals("") || Local_Classification.equals(null) || Local_Classification.isEmpty() || Local_Classification.equals("null") ){
                                Local_Classification = "";}
                            else {info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف المحلي:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Local_Classification + "</td></tr>\n" +
                                    "\t\t<tr>";}

                            // Club closes its cells but not its row; the closing step below
                            // supplies that row's closing tag.
                            if(Club.equals("") || Club.equals(null) || Club.isEmpty() || Club.equals("null") ){
                                Club = "";}
                            else {info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">النادي:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Club + "</td>";}

                            // Closes whatever row is still open. Example: with only FullName
                            // present, the output is the opening tr, the name row ending in a
                            // closing tr followed by a new tr, then this closing tr, which leaves
                            // one empty row at the end of the table.
                            info = info + "</tr>\n" +
                                    "\t</tbody>\n" +
                                    "</table>";
                        } //End forloop
                    } //End main else
                }
                return "1";
            } catch (JSONException e) {
                // JSONException is caught first, so a missing key or a wrong value type gives -2,
                // and every other exception gives -3.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        } //End main doInBackground methode

        @Override
        protected void onPostExecute(String result) {
            // Only 1 continues to render. -1 is listed but doInBackground never returns it, and
            // every failure returns early, leaving the WebView blank.
            switch (result) {
                case "1":
                    //Success
                    break;
                case "-1":
                case "-2":
                case "-3":
                default:
                    //Failed
                    return;
            }

            if (mid == 7) {
                // JavaScript is enabled for the viewer page. The file URL is encoded so that it
                // travels as a single url query parameter.
                wv.getSettings().setJavaScriptEnabled(true);
                String itemlink = "https://files.example/media/"+info;
                wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(itemlink));
            } else {
                if (mid == 999) {
                    // If no element matched, String.valueOf turns the null video_name into the
                    // text null, and the iframe is built with that as the video id.
                    String video ="<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + TextUtils.htmlEncode(String.valueOf(video_name)) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                    // Returning false keeps any navigation inside this WebView instead of handing
                    // the URL to another app.
                    wv.setWebViewClient(new WebViewClient()
                    {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view1, String url)
                        {
                            return false;
                        }
                    });
                    wv.getSettings().setJavaScriptEnabled(true);

                    // With a null base URL the page has no origin of its own, and the iframe loads
                    // from its absolute src.
                    wv.loadDataWithBaseURL(null, video, "text/html", "UTF-8", null);
                }else{
                    // For Arabic, a doctype and an html element with dir rtl are put in front of
                    // the fragment so the table reads right to left. Nothing is appended after the
                    // fragment.
                    if (lang.equals("1")) {
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" +
                                "" + info + "";
                    }
                    // The page is loaded as UTF-8 HTML, so the Arabic labels are kept.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                }
            }
        }
    } //End main AsyncTaskParseJson
    @Override
    protected void onPause() {
        super.onPause();

        // This runs on every pause, including when the activity is left by the system back key,
        // not only through the toolbar icon.
        Globals.globalTabPosition = 1;
    }
}
