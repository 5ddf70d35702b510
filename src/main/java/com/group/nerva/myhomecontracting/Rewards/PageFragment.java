/*
 * Fetches one page's JSON from Globals.clubsURL by id and shows it as HTML in a WebView.
 * newInstance stores mid and aid as arguments, and onCreate reads them, sets lang to "1" for
 * Arabic or "2" otherwise, and starts AsyncTaskParseJson. The background step builds info from the
 * keys of dataArray, and onPostExecute, on the UI thread, loads it into wv or, for mid 1111, opens
 * a fixed contact URL. onDestroy passes an unfinished task to LangHelper.clearAsyncTask.
 */
package com.group.nerva.myhomecontracting.Rewards;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {

    /**
     * info is written by the background task and read in onPostExecute, and lang holds "1" or "2"
     * as set in onCreate.
     */
    String title , info ,id_str , lang;

    // Store instance variables
    private static final String ARG_CLINIC_ID = "clinic_id";
    private static final String ARG_AID = "a";
    /**
     * Static, so every instance shares this value, and onCreate assigns it again before each
     * fetch.
     */
    private static String QUERY_URL =   Globals. clubsURL;
    private AsyncTaskParseJson taskParseJson;

    /**
     * mid is the page id sent to the server and also picks the layout, and aid picks which JSON
     * keys make up the text.
     */
    private int mid,aid;

    WebView wv ;

    // Progress Bar
    private ProgressBar mProgress;

    // newInstance constructor for creating fragment with arguments
    public static PageFragment newInstance(int mid ,int aid) {
        PageFragment homeFragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLINIC_ID, mid);
        args.putInt(ARG_AID, aid);
        // Passing the ids through the arguments bundle lets the framework restore them when it
        // re-creates the fragment.
        homeFragment.setArguments(args);
        return homeFragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_CLINIC_ID);
        aid = getArguments().getInt(ARG_AID);

        // get the user selected Language From local Storage
        String langShortName = LangHelper.getLangShortName(getContext());
        // Only an exact "ar" maps to "1"; any other short name, including an empty one, maps to
        // "2".
        if(langShortName.equals("ar"))
            lang = "1";
        else
            lang = "2";

        // start task to get the content of this page ..
        QUERY_URL = Globals. clubsURL ;
        // start the AsyncTask that makes the call for the data object
        taskParseJson = new AsyncTaskParseJson();
        // The task starts before onCreateView has run, and onPostExecute uses wv, so the view must
        // exist by the time the result arrives.
        taskParseJson.execute();
    }

    // Inflate the view for the fragment based on layout XML
    // on giving  mid = 40  variable  will chang the design to be contact us page design
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        // Both layouts must contain R.id.webView, because wv is used without a null check.
        if(mid==40)
             view= inflater.inflate(R.layout.contactus_fragment, container, false);

         wv = (WebView) view.findViewById(R.id.webView);
        // The colour 0 is fully transparent, and the white resource is then set as the background
        // behind it.
        wv.setBackgroundColor(0);
        wv.setBackgroundResource(R.color.white_color);
        // Setup any handles to view objects here
        // Progress Bar
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Defines the xml file for the fragment
        return view;
    }

    @Override
    public  void onDestroy(){
        // A finished task needs no clearing, so only a pending or running one is handed over.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask( taskParseJson);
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
                // For mid 12 this gives clubsURL + "?id=12"; aid is not part of the query.
                yourJsonStringUrl = QUERY_URL + "?id=" + mid ;

                // Instantiate the custom HttpClient
                JsonParser jParser = new JsonParser();

                // get the json object from parser
                JSONObject dataJsonObj = jParser.getJSONFromUrl(yourJsonStringUrl);

                // Get the page data object
                JSONObject s = dataJsonObj.getJSONObject("dataArray");


                // For these page ids the text is always the image block plus key "3", whatever aid
                // is.
                if(mid == 529 || mid == 530 || mid ==531 ||mid == 532 || mid ==542 || mid ==540 ||mid ==567 ||mid ==568 ||mid ==569 ||mid ==570 ||mid ==571 ||mid ==572){
                    String img_url = "";
                    String img_msg = "";
                    // getString throws when key "4" is absent, which makes the task return "-2";
                    // an empty value just leaves the image block out.
                    if(!s.getString("4").equals("") && !s.getString("4").equals(null) && !s.getString("4").isEmpty() ) {
                        // fallback width when the screen width can't be read
                        int screenWidth = 256;
                        try {
                            screenWidth = LangHelper.getScreenWidth(getContext());
                            // The width is read from the screen and 17 is subtracted, so 1080
                            // gives 1063px. If the call throws, the subtraction is skipped and 256
                            // is used.
                            screenWidth = screenWidth - 17;
                        } catch (Exception e) {
                        }
                        img_url = "https://assets.example/SD08/msf/" + s.getString("4");
                        img_msg = "<p><img src=\""+img_url +"\" alt=\"pages.example/site\" style=\"width:"+screenWidth+"px;height:auto;\"></P>";
                    }
                    info = img_msg + s.getString("3");
                }
                else if (aid == 501  ) {
                    // check the language required
                    if(lang.equals("2")) {
                        // For aid 501, key "2" holds the text for lang "2" and key "1" holds it
                        // for Arabic. No image is added.
                        info = s.getString("2");
                    }
                    else {
                        info = s.getString("1");
                    }
                }
                else {
                    String img_url ;
                    String img_msg ="";
                    if(!s.getString("4").equals("") && !s.getString("4").equals(null) && !s.getString("4").isEmpty() ) {
                        // fallback width when the screen width can't be read
                        int screenWidth = 256;
                        try {
                            screenWidth = LangHelper.getScreenWidth(getContext());
                            screenWidth = screenWidth - 17;
                        } catch (Exception e) {
                        }
                        img_url = "https://assets.example/SD08/msf/" + s.getString("4");
                        img_msg = "<p><img src=\""+img_url +"\" alt=\"pages.example/site\" style=\"width:"+screenWidth+"px;height:auto;\"></P>";
                    }

                    // aid 1 takes key "3" without an image, and every other aid takes the image
                    // block plus key "2".
                    if(aid == 1 ){
                        info = s.getString("3");
                    }
                    else {
                        info = img_msg + s.getString("2");
                    }
                }
                // The result codes are "1" for success, "-2" for a JSON error and "-3" for any
                // other exception.
                return "1";
            } catch (JSONException e) {
                return "-2";
            }
            catch (Exception e) {
                return "-3";
            }
        }


        @Override
        protected void onPostExecute(String resultJsonStr) {
            // Only "1" touches the WebView, so on an error it keeps whatever it showed before.
            switch (resultJsonStr) {
                case "-1":
                    break;
                case "-2":
                    // There was an error parsing the JSON data
                    break;
                case "-3":
                    // There was an error retrieving the JSON data
                    break;
                case "1":

                    // For Arabic, a doctype and an rtl html opening tag are placed before the
                    // fetched HTML.
                    if(lang.equals("1")){
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" +
                                info;
                    }
                    // mid 1111 ignores info and loads the contact page in the user's language.
                    // Every other mid renders info as UTF-8 HTML with no base URL.
                    if(mid == 1111 ) {
                        if (lang.equals("1")) {
                            wv.loadUrl("https://contact.example/site/contactUsMobile_ar.php");
                        }
                        else {
                            wv.loadUrl("https://contact.example/site/contactUsMobile_en.php");
                        }
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // A WebView keeps only the last client set, so this plain client replaces
                        // the one above. Both let links open inside wv.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }
                    else
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                    break;
            }



        }
    }
}
