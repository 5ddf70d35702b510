/*
 * Lists a club's members in a grid and opens a detail screen for the tapped one. newInstance
 * stores the menu id in the fragment arguments, and onCreate reads it, sets lang and calls
 * queryJSON. queryJSON requests either the coaches-and-administrators list (menu 3733) or the
 * players list for the club in Globals.mId. It hands the "dataArray" array and the menu id to the
 * JSONAdapter built in onCreateView. onItemClick chooses which item keys to pass on by menu id;
 * for menu 2221 it also builds an HTML profile into Globals.globalHtmlString before starting
 * GlobalDetailActivity.
 */
package com.group.nerva.myhomecontracting.Clubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

public class ReportsActivity  extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so queryJSON's reassignment is shared by every instance of this fragment, and the
     * last query decides its value.
     */
    private static String QUERY_URL = Globals.newsURL;
    private static final String ARG_MENU_ID = "menu_id";
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    private AsyncHttpClient client;
    private int mid ;
    String lang;

    public static ReportsActivity newInstance(int menu_id) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---- Get Menu ID
        mid = getArguments().getInt(ARG_MENU_ID);
        if(LangHelper.getLangShortName(getContext()).equals("ar")){
            //---- Arabic Language
            lang = "1";
        }
        else{
            //---- English Language
            lang="2";
        }
        // The request starts before onCreateView creates mJSONAdapter, so the success callback
        // depends on arriving after the view exists.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout
        View view = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) view.findViewById( R.id.grid );
        mainGridView.setOnItemClickListener( this );

        mJSONAdapter = new JSONAdapter( getContext(), getLayoutInflater(savedInstanceState) );
        mainGridView.setAdapter( mJSONAdapter );

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> AdapterView, View view, int i, long l) {

        String detailID = "";
        String detailName = "";

        // Keys "0" and "1" are the default id and name. The menu branches below only replace them,
        // and any menu id not listed keeps them.
        detailID = mJSONAdapter.getItem(i).optString("0", "");
        detailName =  mJSONAdapter.getItem(i).optString("1", "");

        // Menu 5552 takes its name from key "3"; menus 3333, 2220, 3722 and 3733 reread the
        // default keys.
        if(mid==5552){
            detailID = mJSONAdapter.getItem(i).optString("0", "");
            detailName =  mJSONAdapter.getItem(i).optString("3", "");
        }
        else if(mid==3333){
            detailID = mJSONAdapter.getItem(i).optString("0", "");
            detailName =  mJSONAdapter.getItem(i).optString("1", "");
        }
        else if(mid==2220) {
            detailID = mJSONAdapter.getItem(i).optString("0", "");
            detailName =  mJSONAdapter.getItem(i).optString("1", "");
        }
        else if(mid==3722) {
            detailID = mJSONAdapter.getItem(i).optString("0", "");
            detailName = mJSONAdapter.getItem(i).optString("1", "");
        }
        else if(mid==3733) {
            detailID = mJSONAdapter.getItem(i).optString("0", "");
            detailName = mJSONAdapter.getItem(i).optString("1", "");
        }
        else if(mid==2221){
            // Menu 2221 reads named keys and renders the item as an HTML profile.
            String banner = "",_html = "", bannerHtml = "";
            int screenWidth;
            banner = mJSONAdapter.getItem(i).optString("Banner");
            if(banner.equals("") || banner.equals(null) ||  banner.isEmpty()){
                bannerHtml = "";
            }
            else{
                screenWidth = LangHelper.getScreenWidth(getContext());
                // The image is sized to the screen width less 17 pixels: a 1080-pixel screen gives
                // width:1063px. The URL is HTML-escaped before going into the src attribute.
                screenWidth = screenWidth - 17;
                _html = "https://media.example/SD08/msf/" + banner;
                bannerHtml = "<p><img src=\"" + TextUtils.htmlEncode(_html) + "\" alt=\"portal.example/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";
            }
            String htmlString = bannerHtml + "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";

            String name_ar = "";
            String position_ar = "";
            String bd_ar = "";
            String pn_ar = "";
            String elected_dt_ar = "";

            // Without an "ID" key the id becomes empty, but without "FullName" the name keeps the
            // value read from key "1" above.
            if(mJSONAdapter.getItem(i).has("ID")){ detailID = mJSONAdapter.getItem(i).optString("ID"); }
            else { detailID=""; }

            if(mJSONAdapter.getItem(i).has("FullName")) {
                name_ar =  mJSONAdapter.getItem(i).optString("FullName");
                detailName = name_ar;
            } else{ name_ar=""; }

            if(mJSONAdapter.getItem(i).has("position")) { position_ar = mJSONAdapter.getItem(i).optString("position"); } else{ position_ar=""; }

            if(mJSONAdapter.getItem(i).has("Birth_Date")) { bd_ar = mJSONAdapter.getItem(i).optString("Birth_Date"); } else{ bd_ar=""; }

            if(mJSONAdapter.getItem(i).has("passportNr")){ pn_ar = mJSONAdapter.getItem(i).optString("passportNr"); } else{ pn_ar=""; }

            if(mJSONAdapter.getItem(i).has("electionDt")) { elected_dt_ar = mJSONAdapter.getItem(i).optString("electionDt"); } else{ elected_dt_ar=""; }

            // Each field becomes a labeled row only when it is non-empty and not the text "null",
            // which optString returns for a JSON null. Values are HTML-escaped before insertion.
            if(name_ar.equals("") || name_ar.equals(null) || name_ar.isEmpty() || name_ar.equals("null")){ name_ar=""; } else{ htmlString = htmlString + "<span style=\"font-weight:bold;color:#b6121b\">الاسم</span>: " + "<span>" + TextUtils.htmlEncode(name_ar) + "</span><br>"; }


            if(position_ar.equals("") || position_ar.equals(null) || position_ar.isEmpty() || position_ar.equals("null")){ position_ar=""; } else{ htmlString = htmlString + "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي</span>: " + "<span>" + TextUtils.htmlEncode(position_ar) + "</span><br>"; }

            if(bd_ar.equals("") || bd_ar.equals(null) || bd_ar.isEmpty() || bd_ar.equals("null")) { bd_ar=""; } else{ htmlString = htmlString + "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد</span>: " + "<span>" + TextUtils.htmlEncode(bd_ar) + "</span><br>"; }

            if(pn_ar.equals("") || pn_ar.equals(null) || pn_ar.isEmpty() || pn_ar.equals("null")) { pn_ar=""; } else{ htmlString = htmlString + "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر</span>: " + "<span>" + TextUtils.htmlEncode(pn_ar) + "</span><br>"; }

            if(elected_dt_ar.equals("") || elected_dt_ar.equals(null) || elected_dt_ar.isEmpty() || elected_dt_ar.equals("null")) { elected_dt_ar=""; } else{ htmlString = htmlString + "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب</span>: " + "<span>" + TextUtils.htmlEncode(elected_dt_ar) + "</span><br>"; }


            htmlString = htmlString + "</div>";

            // The profile reaches the detail screen through this global rather than the intent,
            // and other menus leave it unchanged.
            Globals.globalHtmlString = htmlString;
        }
        Intent detailIntent = new Intent(getContext(), GlobalDetailActivity.class);
        // The menu id travels as a string extra, unlike the int stored in the fragment arguments.
        detailIntent.putExtra(ARG_MENU_ID, String.valueOf(mid));
        detailIntent.putExtra("detailID", detailID);
        detailIntent.putExtra("detailName", detailName);

        startActivity(detailIntent);
    }

    //region queryJSON

    private void queryJSON() {
        client =  new AsyncHttpClient();
        if(mid==3733){
            QUERY_URL = Globals.coachsAdministratorsURL;
        }
        else{
            QUERY_URL = Globals.playersURL;
        }
        // For example, club 7 gives the chosen URL followed by ?club_id=7.
        String url = QUERY_URL+"?club_id="+Globals.mId ;

        client.get(url, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String responseItem = null;

                try {

                    // getString throws when the key is absent, leaving responseItem null. The
                    // check below treats that, and a value of "false", as no data.
                    responseItem = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(responseItem == null || responseItem.equals("false")){
                    // no data to show

                } else {
                    // The array is read again with optJSONArray; if dataArray holds something
                    // other than an array, null is passed on.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }


            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures are only logged, and the grid stays as it was.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }

        });
    }

    //endregion
    @Override
    public void onDestroy() {
        // instanceof also rules out a null client. The true argument lets requests already in
        // progress be interrupted.
        if(client instanceof AsyncHttpClient)
        {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
