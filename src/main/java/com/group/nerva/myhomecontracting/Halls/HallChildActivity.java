/*
 * Shows one tab of a hall's details as an image grid filled from a JSON web request, and opens a
 * detail screen when a cell is tapped. newInstance stores the two ids in the fragment arguments.
 * onCreate reads them back, picks the language code and starts the request at once. onCreateView
 * creates the JSONAdapter that the request's success callback later fills. A tap reads the tapped
 * JSON object's numbered keys and passes them as extras to GlobalDetailActivity, and onDestroy
 * cancels any request still running for this fragment's context.
 */
package com.group.nerva.myhomecontracting.Halls;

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
import com.group.nerva.myhomecontracting.Rewards.GlobalDetailActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class HallChildActivity extends Fragment implements AdapterView.OnItemClickListener {
    
    /**
     * Static, so the assignment in queryJSON changes it for every instance; queryJSON replaces it
     * before building each URL.
     */
    private static String QUERY_URL = Globals.siteURL;

    // Reference to the views
    GridView mainGridView;

    private static final String ARG_P_ID = "p_id";
    private static final String ARG_C_ID = "cid";

    // The adapter for the grid view that
    // will load the images from a JSONArray
    JSONAdapter mJSONAdapter;

    private AsyncHttpClient client;

    /**
     * pid is sent as clinic_id and also decides how cells and titles are read; cid is sent as
     * type.
     */
    private int pid, cid;

    String lang;

    /**
     * Passing the ids through arguments rather than constructor parameters lets the framework
     * rebuild the fragment with the same ids.
     */
    public static HallChildActivity newInstance(int p_id, int cid) {
        HallChildActivity fragment = new HallChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, p_id);
        args.putInt(ARG_C_ID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null unless the fragment was created through newInstance, so these
        // reads depend on that factory.
        pid = getArguments().getInt(ARG_P_ID);
        cid = getArguments().getInt(ARG_C_ID);

        String l_shortname = LangHelper.getLangShortName(getContext());

        // Arabic maps to language code 1, and every other language maps to 2.
        if (l_shortname.equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // The request starts before the view exists; its success callback relies on mJSONAdapter,
        // which onCreateView assigns.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        // References the views for the detail activity
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        // Create our adapter and associate it with
        // the grid view
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Keys are the strings "0" to "4", and a missing key yields an empty string, so the detail
        // screen still opens with blanks.
        String reward_id = mJSONAdapter.getItem(position).optString("0", "");
        String reward_title = mJSONAdapter.getItem(position).optString("1", "");
        String reward_image = "";
        String image_element = mJSONAdapter.getItem(position).optString("4", "");
        // Only a non-empty image name puts an HTML img tag in front of the description; its width
        // is the screen width less 17 px, e.g. a 1080 px screen gives width:1063px.
        if (!image_element.equals("") && !image_element.equals(null) && !image_element.isEmpty()) {
            int px = LangHelper.getScreenWidth(getContext()) - 17;
            String imgURL = "https://files.example/SD08/msf/" + image_element;
            reward_image = "<p><img src=\"" + imgURL + "\" alt=\"site.example\" style=\"width:" + px + "px;height:auto;\"></P>";
        }
        String reward_desc = mJSONAdapter.getItem(position).optString("3", "");

        String description = reward_image + reward_desc;

        // For pid 13 the title comes from key "2" with its HTML turned into plain text, the same
        // text JSONAdapter shows in that cell.
        if (pid==13) {
            reward_title = String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));
        }

        Intent intent = new Intent(getContext(), GlobalDetailActivity.class);
        intent.putExtra("menu_id", String.valueOf(pid));
        intent.putExtra("detailID", reward_id);
        intent.putExtra("detailName", reward_title);
        intent.putExtra("detailDescription", description);
        startActivity(intent);

    }

    private void queryJSON() {

        // Instantiate the AsyncHttpClient
        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;

        // Build the url to be queried
        StringBuilder url = new StringBuilder(QUERY_URL);
        // With lang "2", pid 5 and cid 4, the query appended to Globals.newsURL is
        // ?lang=2&clinic_id=5&type=4.
        url.append("?lang=");
        url.append(lang);
        url.append("&clinic_id=");
        url.append(pid);
        url.append("&type=");
        url.append(cid);

        // Execute a GET request and expect a JSON Object response
        client.get(url.toString(), new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // On Success
                        String is_data_available = null;
                        try {
                            // getString throws when dataArray is missing, leaving the value null
                            // so the grid is not updated; a dataArray holding the string false
                            // also leaves the grid unchanged.
                            is_data_available = response.getString("dataArray");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (is_data_available != null && !is_data_available.equals("false")) {
                            // pid becomes the adapter's mid, which selects each cell's placeholder
                            // image and title key.
                            mJSONAdapter.updateData(response.optJSONArray("dataArray"), pid);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        Log.e("omg android", statusCode + " " + throwable.getMessage());
                    }
                }
        );
    }

    @Override
    public void onDestroy() {
        // The instanceof check is false while client is null, so a cancel is only attempted after
        // queryJSON has run; true interrupts requests already in progress.
        if (client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
