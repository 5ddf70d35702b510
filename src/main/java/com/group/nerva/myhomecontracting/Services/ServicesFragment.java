/*
 * Shows the list of available services as an image grid and opens the ordering screen for the one
 * tapped. onCreate reads the menu id and language and fires an asynchronous GET with
 * AsyncHttpClient; onCreateView builds the grid, its ServicesJSONAdapter and a spinning CubeGrid
 * loader. The request callbacks stop the loader and, on success, push the "dataArray" rows into
 * the adapter, so they rely on onCreateView having run before the response arrives. onDestroy
 * cancels pending requests for the fragment's context.
 */
package com.group.nerva.myhomecontracting.Services;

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
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";
    private static String QUERY_URL = Globals.newsURL;

    GridView mainGridView;  // Main grid view containing the images.
    ServicesJSONAdapter mJSONAdapter;  // The adapter used to map the images to the grid view dynamically.
    ImageView loaderImageView;
    private CubeGrid mCubeGridDrawable;
    private AsyncHttpClient client;

    /**
     * Menu id from the arguments; it is passed to the adapter with the data and sets its cell
     * widths.
     */
    private int mid;
    String lang;


    /**
     * Static facotry method that returns instance of the ServicesFragment Class
     */
    public static ServicesFragment newInstance(int menuId) {
        ServicesFragment fragmentFirst = new ServicesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuId);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);

        // 1 - ar,// 2 en
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        // Find the root view.
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        // The fragment itself handles taps, reading the row from the adapter at the tapped
        // position.
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new ServicesJSONAdapter(getContext(), getLayoutInflater(savedInstanceState));

        // Set the adapter to the GridView.
        mainGridView.setAdapter(mJSONAdapter);

        loaderImageView = (ImageView) rootView.findViewById(R.id.loaderImageView);
        // The loader keeps animating until either callback of queryJSON stops it.
        mCubeGridDrawable = new CubeGrid();

        mCubeGridDrawable.setColor((Color.rgb(248, 149, 32)));

        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);

        mCubeGridDrawable.start();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Key "0" gives the id and "1" the Arabic name; English switches to key "2". For example,
        // a row {"0":"15","2":"Plumbing"} in English sends id "15" and name "Plumbing". A missing
        // key gives an empty string.
        String guid = mJSONAdapter.getItem(position).optString("0", "");
        String subject = mJSONAdapter.getItem(position).optString("1", "");

        if (lang.equals("2")) {
            subject = mJSONAdapter.getItem(position).optString("2", "");
        }

        Intent i = new Intent(getContext(), OrderActivity.class);
        // The same id is sent under both "menu_id" and "detailID", and "c_id" is always "9999".
        i.putExtra("menu_id", guid);

        i.putExtra("detailID", guid);
        i.putExtra("detailName", subject);
        i.putExtra("c_id", "9999");

        startActivity(i);
    } // onItemClick

    private void queryJSON() {
        String yourJsonStringUrl;

        // token and device_id are joined with no separator, so siteURL "S", token "T", device id
        // "D" and function "F" give "S?token=TD&fun=F".
        yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getserviceslist_URL;

        client = new AsyncHttpClient();
        client.get(yourJsonStringUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                String myJSON = null;

                try {
                    // A missing "dataArray" key leaves myJSON null, so the grid stays empty and
                    // only the stack trace is printed.
                    myJSON = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The text "false" in dataArray means no rows; only other values reach the
                // adapter, which is given the array form of the same key.
                if (myJSON != null && !myJSON.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // called when the request fails
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // instanceof is false for null, so requests are cancelled only after queryJSON has created
        // the client.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(), true);
        }

        super.onDestroy();
    }
}
