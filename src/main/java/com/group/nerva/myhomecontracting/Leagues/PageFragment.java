/*
 * Loads league data for one page and shows it as an HTML table in a WebView. In onCreate the two
 * int arguments are read, QUERY_URL is built from aid and mid, and the background task is started
 * at once. doInBackground fetches JSON through JsonParser and builds markup into the shared field
 * info: a dated games table when aid is 6111, a games table with a winner column when aid is 6000,
 * and per-group ranking tables otherwise. onPostExecute then loads info into wv, or loads a remote
 * page when mid is 1111. Because the task starts before onCreateView, onPostExecute relies on wv
 * having been set by then. onDestroy hands an unfinished task to LangHelper.clearAsyncTask.
 */
package com.group.nerva.myhomecontracting.Leagues;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State read by the inner task (mid, aid, lang, QUERY_URL, info, wv) lives on the fragment, so the
 * task and the lifecycle methods share it without passing parameters.
 */
public class PageFragment extends Fragment {

    /**
     * Bundle key for the value read into mid; mid becomes the pid or leage_id query value and also
     * selects the layout (40) and the remote-page mode (1111).
     */
    private static final String ARG_CLUB_ID = "club_id";

    private int mid;
    /**
     * Bundle key for aid, which picks the URL in onCreate and the parsing branch in
     * doInBackground.
     */
    private static final String ARG_AID = "a";
    private int aid;
    /** Set in onCreate for this page; the task reads it when doInBackground runs. */
    private String QUERY_URL = Globals.clubsURL;

    private ProgressBar mProgress;
    /**
     * Kept so onDestroy can check the task's status.
     */
    private AsyncTaskParseJson taskParseJson;

    /**
     * Assigned in onCreateView and used in onPostExecute to display the result.
     */
    WebView wv;
    String title;
    String id_str;
    /**
     * "1" when the app language short name is "ar", otherwise "2"; onPostExecute uses it for the
     * RTL prefix and to pick the remote page.
     */
    String lang;
    /**
     * Written on the background thread by doInBackground and read on the UI thread in
     * onPostExecute after the task finishes.
     */
    String info;

    /**
     * The framework can recreate fragments through this constructor, so the values are passed in
     * the arguments Bundle set by newInstance.
     */
    public PageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor: onCreate reads both ints through getArguments(), so a
     * fragment built without arguments would fail there.
     */
    public static PageFragment newInstance(int gid,int a) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLUB_ID, gid);
        args.putInt(ARG_AID, a);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so an absent value becomes id 0 in the URL.
        mid = getArguments().getInt(ARG_CLUB_ID);
        aid = getArguments().getInt(ARG_AID);

        if(LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";

        // For aid 6111 the query is limited to today's date, formatted as a four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        if(aid==6111) {
            String date = "";
            //get Today date
            try{
                SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                date = dff.format(new Date());
            }catch (Exception ex){}
            // Under an Arabic UI the default-locale format is passed through
            // LangHelper.arabicToDecimal before it goes into the URL. If either try fails, date
            // keeps its earlier value, which is empty if the first one failed.
            if(LangHelper.getLangShortName(getContext()).equals("ar")){
                //ar date
                try{
                    SimpleDateFormat dfa = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    date = LangHelper.arabicToDecimal(dfa.format(new Date()));
                }catch (Exception ex){}
            }

            // With mid 5 the URL is gamesURL + "?type=1&pid=5&datetype=1&date=" followed by the
            // date string.
            QUERY_URL = Globals.gamesURL+"?type=1&pid="+mid+"&datetype=1&date="+date;
        }else if (aid==6000){
            // Same games query as above, but with no date filter.
            QUERY_URL = Globals.gamesURL+"?type=1&pid="+mid;
        }else{
            // Every aid other than 6111 and 6000 gets the ranking query, e.g. mid 5 gives
            // rankingURL + "?leage_id=5".
            QUERY_URL = Globals.rankingURL+"?leage_id="+ mid;
        }
        // QUERY_URL has to be set before this call, because doInBackground reads the field and not
        // a parameter.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        view = inflater.inflate(R.layout.page_fragment, container, false);

        // For mid 40 the contact-us layout replaces the default one. Both layouts need a view with
        // id webView, since wv is used right after.
        if(mid==40){
            view = inflater.inflate(R.layout.contactus_fragment, container, false);
        }
        wv = (WebView) view.findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // This call comes after setBackgroundColor, so the white_color resource is the background
        // that remains.
        wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is passed to clearAsyncTask, so a completed task is
        // left alone.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it reads and writes the fragment's fields directly. It
     * returns a status string: "1" on success, "-2" on a JSON error, "-3" on any other exception.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";

        String yourJsonStringUrl;
        /**
         * Holds the top-level "dataArray" of whichever branch ran.
         */
        JSONArray dataJsonArr = null;
        /**
         * In the ranking branch, the array for the current group; reset for each group entry.
         */
        JSONArray dataJsonArrDetails = null;

        @Override
        protected void onPreExecute() {
        }

        /**
         * The params are ignored; the URL comes from QUERY_URL, and the branch is chosen by aid
         * exactly as in onCreate, so the parsing matches the query that was sent.
         */
        @Override
        protected String doInBackground(String... params) {

            try {
                yourJsonStringUrl = QUERY_URL;

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                // The response is re-parsed from its string form into a new JSONObject. If json is
                // null, toString throws, and the generic catch returns "-3".
                String jsonParsedAllJsonData = json.toString();
                JSONObject json_data = new JSONObject(jsonParsedAllJsonData);

                // Reset so each run builds the markup from empty, not appending to an earlier
                // result.
                info="";
                // Games-by-date table: five header cells match the five cells each row adds (team
                // from Arbitrator1, a fixed X, team from Arbitrator2, GameDt, LegagueName).
                if(aid==6111) {
                    dataJsonArr = json_data.getJSONArray("dataArray");
                    info+="<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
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

                    // getJSONObject throws JSONException if an entry is not an object, which ends
                    // the whole run with "-2".
                    for (int j = 0; j < dataJsonArr.length(); j++) {
                        //get the indexed object on the arrayList
                        JSONObject obj = dataJsonArr.getJSONObject(j);

                        // Each field defaults to "" when its key is absent. A JSON null comes back
                        // from optString as the text "null", which the checks below filter out.
                        String Id = "";
                        if (obj.has("ID")) {
                            Id = obj.optString("ID");
                        }
                        String legagueName = "";
                        if (obj.has("LegagueName")) {
                            legagueName = obj.optString("LegagueName");
                        }
                        String arbitrator1 = "";
                        if (obj.has("Arbitrator1")) {
                            arbitrator1 = obj.optString("Arbitrator1");
                        }
                        String arbitrator2 = "";
                        if (obj.has("Arbitrator2")) {
                            arbitrator2 = obj.optString("Arbitrator2");
                        }
                        String gameDt = "";
                        if (obj.has("GameDt")) {
                            gameDt = obj.optString("GameDt");
                        }
                        String win = "";
                        if (obj.has("Win")) {
                            win = obj.optString("Win");
                        }
                        String result = "";
                        if (obj.has("result")) {
                            result = obj.optString("result");
                        }


                        info += "<tr>";
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        // A value is written only when it is non-empty and not the text "null", so
                        // a missing name leaves the cell's span empty. htmlEncode escapes markup
                        // characters, e.g. "A&B" becomes "A&amp;B".
                        if (!arbitrator1.equals("") && !arbitrator1.equals(null) && !arbitrator1.isEmpty() && !arbitrator1.equals("null")) {
                            info += TextUtils.htmlEncode(arbitrator1);
                        }
                        info += "</span>\n" +
                                "</td>";
                        // The middle column always shows a literal X between the two teams.
                        info += "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!arbitrator2.equals("") && !arbitrator2.equals(null) && !arbitrator2.isEmpty() && !arbitrator2.equals("null")) {
                            info += TextUtils.htmlEncode(arbitrator2);
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!gameDt.equals("") && !gameDt.equals(null) && !gameDt.isEmpty() && !gameDt.equals("null")) {
                            info += TextUtils.htmlEncode(gameDt);
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!legagueName.equals("") && !legagueName.equals(null) && !legagueName.isEmpty() && !legagueName.equals("null")) {
                            info += TextUtils.htmlEncode(legagueName);
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "</tr>";
                    }

                    // Closed after the loop, so an empty dataArray gives a table with only the
                    // header row.
                    info += "</tbody>\n" +
                            "</table>";

                }else if (aid==6000){
                    // Same row layout as the dated branch, except the last column shows the
                    // winner's name instead of the league name.
                    dataJsonArr = json_data.getJSONArray("dataArray");
                    info+="<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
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

                    for (int j = 0; j < dataJsonArr.length(); j++) {
                        //get the indexed object on the arrayList
                        JSONObject obj = dataJsonArr.getJSONObject(j);

                        String Id = "";
                        if (obj.has("ID")) {
                            Id = obj.optString("ID");
                        }
                        String legagueName = "";
                        if (obj.has("LegagueName")) {
                            legagueName = obj.optString("LegagueName");
                        }
                        String arbitrator1 = "";
                        if (obj.has("Arbitrator1")) {
                            arbitrator1 = obj.optString("Arbitrator1");
                        }
                        String arbitrator2 = "";
                        if (obj.has("Arbitrator2")) {
                            arbitrator2 = obj.optString("Arbitrator2");
                        }
                        String gameDt = "";
                        if (obj.has("GameDt")) {
                            gameDt = obj.optString("GameDt");
                        }
                        String win = "";
                        if (obj.has("Win")) {
                            win = obj.optString("Win");
                        }
                        String result = "";
                        if (obj.has("result")) {
                            result = obj.optString("result");
                        }


                        info += "<tr>";
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!arbitrator1.equals("") && !arbitrator1.equals(null) && !arbitrator1.isEmpty() && !arbitrator1.equals("null")) {
                            info += TextUtils.htmlEncode(arbitrator1);
                        }
                        info += "</span>\n" +
                                "</td>";
                        info += "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!arbitrator2.equals("") && !arbitrator2.equals(null) && !arbitrator2.isEmpty() && !arbitrator2.equals("null")) {
                            info += TextUtils.htmlEncode(arbitrator2);
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        if (!gameDt.equals("") && !gameDt.equals(null) && !gameDt.isEmpty() && !gameDt.equals("null")) {
                            info += TextUtils.htmlEncode(gameDt);
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n" +
                                "<span style=\"display: block;padding-bottom: 6px;\">";
                        // Win selects which team name goes in the cell: "1" gives Arbitrator1, "2"
                        // gives Arbitrator2, and any other value leaves it blank. For example, Win
                        // "2" with Arbitrator2 "Team B" shows Team B.
                        if (!win.equals("") && !win.equals(null) && !win.isEmpty() && !win.equals("null")) {
                            switch (win){
                                case "1":
                                    info+=TextUtils.htmlEncode(arbitrator1);
                                    break;
                                case "2":
                                    info+=TextUtils.htmlEncode(arbitrator2);
                                    break;
                                default:
                                    info+="";
                                    break;
                            }
                        }
                        info += "</span>\n" +
                                "</td>";

                        info += "</tr>";
                    }

                    info += "</tbody>\n" +
                            "</table>";

                }else{
                    // In ranking mode each dataArray entry is one group, and each group produces
                    // its own table.
                    dataJsonArr = json_data.getJSONArray("dataArray");
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        // Cleared so a skipped entry cannot reuse the previous group's array.
                        dataJsonArrDetails = null;
                        // JSONArray.get returns JSONObject.NULL for a JSON null, and that object
                        // equals null, so null entries add no group header or rows.
                        if(!dataJsonArr.get(i).equals(null)) {
                            // each group object is keyed " group N" (1-based)
                            switch (i) {
                                // Indexes 0 to 11 map to the keys " group 1" to " group 12"; any
                                // higher index takes the default key.
                                case 0:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 1");
                                    break;
                                case 1:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 2");
                                    break;
                                case 2:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 3");
                                    break;
                                case 3:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 4");
                                    break;
                                case 4:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 5");
                                    break;
                                case 5:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 6");
                                    break;
                                case 6:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 7");
                                    break;
                                case 7:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 8");
                                    break;
                                case 8:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 9");
                                    break;
                                case 9:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 10");
                                    break;
                                case 10:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 11");
                                    break;
                                case 11:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 12");
                                    break;
                                default:
                                    dataJsonArrDetails = dataJsonArr.getJSONObject(i).getJSONArray(" group 1");
                                    break;
                            }


                            // A spacer div goes before each group table. The group title comes
                            // from element 0's "data" object, so element 0 of each group array
                            // must hold the group info, and a missing GroupName throws and returns
                            // "-2".
                            info += "<div class=\"row\" style=\"height:40px\"></div>";
                            info += "<table>\n" +
                                    "\t<thead>\n" +
                                    "\t\t<tr style=\"text-align:center;border-radius: 0 !important;text-transform: uppercase;font-size: 16px !important; height: 45px;   background: #ccc;color: #000;font-family: 'OpenSansBold' !important;    \">" +
                                    "<td colspan=\"6\" style=\"padding: 10px !important\">" + TextUtils.htmlEncode(String.valueOf(dataJsonArrDetails.getJSONObject(0).getJSONObject("data").get("GroupName"))) + "</td>\n" +
                                    "\t\t</tr>\n" +
                                    "\t\t<tr style=\"   background-color:#eee;    border-bottom: 1px solid #ccc;border-top: 1px solid #ccc;;height:35px\">\n" +
                                    "\t\t\t<th width=\"70px\"></th>\n" +
                                    "\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important;    \" width=\"400\" height=\"20\">الفريق</th>\n" +
                                    "\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important;border-left: 1px solid #ccc;\" width=\"200\" height=\"20\">لعب</th>\n" +
                                    "\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>فوز</u></th>\n" +
                                    "\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>خسارة</u></th>\n" +
                                    "\t\t\t<th style=\"    border-bottom: 1px solid #ccc;padding: 10px !important\" width=\"100\"><u>متبقي</u></th>\n" +
                                    "\t\t</tr>\n" +
                                    "\t</thead>";

                            // Starts at 1 because element 0 holds the group info. Element j is
                            // read under the key "club j", so an array of five elements gives four
                            // rows, read from "club 1" to "club 4".
                            for (int j = 1; j < dataJsonArrDetails.length(); j++) {
                                //get the indexed object on the arrayList
                                JSONObject obj = null;
                                switch (j) {
                                    case 1:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 1");
                                        break;
                                    case 2:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 2");
                                        break;
                                    case 3:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 3");
                                        break;
                                    case 4:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 4");
                                        break;
                                    case 5:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 5");
                                        break;
                                    case 6:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 6");
                                        break;
                                    case 7:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 7");
                                        break;
                                    case 8:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 8");
                                        break;
                                    case 9:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 9");
                                        break;
                                    case 10:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 10");
                                        break;
                                    case 11:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 11");
                                        break;
                                    case 12:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 12");
                                        break;
                                    default:
                                        obj = dataJsonArrDetails.getJSONObject(j).getJSONObject("club 1");
                                        break;
                                }

                                info += "<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\n" +
                                        "\t\t" + "<tr style=\"  border-bottom: 1px solid #eee;\">";
                                // Every club row starts with the same fixed image cell, which
                                // fills the untitled first header column.
                                info += "\t\t\t<td width=\"20px\"><img src=\"http://media.example/sd08/msf/images.png\" width=\"20px\" height=\"20px\" style=\"margin-right:10px\"></td>";

                                // As in the games branches, absent keys become "" and JSON nulls
                                // come back as "null".
                                String club_name = "";
                                if (obj.has("club_name")) {
                                    club_name = obj.optString("club_name");
                                }
                                String played = "";
                                if (obj.has("played")) {
                                    played = obj.optString("played");
                                }
                                String win = "";
                                if (obj.has("win")) {
                                    win = obj.optString("win");
                                }
                                String lose = "";
                                if (obj.has("lose")) {
                                    lose = obj.optString("lose");
                                }
                                String remain = "";
                                if (obj.has("remain")) {
                                    remain = obj.optString("remain");
                                }
                                // A cell is added only when its value is present, so a club with
                                // an empty field has fewer cells than the six header columns.
                                if (!club_name.equals("") && !club_name.equals(null) && !club_name.isEmpty() && !club_name.equals("null")) {
                                    info += "<td style=\"border-color: #ccc;padding: 10px !important ;margin-left:20px \" width=\"400\" height=\"10\">" + TextUtils.htmlEncode(club_name) + "</td>";
                                }
                                if (!played.equals("") && !played.equals(null) && !played.isEmpty() && !played.equals("null")) {
                                    info += "<td style=\"border-color: #ccc;padding: 10px !important;  border-left: 1px solid #ccc;\" width=\"200\" height=\"20\">" + TextUtils.htmlEncode(played) + "</td>";
                                }
                                if (!win.equals("") && !win.equals(null) && !win.isEmpty() && !win.equals("null")) {
                                    info += "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\" height=\"20\">" + TextUtils.htmlEncode(win) + "</td>";
                                }
                                if (!lose.equals("") && !lose.equals(null) && !lose.isEmpty() && !lose.equals("null")) {
                                    info += "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\">" + TextUtils.htmlEncode(lose) + "</td>";
                                }
                                if (!remain.equals("") && !remain.equals(null) && !remain.isEmpty() && !remain.equals("null")) {
                                    info += "<td style=\"border-color: #ccc;padding: 10px !important\" width=\"100\">" + TextUtils.htmlEncode(remain) + "</td>";
                                }

                                info += "</tr>\n";
                            }
                        }
                        // Appended once per dataArray entry, including entries skipped by the null
                        // check above.
                        info += "\t</tbody>\n" +
                                "</table>";
                    }
                }

                // Reached only when every branch finishes without throwing. A missing required key
                // or a wrong JSON type leads to "-2", and any other exception leads to "-3".
                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String onPostExecuteResult) {

            // The error codes do nothing, so the WebView keeps showing what it had before, which
            // is blank on first load.
            switch (onPostExecuteResult) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // For Arabic, a doctype and an rtl html element are put in front, so the table
                    // and its text lay out right to left.
                    if(lang.equals("1")){
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                    }
                    // For mid 1111 the built markup is ignored, and a remote page chosen by lang
                    // is loaded instead.
                    if(mid==1111) {
                        if(lang.equals("1"))
                            wv.loadUrl("https://portal.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("https://portal.example/site/contactUsMobile_en.php");

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        // This replaces the client set just above, and the last client set is the
                        // one in effect. With any WebViewClient set, followed links load inside
                        // this WebView. JavaScript is then turned on for the loaded page.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }else
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }
        }

    }
}
