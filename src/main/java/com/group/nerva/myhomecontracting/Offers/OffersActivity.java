/*
 * Shows one menu's list from the server in a grid and opens the order form for a tapped entry.
 * newInstance stores the menu id in the arguments, and onCreate copies it into mid. onCreateView
 * builds the grid with an empty adapter, shows the progress bar and calls queryJSON, whose
 * callback passes the dataArray to that adapter. onItemClick reads the tapped row back from the
 * same adapter and builds the OrderActivity intent from mid and the row's fields. onDestroy
 * cancels the client's requests.
 */
package com.group.nerva.myhomecontracting.Offers;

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
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid of the special offers (menu 7777) or the recently arrived products (menu 4444) of the
 * selected country. Despite its name this is a Fragment, one page of NEWSActivity's pager.
 */
public class OffersActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle key that newInstance writes the menu id under and onCreate reads it back from.
     */
    private static final String ARG_MENU_ID = "menu_id";
    GridView mainGridView;
    JSONAdapterOffers mJSONAdapter;
    private ProgressBar mProgress;
    private AsyncHttpClient client;
    /**
     * Picks both the server function and the order extras: 4444 gives the new-arrival list and
     * c_id 7777, and any other value gives the offers list and c_id 9999 with the offer type.
     */
    private int mid;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so the menu id
     * has to travel in the arguments bundle, not in a constructor parameter.
     */
    public OffersActivity() {
    }

    /**
     * Use this factory so that the menu id is kept in the arguments and survives re-creation.
     */
    public static OffersActivity newInstance(int menuId) {
        OffersActivity fragment = new OffersActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made by newInstance; with the plain constructor
        // getArguments() returns null and this line throws.
        mid = getArguments().getInt(ARG_MENU_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        // The adapter starts empty; the request callback fills it through updateData.
        mJSONAdapter = new JSONAdapterOffers(getContext(), inflater);
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        // Runs on each view creation, so a re-created view asks the server again with a fresh
        // client.
        queryJSON();
        return rootView;
    }

    /**
     * An offer opens the order form as the offer notifications do (c_id 9999 with its offer
     * type); a recently arrived product opens it as the product notifications do (c_id 7777).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = mJSONAdapter.getItem(position);
        // Uses the English name unless the app language's short name is "ar"; a missing key gives
        // an empty string.
        String detailName = item.optString("en_name", "");
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            detailName = item.optString("ar_name", "");
        }

        Intent intent = new Intent(getContext(), OrderActivity.class);
        // All extras are strings, so the int menu id is converted here.
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", item.optString("id", ""));
        intent.putExtra("detailName", detailName);
        // Example: mid 4444 sends c_id "7777" and no offer type; mid 7777 sends c_id "9999" plus
        // the row's Offer_type, which is "" when the row lacks it.
        if (mid == 4444) {
            intent.putExtra("c_id", "7777");
        } else {
            intent.putExtra("c_id", "9999");
            intent.putExtra("offer_type", item.optString("Offer_type", ""));
        }
        startActivity(intent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();

        String fun = Globals.getalloffers_URL;
        if (mid == 4444) {
            fun = Globals.getnewarrival_URL;
        }
        // The token and device id are joined with no separator. Example: fun is getalloffers_URL
        // unless mid is 4444, and country_id is the selected country in Globals.
        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + fun
                + "&country_id=" + Globals.countryid;

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hidden before the body is parsed, so it goes away even when the data is
                // unusable.
                mProgress.setVisibility(View.INVISIBLE);
                String dataStatus = null;
                try {
                    // getString throws if dataArray is missing, which leaves dataStatus null.
                    dataStatus = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing dataArray, or one whose text is "false", leaves the adapter with what
                // it already had.
                if (dataStatus != null && !dataStatus.equals("false")) {
                    // optJSONArray returns null when the value is not an array, and the adapter
                    // receives it as it is.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure only the spinner is hidden and the status is logged; the grid keeps
                // its current rows.
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // client is created only in queryJSON, so it is still null if the view was never built.
        if (client != null) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
