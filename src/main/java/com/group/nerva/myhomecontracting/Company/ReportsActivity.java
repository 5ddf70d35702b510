/*
 * Shows a grid of companies for one category and opens a company profile when one is tapped.
 * newInstance stores the category id in the fragment arguments. onCreate reads that id, sets lang
 * to "1" for Arabic or "2" otherwise, and starts the HTTP request in queryJSON before onCreateView
 * builds the grid, adapter and progress bar. The asynchronous response handlers use mProgress and
 * mJSONAdapter, which are only set in onCreateView. Taps read id and name fields from the
 * adapter's JSON items, and onDestroy cancels outstanding requests.
 */
package com.group.nerva.myhomecontracting.Company;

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
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Filled from the "dataArray" response array; onItemClick reads its items by string index
     * keys.
     */
    JSONAdapterServices mJSONAdapter;

    /**
     * Static, so the value assigned in queryJSON is shared by every instance of this fragment.
     */
    private static String QUERY_URL = Globals.services_companiesURL;
    private static final String ARG_MENU_ID = "menu_id";

    private int mid;
    private ProgressBar mProgress;

    GridView mainGridView;
    String lang;

    public ReportsActivity() {

    }

    /**
     * Passing the id through arguments lets it survive when the system re-creates the fragment
     * through the empty constructor.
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
        // A fragment built with the empty constructor instead of newInstance has no arguments, so
        // this line throws NullPointerException.
        mid = getArguments().getInt(ARG_MENU_ID);
        //Language ..(Arabic or English)
        if(LangHelper.getLangShortName(getContext()).equals("ar")){
            lang ="1";
        }
        else{
            lang ="2";
        }
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.services_grid, container, false);
        mainGridView = (GridView) view.findViewById(R.id.grid_services);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapterServices(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        // The bar stays visible until either response handler hides it.
        mProgress.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // optString returns "" when a key is missing; the name is read from key "3" by default and
        // from key "2" when the language is Arabic.
        String detailID = ((mJSONAdapter.getItem(position).optString("0", ""))); // id
        String detailName = ((mJSONAdapter.getItem(position).optString("3", "")));// using that to hold company Name

        if(LangHelper.getLangShortName(getContext()).equals("ar")) { // arabic
            detailID = ((mJSONAdapter.getItem(position).optString("0", ""))); // id
            detailName = ((mJSONAdapter.getItem(position).optString("2", "")));// using that to hold company Name

        }

        Intent servicesIntent = new Intent(getContext(), CompanyProfileActivity.class);
        // The same id is sent under both "menu_id" and "detailID"; String.valueOf returns an
        // existing String unchanged.
        servicesIntent.putExtra("menu_id", String.valueOf(detailID));
        servicesIntent.putExtra("detailID", detailID);
        servicesIntent.putExtra("detailName",detailName);
        startActivity(servicesIntent);

    }

    /**
     * Query the download url and catch the result as json array
     */
    private AsyncHttpClient client;
    private void queryJSON() {

        client = new AsyncHttpClient();

        // The listed category ids set QUERY_URL to Globals.services_companiesURL; any other id
        // keeps its current value.
        switch(mid) {
            case 1:case 2:case 3:case 4:case 5:case 6:case 7:case 12:case 13:case 14:case 15:case 16:
                QUERY_URL = Globals.services_companiesURL;
                break;
        }
        String tot = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        int cId = mid;
        // The request URL carries the category as categoryid, e.g. mid 5 gives "?categoryid=5"
        // after Globals.services_companiesURL.
        String get_request = Globals.services_companiesURL + "?categoryid=" + this.mid;

        client.get(get_request, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // called when response HTTP status is "200 OK"

                        // Pull out the data array from the json object
                        mProgress.setVisibility(View.INVISIBLE);
                        String dataStatus = null;
                        try {
                            dataStatus = response.getString("dataArray");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A missing "dataArray" leaves dataStatus null, and the value "false"
                        // marks an empty result; in both cases the adapter keeps its previous
                        // data. When the value is an array, getString returns its JSON text, so
                        // the array and mid go to the adapter.
                        if (dataStatus != null && !dataStatus.equals("false")) {
                            mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        mProgress.setVisibility(View.INVISIBLE);
                        Log.e("omg android", statusCode + " " + throwable.getMessage());
                    }

                }
        );
    }

    /**
     * Cancels outstanding requests of client with interruption allowed; client is null if
     * queryJSON never ran.
     */
    @Override
    public void onDestroy() {

        // Cancel request
        if (client != null && client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);
        super.onDestroy();
    }

}
