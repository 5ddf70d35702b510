/*
 * Shows one club-related page in a WebView: either an HTML table of games, a club information card
 * built from JSON, or a remote page for one special club id. newInstance stores a club id and a
 * type in the fragment arguments. onCreate reads them, picks a language code, builds QUERY_URL and
 * starts AsyncTaskParseJson. Its doInBackground fetches the JSON and writes HTML into the shared
 * field info, and onPostExecute loads that HTML into wv, which onCreateView assigns. onDestroy
 * hands a task that has not finished to LangHelper.clearAsyncTask.
 */
package com.group.nerva.myhomecontracting.Clubs;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {
    private static final String ARG_CLUB_ID = "club_id";
    /**
     * The argument key for the type is the bare string "a". Types 3700 and 3711 select the two
     * game tables, and any other value selects the club information card.
     */
    private static final String ARG_TYPE = "a";
    private ProgressBar mProgress;
    /** Set in onCreate for this page; the background task reads it when it runs. */
    private String QUERY_URL = Globals.clubsURL;
    /**
     * Copied from the arguments in onCreate. Both the background task and onPostExecute read them
     * later to choose the query, the HTML layout and the special-case club ids.
     */
    private int clubId, type;
    WebView wv ;
    /**
     * info gathers the page HTML. It is written by doInBackground on a worker thread and read by
     * onPostExecute on the main thread. lang is "1" when the app language short name is "ar" and
     * "2" for every other language.
     */
    String info, lang;
    String id_str, title;

    /**
     * Builds the fragment that onCreate expects: getArguments must hold both keys. For example,
     * newInstance(5, 3711) stores club_id=5 and a=3711, which produces the played-games table.
     */
    public static PageFragment newInstance(int page, int type) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLUB_ID, page);
        args.putInt(ARG_TYPE, type);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * Kept as a field so that onDestroy can check its status and clear it.
     */
    private AsyncTaskParseJson taskParseJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given equivalent arguments.
        clubId = getArguments().getInt(ARG_CLUB_ID);
        type = getArguments().getInt(ARG_TYPE);
        String langStr = LangHelper.getLangShortName(getContext());
        if(langStr.equals("ar"))
            lang = "1";
        else lang = "2";

        if(type == 3700){
            String dateDay = "";
            try {
                // Formats the current date as yyyy-MM-dd with the default locale. If formatting
                // throws, dateDay stays "" and the query ends with an empty date parameter.
                dateDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            } catch (Exception e) {
            }
            // For Arabic, the date is formatted again and passed through
            // LangHelper.arabicToDecimal. If that throws, dateDay keeps the value from the first
            // formatting step.
            if ((LangHelper.getLangShortName(getContext()).equals("ar"))) {
                try {
                    dateDay = (LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
                } catch (Exception e) {
                }
            }
            // Example: with clubId 7, the query ends in "club_id=7&datetype=1&date=" followed by
            // the day string built above.
            QUERY_URL = Globals.gamesURL + "?type=1&pid=20&club_id="+clubId+"&datetype=1&date="+dateDay;
        }
        else if (type == 3711) {
            // Same games endpoint and club filter, but with played=1 and no date parameter.
            QUERY_URL = Globals.gamesURL + "?type=1&pid=20&club_id="+clubId+"&played=1";
        }
        else {
            // Every other type queries the clubs endpoint by id alone, and the result is rendered
            // as the information card.
            QUERY_URL = Globals.clubsURL + "?id="+clubId;
        }

        taskParseJson = new AsyncTaskParseJson();
        // The task starts in onCreate, before onCreateView has run. onPostExecute then relies on
        // wv having been assigned by the time the result arrives on the main thread.
        taskParseJson.execute();
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's fields (QUERY_URL, type,
     * info, lang, clubId, wv) directly.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                yourJsonStringUrl = QUERY_URL;
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser
                        .getJSONFromUrl(yourJsonStringUrl);
                // The response must have a top-level "dataArray" array. A missing key throws
                // JSONException, which yields "-2".
                dataJsonArr = json.getJSONArray("dataArray");

                // Reset on every run so that HTML from an earlier result is never carried over.
                info = "";

                int screenWidth;

                if(type == 3700){
                    // The header row has five columns: first team, a fixed X, second team, date,
                    // and league name.
                    info += "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
                            "\t\t\t\t<thead>\n" +
                            "\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
                            "                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">اسم الدوري</th>\n" +
                            "\t\t\t\t\t</tr>\n" +
                            "\t\t\t\t</thead>\n" +
                            "\t\t\t\t\t<tbody>";

                    // Adds one table row per array element. An empty array still produces a
                    // complete table with only the header.
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject jsonChildNode;
                        jsonChildNode = dataJsonArr.getJSONObject(i);
                        String ID = "", LegagueName="", Arbitrator1 ="", Arbitrator2 ="", GameDt = "", Win = "", result = "";

                        // Keys that are absent stay "". A key holding JSON null comes back from
                        // optString as the text "null", which is why the checks below also reject
                        // "null".
                        if (jsonChildNode.has("ID") ){ID = jsonChildNode.optString("ID");}
                        if (jsonChildNode.has("LegagueName") ){LegagueName = jsonChildNode.optString("LegagueName");}
                        if (jsonChildNode.has("Arbitrator1") ){Arbitrator1 = jsonChildNode.optString("Arbitrator1");}
                        if (jsonChildNode.has("Arbitrator2") ){Arbitrator2 = jsonChildNode.optString("Arbitrator2");}
                        if (jsonChildNode.has("GameDt") ){GameDt = jsonChildNode.optString("GameDt");}
                        if (jsonChildNode.has("Win") ){Win = jsonChildNode.optString("Win");}
                        if (jsonChildNode.has("result") ){result = jsonChildNode.optString("result");}

                        info += "<tr>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        // The cell is written in any case, so the columns stay aligned. Only its
                        // text is left out when the value is blank or "null".
                        if(!Arbitrator1.equals("") && !Arbitrator1.equals(null) && !Arbitrator1.isEmpty() && !Arbitrator1.equals("null"))
                            info += Arbitrator1;
                        info +="</span>\n" +
                                "</td>";

                        // The middle column always shows a literal X between the two team cells.
                        info += "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator2.equals("") && !Arbitrator2.equals(null) && !Arbitrator2.isEmpty() && !Arbitrator2.equals("null"))
                            info += Arbitrator2;
                        info +="</span>\n" +
                                "</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        // GameDt is inserted exactly as the server sent it, with no date parsing
                        // or formatting.
                        if(!GameDt.equals("") && !GameDt.equals(null) && !GameDt.isEmpty() && !GameDt.equals("null"))
                            info += GameDt;

                        info +="</span>\n" +
                                "</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!LegagueName.equals("") && !LegagueName.equals(null) && !LegagueName.isEmpty() && !LegagueName.equals("null"))
                            info += LegagueName;
                        info +="</span>\n" +
                                "</td>";

                        info += "</tr>";
                    }

                    // Closes the table after the last row. This also runs when the array was
                    // empty.
                    info +=	"</tbody>\n" +
                            "</table>";
                }
                else if (type == 3711){
                    // Same layout as the dated-games table, except that the last header is the
                    // winner column instead of the league name.
                    info += "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
                            "\t\t\t\t<thead>\n" +
                            "\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
                            "                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
                            "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">الفائز</th>\n" +
                            "\t\t\t\t\t</tr>\n" +
                            "\t\t\t\t</thead>\n" +
                            "\t\t\t\t\t<tbody>";

                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject jsonChildNode;
                        jsonChildNode = dataJsonArr.getJSONObject(i);
                        String ID = "", LegagueName="", Arbitrator1 ="", Arbitrator2 ="", GameDt = "", Win = "", result = "";

                        if (jsonChildNode.has("ID") ){ID = jsonChildNode.optString("ID");}
                        if (jsonChildNode.has("LegagueName") ){LegagueName = jsonChildNode.optString("LegagueName");}
                        if (jsonChildNode.has("Arbitrator1") ){Arbitrator1 = jsonChildNode.optString("Arbitrator1");}
                        if (jsonChildNode.has("Arbitrator2") ){Arbitrator2 = jsonChildNode.optString("Arbitrator2");}
                        if (jsonChildNode.has("GameDt") ){GameDt = jsonChildNode.optString("GameDt");}
                        if (jsonChildNode.has("Win") ){Win = jsonChildNode.optString("Win");}
                        if (jsonChildNode.has("result") ){result = jsonChildNode.optString("result");}

                        info += "<tr>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator1.equals("") && !Arbitrator1.equals(null) && !Arbitrator1.isEmpty() && !Arbitrator1.equals("null"))
                            info += Arbitrator1;
                        info +="</span>\n" +
                                "</td>";

                        info += "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator2.equals("") && !Arbitrator2.equals(null) && !Arbitrator2.isEmpty() && !Arbitrator2.equals("null"))
                            info += Arbitrator2;
                        info +="</span>\n" +
                                "</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!GameDt.equals("") && !GameDt.equals(null) && !GameDt.isEmpty() && !GameDt.equals("null"))
                            info += GameDt;

                        info +="</span>\n" +
                                "</td>";

                        info +=	"<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        // Win chooses which team name fills the winner cell: "1" uses Arbitrator1
                        // and "2" uses Arbitrator2. Any other non-empty value leaves the cell
                        // blank. Example: Win "2" with Arbitrator2 "B" gives a cell containing B.
                        if(!Win.equals("") && !Win.equals(null) && !Win.isEmpty() && !Win.equals("null")) {
                            switch (Win) {
                                case "1":
                                    info += Arbitrator1;
                                    break;
                                case "2":
                                    info += Arbitrator2;
                                    break;
                                default:
                                    info += "";
                                    break;
                            }
                        }
                        info +="</span>\n" +
                                "</td>";

                        info += "</tr>";
                    }

                    info +=	"</tbody>\n" +
                            "</table>";
                }
                else {
                    // Each element produces its own heading and information table, appended to
                    // info in array order.
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject jsonChildNode;
                        jsonChildNode = dataJsonArr.getJSONObject(i);
                        String Banner = "";
                        // Unlike the optional fields, Banner is read with getString. If the key is
                        // missing, a JSONException is thrown and the whole task returns "-2".
                        Banner = jsonChildNode.getString("Banner");

                        if (!Banner.equals("") && !Banner.equals(null) && !Banner.isEmpty() && !Banner.equals("null")) {

                            try {
                                // The image width is the screen width minus 17 pixels. If
                                // LangHelper.getScreenWidth throws, a fixed 256 pixels is used
                                // instead. Height is auto, so the aspect ratio is kept.
                                screenWidth = LangHelper.getScreenWidth(getContext()) - 17;
                            } catch (Exception ex) {
                                screenWidth = 256;
                            }
                            // The Banner value is appended as-is to a fixed base path to form the
                            // image source.
                            String x = "https://clubs-portal.example/SD08/msf/" + Banner;
                            String text = "<p><img src=\""+ x + "\" alt=\"media.example/site\" style=\"width:" + screenWidth + "px;height:" + "auto" + ";\"></P>";
                            // This assigns rather than appends. When an element has a banner, any
                            // HTML built from earlier elements is replaced and the output starts
                            // again from this image.
                            info = text;
                        }

                        // The heading and table are appended whether or not a banner was found.
                        info+="<h2 style=\"text-align: center;font-size:20px;height:40px;vertical-align:middle;padding-top:5px;background:#0a9c50;color:White\" class=\"\">معلومات النادي</h2>";
                        info+="<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";
                        String ID = "", Country ="", princedom ="", Phone ="", Fax = "", Email = "", WebSite = "";

                        if (jsonChildNode.has("ID") ){ID = jsonChildNode.optString("ID");}
                        if (jsonChildNode.has("Country") ){Country = jsonChildNode.optString("Country");}
                        if (jsonChildNode.has("princedom") ){princedom = jsonChildNode.optString("princedom");}
                        if (jsonChildNode.has("Phone") ){Phone = jsonChildNode.optString("Phone");}
                        if (jsonChildNode.has("Fax") ){Fax = jsonChildNode.optString("Fax");}
                        if (jsonChildNode.has("Email") ){Email = jsonChildNode.optString("Email");}
                        if (jsonChildNode.has("WebSite") ){WebSite = jsonChildNode.optString("WebSite");}

                        // Each present field writes a label cell and a value cell, closes the row
                        // and opens the next one. The whole card therefore always has exactly one
                        // open row when it reaches the closing markup below.
                        if (!Country.equals("") && !Country.equals(null) && !Country.isEmpty() && !Country.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الدولة:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Country+"</td>" +
                                    "</tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!princedom.equals("") && !princedom.equals(null) && !princedom.isEmpty() && !princedom.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الإمارة:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+princedom+"</td>" +
                                    "</tr>\n" +
                                    "\t\t<tr>" ;
                        }
                        if (!Phone.equals("") && !Phone.equals(null) && !Phone.isEmpty() && !Phone.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الهاتف:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Phone+"</td>" +
                                    "</tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Fax.equals("") && !Fax.equals(null) && !Fax.isEmpty() && !Fax.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">فاكس:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Fax+"</td>" +
                                    "</tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Email.equals("") && !Email.equals(null) && !Email.isEmpty() && !Email.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">البريد الإلكتروني:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Email+"</td>" +
                                    "</tr>\n" +
                                    "\t\t<tr>";
                        }
                        // The website row does not open a new row, because it is the last field.
                        // The closing markup below ends it.
                        if (!WebSite.equals("") && !WebSite.equals(null) && !WebSite.isEmpty() && !WebSite.equals("null")) {
                            info+="<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الموقع الرسمي:</td>" +
                                    "<td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+WebSite+"</td>";
                        }

                        // Closes whichever row is still open. Example: if only Country is present,
                        // the output is the Country row followed by an empty row that this line
                        // closes.
                        info+="</tr>\n" +
                                "\t</tbody>\n" +
                                "</table>";
                    }
                }
                // Status strings are passed to onPostExecute instead of exceptions, because
                // onPostExecute runs on the main thread and only receives this value.
                return "1";
            }
            catch(JSONException jex){
                return "-2";
            }
            catch(Exception ex){
                return "-3";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // The failure codes fall through without touching the WebView, so it keeps whatever it
            // showed before (initially nothing).
            switch (result)
            {
                case "-1": break;
                case "-2": break;
                case "-3": break;

                case "1":

                    // For Arabic, a doctype and an html element with right-to-left direction are
                    // put in front of the fragment HTML. No closing html tag is added.
                    if(lang.equals("1")){
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                    }

                    // For club id 1111, the built HTML is not shown. Instead, a remote page is
                    // loaded, chosen by lang.
                    if (clubId == 1111) {//contact us
                        if(lang.equals("1")){
                            wv.loadUrl("https://sea-portal.example/site/contactUsMobile_ar.php");
                        }
                        else wv.loadUrl("https://sea-portal.example/site/contactUsMobile_en.php");


                        // This client is replaced at once by the one set just below, so only the
                        // plain WebViewClient stays in effect. A plain client keeps link
                        // navigation inside this WebView.
                        wv.setWebViewClient(new WebViewClient() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        wv.setWebViewClient(new WebViewClient());
                        // JavaScript is enabled only for the remote page. HTML loaded through
                        // loadDataWithBaseURL uses the WebView's default settings.
                        wv.getSettings().setJavaScriptEnabled(true);
                    }
                    else wv.loadDataWithBaseURL(null, info, "text/html; charset=UTF-8", "UTF-8", null);

                    break;

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is used for every club except id 40, which inflates a different
        // layout. Both layouts must contain R.id.webView and R.id.progress_bar, or the lookups
        // below return null.
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        if (clubId == 40) {//contact us
            view = inflater.inflate(R.layout.contactus_fragment, container, false);

        }
        wv = (WebView) view.findViewById(R.id.webView);
        // A transparent colour is set first, and then the white resource. The later call sets the
        // background that is left in effect.
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar)view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onDestroy() {
        // Only a task that is pending or running is passed to LangHelper.clearAsyncTask. A
        // finished task, or a null one if onCreate never got that far, is left alone.
        if (taskParseJson != null && taskParseJson.getStatus()!= AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }
}
