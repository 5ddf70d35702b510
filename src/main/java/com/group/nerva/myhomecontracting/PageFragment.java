/*
 * Shows one page for a menu id, either from bundled HTML assets or from JSON fetched from the
 * site. newInstance stores the id in the arguments; onCreate reads it, picks the language code,
 * builds QUERY_URL and starts AsyncTaskParseJson for every id except the two asset pages.
 * onCreateView inflates the layout, sets text size from shared preferences, and either loads an
 * asset or shows the progress bar. The task fills info in the background; onPostExecute hides the
 * progress bar and loads info into wv, so it relies on onCreateView having assigned wv and
 * mProgress. The fields lang, mid, QUERY_URL, info and wv are shared between the fragment and the
 * task.
 */
package com.group.nerva.myhomecontracting;

import android.content.SharedPreferences;
import android.graphics.Color;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment
{
    /**
     * The fragment argument holding the menu id of the page.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Replaced in onCreate with the full URL, including the function name and menu id, before the
     * task reads it.
     */
    private String QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=";
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    private int mid;
    WebView wv;
    String info;
    String id_str, title, lang;
    private SharedPreferences sharedPrefs;

    /**
     * Returns a new instance of this fragment
     */
    public static PageFragment newInstance(int menuId) {
        // The id travels in the arguments bundle, which the framework keeps when it re-creates the
        // fragment.
        PageFragment fragment = new PageFragment();
        //putting parameters (Menu ID)
        Bundle parameters = new Bundle();
        parameters.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through newInstance; otherwise getArguments() is
        // null here.
        mid = getArguments().getInt(ARG_MENU_ID);
        // Get the shared preferences
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // lang is "1" for Arabic and "2" for every other language. The task uses it to pick JSON
        // keys and to add the RTL markup.
        if(LangHelper.getLangShortName(getContext()).equals("ar"))
        {
            lang = "1";
        }
        else
        {
            lang = "2";
        }
        // For example, mid 5 gives siteURL + "?token=" + token + device_id + "&fun=" +
        // getdocbyid_URL + "&id=5".
        QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;

        // Id 4333 uses Globals.projectlist_ar_URL as the function instead, with no id parameter.
        if(mid == 4333)
        {
            QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.projectlist_ar_URL;
        }
        // For those two ids taskParseJson stays null, and onDestroy checks for that.
        if(mid != 7 && mid != 1194)//pages 7 and 1194 are loaded from local assets
        {
            taskParseJson = new AsyncTaskParseJson();
            taskParseJson.execute();
        }
    }

    private void setTextSize(WebView webView)
    {
        // The stored preference is compared with the three value strings, and an unknown value
        // leaves WebView's default size. The method reads wv, not its parameter, so wv must
        // already be assigned, as onCreateView does first.
        String textSize = sharedPrefs.getString(getString(R.string.settings_text_size_key),
                getString(R.string.settings_text_size_default));
        final WebSettings webSettings = wv.getSettings();
        if(textSize.equals(getString(R.string.settings_text_size_medium_value)))
        {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        else if(textSize.equals(getString(R.string.settings_text_size_small_value)))
        {
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        }
        else if(textSize.equals(getString(R.string.settings_text_size_large_value)))
        {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.page_fragment, container, false);

        // Id 400 inflates a second layout and discards the first. Both layouts need the webView
        // and progress_bar ids that are looked up below.
        if(mid == 400)
        {
            view = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        wv = (WebView)view.findViewById(R.id.webView);

        setTextSize(wv);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);

        // Every clicked link is loaded inside this WebView rather than being handed to another
        // app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView viewW, String urlW)
            {
                viewW.loadUrl(urlW);
                return(true);
            }
        });
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        //about us pages: id 7 (English) and id 1194 (Arabic)
        switch (mid)
        {
            case 7:
            {
                wv.loadUrl("file:///android_asset/html/about_us_en.html");
                break;
            }
            case 1194:
            {
                wv.loadUrl("file:///android_asset/html/about_us_ar.html");
                break;
            }
            default:
            {
                // Network pages show the progress bar until onPostExecute hides it.
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public void onDestroy()
    {
        if (taskParseJson != null)
        {
            // Only a task that has not finished is handed to LangHelper.clearAsyncTask.
            if (taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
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
            try
            {
                // Reads QUERY_URL as onCreate left it, so it already contains the id or the
                // project-list function.
                yourJsonStringUrl = QUERY_URL;

                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                String jsonStr = json.getJSONArray("dataArray").getJSONObject(0).toString();
                // re-decode the text as UTF-8
                jsonStr = new String(jsonStr.getBytes("ISO-8859-1"), "UTF-8");

                // c starts as the unconverted first element, so if re-parsing the converted text
                // fails, the code logs the error and keeps using this object.
                JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);
                try {
                    c = new JSONObject(jsonStr);
                    Log.d("My App", c.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }

                // Service pages read the photo from key "5" and the body from key "4". Id 222
                // reads the key equal to the lang code, and all other pages use "photo" and
                // "description".
                if(mid == 529 || mid == 530 || mid ==531 ||
                        mid ==532 || mid == 542 || mid ==540 ||
                        mid == 567 || mid == 568 || mid ==569 ||
                        mid ==570 || mid == 571 || mid ==572)//service pages
                {
                    String images = "";
                    String photo = c.getString("5");

                    // An image paragraph is added only when the photo name is non-empty.
                    if(!photo.equals("") && !photo.equals(null) && !photo.isEmpty())
                    {
                        // 256 is the width used if the screen-width lookup throws. Otherwise the
                        // width is the screen width minus 17, e.g. 1080 gives 1063 px, and the
                        // height scales automatically.
                        int imageWidth = 256;
                        try {
                            //deduct a small width
                            imageWidth = LangHelper.getScreenWidth(getContext());
                            imageWidth -= 17;
                        } catch (Exception ex) {
                        }
                        String image_url = "https://media-store.example/SD08/msf/" + photo;
                        String image = "<p><img src=\"" + image_url + "\" alt=\"" + "alt-link.example/site" +
                                "\" style=\"" + "width:" + imageWidth + "px;" + "height:auto;" + "\"></P>";
                        images += image;
                    }
                    // The image paragraph, if any, is placed before the body text.
                    info = images + c.getString("4");
                }
                else if(mid == 222)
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
                else//other pages
                {
                    String images = "";
                    String photo = c.getString("photo");
                    // Same rule as for service pages: only a non-empty "photo" value adds an image
                    // sized to the screen width minus 17, or 256 px.
                    if(!photo.equals("") && !photo.equals(null) && !photo.isEmpty())
                    {
                        int imageWidth = 256;
                        try {
                            //deduct a small width
                            imageWidth = LangHelper.getScreenWidth(getContext());
                            imageWidth -= 17;
                        } catch (Exception ex) {
                        }
                        String image_url = "https://media-store.example/SD08/msf/" + photo;
                        String image = "<p><img src=\"" + image_url + "\" alt=\"" + "http://alt-site.example/site" +
                                "\" style=\"" + "width:" + imageWidth + "px;" + "height:auto;" + "\"></P>";
                        images += image;
                    }
                    info = images + c.getString("description");
                }
                // Status strings for onPostExecute: "1" means info was filled, "-2" a JSON
                // structure error, and "-3" any other exception.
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
        protected void onPostExecute(String strFromDoInBg)
        {

            // Hidden for every result, so an error leaves an empty WebView without a spinner.
            mProgress.setVisibility(View.INVISIBLE);

            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    // The RTL wrapper is prepended for Arabic here, but only the non-1111 branch
                    // uses info.
                    if(lang.equals("1"))
                    {
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                    }

                    // Id 1111 ignores the fetched HTML and loads a fixed page in the current
                    // language. Its client is set after loadUrl and ends up as a plain
                    // WebViewClient, which replaces the link handler set in onCreateView.
                    if(mid == 1111)
                    {
                        if(lang.equals("1"))
                        {
                            wv.loadUrl("https://contact-portal.example/site/contactUsMobile_ar.php");
                        }
                        else
                        {
                            wv.loadUrl("https://contact-portal.example/site/contactUsMobile_en.php");
                        }

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }
                    else
                    {
                        // Other pages load the HTML as returned by LangHelper.getStyledFont, with
                        // no base URL, so relative links have no site to resolve against.
                        wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
