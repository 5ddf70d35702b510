/*
 * Lists the logged-in account's rows of one kind in a one-column grid. newInstance stores the kind
 * in the arguments, onCreate copies it into cid, and onCreateView builds the grid and adapter,
 * shows the progress bar and starts queryJSON. The reply's dataArray goes to the adapter together
 * with cid, and a tap opens a detail screen chosen by cid. onDestroy cancels the client's
 * requests.
 */
package com.group.nerva.myhomecontracting.Account;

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

import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.Order.JSONAdapter;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of the account screen: the logged-in account's rows of one kind, picked by cId
 * (6661 orders, 6662 complaints, 6664 questionnaires; other ids list the orders too), drawn by
 * Order.JSONAdapter.
 */
public class OrdersFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_C_ID = "c_id";
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private ProgressBar mProgress;
    private AsyncHttpClient client;
    private int cid;

    /**
     * The framework re-creates fragments through this empty constructor; the kind survives because
     * it lives in the arguments, not in a constructor parameter.
     */
    public OrdersFragment() {
    }

    /**
     * Use this rather than the constructor: onCreate reads getArguments() without a null check, so
     * a fragment made without arguments fails there.
     */
    public static OrdersFragment newInstance(int cId) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_C_ID, cId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cid = getArguments().getInt(ARG_C_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        // One column makes the grid behave as a list, one row per item.
        mainGridView.setNumColumns(1);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), inflater);
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        // Runs last, after the adapter and progress bar exist, since both callbacks use them.
        queryJSON();
        return rootView;
    }

    /**
     * A complaint opens the complaint page (menu 1919) and a questionnaire the questionnaire page
     * (menu 2929) of GlobalDetailActivity; an order opens its details as the adapter's button does.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject item = mJSONAdapter.getItem(position);
        Intent intent;
        // Any cid other than 6662 and 6664, 6661 included, takes the else branch to
        // DetailsActivity.
        if (cid == 6662 || cid == 6664) {
            intent = new Intent(getContext(), GlobalDetailActivity.class);
            intent.putExtra("menu_id", cid == 6662 ? "1919" : "2929");
            intent.putExtra("detailID", item.optString("0", ""));
            // Complaints are titled by "4"; questionnaires by their service, "13" in Arabic and
            // "4" otherwise, as the adapter shows them.
            String nameKey = "4";
            if (cid == 6664 && LangHelper.getLangShortName(getContext()).equals("ar")) {
                nameKey = "13";
            }
            intent.putExtra("detailName", item.optString(nameKey, ""));
        } else {
            intent = new Intent(getContext(), DetailsActivity.class);
            intent.putExtra("menu_id", String.valueOf(cid));
            // The same id goes out as both detailID and itemID.
            intent.putExtra("detailID", item.optString("id", ""));
            intent.putExtra("itemID", item.optString("id", ""));
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                intent.putExtra("detailName", item.optString("ar_title", ""));
            } else {
                intent.putExtra("detailName", item.optString("en_title", ""));
            }
        }
        startActivity(intent);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();

        // Picks the server function: services requests by default, replaced for 6662 and 6664; for
        // example cid 6661 keeps getservicesrequest_URL.
        String fun = Globals.getservicesrequest_URL;
        if (cid == 6662) {
            fun = Globals.getcomplaints_URL;
        }
        if (cid == 6664) {
            fun = Globals.gequestionnaire_byid_URL;
        }
        // The token and device id are joined with no separator, and user_id comes from the shared
        // Globals.accountId rather than from the fragment.
        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + fun
                + "&user_id=" + Globals.accountId;

        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hidden on success and failure alike, so the bar goes away whatever the reply.
                mProgress.setVisibility(View.INVISIBLE);
                String dataStatus = null;
                try {
                    // getString throws when the key is missing, leaving dataStatus null; an array
                    // comes back as its JSON text, and a bare false as "false".
                    dataStatus = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a present, non-false dataArray reaches the adapter; otherwise the grid
                // keeps what it had, empty on first load.
                if (dataStatus != null && !dataStatus.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), cid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // client is set only by queryJSON from onCreateView, so it is null when no view was ever
        // built.
        if (client != null) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
