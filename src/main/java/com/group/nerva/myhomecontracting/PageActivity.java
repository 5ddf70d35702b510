/*
 * Shows one server-provided HTML page in a WebView, chosen by the "menu_id" string extra of the
 * launching intent. onCreate sets the title and the layout direction from the app language and the
 * id, then starts AsyncTaskParseJson. That task builds a request URL from lang and mid, fetches
 * JSON off the main thread and stores the chosen HTML field in info. onPostExecute then decorates
 * that HTML on the UI thread and loads it into wv. The fields lang, mid, info and wv are shared
 * with the inner task, so lang and mid must be set before execute is called.
 */
package com.group.nerva.myhomecontracting;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageActivity extends FragmentActivity {
    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = Globals.docsURL;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    private int mid;
    WebView wv;
    String info;
    String id_str, title, lang;

    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17, so older devices keep the default
        // left-to-right layout.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView()
                    .setLayoutDirection(View.
                            LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        //show and enable up button
        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView)findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        Bundle bundle = getIntent().getExtras();

        // The id arrives as a string extra and is parsed here; a non-numeric value makes parseInt
        // throw before any title or task is set up.
        mid = Integer.parseInt(bundle.getString("menu_id"));

        // lang is the server's language code: "1" for Arabic and "2" for every other language. It
        // goes into the query string and is compared again inside the task.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "1";

            // Only the listed ids get a title, and any other id keeps the activity's default
            // title. Apart from 11, the Arabic ids differ from the English ones below.
            switch(mid)
            {
                case 11:
                        this.setTitle("اتصل بنا");
                    break;
                case 1111:
                    this.setTitle("منهجيتنا");
                    break;
                case 1113:
                    this.setTitle("برامج التمكين");
                    break;
                case 1171:
                    this.setTitle("عملاؤنا");
                    break;

            }
            // A failure while forcing RTL is printed and ignored, so the page still loads.
            try {
                forceRTLIfSupported();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            lang = "2";

            switch (mid) {
                case 11:
                    this.setTitle("Contact Us");
                    break;
                case 1235:
                    this.setTitle("Our Methodology");
                    break;
                case 1237:
                    this.setTitle("Empowerment program");
                    break;
                case 1255:
                    this.setTitle("Clients");
                    break;
            }
        }

        // Started last so that lang and mid are already set when the task builds its URL.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    protected void onDestroy() {
        // Only a task that has not finished is handed to LangHelper.clearAsyncTask.
        if (taskParseJson != null) {
            if (taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
                LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();

    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        /**
         * Evaluated when the task object is constructed, which is after onCreate set lang and mid;
         * doInBackground recomputes it anyway.
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&id=" + mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try
            {
                // Id 11 uses its own endpoint from Globals instead of the documents query. For
                // example, lang "2" and mid 1235 give QUERY_URL + "?lang=2&id=1235".
                if(mid == 11)
                {
                    yourJsonStringUrl = Globals.contactUsURL;
                }
                else
                {
                    yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&id=" + mid;
                }

                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // Both endpoints are read as an object under "dataArray". For id 11 the field key
                // is the lang code itself ("1" or "2"); every other id reads key "5".
                JSONObject c = json.getJSONObject("dataArray");

                if(mid == 11)
                {
                    if(lang.equals("2"))
                    {
                        info = c.getString("2");
                    }
                    else
                    {
                        info = c.getString("1");
                    }
                }
                else
                {
                    info = c.getString("5");
                }
                // Status strings for onPostExecute: "1" means info was filled, "-2" a JSON
                // structure error, and "-3" any other exception, including a null response from
                // the parser.
                return "1";
            }
            catch (JSONException e)
            {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Only "1" changes the screen; the error codes leave the WebView blank.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // For id 11 a centred link in the page's language is appended after the
                    // fetched HTML, and JavaScript is enabled before loading.
                    if(mid == 11)
                    {
                        if(lang.equals("1"))
                        {
                            info = info + "<center><a href=\"https://contact-portal.example/newsite/site/contactUsMobile_ar.php\" style=\"color:#333333;font-size:20px;\">إرسال رسالة</a></center>";
                        }
                        else
                        {
                            info = info + "<center><a href=\"https://contact-portal.example/newsite/site/contactUsMobile_en.php\" style=\"color:#333333;font-size:20px;\">send a message</a></center>";
                        }

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        // The client set last is the one in effect; a plain WebViewClient keeps
                        // clicks on the appended link inside this WebView.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }

                    // Arabic content gets a doctype and an rtl html element prepended, so the
                    // fetched HTML that follows renders right-to-left.
                    if(lang.equals("1"))
                    {
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }
                    // With a null base URL, relative links in info have no site to resolve
                    // against.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                    break;
                default:
                    break;
            }
        }
    }
}
