/*
 * Fetches one company record as JSON on a background AsyncTask, turns it into an HTML card (logo
 * or company image, a five-star rating and escaped text fields) in Arabic or English, and shows it
 * in a WebView. The menu id passed to newInstance decides the layout, the query id and whether a
 * fixed contact page is loaded instead. onCreate picks the language and starts the task, and
 * onCreateView sets up the WebView and progress bar. The task writes the HTML into info and
 * Globals.companyID, and onPostExecute reads info, lang, wv and mProgress on the main thread.
 */
package com.group.nerva.myhomecontracting.Company;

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

public class CompanyFragment extends Fragment {

    /**
     * Static initializer: the URL is copied once, when the class is loaded.
     */
    private static String QUERY_URL = Globals.companiesURL;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * HTML body built in doInBackground and loaded into the WebView by onPostExecute.
     */
    String info;
    String title;
    WebView wv;
    /**
     * Menu id from the arguments: 40 picks the contact layout, 1111 loads a contact page, and any
     * value is sent as the query id.
     */
    private int mid ;
    private ProgressBar mProgress;
    /**
     * lang is "1" for Arabic and "2" for English, set in onCreate and compared in onPostExecute.
     */
    String id_str,lang;

    /**
     * The id goes into the arguments Bundle rather than a field, so onCreate can read it back when
     * the framework recreates the fragment.
     */
    public static CompanyFragment newInstance(int menu_id) {
        CompanyFragment fragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    private AsyncTaskParseJson taskParseJson;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---- Get Menu ID
        mid = getArguments().getInt(ARG_MENU_ID);
        if(LangHelper.getLangShortName(getContext()).equals("ar")){
            //---- Arabic Language
            lang = "1";
        }
        else{
            //---- English Language
            lang="2";
        }
        // The task runs as soon as the fragment is created. Its onPostExecute uses wv and
        // mProgress, which are assigned only in onCreateView.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        // Both layouts must contain webView and progress_bar, because the lookups below are not
        // null-checked.
        if(mid==40){ view = inflater.inflate(R.layout.contactus_fragment, container, false); }
        wv = (WebView)view.findViewById(R.id.webView);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);
        // Each clicked link is loaded into this same WebView, and returning true marks the
        // navigation as handled.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }
        });

        mProgress = (ProgressBar)view.findViewById(R.id.progress_bar);

        // The spinner stays visible until onPostExecute hides it, whatever the result.
        mProgress.setVisibility(View.VISIBLE);

        return view;
    }

    @java.lang.Override
    public void onDestroy() {
        // Only a task that has not reached FINISHED is passed to LangHelper.clearAsyncTask. A
        // finished task is left alone.
        if(taskParseJson != null) {
            if (taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
                // My AsyncTask is currently doing work in doInBackground()
                LangHelper.clearAsyncTask(taskParseJson);
            }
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
                yourJsonStringUrl = QUERY_URL+"?id="+mid;
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // Only the first element of dataArray is read. An empty or missing array throws
                // JSONException, which gives "-2".
                JSONArray dataJsonArray = json.getJSONArray("dataArray");
                JSONObject dataJsonObj = dataJsonArray.getJSONObject(0);

                // Stored before the remaining fields are parsed, so it stays set even if a later
                // step fails.
                Globals.companyID = dataJsonObj.getString("0");

                String htmlString_ar = "";
                String htmlString_en = "";
                String imgUrl_str = "";
                String html_image_str = "";
                int screenWidth;

                imgUrl_str = dataJsonObj.getString("7");
                // An empty string or the text "null" falls back to the default logo. Anything else
                // is treated as an image file name.
                if(imgUrl_str.equals("") || imgUrl_str.equals(null) || imgUrl_str.equals("null") || imgUrl_str.isEmpty()){
                    try {
                        screenWidth = LangHelper.getScreenWidth(getContext());
                        // Image width is the screen width minus 17, so 1080 becomes 1063 px. If
                        // the helper throws, 256 px is used.
                        screenWidth = screenWidth - 17;
                    } catch (Exception e){
                        screenWidth = 256;
                    }
                    html_image_str = "<p><img src=\"http://portal.example/site/img/logo.png\" alt=\"http://portal.example/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                }
                else{
                    try {
                        screenWidth = LangHelper.getScreenWidth(getContext());
                        screenWidth = screenWidth - 17;
                    } catch (Exception e){
                        screenWidth = 256;
                    }
                    // The file name is joined to the media path and HTML-encoded before it goes
                    // inside the src attribute.
                    String imgUrl = "https://media.example/SD08/msf/" + imgUrl_str;
                    html_image_str = "<p><img src=\"" + TextUtils.htmlEncode(imgUrl) + "\" alt=\"http://portal.example/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                }

                // Field 36 must hold an integer. Non-numeric text throws NumberFormatException,
                // which the generic catch turns into "-3".
                int rate = Integer.valueOf(dataJsonObj.getString("36").toString());
                // Loads the star icon stylesheet and makes stars with the checked class orange.
                String rate_html = "" +
                        "<link rel=\"stylesheet\" href=\"https://cdnjs.cloudflare.com/ajax/libs/font-awesome/4.7.0/css/font-awesome.min.css\">\n" + "\n" +
                        "<style>\n" +
                        ".checked {\n" +
                        "  color: orange;\n" +
                        "}\n" +
                        "</style>";
                // A rate of n gives n checked stars followed by 5 − n plain ones, so 3 shows three
                // orange and two plain. Any other value, including 0, negatives or values above 5,
                // shows five plain stars.
                switch (rate)
                {
                    case 1:
                        rate_html = rate_html+"<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>";
                        break;
                    case 2:
                        rate_html = rate_html+"<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>";
                        break;
                    case 3:
                        rate_html = rate_html+"<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>";
                        break;
                    case 4:
                        rate_html = rate_html+"<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>";
                        break;
                    case 5:
                        rate_html = rate_html+"<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>\n" +
                                "<span class=\"fa fa-star checked\"></span>";
                        break;
                    default:
                        rate_html = rate_html+"<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>\n" +
                                "<span class=\"fa fa-star\"></span>";
                        break;
                }


                // Same seven rows as the English branch with Arabic labels. Every value goes
                // through textField.
                if(LangHelper.getLangShortName(getContext()).equals("ar")){
                    //---- Arabic Language
                    htmlString_ar =  html_image_str+ "<p> التقييم             :"+rate_html+
                            "<p> نوع العمل        : "+textField(dataJsonObj, "32")+"</p>"+
                            "<p> البلد                  : "+textField(dataJsonObj, "5")+"</p>"+
                            "<p> المدينة             : "+textField(dataJsonObj, "8")+"</p>"+
                            "<p> العنوان             : "+textField(dataJsonObj, "26")+"</p>"+
                            "<p> صندوق البريد  :"+textField(dataJsonObj, "18")+"</p>"+
                            "<p> الموقع             : "+textField(dataJsonObj, "19")+"</p>";
                    // Written from the background thread and read only after doInBackground
                    // returns.
                    info=htmlString_ar;

                }
                else{
                    //---- English Language
                    htmlString_en = html_image_str + "<p> Rating   :" + rate_html +
                            "<p> Work Type:"+textField(dataJsonObj, "32")+"</p>"+
                            "<p> Country  :"+textField(dataJsonObj, "5")+"</p>"+
                            "<p> City     :"+textField(dataJsonObj, "8")+"</p>" +
                            "<p> Address  :"+textField(dataJsonObj, "26")+"</p>" +
                            "<p> P.Box    :"+textField(dataJsonObj, "18")+"</p>" +
                            "<p> Web site :"+textField(dataJsonObj, "19")+"</p>";

                    info=htmlString_en;
                }
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

            return "1"; // Successful
        }

        /**
         * Reads a field as a string. A missing key throws JSONException, which gives "-2".
         */
        private String textField(JSONObject obj, String key) throws JSONException {
            String value = obj.getString(key);
            // The text "null" becomes an empty cell. Other values are HTML-escaped, so characters
            // such as < or & in the data cannot change the surrounding markup.
            return value.equals("null") ? "" : TextUtils.htmlEncode(value);
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Hidden for every status. On "-2" or "-3" nothing is loaded, so the WebView stays
            // blank.
            mProgress.setVisibility(View.INVISIBLE);

            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    if (lang.equals("1")) {
                        // For Arabic, a doctype and an html element with dir="rtl" are prepended
                        // so the content lays out right to left.
                        info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }
                    // Menu 1111 ignores the built HTML and loads a fixed contact page chosen by
                    // lang.
                    if (mid == 1111) {
                        if (lang.equals("1")) {
                            wv.loadUrl("https://contact.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("https://contact.example/site/contactUsMobile_en.php");
                        }

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // The last call wins, so a default WebViewClient replaces both the one set
                        // just above and the one from onCreateView.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);

                    } else {
                        // A null base URL is passed, and the HTML is decoded as UTF-8 so the
                        // Arabic labels render correctly.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }
                    break;
                default:
                    break;
            }// end switch
        }// onPostExecute
    }
}
