/*
 * Lists competition entries in a grid and opens a detail screen for a tapped entry. onCreate reads
 * the menu id from the fragment arguments, maps the app language to a numeric code, and picks a
 * class id from Globals.mId to narrow the static query URL. It then starts an asynchronous GET.
 * onCreateView builds the grid and its JSONAdapter, which the success callback fills from the
 * response's dataArray, and onDestroy cancels any request still tied to the context.
 */
package com.group.nerva.myhomecontracting.Competitions;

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

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Static, so the URL set by one instance is what the next instance starts from.
     */
    private static String QUERY_URL = Globals.competitionsURL;

    private AsyncHttpClient client;
    private int mid;
    String lang;

    JSONAdapter mJSONAdapter;
    GridView mainGridView;

    /**
     * Arguments are the only channel for the menu id; onCreate reads it back, and the framework
     * keeps the bundle when it recreates the fragment.
     */
    public static ReportsActivity newInstance(int menuId) {
        ReportsActivity fragment = new ReportsActivity();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);

        if (LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";

        // Without a matching case, QUERY_URL keeps its earlier value, which stays the bare
        // competitionsURL until some instance has set a class id.
        switch (Globals.mId) {
            case 8881:
                QUERY_URL = Globals.competitionsURL + "?classid=1";
                break;
            case 8882:
                QUERY_URL = Globals.competitionsURL + "?classid=2";
                break;
            case 8883:
                QUERY_URL = Globals.competitionsURL + "?classid=3";
                break;

            case 8884:
                QUERY_URL = Globals.competitionsURL + "?classid=4";
                break;

            case 8885:
                QUERY_URL = Globals.competitionsURL + "?classid=8";
                break;

            case 8886:
                QUERY_URL = Globals.competitionsURL + "?classid=9";
                break;
        }

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView)view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each adapter item is a JSON object keyed by position: "0" holds the id and "1" the
        // title, and both fall back to "" when absent.
        String ItemID = mJSONAdapter.getItem(position).optString("0", "");
        String ItemTitle = mJSONAdapter.getItem(position).optString("1", "");

        Intent i = new Intent(getContext(), CompetitionDetailsActivity.class);
        // The menu id is sent as a string extra, not an int.
        i.putExtra("menu_id", String.valueOf(mid));
        i.putExtra("detailID", ItemID);
        i.putExtra("detailTitle", ItemTitle);
        startActivity(i);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // the class id may already have started the query string
        String query = QUERY_URL + (QUERY_URL.contains("?") ? "&" : "?") + "lang=" + lang;

        // With Globals.mId 8882 and Arabic, the request is competitionsURL + "?classid=2&lang=1";
        // when no class id was added and the base has no "?", only "?lang=1" or "?lang=2" is
        // appended.
        client.get(query, (new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String isempty = null;
                try {
                    // getString throws when dataArray is missing, so isempty stays null and the
                    // grid is not updated; the server's "false" string also means no entries. Any
                    // other value passes the response's array, with mid, to the adapter.
                    isempty = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isempty != null && !isempty.equals("false"))
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are only logged, so the grid keeps its current contents.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        })
        );
    }

    @Override
    public void onDestroy() {
        // instanceof is false for null, so this also covers a client that was never created;
        // passing true lets running requests be interrupted.
        if (client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);

        super.onDestroy();
    }
}
