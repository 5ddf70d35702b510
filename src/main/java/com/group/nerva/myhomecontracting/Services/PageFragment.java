/*
 * Shows one page of service content in a WebView, built from JSON that is fetched off the main
 * thread. newInstance stores a club id and an extra code in the arguments, and onCreate turns them
 * into a request URL and starts an AsyncTaskParseJson. onCreateView inflates the layout that
 * supplies the WebView. The task's background step concatenates image tags and descriptions into
 * the shared info field, and onPostExecute hands that HTML to the WebView or loads a fixed contact
 * page instead. onDestroy passes a task that is still running to LangHelper.clearAsyncTask.
 */
package com.group.nerva.myhomecontracting.Services;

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
    // Store instance variables
    private int mid;
    private static final String ARG_CLUB_ID = "club_id";
    WebView wv;
    private int aid;
    private static final String ARG_AID = "a";
    private ProgressBar mProgress;

    /**
     * Static and shared by every PageFragment; onCreate overwrites it and hands the value to the
     * task it starts, so each task keeps its own URL.
     */
    private static String QUERY_URL = Globals.clubsURL ;
    /**
     * HTML text assembled by doInBackground and finished in onPostExecute; the field is reset at
     * the start of each background run.
     */
    String info;
    String title, id_str;

    /**
     * Holds "1" for Arabic and "2" for any other language; onPostExecute compares against these
     * codes to choose direction and page.
     */
    String lang;

    public static PageFragment newInstance(int club_id, int a) {
        PageFragment fragmentFirst = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CLUB_ID, club_id);
        args.putInt(ARG_AID, a);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_CLUB_ID);
        aid = getArguments().getInt(ARG_AID);
        // 1 - ar,// 2 en
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // The code a picks a fixed service id, so a=1022 gives serviceURL + "?id=12", and 1011 and
        // 1033 both give "?id=1". Any other code falls back to the club id, so club_id 7 gives
        // "?id=7".
        if (aid == 1011) {
            QUERY_URL = Globals.serviceURL + "?id=1";
        }
        else if (aid == 1022) {
            QUERY_URL = Globals.serviceURL + "?id=12";
        }
        else if (aid == 1033) {
            QUERY_URL = Globals.serviceURL + "?id=1";
        }
        else if (aid == 1044) {
            QUERY_URL = Globals.serviceURL + "?id=5";
        }
        else if (aid == 1055) {
            QUERY_URL = Globals.serviceURL + "?id=11";
        } else {
            QUERY_URL = Globals.serviceURL + "?id=" + mid;
        }

         // The task starts before onCreateView has run, so its result depends on wv having been
         // assigned by the time onPostExecute fires.
         taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute(QUERY_URL);
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_fragment, container, false);
        // For club id 40 the contact layout replaces the first inflation. Both layouts must
        // contain R.id.webView, because wv is used on the next lines without a null check.
        if (mid == 40) {
            view = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        wv = (WebView) view.findViewById(R.id.webView);
        // make the WebView background transparent
        wv.setBackgroundColor(0);
        wv.setBackgroundResource(R.color.white_color);

        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not reached FINISHED is handed to LangHelper.clearAsyncTask; a
        // finished task is left alone.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }

        super.onDestroy();
    }

    private AsyncTaskParseJson taskParseJson;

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
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // The URL is passed in when the task is started, so a later onCreate cannot
                // change it.
                yourJsonStringUrl = arg0[0];


                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // A null result from getJSONFromUrl throws a NullPointerException here, which the
                // generic catch turns into "-3".
                String jsonString = json.toString();
                // get the array of users
                json = new JSONObject(jsonString);
                // A missing "dataArray" key throws a JSONException and yields "-2".
                dataJsonArr = json.getJSONArray("dataArray");

                String a = "";
                info = "";

                // For each row, an image tag from "photo" is added, or from "photo1" when "photo"
                // is empty or the text "null", followed by its Description. For example, a row
                // with photo "a.jpg" and Description "<p>x</p>" appends an img tag and then
                // "<p>x</p>". A row without a "photo" key makes getString throw, ending the whole
                // run with "-2".
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);

                    String photoTemp = c.getString("photo");

                    if (!photoTemp.equals("") && !photoTemp.equals(null) && !photoTemp.isEmpty() && !photoTemp.equals("null")) {
                        int width = 256;

                        try {
                            // The image is sized to the screen width minus 17 px, so a 1080 px
                            // screen gives 1063 px; if the lookup throws, the 256 px default
                            // stays.
                            width = LangHelper.getScreenWidth(getContext()) - 17;
                        } catch (Exception e) {
                        }

                        a = "https://contracting-portal.example/SD08/msf/" + photoTemp;
                        String M = "<p><img src=\"" + a + "\" alt=\"webstudio.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                        // The image is appended, so the text built from earlier rows is kept.
                        info += M;
                    } else {
                        // photo 1
                        photoTemp = c.getString("photo1");

                        if (!photoTemp.equals("") && !photoTemp.equals(null) && !photoTemp.isEmpty() && !photoTemp.equals("null")) {

                            int width = 256;

                            try {
                                width = LangHelper.getScreenWidth(getContext()) - 17;
                            } catch (Exception e) {
                            }

                            a = "https://contracting-portal.example/SD08/msf/" + photoTemp;
                            String M = "<p><img src=\"" + a + "\" alt=\"webstudio.example/site\" style=\"width:" + width + "px;height:auto;\"></P>";
                            info += M;
                        }
                    }

                    String id = "";
                    if (c.has("ID")) {
                        id = c.optString("ID");
                    }

                    String name = "";
                    if (c.has("Name")) {
                        name = c.optString("Name");
                    }

                    // Description is optional: a missing key leaves an empty string, so only the
                    // image, if any, is added for that row.
                    String description = "";
                    if (c.has("Description")) {
                        description = c.optString("Description");
                    }

                    // A description whose text is literally "null" is not appended.
                    if (!description.equals("null") && !description.equals(null)) {
                        info += description;
                    }
                }

                // success
                return "1";
            } catch (JSONException e) {
                // error while parsing the data
                return "-2";
            } catch (Exception e) {
                // error
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String format) {
            // Only "1" changes the screen. For "-2" or "-3" the WebView keeps whatever it showed
            // before, and the progress bar is not touched.
            switch (format) {
                case "1":
                    // Arabic content gets a doctype and an html element with dir="rtl" in front,
                    // so the WebView lays the text out right to left.
                    if (lang.equals("1")) {
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }

                    // Club id 1111 ignores the parsed HTML and loads a remote contact page in the
                    // matching language; JavaScript is enabled only on this branch.
                    if (mid == 1111) {
                        if (lang.equals("1")) {
                            wv.loadUrl("https://marine-club.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("https://marine-club.example/site/contactUsMobile_en.php");
                        }

                        wv.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    } else {
                        // specify the type of content (html) and the encoding
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }

                    break;

                case "-1":// no data return

                    break;
                case "-2":// error in parsing data

                    break;

                case "-3":// error

                    break;
            }
        }
    }

    }
