/*
 * Shows one page of HTML fetched from the leagues portal in a WebView. onCreate reads the menu_id
 * extra as an integer, picks ar or en, flips the layout to right-to-left for Arabic, and starts
 * AsyncTaskParseJson. The task builds its request URL from lang and mid when it is constructed and
 * fetches JSON off the main thread. It keeps page_info.info in the activity's info field and, back
 * on the main thread, loads that string into the WebView when the fetch returned 1.
 */
package com.group.nerva.myhomecontracting.Leagues;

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

public class ReportDetailsActivity extends Activity {
    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = "http://leagues-portal.example/page_json.php";
    WebView wv;
    private int mid;
    private ProgressBar mProgress;
    String info, title, id_str, lang;

    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        // Fully transparent, so the layout behind the page shows through.
        wv.setBackgroundColor(0x00000000);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The extra must be present as a decimal string; with no extras bundle or with non-numeric
        // text, this line throws and onCreate fails.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            try
            {
                forceRTLIfSupported();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        } else {
            lang = "en";
        }

        // lang and mid must be set before this point, because each task captures them in its URL
        // field when it is constructed.
        new AsyncTaskParseJson().execute();

        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }
    private AsyncTaskParseJson taskParseJson;

    //It's read json content
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Evaluated when the task is created; for example, lang en and mid 5 give
         * ...?lang=en&mid=26&id=5, with mid fixed at 26 and the activity's mid sent as id.
         */
        String yourJsonStringUrl = "http://leagues-portal.example/page_json.php?lang=" + lang + "&mid=26&id=" + mid;
        JSONArray dataJsonArr = null;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {


                // Result codes: 1 after info is stored, -2 when page_info or info is missing or of
                // the wrong type, -3 for any other exception thrown here.
                JSONObject json = new JsonParser().getJSONFromUrl(yourJsonStringUrl);
                JSONObject jsonChildNodePageInfo = json.getJSONObject("page_info");
                info = jsonChildNodePageInfo.getString("info");

                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Only 1 changes the screen; -1, -2 and -3 leave the WebView as it is.
            switch (result) {
                case "-1": {
                    break;
                }
                case "-2": {
                    break;
                }
                case "-3": {

                    break;
                }
                case "1": {


                    // A null base URL loads info as standalone HTML, so relative links and images
                    // in it have no base to resolve against.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                    break;
                }

            }

        }

    }
}
