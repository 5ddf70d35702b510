/*
 * Fetches one page of HTML from a JSON endpoint and shows it in a WebView. onCreate reads the
 * "menu_id" extra as an integer and picks "ar" or "en" from the app language, switching the window
 * to right-to-left for Arabic. It then starts AsyncTaskParseJson, which builds its URL from those
 * two fields, stores the page's "info" string in the activity and loads it into the WebView only
 * when the status code is "1".
 */
package com.group.nerva.myhomecontracting.Company;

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

    private static final  String QUERY_URL   = "http://pages-api.example/page_json.php";
    private static final String ARG_MENU_ID = "menu_id";

    private int mid;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    String info;
    WebView wv;
    String id_str;
    String lang;
    String title;

    /**
     * Layout direction on a View exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
     * the default left-to-right layout.
     */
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
        this.getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(0); //transparent webview
        wv.setBackgroundResource(R.color.white_color);


        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        // A non-numeric extra makes parseInt throw NumberFormatException, and the activity fails
        // to start.
        String menuid = getIntent().getExtras().getString("menu_id");
        this.mid = Integer.parseInt(menuid);


        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            lang = "ar";
            //Check language (RTL)
            try {
                // Any exception here is only logged, and the activity continues with the default
                // direction.
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else
        {
            lang = "en";
        }


        // lang and mid must be set before this line because the task's URL field is initialised
        // when the task object is constructed.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public void onDestroy() {
        // Only a task that has not reached FINISHED is passed to LangHelper.clearAsyncTask.
        if(taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);

        super.onDestroy();

    }

    /**
     * Non-static inner class, so it reads lang and mid and writes info and wv of the enclosing
     * activity.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * With lang "en" and mid 7 the query part becomes "?lang=en&mid=26&id=7".
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&mid=26" + "&id=" + mid;

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        // get-request / Json download should be in an async thread
        protected String doInBackground(String... arg0) {

            // JSON errors map to "-2" and every other exception to "-3", so no exception leaves
            // the background thread.
            try {

                JsonParser jParser = new JsonParser();

                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                // DATA name is the object that have all items
                JSONObject json1 = json.getJSONObject("page_info");

                // Written on the background thread and read in onPostExecute on the UI thread
                // after the task completes.
                info = json1.getString("info");

                return "1";
            } catch (JSONException e) {

                return "-2";
            } catch (Exception e) {

                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            /*
           jsonCodes are:-
                1 --> all is good
                -2 --> json exception
                -3 --> any other exception
            */

            // Task is finished

            switch(strFromDoInBg) {
                case "-1":
                    break;

                // For "-2" or "-3" the WebView is left without content.
                case "-2": //json exception
                    break;

                case "-3":

                    break;

                case "1":
                    //LOAD HTML CONTENT
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }


        } // END OF ON POST
    } // END OF ASYNC

}
