/*
 * Shows a grid of items fetched from the server for one parent id (pid) and type (cid).
 * newInstance stores both ids in the fragment arguments. onCreate reads them back, chooses
 * language code 1 for Arabic or 2 otherwise, and starts the HTTP query. onCreateView creates the
 * grid and the JSONAdapter that the response fills. Tapping a cell packs that item's fields into
 * an Intent for GlobalDetailActivity, and onDestroy cancels requests through the shared client.
 */
package com.group.nerva.myhomecontracting.Clubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubChildActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_C_ID = "cid";
    private static final String ARG_P_ID = "p_id";
    /**
     * Static, so one value is shared by every instance; queryJSON overwrites it with
     * Globals.newsURL before each request.
     */
    private static String QUERY_URL = Globals.siteURL;
    private int pid, cid;
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;

    String lang;

    /**
     * Arguments survive fragment recreation, which is why the ids travel in a Bundle; onCreate
     * reads them back from it.
     */
    public static ClubChildActivity newInstance(int pid, int menuClub) {
        ClubChildActivity fragment = new ClubChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, pid);
        args.putInt(ARG_C_ID, menuClub);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created through newInstance. Without arguments, getArguments()
        // returns null and these calls throw.
        pid = getArguments().getInt(ARG_P_ID);
        cid = getArguments().getInt(ARG_C_ID);

        // The server takes the language as a number: 1 for Arabic and 2 for any other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
           lang = "1";// ar
        } else {
          lang = "2";// en
        }


        // The request starts here. Its response handler writes into mJSONAdapter, which
        // onCreateView creates.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.images_grid, container, false);


        mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        // The grid shows whatever this adapter holds; queryJSON's response passes rows to it
        // through updateData.
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Item fields use string keys: 0 is the id, 1 the title, 3 the description, 4 the image
        // path and 2 an alternate title. A missing key gives an empty string.
        String id1 = mJSONAdapter.getItem(position).optString("0", "");
        String title = mJSONAdapter.getItem(position).optString("1", "");
        String imgUrl = mJSONAdapter.getItem(position).optString("4", "");
        String imgHtml = "";

        // optString with a "" fallback never returns null, so only an empty path skips the image
        // block.
        if (!imgUrl.equals("") && !imgUrl.equals(null) && !imgUrl.isEmpty()) {
            // The image width in pixels is the screen width less 17, so 1080 gives 1063. The
            // height scales with the width.
            int widthImg = LangHelper.getScreenWidth(getContext()) - 17;
            String fullURL = "https://media-host.example/SD08/msf/" + imgUrl;

            imgHtml = "<p><img src=\"" + fullURL + "\" alt=\"alt-host.example/site\" style=\"width:" + widthImg + "px;" + "height:auto;\"></P>";

        }
        // The image block, if there is one, goes ahead of the item's HTML description.
        String description = imgHtml + mJSONAdapter.getItem(position).optString("3", "");


        // For pid 13 the title comes from key 2 instead, with its HTML converted to plain text.
        if (pid == 13) {
            title = String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));

        }

        //*********************************

        Intent i = new Intent(getContext(), GlobalDetailActivity.class);
        // Every extra is a String, so the numeric pid is converted to text here.
        i.putExtra("menu_id", String.valueOf(pid));
        i.putExtra("detailID", id1);
        i.putExtra("detailName", title);
        i.putExtra("detailDescription", description);
        startActivity(i);

        //*************************************

    }

    //============= http query ======================
    private void queryJSON() {

        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;

        String query;
        // For example, lang 1, pid 5 and cid 3 give newsURL followed by
        // ?lang=1&clinic_id=5&type=3.
        query  = QUERY_URL + "?lang=" + lang + "&clinic_id=" + pid + "&type=" + cid;


        client.get(query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String errorCheck = null;
                try
                {

                    // getString throws if dataArray is missing, which leaves errorCheck null so
                    // nothing is passed to the adapter.
                    errorCheck = response.getString("dataArray");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // "false" means there is no data to show
                if (errorCheck != null && !errorCheck.equals("false")) {

                    // optJSONArray returns null when dataArray is not a JSON array; pid is passed
                    // to the adapter along with the rows.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), pid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject e) {
                // Failures are only logged, and nothing in this handler touches the grid.
                Log.e("omg android", statusCode + " " + t.getMessage());
            }
        });

    }
    @Override
    public void onDestroy() {
        // Cancel any active asynchronous HTTP requests
        if (client instanceof AsyncHttpClient) {
            // instanceof is false while client is null; passing true asks that requests already in
            // progress be interrupted.
            client.cancelRequests(getContext(), true);
        }

        super.onDestroy();
    }
    }
