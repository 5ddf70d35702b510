/*
 * Shows one detail item in a WebView, first from the intent's description and then, for some
 * menus, from content fetched over the network. onCreate reads the menu id, detail id, name and
 * description extras, sets the toolbar title, picks a language code, builds QUERY_URL from them
 * and renders the description at once. For menu ids 999, 888 and 7 it starts AsyncTaskParseJson,
 * which reads QUERY_URL when the task is constructed, fetches JSON on a background thread and
 * stores video_name or info on the activity. onPostExecute then replaces the page with a YouTube
 * embed, a remote document viewer or the fetched HTML.
 */
package com.group.nerva.myhomecontracting.Competitions;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
    String info;
    String id_str;
    String title;
    String video_name;

    private String detailName, detailDescription;
    private int detailID;
    WebView wv;
    String lang;
    private ProgressBar mProgress;
    private int mid;
    /**
     * Intent extra key; its value arrives as a string and is parsed into mid.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Starts as the news base URL and gets its query appended in onCreate; the video and session
     * menus replace it entirely.
     */
    private String QUERY_URL = Globals.newsURL;

    /**
     * View.setLayoutDirection exists only from API 17, so older devices keep the default
     * direction.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_page_fragment);
        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        // Both ids must be decimal strings; a missing or non-numeric value makes Integer.parseInt
        // throw and the activity fails in onCreate.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        detailDescription = getIntent().getExtras().getString("detailDescription");

        TextView detailTextView = (TextView) findViewById(R.id.toolbar_title);
        detailTextView.setTextColor(Color.WHITE);

        detailTextView.setText(detailName);
        ImageView logo = (ImageView) findViewById(R.id.toolbar_icon);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores group 0 and tab 1 in Globals before the restart; the NEW_TASK and
                // CLEAR_TASK flags drop this activity's task so MainActivity starts as the new
                // root.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // lang is "1" for Arabic and "2" otherwise; it is sent as the lang query parameter and
        // also decides the RTL HTML prefix.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            lang="1";

            try {
                forceRTLIfSupported();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else
            lang="2";



        if(mid==999) {
            // Example: lang "1" and detailID 42 give the videos URL plus "?lang=1&id=42"; the
            // sessions branch sends the id as pid instead.
            QUERY_URL = Globals.videosURL + "?lang=" + lang + "&id=" + detailID ;
        }
        else if(mid==888) {
            QUERY_URL = Globals.sessionsURL + "?lang=" + lang + "&pid=" + detailID ;
        }
        else
        {
            QUERY_URL = QUERY_URL + "?lang=" + lang + "&id=" + detailID ;
        }
        if(lang.equals("1"))
        {
            // Prepends a doctype and an RTL html tag; the rest of the markup is whatever the
            // description supplies.
            detailDescription="<!DOCTYPE html>\n" +
                    "<html dir=\"rtl\" lang=\"ar\">\n"+detailDescription;
        }
        // The description stays on screen unless a fetch succeeds, because the failure codes leave
        // the WebView untouched.
        wv.loadDataWithBaseURL(null, detailDescription, "text/html", "UTF-8", null);
        // Videos, sessions and the PDF menu fetch their content; other items show the description
        // they were handed.
        if (mid == 999 || mid == 888 || mid == 7) {
            new AsyncTaskParseJson().execute();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Every pause resets the shared tab position to 1.
        Globals.globalTabPosition=1;
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // instantiate our json parser
                JsonParser jsonParser = new JsonParser();

                // get json string from url
                if(mid==999) {
                    JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);

                    String jsonStr = json.toString();
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // get the data array
                    dataJsonArr = jsonObj.getJSONArray("dataArray");
                    // Scans every entry; if several match the detail id, the last one sets
                    // video_name, and if none match it keeps its previous value.
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject c = dataJsonArr.getJSONObject(i);
                        // find the entry matching the detail id
                        if (c.getString("0").equals(String.valueOf(detailID))) {
                            c.getString("1");
                            video_name = c.getString("3");
                        }
                    }

                }
                else if(mid==7){
                    JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                    JSONObject jsonObj = json.getJSONObject("dataArray");
                    info = jsonObj.getString("23");
                }
                else{
                    JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                    JSONObject jsonObj = json.getJSONObject("dataArray");
                    info = jsonObj.getString("3");
                }
                // "1" means success, "-2" a JSON structure error, "-3" any other exception such as
                // a network failure.
                return "1"; // Set return value
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e2) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(final String retResp) {
            switch (retResp) {
                case "-1":
                    break;
                case "1":
                    switch(mid){
                        case 999:
                            String html="<html><body>Video From YouTube<br>"+
                                    "<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"+Uri.encode(video_name)+"\" frameborder=\"0\" allowfullscreen>" +
                                    "</iframe>" +
                                    "</body></html>";
                            // Returning false keeps link navigation inside this WebView;
                            // JavaScript is turned on for the embedded player.
                            wv.setWebViewClient(new WebViewClient(){
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url){
                                    return false; // let the WebView load the URL itself
                                }
                            });
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                            break;
                        case 7:
                            wv.getSettings().setJavaScriptEnabled(true);
                            // The file name is appended to a fixed path, and the whole URL is
                            // encoded with Uri.encode so it travels as a single url parameter of
                            // the viewer.
                            String pdfURL = "https://portal.example/SD08/msf/"+info;
                            wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfURL));
                            break;
                        default:
                            wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                            break;
                    }
                    break;

                case "-2":
                    break;
                case "-3":
                    break;
            }
        }
    }

}
