package com.group.nerva.myhomecontracting.Rewards;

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
 * Shows the HTML of the page passed as menu_id under mid 26, fetched in the user's language.
 */
public class ReportDetailsActivity extends Activity {

    String title , info ,id_str , lang;
    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL =   "http://pages.example/page_json.php";

    private AsyncTaskParseJson taskParseJson;

    private  int mid ;

    WebView wv ;

    // Progress Bar
    private ProgressBar mProgress;

    /**
     * setLayoutDirection exists only from API 17, so older devices keep their default direction.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the fragment layout, which must contain webView and progress_bar.
        setContentView(R.layout.page_fragment);

        //enable action bar item
        getActionBar().setDisplayHomeAsUpEnabled(true);


        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(0);
        // Setup any handles to view objects here
        // Progress Bar
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

        // get the user selected Language From local Storage
        String langShortName = LangHelper.getLangShortName(getBaseContext());
        // Only "ar" mirrors the window; every other language uses "en".
        if(langShortName.equals("ar")){
            lang = "ar";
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
            lang = "en";

        // start the AsyncTask that makes the call for the data object
        new AsyncTaskParseJson().execute();


        // start task to get the content of this page ..
        // start the AsyncTask that makes the call for the data object
        taskParseJson = new AsyncTaskParseJson();
        // Together with the execute just above, two fetches run and each loads the same data into
        // wv.
        taskParseJson.execute();

    }
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Built when the task is created, so lang and mid must already be set before new
         * AsyncTaskParseJson(); for page 97 this gives page_json.php?lang=ar&mid=26&id=97.
         */
        String yourJsonStringUrl =  QUERY_URL + "?lang=" +lang + "&mid=" + 26 + "&id=" + mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... arg0) {

            // Instantiate the custom HttpClient
            try {

                JsonParser jParser = new JsonParser();

                // get the json object from parser
                JSONObject dataJsonObj = jParser.getJSONFromUrl(yourJsonStringUrl);

                // Get the page info object
                JSONObject s = dataJsonObj.getJSONObject("page_info");
                // A missing page_info or info key throws JSONException and returns "-2".
                info = s.getString("info");

                return "1";
            } catch (JSONException e) {
                return "-2";
            }
            catch (Exception e) {
                return "-3";
            }
        }


        @Override
        protected void onPostExecute(String resultJsonStr) {
            switch (resultJsonStr) {
                case "-1":
                    break;
                case "-2":
                    // There was an error parsing the JSON data
                    break;
                case "-3":
                    // There was an error retrieving the JSON data
                    break;
                case "1":

                    // The page loads only on success; on any error the WebView keeps whatever it
                    // showed.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }

        }
    }

}
