/*
 * Loads one company's services, offers or products into a grid and opens the order screen for the
 * tapped item. newInstance stores the company id and a list code in the arguments. onCreate reads
 * them, picks the server language code and starts the HTTP request straight away, while
 * onCreateView builds the grid, adapter and progress bar that the response callback later fills
 * and hides. The list code chooses both the request URL and the JSON keys read on a click, and
 * onDestroy cancels any request still running.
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
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyServicesFragment extends Fragment implements
        AdapterView.OnItemClickListener {


    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";


    /**
     * Copied once when the class loads, so later changes to Globals.servicesURL reach only the
     * 8888 URL below, which reads the field directly.
     */
    private static String QUERY_URL = Globals.servicesURL;


    private AsyncHttpClient client;
    private ProgressBar mProgress;
    GridView mainGridView;
    JSONAdapter mJSONAdapter;

    private int mid;
    private int cid;
    String lang;

    /**
     * The ids go into the arguments bundle, which survives fragment recreation, rather than into
     * fields set from outside.
     */
    public static CompanyServicesFragment newInstance(int id, int cId) {
        CompanyServicesFragment fragment = new CompanyServicesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, id);
        args.putInt(ARG_C_ID, cId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);
        cid = getArguments().getInt(ARG_C_ID);

        // Sets the server language code: "1" for Arabic and "2" for every other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }
        // Request some JSON
        queryJSON();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.services_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid_services);
        mainGridView.setOnItemClickListener(this);

        // The adapter starts empty, and queryJSON's success callback fills it through updateData.
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Stays visible until one of the two HTTP callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The values stay empty strings when cid is none of the three codes, so the order screen
        // then receives blanks.
        String detailID = "";
        String detailName = "";
        String offer_type = "";
        // 8888 items read service_Id and en_title in both languages.
        if (cid == 8888) {
            detailID = mJSONAdapter.getItem(position).optString("service_Id", "");
            detailName = mJSONAdapter.getItem(position).optString("en_title", "");
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                detailID = mJSONAdapter.getItem(position).optString("service_Id", "");
                detailName = mJSONAdapter.getItem(position).optString("en_title", "");

            }
        }

        // 7777 items use id and switch to ar_name for Arabic.
        if (cid == 7777) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("en_name", "");
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                detailID = mJSONAdapter.getItem(position).optString("id", "");
                detailName = mJSONAdapter.getItem(position).optString("ar_name", "");

            }
        }

        // 9999 items also carry Offer_type, which is forwarded only for this code.
        if (cid == 9999) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("en_name", "");
            offer_type = mJSONAdapter.getItem(position).optString("Offer_type", "");
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                detailID = mJSONAdapter.getItem(position).optString("id", "");
                detailName = mJSONAdapter.getItem(position).optString("ar_name", "");
                offer_type = mJSONAdapter.getItem(position).optString("Offer_type", "");
            }
        }


        // Every extra is put as a string, so the receiving screen must parse menu_id and c_id
        // back, as CompanyProfileActivity does with its own menu_id.
        Intent intent = new Intent(getContext(), OrderActivity.class);
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailName", detailName);
        intent.putExtra("c_id", String.valueOf(cid));
        if (cid == 9999) {
            intent.putExtra("offer_type", offer_type);
        }
        startActivity(intent);

    }

    // Query the JSON list for this fragment's content type
    private void queryJSON() {
        // Instantiate the AsyncHttpClient
        client = new AsyncHttpClient();
        // Publishes this page's code globally before the request, overwriting the value the pager
        // adapter set.
        Globals.cId = cid;

        // This URL applies only to codes other than the three below. For example, cid 7777 with
        // mid 42 requests productsURL + "?company=42" instead.
        String url = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        if (cid == 8888) {
            url = Globals.servicesURL + "?company=" + mid;
        }
        if (cid == 9999) {
            url = Globals.offersURL + "?companyid=" + mid;
        }if (cid == 7777) {
            url = Globals.productsURL + "?company=" + mid;
        }
            client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                mProgress.setVisibility(View.INVISIBLE);
                String isEMPTY = null;
                try {
                    // getString throws when dataArray is missing, leaving isEMPTY null, and the
                    // literal "false" marks an empty result. In both cases the adapter is left
                    // unchanged.
                    isEMPTY = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isEMPTY != null && !isEMPTY.equals("false")) {
                    // Pass the results into the adapter
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid, cid);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // Hidden on failure too, so the spinner never stays up and the grid simply stays
                // empty.
                mProgress.setVisibility(View.INVISIBLE);

                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    // When the fragment is destroyed, cancel the http request
    @Override
    public void onDestroy() {
        // Cancel the current http request
        if (client instanceof AsyncHttpClient) {
            // instanceof is false for null, so this only runs once queryJSON has created the
            // client; passing true lets requests already running be interrupted.
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
