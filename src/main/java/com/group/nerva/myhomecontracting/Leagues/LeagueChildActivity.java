/*
 * Fragment that lists a category's items in a grid and opens GlobalDetailActivity when one is
 * tapped. newInstance stores the parent id and type in the arguments; onCreate reads them, picks
 * the language code and starts the HTTP request at once, while onCreateView builds the grid and
 * its JSONAdapter. The response handler passes dataArray to the adapter, and onItemClick packs the
 * chosen item into string extras for the detail screen. onDestroy cancels requests still in flight
 * for this context.
 */
package com.group.nerva.myhomecontracting.Leagues;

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

public class LeagueChildActivity extends Fragment implements AdapterView.OnItemClickListener {

    private AsyncHttpClient client;
    private static final String ARG_P_ID = "p_id";
    private static final String ARG_C_ID = "cid";
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private int pid;
    private int cid;
    /**
     * Static, so one value is shared by every instance; queryJSON overwrites it with the news URL
     * before each request.
     */
    private static String QUERY_URL = Globals.siteURL;
    String lang;

    /**
     * Ids go into the arguments Bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    public static LeagueChildActivity newInstance(int p_id, int c_id) {
        LeagueChildActivity fragment = new LeagueChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, p_id);
        args.putInt(ARG_C_ID, c_id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getArguments().getInt(ARG_P_ID);
        cid = getArguments().getInt(ARG_C_ID);


        // Arabic maps to code 1 and anything else to 2, matching the codes used by the detail
        // screen.
        if(LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";

        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        String str_id = "", str_title = "", str_imgpath = "", str_desc = "";

        // Missing keys fall back to empty strings instead of throwing.
        str_id = mJSONAdapter.getItem(position).optString("0", "");
        str_title = mJSONAdapter.getItem(position).optString("1", "");
        str_imgpath = mJSONAdapter.getItem(position).optString("4", "");

        String img_html = "";

        // An image is added only when key "4" has a value; its width is the screen width minus 17
        // pixels, e.g. 1080 gives 1063px, and the paragraph is put before the HTML from key "3".
        if(!str_imgpath.equals("") && !str_imgpath.equals(null) && !str_imgpath.isEmpty())
        {
            int scrw = LangHelper.getScreenWidth(getContext()) - 17 ;
            str_imgpath = "https://media.example/SD08/msf/" + str_imgpath;
            img_html = "<p><img src=\""+str_imgpath+"\" alt=\"portal.example/site\" style=\"width:" + scrw + "px;height:auto;\"></P>";
        }



        str_desc = img_html + mJSONAdapter.getItem(position).optString("3", "");

        // For parent 13 the title is taken from the HTML in key "2" with markup stripped, matching
        // what the grid shows.
        if(pid == 13)
            str_title =  String.valueOf(Html.fromHtml(mJSONAdapter.getItem(position).optString("2", "")));


        Intent gdetails = new Intent(getContext(), GlobalDetailActivity.class);

        // All extras go as strings; GlobalDetailActivity parses menu_id and detailID back into
        // ints, so detailID has to be numeric there.
        gdetails.putExtra("menu_id", String.valueOf(pid));
        gdetails.putExtra("detailID", str_id);
        gdetails.putExtra("detailName", str_title);
        gdetails.putExtra("detailDescription", str_desc);
        startActivity(gdetails);

    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;

        // Example: lang 2, pid 5, cid 3 requests newsURL + "?lang=2&clinic_id=5&type=3".
        client.get(QUERY_URL + "?lang=" + lang + "&clinic_id=" + pid + "&type=" + cid, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String result = null;
                try {
                    // dataArray is read as text first so the server's "false" value can be
                    // spotted; a missing key is logged, result stays null and the grid is left as
                    // it was.
                    result = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(result != null && !result.equals("false")) {
                    // The parent id serves as the adapter's menu id, so icon and title rules
                    // follow the parent category.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), pid);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are only logged; the grid keeps whatever it last showed.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // instanceof is false for null, so cancelling happens only if queryJSON created a client;
        // true lets running requests be interrupted.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(), true);
        }

        super.onDestroy();
    }
}
