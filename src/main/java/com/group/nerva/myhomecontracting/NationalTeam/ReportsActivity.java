/*
 * Fragment that loads a list for one menu id from a JSON web service and shows it in a grid,
 * opening NationalTeamDetailActivity when an item is tapped. newInstance stores the id in the
 * arguments. onCreate reads the id, picks a language code and starts the request. onCreateView
 * builds the grid, its empty JSONAdapter and a progress bar. The response handler then fills the
 * adapter and hides the bar. The fields mid and mJSONAdapter are shared: mid chooses the URL and
 * which item fields a tap reads, and the adapter supplies the tapped item.
 */
package com.group.nerva.myhomecontracting.NationalTeam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.InformationCenter.JSONAdapter;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * ReportsActivity displays reports in a gridview
 */
public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";
    GridView mainGridView;//GridView Reference
    JSONAdapter mJSONAdapter;//Adapter Reference
    private static String QUERY_URL = Globals.newsURL;//Server Url
    private AsyncHttpClient client;//HttpClient Reference
    private ProgressBar mProgress;
    /**
     * Menu id; it selects the request URL in queryJSON and the JSON fields read in onItemClick.
     */
    private int mid;
    /**
     * Language code sent as the lang query parameter: "1" when the app language short name is
     * "ar", otherwise "2".
     */
    String lang;

    /**
     * Use this factory to create the fragment, because onCreate calls getArguments().getInt and a
     * fragment built without arguments would hit a null Bundle there.
     */
    public static ReportsActivity newInstance(int id) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);

        if (LangHelper.getLangShortName(this.getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }
        // The request is issued once per fragment creation, and its results arrive asynchronously
        // in the handler inside queryJSON.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        // The adapter starts empty and is filled later by updateData in onSuccess.
        mJSONAdapter = new JSONAdapter(this.getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // The bar stays visible until the success or failure handler hides it.
        mProgress.setVisibility(ProgressBar.VISIBLE);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are JSONObjects keyed by string indexes. By default the id comes from "0" and the
        // name from "1", and a missing key yields "".
        JSONObject jsonObject = mJSONAdapter.getItem(position);
        String detailID = jsonObject.optString("0", "");
        String detailName = mJSONAdapter.getItem(position).optString("1", "");
        String banner = "";
        // For menu 5552 the name is read from field "3" instead.
        if (mid == 5552) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("3", "");
        }
        if (mid == 3333) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        }
        if (mid == 2220) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        }
        String title = "المنتخب الوطني - ";
        // The four national-team menus share one layout: position 0 is a single article, position
        // 1 a banner image, and later positions list articles.
        if (mid == 5000 || mid == 5111 || mid == 5222 || mid == 5333) {
            if (position == 0)// Single Article
            {
                title += mJSONAdapter.getItem(position).optString("1", "");
                // A fixed detailID is sent together with HTML placed in Globals.globalHtmlString;
                // here that HTML is just the title text.
                detailID = "55055";
                Globals.globalHtmlString = title;
            } else if (position == 1)//Article Image
            {
                banner = mJSONAdapter.getItem(position).optString("Banner", "");
                // When the banner field is empty, globalHtmlString is set to "".
                if (!banner.equals("") && !banner.equals(null) && !banner.isEmpty()) {
                    int width = LangHelper.getScreenWidth(this.getContext());
                    // The image width is the screen width minus 17 px, for example 1080 gives
                    // 1063px, and height:auto keeps the aspect ratio.
                    int imgWidth = width - 17;
                    //from msf
                    banner = "https://media-host.example/SD08/msf/" + banner;
                    banner = "<p><img src=\"" + banner + "\" alt=\"sports-site.example/site\" style=\"width:" + imgWidth + "px;height:auto;\"></P>";
                }
                detailID = "55155";
                Globals.globalHtmlString = banner;
            } else// Articles List
            {
                // List entries take the id from field "1" and the name from field "6".
                detailID = mJSONAdapter.getItem(position).optString("1", "");
                detailName = mJSONAdapter.getItem(position).optString("6", "");
            }
        }
        Intent intent = new Intent(this.getContext(), NationalTeamDetailActivity.class);
        // The menu id is passed as a String extra, not an int.
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailName", detailName);
        startActivity(intent);
    }

    //query server for webservice json
    private void queryJSON() {
        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;
        if (mid == 5552)
            QUERY_URL = Globals.videosURL;
        if (mid == 5553)
            QUERY_URL = Globals.albumsURL;
        String url = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        // This assignment sets the final URL, for example mid 3333 in Arabic gives
        // newsURL?lang=1&type=3333. The four national-team menus then replace it with
        // nationalTeamURL and ids 1 to 4 in order.
        url = Globals.newsURL + "?lang=" + lang + "&type=" + mid;
        if (mid == 5000)
            url = Globals.nationalTeamURL + "?id=1";
        if (mid == 5111)
            url = Globals.nationalTeamURL + "?id=2";
        if (mid == 5222)
            url = Globals.nationalTeamURL + "?id=3";
        if (mid == 5333)
            url = Globals.nationalTeamURL + "?id=4";
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                mProgress.setVisibility(ProgressBar.INVISIBLE);//Hide ProgressBar
                try {
                    // getString throws JSONException when "dataArray" is absent; the catch below
                    // then leaves the adapter unchanged. A value of "false" means there is no
                    // data.
                    String check = jsonObject.getString("dataArray");
                    if (!check.equals("false"))
                        mJSONAdapter.updateData(jsonObject.optJSONArray("dataArray"), mid);//Update Adapter
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Hide ProgressBar on Failure
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject error) {
                mProgress.setVisibility(ProgressBar.INVISIBLE);//Hide ProgressBar
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // instanceof is false while client is null, so cancellation runs only after queryJSON has
        // created a client.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(this.getContext(), true);
        }
        super.onDestroy();
    }
}
