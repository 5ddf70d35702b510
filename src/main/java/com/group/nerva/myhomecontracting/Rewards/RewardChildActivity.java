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
 * A Fragment despite the name; lists the items of type cid under parent pid and opens
 * GlobalDetailActivity for the tapped item.
 */
public class RewardChildActivity extends Fragment implements AdapterView.OnItemClickListener
{

    // The HTTP client used for requests.
    private AsyncHttpClient client;
    private static final String ARG_P_ID = "p_id";
    private static final String ARG_C_ID = "cid";
    /**
     * Static and shared; queryJSON always overwrites it with newsURL before building the request.
     */
    private static String QUERY_URL = com.group.nerva.myhomecontracting.Globals. siteURL;

    private int pid , cid;

    // The JSON Adapter
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    // language selected
    String lang;

    // newInstance constructor for creating fragment with arguments
    public static RewardChildActivity newInstance(int pid,int cid ) {
        RewardChildActivity homeFragment = new RewardChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, pid);
        args.putInt(ARG_C_ID, cid);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    // Store instance variables based on arguments passed
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Throws if the fragment was built without newInstance, since getArguments() is then
         // null.
         pid = getArguments().getInt(ARG_P_ID);
         cid = getArguments().getInt(ARG_C_ID);
        // get the user selected Language From local Storage
        String langShortName = com.group.nerva.myhomecontracting.LangHelper.getLangShortName(getContext());
        if(langShortName.equals("ar"))
            lang = "1";
        else
            lang = "2";

        // The request starts before onCreateView; the adapter must exist by the time onSuccess
        // runs.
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
        mJSONAdapter = new JSONAdapter(getContext(),getLayoutInflater(savedInstanceState));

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
        String str_name = mJSONAdapter.getItem(position).optString("1","");
        String str_img = mJSONAdapter.getItem(position).optString("4", "");
        String str_description = "";
        // equals(null) is always false for a String, so this only tests for a non-empty image name
        // from key "4".
        if(!str_img.equals("") && !str_img.equals(null) && !str_img.isEmpty() ) {
            // No fallback here: a getScreenWidth failure escapes this click handler, unlike
            // PageFragment, which uses 256.
            int screenWidth = com.group.nerva.myhomecontracting.LangHelper.getScreenWidth(getContext());
            // 17 px is taken off the width, e.g. 720 px gives width:703px.
            screenWidth = screenWidth - 17;
            str_img = "https://assets.example/SD08/msf/" + str_img;
               str_description = "<p><img src=\""+str_img +"\" alt=\"pages.example/site\" style=\"width:"+screenWidth+"px;height:auto;\"></P>";
        }
        // The description is the optional image HTML followed by key "3", shown as one HTML
        // string.
        str_description  = str_description + mJSONAdapter.getItem(position).optString("3", "");

        // For parent 13 the title comes from HTML in key "2", stripped to plain text.
        if(pid == 13)
            str_name  = String.valueOf(Html.fromHtml( mJSONAdapter.getItem(position).optString("2", "")));

        Intent intentArray = new Intent(getContext(), GlobalDetailActivity.class);
        intentArray.putExtra("menu_id",String.valueOf(pid));
        intentArray.putExtra("detailID",str_id);
        intentArray.putExtra("detailName",str_name);
        intentArray.putExtra("detailDescription",str_description);
        startActivity( intentArray );
    }


    private void queryJSON() {
        client = new AsyncHttpClient();

            QUERY_URL = Globals.newsURL;

        // pid is sent as clinic_id and cid as type, e.g. ?lang=1&clinic_id=5&type=2.
        String query = QUERY_URL + "?lang=" + lang + "&clinic_id="+pid + "&type="+cid ;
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
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), pid);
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
        // False only while client is null; true below also interrupts requests already running.
        if( client instanceof AsyncHttpClient){
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
