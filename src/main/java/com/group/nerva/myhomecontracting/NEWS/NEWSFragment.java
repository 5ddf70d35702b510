/*
 * Shows a grid of items fetched as JSON from a remote service. The menu id given to newInstance
 * picks which endpoint is queried and how a tapped item is opened. onCreate reads the page size
 * and language, then queryJSON fetches the first page. Its handler stores the result in
 * globalJsonArray and passes it to JSONAdapter. Scrolling to the bottom calls fetchMoreItems,
 * which asks for the next page, merges it in with concatArray and refreshes the adapter. The
 * loadingMore and stopLoadingData flags keep requests from overlapping or running past the last
 * page.
 */
package com.group.nerva.myhomecontracting.NEWS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEWSFragment extends Fragment implements AdapterView.OnItemClickListener {

    // the fragment initialization parameter, the menu_id
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Static, so every instance shares it. Each query first resets it to newsURL and then picks
     * videosURL or albumsURL, so a value left by another instance never carries into the URL built
     * here.
     */
    private static String QUERY_URL = Globals.newsURL;
    ImageView loaderImageView;
    private CubeGrid mCubeGridDrawable;
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;
    private SharedPreferences sharedPrefs;
    /**
     * Page size, kept as the string read from settings. It is appended to URLs as is and parsed
     * with Integer.valueOf for page-length checks and offsets, so it must hold a whole number.
     */
    String numOfItems = "0";
    String lang;
    /**
     * Every item loaded so far. queryJSON replaces it with the first page, and fetchMoreItems
     * replaces it with the first page plus each later page appended in order.
     */
    JSONArray globalJsonArray;
    /**
     * Zero-based index of the last page requested. fetchMoreItems increments it before building
     * the URL, so the first extra page starts one page size into the list.
     */
    int current_page = 0;
    /**
     * Read in onItemClick and in both query methods, so the same id decides both the endpoint and
     * the detail handling.
     */
    private int mid; // request code for the query
    /**
     * True while a request is in flight. It starts true, so scrolling fetches nothing until the
     * first page has arrived. Only a successful response carrying data clears it, so after a
     * failure no further pages are requested.
     */
    Boolean loadingMore = true;
    /**
     * Becomes true once a short page comes back, and right after the first page for every menu id
     * except 1100, 2200 and 3300. From then on the scroll listener stops asking for more.
     */
    Boolean stopLoadingData = false;
    /**
     * Factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param Menu_id request code for the JSON data
     * @return A new instance of fragment NEWSFragment.
     */
    public static NEWSFragment newInstance(int Menu_id) {

        NEWSFragment fragment = new NEWSFragment();
        Bundle args = new Bundle();
        // The menu id travels in the arguments Bundle so the fragment can read it again in
        // onCreate.
        args.putInt(ARG_MENU_ID, Menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    public NEWSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are only set when the fragment comes from newInstance. With just the empty
        // constructor, getArguments returns null and this line throws.
        mid = getArguments().getInt(ARG_MENU_ID);

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        //number of items shown in the grid is defined in settings
        String sort = getContext().getString(R.string.settings_number_of_items_key);
        String defaultValue = getContext().getString(R.string.settings_number_of_items_default);
        // The value is a string preference; the default resource is used until the user changes
        // the setting.
        numOfItems = sharedPrefs.getString(sort, defaultValue);

        //language code for the query follows the app language
        if (LangHelper.getLangShortName(getContext()).equals("ar")) lang = "1";
        else lang = "2";

        // The request starts before onCreateView has run. Its callbacks use the loader, grid and
        // adapter created there, so they rely on the view existing by the time the response is
        // handled.
        queryJSON();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView) v.findViewById(R.id.grid);
        // Taps go to onItemClick below, which chooses between the detail activity and an external
        // video link.
        mainGridView.setOnItemClickListener(this);

        loaderImageView = (ImageView) v.findViewById(R.id.loaderImageView);
        mCubeGridDrawable = new CubeGrid();
        mCubeGridDrawable.setColor(Color.rgb(248, 149, 32));
        // The CubeGrid drawable is shown in the loader view and animated while a request is
        // running.
        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);

        mainGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last item is on screen. For example, 12 items with item 6 first
                // visible and 6 visible gives 6 + 6 = 12. onScroll fires many times while
                // scrolling, so only loadingMore stops a second request from starting before the
                // first one returns.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore){
                    if (!stopLoadingData) {
                        Toast.makeText(getContext(), R.string.loading_more, Toast.LENGTH_LONG).show();
                        // fetchMoreItems sets loadingMore before it issues the request, so later
                        // onScroll calls fall through until its response is handled.
                        fetchMoreItems();
                    }
                }
            }
        });

        // The adapter starts empty and is filled through updateData from the response handlers.
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        // The spinner runs until a response handler stops it and hides the loader view.
        mCubeGridDrawable.start();

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Default id and title keys, used for menu ids that have no branch below.
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailName = mJSONAdapter.getItem(position).optString("1", "");

        // The branches below override the defaults per menu id. 5555 keeps the same keys, and 2221
        // replaces the id with its "ID" field.
        if (mid==1919)
        {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("4", "");
        }
        if (mid==5555)
        {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        }
        if (mid==2220)
        {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("2", "");
        }
        if (mid==2221)
        {
            String linkHtml = "";
            String Banner = mJSONAdapter.getItem(position).optString("Banner");

            // A Banner image is added only when the item has a non-empty Banner value.
            if (!Banner.equals("")&&!Banner.equals(null)&&!Banner.isEmpty())
            {
                int display_width = LangHelper.getScreenWidth(getContext());
                // The image is sized to the screen less 17 pixels. A 1080-pixel-wide screen gives
                // width:1063px, and height:auto keeps the aspect ratio.
                int w_pixels = display_width-17;
                String fullphotoURL = "https://assets.example/SD08/msf/"+Banner;
                linkHtml += "<p><img src=\""+TextUtils.htmlEncode(fullphotoURL)+"\" alt=\"portal.example/site\" style=\"width:" + w_pixels + "px;height:auto;\"></P>";
            }

            linkHtml += "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";


            detailID = mJSONAdapter.getItem(position).has("ID") ?
                    mJSONAdapter.getItem(position).optString("ID") : "";
            // the detail name only changes when the item has a full name
            String fullName = "";
            // The detail name is replaced only when FullName is present; otherwise it keeps key
            // "1".
            if (mJSONAdapter.getItem(position).has("FullName"))
            {
                fullName = mJSONAdapter.getItem(position).optString("FullName");
                detailName = fullName;
            }
            String position_name = mJSONAdapter.getItem(position).has("position") ?
                    mJSONAdapter.getItem(position).optString("position") : "";
            String birth_date = mJSONAdapter.getItem(position).has("Birth_Date") ?
                    mJSONAdapter.getItem(position).optString("Birth_Date") : "";
            String passportNumber = mJSONAdapter.getItem(position).has("passportNr") ?
                    mJSONAdapter.getItem(position).optString("passportNr") : "";
            String elected_DT = mJSONAdapter.getItem(position).has("electionDt") ?
                    mJSONAdapter.getItem(position).optString("electionDt") : "";

            // Skips empty values and the literal text "null", which optString returns for a JSON
            // null. The same check guards each row below.
            if (!fullName.equals("")&&!fullName.equals(null)&&!fullName.isEmpty()&&!fullName.equals("null"))
            {
                // Each field that is present becomes a bold red label followed by its value. The
                // value is HTML-encoded so its text cannot change the markup.
                linkHtml += "<span style=\"font-weight:bold;color:#b6121b\">الاسم</span>: <span>"+ TextUtils.htmlEncode(fullName) +"</span><br>";
            }
            if (!position_name.equals("")&&!position_name.equals(null)&&!position_name.isEmpty()&&!position_name.equals("null"))
            {
                linkHtml += "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي</span>: <span>"+ TextUtils.htmlEncode(position_name) +"</span><br>";
            }
            if (!birth_date.equals("")&&!birth_date.equals(null)&&!birth_date.isEmpty()&&!birth_date.equals("null"))
            {
                linkHtml += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد</span>: <span>"+ TextUtils.htmlEncode(birth_date) +"</span><br>";
            }
            if (!passportNumber.equals("")&&!passportNumber.equals(null)&&!passportNumber.isEmpty()&&!passportNumber.equals("null"))
            {
                linkHtml += "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر</span>: <span>"+ TextUtils.htmlEncode(passportNumber) +"</span><br>";
            }
            if (!elected_DT.equals("")&&!elected_DT.equals(null)&&!elected_DT.isEmpty()&&!elected_DT.equals("null"))
            {
                linkHtml += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب</span>: <span>"+ TextUtils.htmlEncode(elected_DT) +"</span><br>";
            }

            linkHtml += "</div>";

            // The markup is stored in the shared Globals.globalHtmlString before the detail
            // activity starts at the end of this method. Menu ids without such a branch leave
            // whatever value was there before.
            Globals.globalHtmlString = linkHtml;
        }
        // 55, 47 and 4400 share one layout: an optional photo plus an optional link taken from key
        // "29".
        if (mid==55 || mid==47 || mid==4400)
        {
            String linkHtml = "";
            String photo = mJSONAdapter.getItem(position).optString("photo");

            if (!photo.equals("")&&!photo.equals(null)&&!photo.isEmpty()&&!photo.equals("null"))
            {
                int display_width = LangHelper.getScreenWidth(getContext());
                int w_pixels = display_width-17;
                String fullphotoURL = "https://assets.example/SD08/msf/"+photo;
                linkHtml += "<p><img src=\""+TextUtils.htmlEncode(fullphotoURL)+"\" alt=\"portal.example/site\" style=\"width:" + w_pixels + "px;height:auto;\"></P>";
            }

            if (mJSONAdapter.getItem(position).has("title"))
            {
                // The title, when present, replaces the default name. It is also used as the link
                // text built below.
                detailName = mJSONAdapter.getItem(position).optString("title");
            }

            String website = mJSONAdapter.getItem(position).has("29") ?
                    mJSONAdapter.getItem(position).optString("29") : "";

            if (!website.equals("")&&!website.equals(null)&&!website.isEmpty()&&!website.equals("null"))
            {
                // Both the link address and the name are HTML-encoded before they go into the
                // anchor.
                linkHtml += "<p><a href=\""+TextUtils.htmlEncode(website)+"\">رابط موقع "+TextUtils.htmlEncode(detailName)+"</a> </P>" + "</p>";
            }

            Globals.globalHtmlString = linkHtml;
        }

        // 4 is like the branch above, but adds a description paragraph in place of a website link.
        if (mid==4)
        {
            String linkHtml = "";
            String photo = mJSONAdapter.getItem(position).optString("photo");

            if (!photo.equals("")&&!photo.equals(null)&&!photo.isEmpty()&&!photo.equals("null"))
            {
                int display_width = LangHelper.getScreenWidth(getContext());
                int w_pixels = display_width-17;
                String fullphotoURL = "https://assets.example/SD08/msf/"+photo;
                linkHtml += "<p><img src=\""+TextUtils.htmlEncode(fullphotoURL)+"\" alt=\"portal.example/site\" style=\"width:" + w_pixels + "px;height:auto;\"></P>";
            }

            if (mJSONAdapter.getItem(position).has("title"))
            {
                detailName = mJSONAdapter.getItem(position).optString("title");
            }

            String description = mJSONAdapter.getItem(position).has("description") ?
                    mJSONAdapter.getItem(position).optString("description") : "";

            if (!description.equals("")&&!description.equals(null)&&!description.isEmpty()&&!description.equals("null"))
            {
                // The description text goes into the paragraph without encoding.
                linkHtml += "<p>"+description+"</P>";
            }

            Globals.globalHtmlString = linkHtml;
        }

        // open the video on YouTube
        if (mid==5552)
        {
            String red_str = mJSONAdapter.getItem(position).optString("10", "");
            // Values shorter than three characters are compared whole, so substring never runs
            // past the end.
            String test_str = red_str.length() >= 3 ? red_str.substring(0, 3) : red_str;
            if (test_str.equals("htt")) {
                // If there is no "=", indexOf returns -1 and the +1 makes the start 0, so the
                // whole value is kept.
                red_str = red_str.substring(red_str.indexOf("=")+1);
            } else if (test_str.equals("www")) {
                red_str = red_str.substring(red_str.indexOf("=")+1);
            }

            // ACTION_VIEW lets any installed app that handles the URL open the video, instead of
            // GlobalDetailActivity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + red_str));
            startActivity(intent);
        } else {
            Intent i = new Intent(getContext(), GlobalDetailActivity.class);
            // The menu id is passed as a string extra, unlike the int kept in the arguments.
            i.putExtra("menu_id", String.valueOf(mid));
            i.putExtra("detailID", detailID);
            i.putExtra("detailName", detailName);
            startActivity(i);
        }
    }

    /**
     * Builds the URL for the first page of the current menu id and loads it. On success it
     * replaces globalJsonArray, decides whether paging may continue, and hands the items to the
     * adapter.
     */
    private void queryJSON(){

        // Set before the request so the scroll listener cannot start fetchMoreItems while this
        // first page is still loading.
        loadingMore = true;

        // A new client is made on each call, and the field keeps only the latest one, which is the
        // one onDestroy uses to cancel.
        client = new AsyncHttpClient();

        QUERY_URL = Globals.newsURL;

        if (mid==2) {
            QUERY_URL = Globals.videosURL;
        }

        if (mid==5555) {
            QUERY_URL = Globals.albumsURL;
        }

        // Default URL for menu ids that the switch does not list. For example, mid 2 gives
        // videosURL followed by ?lang=1&type=26 when the language is Arabic.
        String URL = QUERY_URL + "?lang=" + lang + "&type=26";

        switch (mid) {
            case 1:
                // Every case puts Globals.token and Globals.device_id next to each other as the
                // token value, then names the server function with fun.
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_en_URL;
                break;
            case 23:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 24:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 25:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 27:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 28:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 29:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type="+mid;
                break;
            case 1100:
                // Paged endpoints always start at row 0 here and ask for numOfItems rows.
                // fetchMoreItems moves start_row forward.
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.important_news_ar_URL+"&start_row=0&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.important_news_en_URL+"&start_row=0&limit_to="+numOfItems;
                break;
            case 1616:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.bloges_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.bloges_en_URL;
                break;
            case 1919:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getcomplaints_URL;
                break;
            case 2200:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.visits_news_ar_URL+"&start_row=0&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.visits_news_en_URL+"&start_row=0&limit_to="+numOfItems;
                break;
            case 3300:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_ar_URL+"&start_row=0&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_en_URL+"&start_row=0&limit_to="+numOfItems;
                break;
            case 3333:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allevents_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allevents_en_URL;
                break;
            case 4112:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getfinalservicesprojects_ar_URL;
                break;
            case 4113:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getfinalcommercialprojects_en_URL;
                break;
            case 4114:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getfinalcommercialprojects_ar_URL;
                break;
            case 4115:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getfinalservicesprojects_en_URL;
                break;
            case 4221:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getservicesprojects_ar_URL;
                break;
            case 4223:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getcommercialprojects_en_URL;
                break;
            case 4224:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getcommercialprojects_ar_URL;
                break;
            case 4225:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getservicesprojects_en_URL;
                break;
            case 4333:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.projectlist_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.projectlist_ar_URL;
                break;
            case 4400:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=5"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=5";
                break;
            case 5500:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=3"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=3";
                break;
            case 5552:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allvideos_URL;
                break;
        }

        // JsonHttpResponseHandler calls onSuccess with the parsed object, or onFailure if the
        // request fails.
        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                // The spinner stops before the body is checked, so it goes away even when the
                // response has no usable data.
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                String var = null;
                try {
                    // getString returns the dataArray value as text. If the key is missing it
                    // throws, var stays null and nothing below runs.
                    var = jsonObject.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A dataArray of false means no data. In that case the grid and flags are left
                // alone, and loadingMore stays true.
                if(var != null && !var.equals("false")){
                    globalJsonArray = jsonObject.optJSONArray("dataArray");
                    // Paging stays on only for 1100, 2200 and 3300 when a full page came back.
                    // With numOfItems 10: 10 items for 1100 sets false, 7 items sets true, and any
                    // count for mid 1 sets true.
                    if (jsonObject.optJSONArray("dataArray").length() < Integer.valueOf(numOfItems) || (mid != 1100 && mid != 2200 && mid != 3300)) {
                        stopLoadingData = true;
                    } else stopLoadingData = false;
                    // The adapter is given the new array together with the menu id.
                    mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), mid);
                    // Cleared last, so the scroll listener only sees a finished load.
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the loader is hidden and the status is logged. loadingMore stays
                // true, so scrolling starts no further requests.
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);
                // Code Error
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    /**
     * Loads the next page and appends it to globalJsonArray. It only runs after queryJSON has
     * succeeded, because loadingMore is true until then. By that point only 1100, 2200 and 3300
     * can still reach it, since queryJSON sets stopLoadingData for every other id.
     */
    private void fetchMoreItems() {

        mCubeGridDrawable.start();
        // The loader is shown again here because the response handlers hide it.
        loaderImageView.setVisibility(View.VISIBLE);
        loadingMore = true;
        // Incremented before the URL is built. A failed page is not retried, because loadingMore
        // then stays true.
        current_page++;

        client = new AsyncHttpClient();

        QUERY_URL = Globals.newsURL;

        if (mid==2) {
            QUERY_URL = Globals.videosURL;
        }

        if (mid==5555) {
            QUERY_URL = Globals.albumsURL;
        }

        String URL = QUERY_URL + "?lang=" + lang + "&type=26";

        // The other cases repeat queryJSON's unpaged URLs. Ids listed in neither switch fall back
        // to the default URL above.
        switch (mid) {
            case 1:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_en_URL;
                break;
            case 1100:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.important_news_ar_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.important_news_en_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems;
                break;
            case 1616:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.bloges_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.bloges_en_URL;
                break;
            case 1919:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getcomplaints_URL;
                break;
            case 2200:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.visits_news_ar_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.visits_news_en_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems;
                break;
            case 3300:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_ar_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allnews_en_URL+"&start_row="+(current_page*Integer.valueOf(numOfItems))+"&limit_to="+numOfItems;
                break;
            case 3333:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allevents_ar_URL
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allevents_en_URL;
                break;
            case 5500:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=3"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=3";
                break;
            case 4400:
                URL = LangHelper.getLangShortName(getContext()).equals("ar")
                        ? Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=5"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.getnewsbytype_ar_URL+"&type=5";
                break;
            case 5552:
                URL = Globals.siteURL+"?token="+Globals.token + Globals.device_id+"&fun="+Globals.allvideos_URL;
                break;
        }

        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                String var = null;
                try {
                    var = jsonObject.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(var != null && !var.equals("false")){

                    // The first visible position is read before the adapter is refreshed, so the
                    // view can be put back after the data changes.
                    int index = mainGridView.getFirstVisiblePosition();
                    try {
                        // An empty page leaves the stored array unchanged.
                        if (jsonObject.optJSONArray("dataArray").length() > 0) {
                            // Builds a new merged array instead of changing the old one, so the
                            // adapter receives the full list each time.
                            globalJsonArray = concatArray(globalJsonArray, jsonObject.optJSONArray("dataArray"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Unlike queryJSON, only the page length decides here. A short page ends
                    // paging, and a full one allows another fetch.
                    stopLoadingData = jsonObject.optJSONArray("dataArray").length() < Integer.valueOf(numOfItems);
                    mJSONAdapter.updateData(globalJsonArray, mid);
                    // Moves the grid to one past the first item visible before the update, so the
                    // user stays near the same place after the refresh.
                    mainGridView.setSelection(index + 1);
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);
                // Code Error
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // instanceof is false while client is still null, so cancelling is skipped if no request
        // was ever made.
        if (client instanceof AsyncHttpClient) {
            // Cancels requests tied to this context, and passes true so running requests may be
            // interrupted.
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }

    /**
     * Returns a new array holding every element of array followed by every element of array2, in
     * order. Neither input is changed. Both must be non-null; here the first one is always the
     * stored globalJsonArray.
     */
    private JSONArray concatArray(JSONArray array, JSONArray array2) throws JSONException
    {
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); i++)
        {
            result.put(array.get(i));
        }
        for (int i = 0; i < array2.length(); i++)
        {
            result.put(array2.get(i));
        }
        return result;
    }
}
