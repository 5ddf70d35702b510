/*
 * Shows an album's photos in a ViewPager. onCreate sets the title and shows the progress bar, then
 * requests Globals.albumsURL with the album id as the id parameter; on success each row of
 * dataArray becomes one entry in four parallel lists handed to SlidingImage_Adapter, on failure
 * the error is logged. onDestroy cancels this activity's requests.
 */
package com.group.nerva.myhomecontracting.Account.Reports;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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
 * The photos of one order-report album, one per page, titled with the album name. Started by
 * AlbumsActivity with the String extras albumID and albumName. Rows are {id, name} with name the
 * image file.
 */
public class PhotoPagerActivity extends AppCompatActivity {

    private ViewPager mPager;
    private ProgressBar mProgress;
    private AsyncHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photos);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("albumName"));

        mPager = (ViewPager) findViewById(R.id.photo_pager);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);

        client = new AsyncHttpClient();
        client.get(Globals.albumsURL + "?id=" + getIntent().getStringExtra("albumID"), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                JSONArray dataArray = response.optJSONArray("dataArray");
                // A missing or non-array dataArray leaves the pager without an adapter; the bar is
                // already hidden.
                if (dataArray == null) {
                    return;
                }
                // The lists keep the same length and index: photo i gives images[i] and ids[i], an
                // empty blanks[i] and the text "null" in ratings[i]; three rows give four lists of
                // three.
                ArrayList<String> images = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> blanks = new ArrayList<>();
                ArrayList<String> ratings = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject photo = dataArray.optJSONObject(i);
                    images.add(photo.optString("name", ""));
                    ids.add(photo.optString("id", ""));
                    blanks.add("");
                    ratings.add("null");
                }
                // blanks fills three of the adapter's slots at once, so all three see the same
                // list object.
                mPager.setAdapter(new SlidingImage_Adapter(PhotoPagerActivity.this, blanks, images,
                        ratings, blanks, blanks, ids));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // client is assigned in onCreate before any request, so it is not null here.
        client.cancelRequests(this, true);
        super.onDestroy();
    }
}
