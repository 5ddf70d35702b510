package com.group.nerva.myhomecontracting.Rewards;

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

/**
 * A Fragment despite the name; shows the news or offers list in a grid and opens
 * RewardDetailsActivity when a cell is tapped.
 */
public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener
{

    // The HTTP client used for requests.
    private AsyncHttpClient client;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Static and shared by every instance; queryJSON sets it again before each request.
     */
    private static String QUERY_URL = Globals.newsURL;

    private int mid;

    // The JSON Adapter
    com.group.nerva.myhomecontracting.InformationCenter.JSONAdapter mJSONAdapter;
    GridView mainGridView;
    // language selected
    String lang;

    // newInstance constructor for creating fragment with arguments
    public static ReportsActivity newInstance(int mid) {
        ReportsActivity homeFragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mid);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        // get the user selected Language From local Storage
        String langShortName = LangHelper.getLangShortName(getContext());
        if(langShortName.equals("ar"))
            lang = "1";
        else
            lang = "2";

        // The request starts before onCreateView builds the adapter; the response is only handled
        // later on the main thread, after the view exists.
        queryJSON();
    }

    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.images_grid, container, false);

        // Get a reference to the grid view
        mainGridView = (GridView) view.findViewById( R.id.grid );

        // Set the item click listener
        mainGridView.setOnItemClickListener(this);

        // Set up the underlying data
        mJSONAdapter = new com.group.nerva.myhomecontracting.InformationCenter.JSONAdapter(getContext(),getLayoutInflater(savedInstanceState));

        // Bind the adapter to the grid
        mainGridView.setAdapter(mJSONAdapter);

        return view;
    }



    // Defines what happens when a cell in the grid is clicked
    // this event handle call the start of the detail activity
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // take the clicked Item Id and send it with the start of the Activity
        String str_id = mJSONAdapter.getItem(position).optString("0", "");
        // Item keys are fixed positions: "0" id, "1" name, "2" alternate title, "3" description,
        // "26" condition.
        String str_name = mJSONAdapter.getItem(position).optString("1", "");
        // For menu 13 the title comes from HTML in key "2", stripped to plain text.
        if(mid == 13)
            str_name  = String.valueOf(Html.fromHtml( mJSONAdapter.getItem(position).optString("2", "")));
        String str_description = mJSONAdapter.getItem(position).optString("3", "");
        String str_status = mJSONAdapter.getItem(position).optString("26", "");
        Intent intentArray = new Intent(getContext(), RewardDetailsActivity.class);
        // The menu id goes as a String, matching what detail activities read with getString.
        intentArray.putExtra("menu_id",String.valueOf(mid));
        intentArray.putExtra("detailID",str_id);
        intentArray.putExtra("detailTitle",str_name);
        intentArray.putExtra("detailDescription",str_description);
        intentArray.putExtra("detailCondition",str_status);
        startActivity( intentArray );
    }


    private void queryJSON() {
        client = new AsyncHttpClient();

        // Menu 222 lists offers; every other menu lists news.
        if(mid == 222 )
            QUERY_URL = Globals.offersURL;
        else
            QUERY_URL = Globals.newsURL;

        String query = QUERY_URL + "?lang=" + lang ;
        client.get(query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // read the dataArray field, which is "false" when there is no data
                String dataArrayStatus = null;
                try {
                    // A missing dataArray leaves the status null, so the grid is not updated.
                    dataArrayStatus = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // skip when the server reports no data
                if (dataArrayStatus != null && !dataArrayStatus.equals("false") ) {
                    // Update the UI
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public  void onDestroy(){
        // False only while client is null, so a fragment that never queried skips cancelling.
        if( client instanceof AsyncHttpClient){
            // true lets requests that are already running be interrupted too.
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
