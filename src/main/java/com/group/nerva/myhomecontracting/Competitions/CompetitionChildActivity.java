/*
 * Shows a grid of entries fetched from the news endpoint and opens a detail screen for the tapped
 * one. onCreate reads pid and cid from the arguments, picks a language code and starts the
 * request. onCreateView builds the grid and its JSONAdapter, which onSuccess later fills from the
 * response's dataArray. onItemClick reads numbered keys of the tapped item, builds an HTML
 * description with an optional image, and passes it with pid as extras to GlobalDetailActivity.
 */
package com.group.nerva.myhomecontracting.Competitions;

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
 * Grid of competition entries loaded from the news feed.
 */
public class CompetitionChildActivity extends Fragment implements
        AdapterView.OnItemClickListener {

    private static final String ARG_P_ID = "p_id";
    private static final String ARG_C_ID = "cid";

    private int pid;
    private int cid;

    private AsyncHttpClient client;
    JSONAdapter mJSONAdapter;
    GridView mainGridView;

    private static String QUERY_URL = Globals.siteURL;

    String lang;

    /**
     * The framework needs this empty constructor to recreate the fragment. Create instances
     * through newInstance so that onCreate finds both arguments.
     */
    public CompetitionChildActivity() {
    }

    /**
     * Stores pid and cid in the arguments Bundle rather than in fields, so they survive recreation
     * and onCreate can read them back.
     */
    public static CompetitionChildActivity newInstance(int pid, int cid) {
        CompetitionChildActivity fragment = new CompetitionChildActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_P_ID, pid);
        args.putInt(ARG_C_ID, cid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pid = getArguments().getInt(ARG_P_ID);
        cid = getArguments().getInt(ARG_C_ID);

        // Maps the app language to the server's code: "ar" gives "1", and any other language gives
        // "2".
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // The request starts here, before onCreateView has built mJSONAdapter, and onSuccess
        // writes into that adapter.
        queryJSON();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        return rootView;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Items are JSON objects with numbered keys: "0" is the id, "1" the title, "3" the body
        // text and "4" the image path. Key "2" holds an HTML title used only when pid is 13.
        // Missing keys become empty strings.
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailTitle = mJSONAdapter.getItem(position).optString("1", "");
        String detailImagePath = mJSONAdapter.getItem(position).optString("4", "");

        //CONSTRUCTING IMAGE ELEMENT WITH SOURCE PATH, ALT TEXT AND DESIRED WIDTH
        String detailImage = "";
        if (!detailImagePath.equals("") && !detailImagePath.equals(null) && !detailImagePath.isEmpty()) {
            // The image width is the screen width less 17 px. For example, a 1080 px screen gives
            // width:1063px, and the height scales automatically.
            int deviceWidth = LangHelper.getScreenWidth(getContext()) - 17;
            String imgSrc = "https://media.example/SD08/msf/" + detailImagePath;
            String imgAlt = "portal.example/site";
            detailImage = "<p><img src=\"" + imgSrc + "\" alt=\"" + imgAlt + "\" style=\"width:" + deviceWidth + "px;height:auto;\"></P>";
        }
        String detailText = mJSONAdapter.getItem(position).optString("3", "");

        // When an image paragraph exists it comes before the body text. With no image path the
        // description is the text alone.
        String detailDescription = detailImage + detailText;

        if (pid == 13) {
            String detailTitleDec = mJSONAdapter.getItem(position).optString("2", "");
            detailTitle = String.valueOf(Html.fromHtml(detailTitleDec));
        }

        Intent i = new Intent(getContext(),
                GlobalDetailActivity.class);
        i.putExtra("menu_id", String.valueOf(pid));
        i.putExtra("detailID", detailID);
        i.putExtra("detailName", detailTitle);
        i.putExtra("detailDescription", detailDescription);
        startActivity(i);
    }

    private void queryJSON() {

        client = new AsyncHttpClient();

        // Overwrites the shared static field, so every instance requests Globals.newsURL whatever
        // the field's starting value was.
        QUERY_URL = Globals.newsURL;

        // For example, lang "1", pid 5 and cid 2 give newsURL?lang=1&clinic_id=5&type=2.
        String requestURL = QUERY_URL + "?lang=" + lang + "&clinic_id=" + pid + "&type=" + cid;
        client.get(requestURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String dataArray = null;
                try {
                    // getString throws when the key is absent, which leaves dataArray null so the
                    // grid is not updated.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the server sends "false" when there are no records
                if (dataArray != null && !dataArray.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), pid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + error.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // instanceof is false while client is null, so requests are cancelled only once queryJSON
        // has created the client. The true flag lets requests that are already running be
        // interrupted.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }

}
