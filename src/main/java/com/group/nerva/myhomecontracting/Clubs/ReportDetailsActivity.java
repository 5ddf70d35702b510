/*
 * Shows one page's HTML in a WebView. onCreate reads the numeric page id from the intent's
 * "menu_id" string extra and picks "ar" or "en" from the app language, switching the window to
 * right-to-left for Arabic. It then starts AsyncTaskParseJson, which fetches a JSON object and
 * keeps the "page_info" object's "info" string in the shared info field. On success it loads that
 * string into the WebView. lang and mid must be set before a task is constructed, because the task
 * builds its URL when it is created.
 */
package com.group.nerva.myhomecontracting.Clubs;

import android.app.Activity;
import android.graphics.Color;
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

public class ReportDetailsActivity extends Activity {
    private static final String ARG_MENU_ID = "menu_id";

    private static final String QUERY_URL = "http://pages.example/page_json.php";
    String title, info;
    private int mid ;
    WebView wv;
    private ProgressBar mProgress;
    String id_str,lang;

    private AsyncTaskParseJson taskParseJson;

   //region forceRTLIfSupported

    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
        // default direction.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }
    }
    //endregion


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        wv = (WebView)findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar)findViewById(R.id.progress_bar);
        //---- Get Menu ID (the page id)
        Bundle extras = getIntent().getExtras();
        mid = Integer.parseInt(extras.getString("menu_id"));
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            //---- Arabic Language
            lang="ar";
            try{
                forceRTLIfSupported();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            //---- English Language
            lang="en";
        }


        // Two task instances are started here, each fetching the same URL; only the second is kept
        // in taskParseJson.
        new AsyncTaskParseJson().execute();

        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";


        /**
         * For example, with Arabic and mid 14 this gives ?lang=ar&mid=26&id=14 on the
         * page_json.php address.
         */
        String yourJsonStringUrl = "http://pages.example/page_json.php?lang="+lang+"&mid=26&id="+mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Failures come back as status strings rather than exceptions: "-2" for a missing key
            // or malformed JSON, and "-3" for anything else, including a null object from the
            // parser.
            try {

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                JSONObject pageObj = json.getJSONObject("page_info");
                info = pageObj.getString("info");


            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

            return "1"; // Successful
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {

            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // Only the success code reaches the WebView, and the error codes leave it
                    // unchanged. A null base URL leaves the HTML with no base for resolving
                    // relative links.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }// end switch

        }// onPostExecute

    }

}
