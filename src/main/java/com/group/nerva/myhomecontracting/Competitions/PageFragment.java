/*
 * Builds an HTML table of games for one fragment page and shows it in a WebView. newInstance
 * stores two ints as arguments; onCreate reads them, picks a language code and starts
 * AsyncTaskParseJson at once, before onCreateView inflates the layout and assigns wv. The task
 * requests the games endpoint with type 4, pid and played set from those ints, and writes one
 * table row per array entry into info. onPostExecute adds an RTL prefix for Arabic and loads info
 * into wv, or, for mid 1111, loads a remote contact page instead. onDestroy passes a task that has
 * not finished to LangHelper.clearAsyncTask.
 */
package com.group.nerva.myhomecontracting.Competitions;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {

    String info;
    String id_str;
    String title;

    WebView wv;
    String lang;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    private int mid;
    private int aid;
    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_A = "a";
    private static String QUERY_URL = Globals.gamesURL;

    /**
     * Static factory method that takes two int parameters,
     * initializes the fragment's arguments, and returns the
     * new fragment to the client.
     */
    public static PageFragment newInstance(int mid,int aid) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLUB_ID, mid);
        args.putInt(ARG_A, aid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; without arguments getArguments returns
        // null and this line throws.
        mid = getArguments().getInt(ARG_CLUB_ID);
        aid = getArguments().getInt(ARG_A);

        if(LangHelper.getLangShortName(getContext()).equals("ar"))
            lang="1";
        else
            lang="2";

        // Example: mid 5 and aid 1 give the games URL plus "?type=4&pid=5&played=1".
        QUERY_URL = Globals.gamesURL + "?type=4&pid=" + mid+"&played="+aid ;


        taskParseJson = new AsyncTaskParseJson();
        // Started before the view exists; onPostExecute relies on onCreateView having assigned wv
        // by then.
        taskParseJson.execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the page layout.
        View rootView1 = inflater
                .inflate(R.layout.page_fragment, container, false);

        // Menu 40 swaps in another layout; both layouts must contain webView and progress_bar ids
        // or findViewById returns null.
        if(mid==40) {
            rootView1 = inflater
                    .inflate(R.layout.contactus_fragment, container, false);

        }

        wv = (WebView) rootView1.findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // This later call overrides the transparent colour set just before, so the page shows a
        // white background.
        wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar) rootView1.findViewById(R.id.progress_bar);
        return rootView1;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not reached FINISHED is handed to clearAsyncTask; finished or
        // never-created tasks are skipped.
        if(taskParseJson != null){
            if(taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
                LangHelper.clearAsyncTask(taskParseJson);
            }
        }
        super.onDestroy();
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        String yourJsonStringUrl;
        JSONArray  dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // instantiate our json parser
                JsonParser jsonParser = new JsonParser();
                // Rebuilt from this instance's mid and aid, so a QUERY_URL written by another
                // instance cannot change what is fetched.
                yourJsonStringUrl = Globals.gamesURL + "?type=4&pid=" + mid+"&played="+aid ;
                // get json string from url
                JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);

                String jsonStr = json.toString();
                JSONObject jsonObj = new JSONObject(jsonStr);
                // get the array of games
                dataJsonArr = jsonObj.getJSONArray("dataArray");

                // build the games table
                info="";
                // Header row with six cells whose labels are escaped Unicode text; each data row
                // below writes six matching cells in the same order.
                info=info+"<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\">\n"+
                        "\t\t\t\t\t<thead>\n"+
                        "\t\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;\" width=\"326\" height=\"20\">" +
                        "\u0627\u0644\u0644\u0627\u0639\u0628 \u0627\u0644\u0623\u0648\u0644\n"+
                        "\t\t\t\t\t\t\t</th>\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;border:none\" width=\"32\" height=\"20\">X</th>\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;border:none\" width=\"326\" height=\"20\">\n" +
                        "\t\t\t\t\t\t\t\t\u0627\u0644\u0644\u0627\u0639\u0628 \u0627\u0644\u062b\u0627\u0646\u064a\n"+
                        "\t\t\t\t\t\t\t</th>\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;\" width=\"200\">" +
                        "\u0627\u0644\u062a\u0627\u0631\u064a\u062e"+
                        "</th>\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;\" width=\"250\">" +
                        "\u0627\u0644\u0641\u0627\u0626\u0632"+
                        "</th>\n"+
                        "\t\t\t\t\t\t\t<th style=\"border-color: #ccc;\" width=\"250\">" +
                        "\u0627\u0644\u0646\u062a\u064a\u062c\u0629"+
                        "</th>\n"+
                        "\t\t\t\t\t\t</tr>\n"+
                        "\t\t\t\t\t</thead>\n"+
                        "\t\t\t\t\t<tbody>";
                // An empty dataArray leaves just the header and the closing tags, so an empty
                // table is still shown.
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);

                    // Each field defaults to "" when its key is absent; player names and the date
                    // are HTML-encoded so markup in the data appears as text.
                    String id_str = "";
                    if(c.has("ID"))
                        id_str = c.optString("ID");

                    String LegagueName = "";
                    if(c.has("LegagueName"))
                        LegagueName = c.optString("LegagueName");

                    String player1 = "";
                    if(c.has("Player1"))
                        player1 = TextUtils.htmlEncode(c.optString("Player1"));

                    String player2 = "";
                    if(c.has("Player2"))
                        player2 = TextUtils.htmlEncode(c.optString("Player2"));

                    String GameDt = "";
                    if(c.has("GameDt"))
                        GameDt = TextUtils.htmlEncode(c.optString("GameDt"));

                    String win = "";
                    if(c.has("Win"))
                        win = c.optString("Win");

                    String result = "";
                    if(c.has("result"))
                        result = c.optString("result");
                    info=info+"<tr>";
                    info=info+"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                            "<span style=\"display: block;padding-bottom: 6px;\">";
                    // A cell stays empty when its value is "" or the literal "null" that optString
                    // gives for a JSON null.
                    if(!(player1.equals(""))&&!(player1.equals(null))&&!player1.isEmpty()&&!(player1.equals("null"))){
                        info=info+player1;
                    }
                    info=info+ "</span>\n" +
                            "</td>";
                    info=info+  "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";
                    info=info+"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                            "<span style=\"display: block;padding-bottom: 6px;\">";
                    if(!(player2.equals(""))&&!(player2.equals(null))&&!player2.isEmpty()&&!(player2.equals("null"))){
                        info=info+player2;
                    }
                    info=info+ "</span>\n" +
                            "</td>";
                    info=info+"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                            "<span style=\"display: block;padding-bottom: 6px;\">";
                    if(!(GameDt.equals(""))&&!(GameDt.equals(null))&&!GameDt.isEmpty()&&!(GameDt.equals("null"))){
                        info=info+GameDt;
                    }
                    info=info+ "</span>\n" +
                            "</td>";

                    info=info+"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                            "<span style=\"display: block;padding-bottom: 6px;\">";
                    if(!(win.equals(""))&&!(win.equals(null))&&!win.isEmpty()&&!(win.equals("null"))){
                        // win "1" shows player1 and "2" shows player2, both already encoded; any
                        // other value leaves the cell empty. Example: Player1 "A & B" with win "1"
                        // writes "A &amp; B".
                        switch (win){
                            case "1":
                                info=info+player1;
                                break;
                            case "2":
                                info=info+player2;
                                break;
                            default:
                                info=""+info;
                                break;

                        }
                    }

                    info=info+     "</span>\n" +
                            "</td>";
                    info=info+"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                            "<span style=\"display: block;padding-bottom: 6px;\">";
                    // result is encoded here, at output time, rather than when it is read from the
                    // JSON.
                    if(!result.isEmpty()&&!(result.equals("null"))){
                        info=info+TextUtils.htmlEncode(result);
                    }
                    info=info+ "</span>\n" +
                            "</td>";
                    info=info+"</tr>";
                }
                info=info+"</tbody>\n" +
                        "</table>";



                // "1" means the table was built, "-2" a JSON structure error and "-3" any other
                // exception; only "1" changes the WebView.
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
                    // Arabic pages get a doctype and an RTL html tag prepended to the table
                    // markup.
                    if(lang.equals("1"))
                    {
                        info="<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                    }
                    // This menu ignores the built table and loads a remote contact page, choosing
                    // the Arabic or English version from lang.
                    if(mid==1111) {

                        if(lang.equals("1")){
                            wv.loadUrl("https://contact-site.example/site/contactUsMobile_ar.php");

                        }else {
                            wv.loadUrl("https://contact-site.example/site/contactUsMobile_en.php");
                        }
                            wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url){
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // This plain client replaces the one set just above; either keeps
                        // navigation inside the WebView, and JavaScript is enabled for the remote
                        // page.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }
                    else
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
            }
        }
    }
}
