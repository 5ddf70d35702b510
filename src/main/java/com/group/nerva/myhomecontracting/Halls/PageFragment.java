/*
 * Fetches a record list for the id passed in the fragment's arguments, turns each record into HTML
 * (an optional banner image, a field table and a star rating) and shows it in a WebView.
 * newInstance packs two ints into the arguments bundle, and onCreate reads them back, picks the
 * language code and starts AsyncTaskParseJson at once. onCreateView inflates the layout that holds
 * the WebView. The task builds the HTML into the shared info field on a background thread, and
 * onPostExecute then loads either that HTML or, for one id, a remote page. onDestroy hands an
 * unfinished task to LangHelper.
 */
package com.group.nerva.myhomecontracting.Halls;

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

    /**
     * Written by the background task and read by onPostExecute, which AsyncTask runs only after
     * doInBackground returns, so the two never overlap.
     */
    String info;
    WebView wv;
    /**
     * Set from the hall_id argument; it is the id sent in the query, and it also picks the layout
     * and the page to load.
     */
    private int mid;
    private static final String ARG_ID = "a";
    private static final String ARG_HALL_ID = "hall_id";
    private AsyncTaskParseJson taskParseJson;
    /**
     * Static, so every instance shares it; onCreate resets it to Globals.gymsURL before each task
     * starts.
     */
    private static String QUERY_URL = Globals.gymsURL;

    String id_str;

    String title, lang;

    private ProgressBar mProgress;
    private int argId;

    /**
     * Arguments go through a Bundle rather than a constructor because Android recreates fragments
     * with the no-arg constructor and restores only the arguments.
     */
    public static PageFragment newInstance(int hall_id, int aValue) {
        PageFragment pageFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HALL_ID, hall_id);
        args.putInt(ARG_ID, aValue);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys read as 0, since Bundle.getInt defaults to 0.
        this.mid = getArguments().getInt(ARG_HALL_ID);
        this.argId = getArguments().getInt(ARG_ID);

        // lang is "1" for Arabic and "2" otherwise; here it only decides the RTL wrapper and which
        // remote contact page loads.
        String langShortName = LangHelper.getLangShortName(getContext());
        if (langShortName.equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        QUERY_URL = Globals.gymsURL;
        // The task starts before the view exists, while wv, which onPostExecute uses, is assigned
        // only in onCreateView.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        // For id 40 the first inflated view is dropped and the contact layout is used instead;
        // both layouts must contain webView and progress_bar for the lookups below.
        if (mid == 40) {
            view = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        wv = (WebView) view.findViewById(R.id.webView);
        // The transparent color is set first and the white color resource second, so the final
        // background is white.
        wv.setBackgroundColor(0x00000000);
        wv.setBackgroundResource(R.color.white_color);

        mProgress = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onDestroy() {
        // A task that has already finished is left alone.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED){
            LangHelper.clearAsyncTask(taskParseJson);

        }
        super.onDestroy();
    }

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

                // Example: mid 7 gives the gyms URL followed by "?id=7".
                yourJsonStringUrl = QUERY_URL + "?id=" + mid;

                String res = "";
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // Round-trips the parser's result through text into a new JSONObject; if the
                // result is null, toString throws and the general catch returns "-3".
                res = json.toString();
                JSONObject jsonObj1 = new JSONObject(res);
                // A missing or non-array dataArray throws JSONException, so the task returns "-2"
                // and nothing is shown.
                dataJsonArr = jsonObj1.getJSONArray("dataArray");

                for (int i = 0; i < dataJsonArr.length(); i++) {

                    JSONObject c = dataJsonArr.getJSONObject(i);

                    // info is reset for each record, so after the loop it holds only the HTML of
                    // the last record in dataArray.
                    info = "";

                    // Unlike the other fields, Banner is read with getString, so a record without
                    // it throws and the whole task returns "-2"; a JSON null arrives as the text
                    // "null", which the check skips.
                    String banner = c.getString("Banner");
                    if (!banner.equals("") && !banner.equals(null) && !banner.isEmpty() && !banner.equals("null")) {
                        // Image width in CSS pixels is the screen width minus 17, so 1080 gives
                        // 1063; if the helper throws, 256 is kept.
                        int screenWidth = 256;
                        try {
                            screenWidth = LangHelper.getScreenWidth(getContext()) - 17;
                        } catch (Exception e) {
                        }

                        String imageURL = "https://contractor-site.example/SD08/msf/" + banner;

                        // The URL is HTML-encoded so a quote in the banner name cannot end the src
                        // attribute early; height auto keeps the image's aspect ratio.
                        String imageHTML = "<p><img src=\"" + TextUtils.htmlEncode(imageURL) + "\" alt=\"pages-host.example/site\" style=\"width:" + screenWidth
                                + "px;height:auto;\"></P>";
                        info = imageHTML;
                    }

                    // Opens the table and its first row; each field row below closes the current
                    // row and opens the next, leaving exactly one row open for the footer to
                    // close.
                    final String table_header = "<table class=\"w3-table-all\">\n" +
                            "\t<tbody>\n" +
                            "\t\t<tr>";
                    info += table_header;

                    String id = "";
                    // Absent keys keep "", and present ones go through optString, so these reads
                    // never throw.
                    if (c.has("ID"))
                        id = c.optString("ID");

                    String title = "";
                    if (c.has("Title"))
                        title = c.optString("Title");

                    String city = "";
                    if (c.has("City"))
                        city = c.optString("City");

                    String phone = "";
                    if (c.has("Phone"))
                        phone = c.optString("Phone");

                    String website = "";
                    if (c.has("WebSite"))
                        website = c.optString("WebSite");

                    String location = "";
                    if (c.has("Location"))
                        location = c.optString("Location");

                    String rating = "";
                    if (c.has("Rating"))
                        rating = c.optString("Rating");

                    // A Rating that is missing or not numeric is treated as 0, so the rest of the
                    // record is still shown.
                    int val = 0;
                    try {
                        val = Integer.valueOf(c.optString("Rating").toString());
                    } catch (NumberFormatException e) {
                    }
                    // This default shows five empty stars. It is used for 0 and for values outside
                    // 1 to 5.
                    String stars = "" +
                            "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                            "\n" +
                            "<style>\n" +
                            ".checked {\n" +
                            "  color: orange;\n" +
                            "}\n" +
                            "</style>" +
                            "<span class=\"fa fa-star\"></span>\n" +
                            "<span class=\"fa fa-star\"></span>\n" +
                            "<span class=\"fa fa-star\"></span>\n" +
                            "<span class=\"fa fa-star\"></span>\n" +
                            "<span class=\"fa fa-star\"></span>" +
                            "";

                    switch (val) {
                        case 0:
                            break;
                        case 1:
                            stars = "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                                    "\n" +
                                    "<style>\n" +
                                    ".checked {\n" +
                                    "  color: orange;\n" +
                                    "}\n" +
                                    "</style>" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>";
                            break;
                        case 2:
                            stars = "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                                    "\n" +
                                    "<style>\n" +
                                    ".checked {\n" +
                                    "  color: orange;\n" +
                                    "}\n" +
                                    "</style>" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>";
                            break;
                        case 3:
                            stars = "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                                    "\n" +
                                    "<style>\n" +
                                    ".checked {\n" +
                                    "  color: orange;\n" +
                                    "}\n" +
                                    "</style>" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>";
                            break;
                        // A rating of 4 marks four stars as checked; a rating of 5 marks all five.
                        case 4:
                            stars = "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                                    "\n" +
                                    "<style>\n" +
                                    ".checked {\n" +
                                    "  color: orange;\n" +
                                    "}\n" +
                                    "</style>" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star\"></span>";
                            break;
                        case 5:
                            stars = "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" +
                                    "\n" +
                                    "<style>\n" +
                                    ".checked {\n" +
                                    "  color: orange;\n" +
                                    "}\n" +
                                    "</style>" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>\n" +
                                    "<span class=\"fa fa-star checked\"></span>";
                            break;
                        default:
                            break;
                    }

                    // Each row is added only when its value is non-empty and not the text "null";
                    // the labels are fixed Arabic text whatever lang is, and values are
                    // HTML-encoded so markup in the data shows as plain text.
                    if (!title.equals("") && !title.equals(null) && !title.isEmpty() && !title.equals("null")) {
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TextUtils.htmlEncode(title) + "</td></tr>\n" +
                                "\t\t<tr>";
                        info += table_row;
                    }

                    if (!city.equals("") && !city.equals(null) && !city.isEmpty() && !city.equals("null")) {
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الإمارة:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TextUtils.htmlEncode(city) + "</td></tr>\n" +
                                "\t\t<tr>";
                        info += table_row;
                    }

                    if (!phone.equals("") && !phone.equals(null) && !phone.isEmpty() && !phone.equals("null")) {
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الهاتف:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TextUtils.htmlEncode(phone) + "</td></tr>\n" +
                                "\t\t<tr>";
                        info += table_row;
                    }

                    if (!website.equals("") && !website.equals(null) && !website.isEmpty() && !website.equals("null")) {
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الموقع الرسمي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TextUtils.htmlEncode(website) + "</td></tr>\n" +
                                "\t\t<tr>";
                        info += table_row;
                    }

                    if (!location.equals("") && !location.equals(null) && !location.isEmpty() && !location.equals("null")) {
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">العنوان :</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TextUtils.htmlEncode(location) + "</td></tr>\n" +
                                "\t\t<tr>";
                        info += table_row;
                    }

                    // The row is shown whenever the raw Rating text is present, even if it did not
                    // parse: "4.5" makes val 0 and so five empty stars, while "3" gives three
                    // checked ones.
                    if (!rating.equals("") && !rating.equals(null) && !rating.isEmpty() && !rating.equals("null")) {
                        // This row does not close its tr; the footer's closing tag does, which
                        // keeps one row open. The stars markup is built in this method and is not
                        // encoded, and its icons need the Font Awesome stylesheet it links over
                        // the network.
                        final String table_row = "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التقييم:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + stars + "</td>";
                        info += table_row;
                    }

                    // If no field row was added, this closes the header's row, leaving one empty
                    // row.
                    final String table_footer = "</tr>\n" +
                            "\t</tbody>\n" +
                            "</table>";
                    info += table_footer;

                }
            } catch (JSONException e) {
                // "-2" marks a JSON shape error and "-3" any other failure, such as a network or
                // null error; both leave the WebView untouched.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Only "1" changes the screen; "-2", "-3" and any other code do nothing.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":

                    break;
                case "-3":

                    break;
                case "1":

                    // For Arabic, a doctype and an RTL html tag are put in front of the built HTML
                    // so the table reads right to left.
                    if (lang.equals("1")) {
                        String table_header = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n";

                        info = table_header + info;
                    }

                    // For id 1111 the built HTML is not used; a remote page in the current
                    // language is loaded instead, with JavaScript enabled.
                    if (mid == 1111) {
                        if (lang.equals("1")) {
                            wv.loadUrl("https://marine-portal.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("https://marine-portal.example/site/contactUsMobile_en.php");
                        }

                        // Setting a WebViewClient keeps link taps inside this WebView rather than
                        // passing them to an external browser.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);

                    } else {
                        // loadDataWithBaseURL takes info as raw HTML, so '#' and '%' are kept as is.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }

                    break;
                default:
                    break;
            }
        }
    }


}
