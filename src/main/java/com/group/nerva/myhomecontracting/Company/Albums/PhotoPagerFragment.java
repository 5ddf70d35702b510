/*
 * Shows the photos of one company in a pager. newInstance stores the company id in the arguments,
 * and onCreate reads it back. onCreateView inflates the layout, shows the progress bar and starts
 * the request. The asynchronous response then fills the pager with an adapter built from the
 * returned rows, and onDestroy cancels whatever the client still has pending.
 */
package com.group.nerva.myhomecontracting.Company.Albums;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.RecentlyArrived.SlidingImage_Adapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Albums tab of the company profile: the company's photos, one per page. Rows are {id, name}
 * with name the image file, as for the news photos.
 */
public class PhotoPagerFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private ViewPager mPager;
    private ProgressBar mProgress;
    private AsyncHttpClient client;
    private int mid;

    /**
     * The framework uses this empty constructor to recreate the fragment; the company id then
     * comes back from the arguments it kept.
     */
    public PhotoPagerFragment() {
    }

    public static PhotoPagerFragment newInstance(int companyId) {
        PhotoPagerFragment fragment = new PhotoPagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, so the fragment must be created through newInstance.
        mid = getArguments().getInt(ARG_MENU_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_pager, container, false);
        mPager = (ViewPager) rootView.findViewById(R.id.photo_pager);
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        // Runs each time the view is created, so a recreated view starts a fresh request with a
        // new client.
        queryJSON();
        return rootView;
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // Sends a GET with the id in the query string; for example, company 12 gives albumsURL +
        // "?company=12".
        client.get(Globals.albumsURL + "?company=" + mid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hidden before any parsing, so the bar also goes away when the body has no rows.
                mProgress.setVisibility(View.INVISIBLE);
                JSONArray dataArray = response.optJSONArray("dataArray");
                // Without a dataArray the pager never gets an adapter and stays empty.
                if (dataArray == null) {
                    return;
                }
                ArrayList<String> images = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> blanks = new ArrayList<>();
                ArrayList<String> ratings = new ArrayList<>();
                // Each row adds one entry to every list, so the lists stay aligned by index. An
                // empty array gives an adapter with no pages.
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject photo = dataArray.optJSONObject(i);
                    images.add(photo.optString("name", ""));
                    ids.add(photo.optString("id", ""));
                    blanks.add("");
                    // Adds the literal text "null", not a null reference.
                    ratings.add("null");
                }
                mPager.setAdapter(new SlidingImage_Adapter(getContext(), blanks, images, ratings,
                        blanks, blanks, ids));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Hides the bar here as well, so a failed request does not leave it spinning.
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The client is null when the view was never created, because queryJSON is what builds it.
        if (client != null) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
