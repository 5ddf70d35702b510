/*
 * Shows one report's HTML content in a WebView, fetched in the background by menu id and language.
 * onCreate reads the id from the intent's menu_id string extra, sets the language and the
 * right-to-left layout, and then starts AsyncTaskParseJson. That task builds its URL from those
 * fields when it is constructed. It stores the page_info object's info string in the activity and,
 * on success, loads it into the WebView.
 */
package com.group.nerva.myhomecontracting.InformationCenter;

import android.annotation.TargetApi;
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
    private static final String QUERY_URL = "http://reports.example/page_json.php";
    private static final String ARG_MENU_ID = "menu_id";


    String lang;
    private int mid;
    private ProgressBar mProgress;
    String id_str;
    String info;
    String title;
    private AsyncTaskParseJson taskParseJson;
    WebView wv;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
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
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The id arrives as a string extra and is parsed here; a missing extra or a non-numeric
        // value throws and stops onCreate.
        int id =Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        mid = id;

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang="ar";

            try {
                forceRTLIfSupported();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            lang="en";
        }

        // The task is created only after lang and mid are set because its URL field reads them at
        // construction; created earlier, its URL would hold null and 0.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public void onDestroy() {
        // Only a task that is still pending or running is handed to LangHelper.clearAsyncTask; a
        // finished one is left as it is.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }

    public class AsyncTaskParseJson extends AsyncTask < String, String, String > {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Built once per task instance, e.g. English and id 7 give the query lang=en, mid=26,
         * id=7.
         */
        String yourJsonStringUrl ="http://reports.example/page_json.php?lang="+lang+"&mid=26&id="+mid ;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String...arg0) {
            try {


                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // A response without a page_info object or an info string throws JSONException and
                // yields "-2"; any other exception, such as one from the fetch, yields "-3".
                JSONObject dataJsonObj = json.getJSONObject("page_info");
                info = dataJsonObj.getString("info");
                // info is written on the background thread and read in onPostExecute, which runs
                // on the UI thread after this method returns.
                return "1";

            } catch (JSONException e) {

                return "-2";
            } catch (Exception ex) {

                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String success) {

            // Only "1" changes the screen; every error code leaves the WebView empty.
            switch (success) {
                case "-1":

                    break;
                case "-2":
                    // JSON parsing error


                    break;
                case "-3":
                    // any other Exception

                    break;
                case "1":
                    // if Success

                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                default:
                    break;
            }
        }
    }

}
