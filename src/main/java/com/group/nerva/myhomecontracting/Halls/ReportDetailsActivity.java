/*
 * Reads the menu_id extra, picks the language and, for Arabic, mirrors the window layout. It then
 * starts a background task that fetches a JSON page, takes the info text under page_info and loads
 * it as HTML into the WebView. The task's URL is built when the task object is created, so lang
 * and mid must be set before construction, as onCreate does.
 */
package com.group.nerva.myhomecontracting.Halls;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the "info" HTML of the page whose id is passed as menu_id, in a WebView, with an RTL
 * layout for Arabic.
 */
public class ReportDetailsActivity extends Activity {
    String info;
    WebView wv;
    private static final String ARG_MENU_ID = "menu_id";

    private int mid;

    private AsyncTaskParseJson taskParseJson;
    private static final String QUERY_URL = "http://pages-host.example/page_json.php";
    String id_str;

    String title, lang;

    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(0x00000000);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The extra must be a String holding an integer; if it is missing or not numeric, onCreate
        // throws before any task starts.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

        String langShortName = LangHelper.getLangShortName(getBaseContext());
        if(langShortName.equals("ar"))
        {
            lang = "ar";

            try{
                forceRTLIfSupported();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }else
        {
            lang = "en";
        }

        new AsyncTaskParseJson().execute();

        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    private void forceRTLIfSupported() {

        // setLayoutDirection exists only from API level 17, so older devices keep their default
        // direction.
        if(Build.VERSION.SDK_INT >= 17)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String>
    {

        final String TAG = "AsyncTaskParseJson.java";



        /**
         * Built in the field initializer, so it captures lang ("ar" or "en") and mid when the task
         * is constructed; the mid parameter is always 26, and the page id goes in id.
         */
        String yourJsonStringUrl = "http://pages-host.example/page_json.php?lang=" + lang + "&mid=" + 26 + "&id=" + mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {



        }

        @Override
        protected String doInBackground(String... arg0) {

            try {


                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                // A missing page_info object or info key throws JSONException, and the task
                // returns "-2".
                JSONObject another_json_object = json.getJSONObject("page_info");

                info = another_json_object.getString("info");


            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Only "1" loads the HTML; the error codes leave the WebView blank.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":

                    break;
                case "-3":

                    break;
                case "1":

                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }
        }
    }



}
