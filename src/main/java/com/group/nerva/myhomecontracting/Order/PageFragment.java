/*
 * Shows one service's description in a WebView. onCreate reads the service id, builds the query
 * URL with it and starts a background task. The task fetches JSON, takes the first dataArray
 * element, and builds HTML from an optional photo plus the Arabic or English description.
 * onPostExecute hides the progress bar and, on success, loads that HTML. The lang code chosen once
 * in onCreate decides both the description field and whether an RTL document header is added.
 */
package com.group.nerva.myhomecontracting.Order;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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
     * HTML written by the background task and read in onPostExecute.
     */
    String info;
    String title;
    String id_str;
    /**
     * "1" for Arabic, "2" for any other language.
     */
    String lang;


    WebView wv;


    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Static and rebuilt in onCreate with the service id; each fragment hands its own value to
     * its task when the task is executed.
     */
    private static String QUERY_URL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun=";

    private int mid;

    private SharedPreferences sharedPrefs;

    private ProgressBar mProgress;

    private AsyncTaskParseJson taskParseJson;

    /**
     * The id is stored in the fragment arguments as an int, and onCreate reads it back from there.
     */
    public static PageFragment newInstance(int menuId) {

        PageFragment pageFragment = new PageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MENU_ID, menuId);

        pageFragment.setArguments(bundle);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
           // The fetch starts here, before onCreateView has run; its result is applied later to
           // the WebView and progress bar created there.
           super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // With mid 12 the URL ends in "&id=12", after the service function name from Globals.
        QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getservicebyid_URL + "&id="+mid;


        taskParseJson = new AsyncTaskParseJson();

        taskParseJson.execute(QUERY_URL);


    }

    /**
     * The stored preference is compared with three string resources; any other value leaves the
     * WebView's text size unchanged.
     */
    private void setTextSize(WebView wv) {
        String textSize = sharedPrefs
                .getString(
                        getString(R.string.settings_text_size_key),
                        getString(R.string.settings_text_size_default));
        WebSettings wvs = wv.getSettings();

        if( textSize.equals(getString(R.string.settings_text_size_medium_value)) ) {
            wvs.setTextSize(WebSettings.TextSize.NORMAL);
        } else if( textSize.equals(getString(R.string.settings_text_size_small_value)) ) {
            wvs.setTextSize(WebSettings.TextSize.SMALLER);
        } else if( textSize.equals(getString(R.string.settings_text_size_large_value)) ) {
            wvs.setTextSize(WebSettings.TextSize.LARGER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.page_fragment, container, false);

        // Id 400 uses the contact layout instead, and that layout must also contain webView and
        // progress_bar, since both are looked up by id below.
        if(mid == 400) {
            rootView = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        wv = (WebView) rootView.findViewById(R.id.webView);
        setTextSize(wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Cleared to transparent first, then given the white color resource as its background.
        wv.setBackgroundColor(0x00000000);
        wv.setBackgroundResource(R.color.white_color);

        // Returning true after loading the link keeps navigation inside this WebView instead of
        // handing it to another app.
        wv.setWebViewClient(new WebViewClient()
             {
                 @Override
                 public boolean shouldOverrideUrlLoading(WebView view, String url)
                 {
                     view.loadUrl(url);//load the url

                     return true;
                 }

            });


        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // Stays visible until the task's onPostExecute hides it.
        mProgress.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not finished is passed to LangHelper.clearAsyncTask.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }

    /**
     * Returns a status string: "1" when info was built, "-2" on a JSON error (including a missing
     * field) and "-3" on any other exception.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl = "";
        JSONArray dataJsonArr = null;


        @Override
        protected void onPreExecute() {


        }


        @Override
        protected String doInBackground(String... arg0) {


            try {
                yourJsonStringUrl = arg0[0];
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                String jsontext = json.getJSONArray("dataArray").getJSONObject(0).
                        toString();


                // Turns each character back into its ISO-8859-1 byte and decodes the bytes as
                // UTF-8, so text that was read as Latin-1 becomes the characters it encoded.
                jsontext = new String(jsontext.getBytes ("ISO-8859-1"), "UTF-8");
                JSONObject obj = json.getJSONArray("dataArray").getJSONObject(0);

                // If the re-decoded text fails to parse, obj keeps the element taken straight from
                // the response.
                try {
                    obj = new JSONObject(jsontext);
                    Log.d("My App", obj.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }

                String img_url = obj.getString("photo");
                // With no photo, info is only the description; otherwise an image paragraph is
                // placed before it.
                if (img_url.equals("") || img_url.equals(null) || img_url.isEmpty()) {

                    if (lang.equals("1")) {
                        info = obj.getString("ar_description");
                    } else {
                        info = obj.getString("en_description");
                    }
                } else {

                    // The image width is the screen width minus 17, e.g. 1080 gives 1063 px. It
                    // falls back to 256 if that call throws.
                    int imgwidth = 256;
                    try {
                        imgwidth = LangHelper.getScreenWidth(getContext()) - 17;
                    } catch (Exception e) {

                    }
                    img_url = "https://media-host.example/SD08/msf/" + img_url ;
                    String imgdiv = "<p><img src=\"" + img_url + "\" alt=\"http://portal-host.example/site\" style=\"width:" + imgwidth + "px;height:auto;\"></P>";

                    info = imgdiv;
                    if (lang.equals("1") ) {

                        info = info + obj.getString("ar_description");

                    } else {

                        info = info + obj.getString("en_description");
                    }

                }


                return "1";

            } catch (JSONException e) {
                return "-2";

            } catch (Exception e) {
                return "-3";
            }


        }

        protected void onPostExecute(String strFromDoInBg) {

            // On any error code the progress bar is only hidden and the WebView keeps its current
            // content.
            mProgress.setVisibility(View.INVISIBLE);

            switch (strFromDoInBg) {
                case "-1":
                case "-2":
                case "-3":
                    break;
                case "1":
                    // Arabic content gets a doctype and an opening html tag with dir="rtl" before
                    // it.
                    if (lang.equals("1")) {
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }

                    // The markup is loaded as-is with UTF-8 encoding so '%', '#' and non-Latin text are kept.
                    String mimeType = "text/html";

                    // A null base URL and explicit UTF-8 are used, and the HTML passes through
                    // LangHelper.getStyledFont first.
                    wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), mimeType, "UTF-8", null);

                    break;
            }
        }

    }


}
