/*
 * Shows a grid of report albums for one order, fetched as JSON from the server, and opens the
 * chosen item in a photo pager or a video player. onCreate reads the order id from the fragment
 * arguments and starts the request, while onCreateView builds the grid, its adapter and a spinning
 * loader. The response handler stops the loader and, when the reply carries an array, hands it to
 * the JSONAdapter, which the click handler then reads by position.
 */
package com.group.nerva.myhomecontracting.Account.Reports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsActivity extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = Globals.albumsURL;
    private AsyncHttpClient client;
    // Reference to the views
    GridView mainGridView;
    // Grid view working adapter
    JSONAdapter mJSONAdapter;
    String lang;
    private int mid;
    ImageView loaderImageView;
    private CubeGrid mCubeGridDrawable;

    /**
     * Puts the id into the arguments bundle, which onCreate reads with getArguments().getInt, so
     * the fragment has to be created here or given the same key. OrderReportsActivity passes its
     * detailID, which is sent as order_id.
     */
    public static AlbumsActivity newInstance(int menuId) {
        AlbumsActivity fragment = new AlbumsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        // An Arabic UI maps to language code "1", and every other language maps to "2".
        if (LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view and obtain an reference to the grid view
        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        loaderImageView = (ImageView) rootView.findViewById(R.id.loaderImageView);
        // The spinner animates from here until either response callback stops it and hides its
        // view.
        mCubeGridDrawable = new CubeGrid();
        mCubeGridDrawable.setColor(Color.rgb(248, 149, 32));
        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);
        mCubeGridDrawable.start();

        // Create the grid adapter
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        // The adapter starts with an empty array, so the grid stays blank until a successful reply
        // fills it.
        mainGridView.setAdapter(mJSONAdapter);

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

        // optString returns an empty string for a missing id or title, so the started activity
        // always receives both extras.
        String s1 = mJSONAdapter.getItem(p).optString("id", "");
        String s2 = mJSONAdapter.getItem(p).optString("title", "");

        Intent detailsIntent = new Intent(getContext(), PhotoPagerActivity.class);


        // A non-empty video_file switches the target from PhotoPagerActivity to PlayerActivity and
        // adds the file as albumURL. The album id and name are then added to whichever intent was
        // chosen.
        if (mJSONAdapter.getItem(p).has("video_file") && !mJSONAdapter.getItem(p).optString("video_file").equals("")) {
            String s3 = mJSONAdapter.getItem(p).optString("video_file", "");
            detailsIntent = new Intent(getContext(), PlayerActivity.class);
            detailsIntent.putExtra("albumURL", s3);
        }

        detailsIntent.putExtra("albumID", s1);
        detailsIntent.putExtra("albumName", s2);
        startActivity(detailsIntent);


    }

    // Query jSON data from the URL
    private void queryJSON() {
        client = new AsyncHttpClient();

        // Token and device id are joined with no separator inside one parameter, and mid is sent
        // as order_id, e.g. mid 42 ends the URL with &order_id=42.
        String paramURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getorder_reports_URL+ "&order_id=" + mid;
        client.get(paramURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // Hide loader
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                String Suc_or_Fail = null;
                try {
                    // getString throws when dataArray is absent, which leaves Suc_or_Fail null. An
                    // array value comes back as its text form.
                    Suc_or_Fail = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A missing key or the literal false leaves the adapter's data unchanged. Any
                // other value is read again as an array.
                if (Suc_or_Fail != null && !Suc_or_Fail.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"));
                }

            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // Hide loader
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);


                // Only the status and message are logged, so the grid keeps whatever it showed.
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The instanceof test is also false while client is still null, so cancelling happens only
        // after queryJSON ran. The true argument lets running requests be interrupted.
        if(client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(),true);
        }
        super.onDestroy();
    }

}
