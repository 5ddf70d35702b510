/*
 * A fragment that fetches a list from the offers or news URL with AsyncHttpClient and shows it in
 * a grid through JSONAdapter. onCreate reads the id from the arguments, sets the language code and
 * starts the query. onCreateView builds the grid and the adapter that the success callback later
 * fills. A tap copies fields of the chosen item into an Intent and opens HallDetailsActivity, and
 * onDestroy cancels requests still running.
 */
package com.group.nerva.myhomecontracting.Halls;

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

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private AsyncHttpClient client;
    JSONAdapter mJSONAdapter;
    /**
     * Static and shared across instances; queryJSON overwrites it on each call before building the
     * request.
     */
    private static String QUERY_URL = Globals.newsURL;

    private int mid;
    String lang;

    GridView mainGridView;

    /**
     * The id goes in the arguments bundle so it survives the fragment being recreated.
     */
    public static ReportsActivity newInstance(int mid) {
        ReportsActivity sectionFragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mid);
        sectionFragment.setArguments(args);
        return sectionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mid = getArguments().getInt(ARG_MENU_ID);

        String langShortName = LangHelper.getLangShortName(getContext());
        if(langShortName.equals("ar"))
        {
            lang = "1";
        }else
        {
            lang = "2";
        }

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        rootView = inflater.inflate(R.layout.images_grid, container, false);

            mainGridView = rootView.findViewById(R.id.grid);
            mainGridView.setOnItemClickListener(this);
            // onSuccess calls updateData on this adapter, so it must exist before the response
            // arrives; it is made here, while the query starts earlier, in onCreate.
            mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
            mainGridView.setAdapter(mJSONAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are read by numeric string keys; a missing key gives "".
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailTitle = mJSONAdapter.getItem(position).optString("1", "");

        String detailDescription = mJSONAdapter.getItem(position).optString("3", "");

        String detailCondition = mJSONAdapter.getItem(position).optString("26", "");

        // For id 13 the title comes from key "2" with its HTML removed, so "<b>Gym</b>" becomes
        // "Gym".
        if(mid == 13)
        {
            detailTitle = String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));
        }

        final Intent intent;
        intent = new Intent(getContext(), HallDetailsActivity.class);

        // The id is sent as a String extra, not an int.
        intent.putExtra(ARG_MENU_ID, String.valueOf(mid));
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailTitle", detailTitle);
        intent.putExtra("detailDescription", detailDescription);
        intent.putExtra("detailCondition", detailCondition);
        startActivity(intent);
    }

    private void queryJSON(){
        client = new AsyncHttpClient();

        if(mid == 222)//Offers
        {
            QUERY_URL = Globals.offersURL;
        }else //News
        {
            QUERY_URL = Globals.newsURL;
        }

        // lang is "1" for Arabic and "2" otherwise, which gives for example "?lang=1".
        String query_with_params = QUERY_URL + "?lang=" + lang;
        client.get(query_with_params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String dataArray = null;
                try {
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing dataArray key leaves dataArray null, and the text "false" marks no
                // data; in both cases the grid keeps its current items.
                if(dataArray != null && !dataArray.equals("false"))
                {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                Log.e("omg android", statusCode + " " + e.getMessage());

            }
        });
    }

    @Override
    public void onDestroy() {
        // instanceof is false for null, so nothing is cancelled if queryJSON never ran; passing
        // true lets running requests be interrupted.
        if ((client instanceof AsyncHttpClient)) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();

    }

}
