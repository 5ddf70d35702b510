/*
 * Shows one item's detail page in a WebView, starting from the string extras the launching screen
 * put in the intent. onCreate reads the menu id, item id, name and HTML description, sets the
 * toolbar title, picks the language code and right-to-left layout, builds QUERY_URL from the menu
 * id and renders the passed description straight away. For videos, sessions and the PDF menu it
 * then runs AsyncTaskParseJson, which fetches JSON off the main thread, stores what it finds in
 * the shared fields info or video_name, and in onPostExecute replaces the WebView content. The
 * task copies QUERY_URL when it is constructed, so the URL has to be built before the task is
 * created.
 */
package com.group.nerva.myhomecontracting.Leagues;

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

    private static final String ARG_MENU_ID = "menu_id";
    private int detailID;
    private String detailName;
    private String detailDescription;
    private int mid;
    private ProgressBar mProgress;
    String id_str, video_name;
    String lang;
    String info, title;
    WebView wv ;

    /**
     * Starts as the news endpoint; onCreate either replaces it (videos, sessions) or appends the
     * query string to it.
     */
    private String QUERY_URL = Globals.newsURL;

    private void forceRTLIfSupported()

    {

        // setLayoutDirection exists only from API 17, so older devices keep the default
        // left-to-right layout.
        if (Build.VERSION.SDK_INT >= 17)

        {

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);

        wv = (WebView) findViewById(R.id.webView);
        // Fully transparent background, so the layout behind the WebView shows through the HTML.
        wv.setBackgroundColor(0x00000000);

        mProgress  = (ProgressBar) findViewById(R.id.progress_bar);

        // Every extra arrives as a string; menu_id and detailID are parsed to ints here, so a
        // missing or non-numeric value throws and the activity does not start.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        detailDescription = getIntent().getExtras().getString("detailDescription");

        TextView ac_title = (TextView) findViewById(R.id.toolbar_title);
        ac_title.setTextColor(Color.WHITE);
        ac_title.setText(detailName);

        ImageView ac_icon = (ImageView) findViewById(R.id.toolbar_icon);
        ac_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores group 0 and tab 1 in Globals before restarting MainActivity; NEW_TASK
                // together with CLEAR_TASK clears the existing task, so MainActivity starts as the
                // only activity in it.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;

                Intent x = new Intent(getBaseContext(), MainActivity.class);
                x.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GlobalDetailActivity.this.startActivity(x);
            }
        });


        // Arabic maps to language code 1 and anything else to 2; the code goes into every query
        // URL and decides the right-to-left wrapper below.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "1";
            try {
                // A failure here is only logged, so the page still loads in the default direction.
                forceRTLIfSupported();
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
        else
        {
            lang = "2";
        }

        // Example: lang 2, videos, detailID 42 gives videosURL + "?lang=2&id=42"; sessions send
        // the id as pid instead, and other menus append the query to the news URL.
        if(mid == 999) // videos
            QUERY_URL = Globals.videosURL + "?lang="+lang+"&id=" + detailID;
        else if(mid == 888) // sessions
            QUERY_URL = Globals.sessionsURL + "?lang="+lang+"&pid=" + detailID;
        else
            QUERY_URL += "?lang="+lang+"&id=" + detailID;

        // Prefixes a doctype and an html tag with dir rtl so the WebView lays Arabic text
        // right-to-left; the rest of the description is left as it came.
        if(lang.equals("1"))
            detailDescription = "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n" + detailDescription;

        // The passed description is shown at once, so the page has content while any fetch below
        // is still running.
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

        Globals.globalTabPosition = 1;
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Copied when the task object is constructed, which happens after onCreate has finished
         * building QUERY_URL.
         */
        String yourJsonStringUrl =  QUERY_URL;

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Reports through a status string instead of throwing: "1" on success, "-2" for JSON
         * errors such as a missing key, "-3" for any other exception, such as a network failure.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // Videos: dataArray is an array; the loop keeps key "3" of the entry whose key "0"
                // equals detailID as text, so the last match wins and video_name stays null if
                // none matches.
                if(mid == 999)
                {
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    json = new JSONObject(json.toString());

                    dataJsonArr = json.getJSONArray("dataArray");

                    // find the entry matching the requested video id
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject c = dataJsonArr.getJSONObject(i);

                        if(c.getString("0").equals(String.valueOf(detailID)))
                        {
                            c.getString("1");
                            video_name = c.getString("3");
                        }
                    }

                }
                else
                {
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    // Other menus get a single object under dataArray; the PDF menu (7) reads key
                    // "23" as a file name, the rest read key "3" as HTML.
                    JSONObject dataJsonObj = json.getJSONObject("dataArray");
                    if(mid == 7)
                        info = dataJsonObj.getString("23");
                    else
                        info = dataJsonObj.getString("3");
                }
                return "1";

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(final String result) {

            // Any error code leaves the description rendered in onCreate on screen.
            switch (result) {
                case "-1":
                case "-2":
                case "-3":
                    break;

                case "1":
                    //text to display
                    if(mid == 7)
                    {
                        // The hosted document viewer page needs JavaScript to display the file.
                        wv.getSettings().setJavaScriptEnabled(true);

                        // The file name is appended to the media base, then the whole address is
                        // percent-encoded with Uri.encode so it travels as one query parameter of
                        // the viewer URL.
                        String pdf = "https://media.example/SD08/msf/" + info;
                        wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdf));

                    }else if(mid == 999)
                    {
                            // Wraps the video id from key "3" in an iframe pointing at the YouTube
                            // embed player.
                            String str_html = "<html><body>"
                                    + "Video From YouTube"
                                    + "<br>"
                                    + "<iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/"
                                    + video_name + "\" frameborder=\"0\" allowfullscreen></iframe>"
                                    + "</body></html>";

                            // Returning false lets the WebView load followed links itself instead
                            // of handing them to another app.
                            wv.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
                            });
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.loadDataWithBaseURL(null, str_html, "text/html", "UTF-8", null);
                    }
                    else
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);



                    break;
            }

         }
        }

}
