/*
 * A fragment that fetches a list of league entries as JSON and shows them in a grid. newInstance
 * stores a menu id in the arguments, and onCreate reads it back, maps the language to 1 for Arabic
 * or 2 otherwise, and starts the HTTP request at once. On success the response's dataArray goes to
 * JSONAdapter together with the menu id. Tapping a cell opens LeagueDetailsActivity with the menu
 * id and that cell's id and title. Pending requests are cancelled in onDestroy.
 */
package com.group.nerva.myhomecontracting.Leagues;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class ReportsActivity extends Fragment implements
        AdapterView.OnItemClickListener {
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;
    /**
     * Base address is read from Globals once, when the class loads; queryJSON appends only the
     * lang parameter.
     */
    private static String QUERY_URL = Globals.leaguesURL;
    private static final String ARG_MENU_ID = "menu_id";
    GridView mainGridView;
    private int mid;
    String lang;

    /**
     * The menu id travels in the arguments bundle, which the fragment manager keeps when it
     * recreates the fragment.
     */
    public static ReportsActivity newInstance(int mid) {
        ReportsActivity fragment = new ReportsActivity();

        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Numeric language codes for the portal: 1 for ar, 2 for any other language.
            lang = "1";
        } else {
            lang = "2";
        }

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.images_grid, container, false);

        // Init the grid
        mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        // set your custom adapter
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return view;


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Key 0 of each item holds its id and key 1 its title; a missing key yields an empty
        // string instead of an exception.
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailTitle = mJSONAdapter.getItem(position).optString("1", "");

        // Start the detail activity
        Intent intent = new Intent(getContext(), LeagueDetailsActivity.class);
        // The menu id is sent as text, not as an int extra.
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailTitle", detailTitle);
        startActivity(intent);

    }

    //Json request
    private void queryJSON() {
        client = new AsyncHttpClient();
        // For example, lang 2 gives QUERY_URL followed by ?lang=2.
        String fullURL = QUERY_URL + "?lang=" + lang;
        client.get(fullURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, JSONObject response) {
                // data stays null when dataArray is absent, and a false value reads as the text
                // false; in both cases the adapter keeps its current data.
                String data = null;
                try {
                    data = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (data != null && !data.equals("false")) {
                    // optJSONArray returns null when dataArray holds something other than a JSON
                    // array.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                // Log error message
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // instanceof is false for null, so this also skips the cancel when no request was ever
        // started; passing true lets running requests be interrupted.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }

}
