/*
 * Shows one page of server-provided HTML in a WebView. onCreate picks "ar" or "en" from the app
 * language, forcing right-to-left layout for Arabic, and reads the numeric menu id from the
 * launching intent. It then starts the background task, which builds its URL from those two
 * fields, fetches JSON through JsonParser and stores page_info.info in the shared info field.
 * onPostExecute loads that string into the WebView only when the fetch succeeded.
 */
package com.group.nerva.myhomecontracting.Competitions;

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

    private static final String QUERY_URL = "http://contracting.example/page_json.php";

    private ProgressBar mProgress;

    String info;
    private int mid;
    String lang;
    WebView wv;

    String title;

    private AsyncTaskParseJson taskParseJson;
    String id_str;

    private void forceRTLIfSupported() {
        // Layout direction exists only from API 17, so older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView)findViewById(R.id.webView);

        // A transparent background lets the layout behind the page show through.
        wv.setBackgroundColor(0x00000000);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The extra arrives as a string; a missing extras bundle or a non-numeric value throws
        // here, so the activity fails to start.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            try {
                forceRTLIfSupported();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
            lang = "en";

        // Both tasks are created after lang and mid are set, which matters because each task
        // builds its URL in a field initializer when it is constructed. Each execution fetches the
        // page and loads it on success.
        AsyncTaskParseJson asyncTask = new AsyncTaskParseJson();
        asyncTask.execute();

        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        /**
         * Evaluated at construction from the outer fields, e.g. lang "en" and mid 12 give
         * "...page_json.php?lang=en&mid=26&id=12".
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&mid=26&id=" + mid;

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
                JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);

                JSONObject page_info = json.getJSONObject("page_info");

                info = page_info.getString("info");

            } catch (JSONException e) {
                return "-2";

            } catch (Exception e) {
                return "-3";

            }

            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Only "1" loads content; every other code leaves the WebView blank.
            switch (strFromDoInBg) {
                case "-2":
                    break;

                case "-3":
                    break;

                case "-1":
                    break;

                case "1":
                    // With a null base URL, relative links in the HTML have nothing to resolve
                    // against.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;

                default:
                    break;
            }
        }
    }
}
