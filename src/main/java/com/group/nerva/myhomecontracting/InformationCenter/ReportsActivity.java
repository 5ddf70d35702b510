/*
 * Fetches a list from a server, shows it in a grid and, when an item is tapped, opens a detail
 * screen, a video, a document or nothing, depending on a menu id. newInstance stores the menu id
 * in the arguments. onCreate reads that id and the language, then starts the request in queryJSON,
 * whose URL depends on the id. onCreateView builds the grid, the adapter and a spinning loader,
 * and the response callback hides the loader and fills the adapter. onItemClick uses the same id
 * to choose which JSON keys become the detail id and name, and to build an HTML fragment left in
 * the shared Globals.globalHtmlString.
 */
package com.group.nerva.myhomecontracting.InformationCenter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so one value is shared by every instance of this fragment; queryJSON overwrites it
     * on each call.
     */
    private static String QUERY_URL = Globals.newsURL;

    /**
     * Bundle key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Created in queryJSON and kept so onDestroy can cancel requests still pending.
     */
    private AsyncHttpClient client;

    /**
     * Created empty in onCreateView and filled by the request callback; onItemClick reads the
     * tapped row from it as a JSONObject.
     */
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    ImageView loaderImageView;

    /**
     * "1" when the device language short name is "ar", otherwise "2"; sent as the lang query
     * parameter.
     */
    String lang;
    private CubeGrid mCubeGridDrawable;
    /**
     * Menu id from the arguments; it selects both the request URL and what a tap does.
     */
    private int mid;

    public ReportsActivity() {
    }

    /**
     * Putting the id into the arguments Bundle lets it survive re-creation of the fragment, and
     * onCreate depends on it being there.
     */
    public static ReportsActivity newInstance(int mid) {
        ReportsActivity f = new ReportsActivity();

        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mid);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; with the empty constructor alone getArguments()
        // returns null and this call throws.
        mid = getArguments().getInt(ARG_MENU_ID);

        // Lang Shortname
        String name = LangHelper.getLangShortName(getContext());
        // For example "ar" gives lang "1"; any other language, such as "en", gives "2".
        if (name.equals("ar")) {
            lang = "1";
        } else
            lang = "2";

        // The request starts here, before onCreateView runs; its callbacks use the loader and
        // adapter created there, so those views must exist by the time the response arrives.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        loaderImageView = (ImageView) rootView.findViewById(R.id.loaderImageView);
        // The spinner shows while the request runs and is stopped by either the success or the
        // failure callback.
        mCubeGridDrawable = new CubeGrid();
        mCubeGridDrawable.setColor(Color.rgb(248, 149, 32));
        loaderImageView.setImageDrawable(mCubeGridDrawable);
        loaderImageView.setBackgroundColor(android.R.color.transparent);
        mCubeGridDrawable.start();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Defaults are key "0" for the id and key "1" for the name; any menu not overridden below
        // keeps them.
        String detailId = mJSONAdapter.getItem(position).optString
                ("0", "");

        String detailName = mJSONAdapter.getItem(position).optString
                ("1", "");

        // Each menu-specific block overrides the defaults with the keys its server data uses.
        if (mid == 1919) {
            detailId = mJSONAdapter.getItem(position).optString("0", "");
            detailName =
                    mJSONAdapter.getItem(position).optString("4", "");
        }
        if (mid == 5555) {

            // album
            detailId = mJSONAdapter.getItem(position).optString
                    ("0", "");
            detailName =
                    mJSONAdapter.getItem(position).optString("1", "");
        }
        if (mid == 2220) {
            detailId = mJSONAdapter.getItem(position).optString("0", "");
            detailName =
                    mJSONAdapter.getItem(position).optString("2", "");

        }
        // Builds an HTML card for a board member from the row, with an optional banner image above
        // a block of labelled fields.
        if (mid == 2221) {

            String imgStr = "";
            String imageURL = "https://files.example/SD08/msf/";
            String imgAlt = "portal.example/site";
            String imgStyleWH = "";

            String img = mJSONAdapter.getItem(position).optString("Banner");
            // The image is sized to the screen minus 17 pixels, so a 1080 pixel wide screen gives
            // width:1063px with height auto to keep the aspect ratio.
            if (!img.equals("") && !img.equals(null) && !img.isEmpty()) {
                int screenWidth = LangHelper.getScreenWidth(getContext());
                imgStyleWH = "width:" + (screenWidth - 17) + "px;height:auto;";
                imgStr = "<p><img src=\"" + imageURL + img + "\" alt=\"" + imgAlt + "\" style=\"" + imgStyleWH + "\"></P>";
            }

            // 1- start build HTML by MemberName, position, DOB, PassportNo
            imgStr += "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";

            String memberId = "";
            String fullName = "";
            String jobPosition = "";
            String date = "";
            String passportNo = "";
            String electionDate = "";

            // Each has() check leaves the field as "" when the key is absent.
            if (mJSONAdapter.getItem(position).has("ID"))
                memberId = mJSONAdapter.getItem(position).optString("ID");
            // Assigned even when "ID" is absent, so the detail id then becomes "" rather than the
            // default from key "0".
            detailId = memberId;

            if (mJSONAdapter.getItem(position).has("FullName")) {
                fullName = mJSONAdapter.getItem(position).optString("FullName");
                detailName = fullName;
            }

            if (mJSONAdapter.getItem(position).has("position"))
                jobPosition = mJSONAdapter.getItem(position).optString("position");

            if (mJSONAdapter.getItem(position).has("Birth_Date"))
                date = mJSONAdapter.getItem(position).optString("Birth_Date");

            if (mJSONAdapter.getItem(position).has("passportNr"))
                passportNo = mJSONAdapter.getItem(position).optString("passportNr");

            if (mJSONAdapter.getItem(position).has("electionDt"))
                electionDate = mJSONAdapter.getItem(position).optString("electionDt");


            // A field is appended only when it is non-empty and not the text "null", which is what
            // optString returns for a JSON null value; each field becomes a bold red Arabic label
            // followed by its value.
            if (!fullName.equals("") && !fullName.equals(null) && !fullName.isEmpty() && !fullName.equals("null"))
                imgStr += "<span style=\"font-weight:bold;color:#b6121b\">الاسم" + "</span>: <span>" + fullName + "</span><br>";

            if (!jobPosition.equals("") && !jobPosition.equals(null) && !jobPosition.isEmpty() && !jobPosition.equals("null"))
                imgStr += "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي" + "</span>: <span>" + jobPosition + "</span><br>";

            if (!date.equals("") && !date.equals(null) && !date.isEmpty() && !date.equals("null"))
                imgStr += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد" + "</span>: <span>" + date + "</span><br>";

            if (!passportNo.equals("") && !passportNo.equals(null) && !passportNo.isEmpty() && !passportNo.equals("null"))
                imgStr += "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر" + "</span>: <span>" + passportNo + "</span><br>";

            if (!electionDate.equals("") && !electionDate.equals(null) && !electionDate.isEmpty() && !electionDate.equals("null"))
                imgStr += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب" + "</span>: <span>" + electionDate + "</span><br>";

            imgStr += "</div>";
            // Overwrites whatever fragment an earlier tap left in this shared static field.
            Globals.globalHtmlString = imgStr;
        }


        // Menus 4 and 30 build an optional photo plus, when key "29" holds a link, an anchor whose
        // text includes the title.
        if ((mid == 4) || (mid == 30)) {

            String imgStr = "";
            String imageURL = "https://files.example/SD08/msf/";
            String imgAlt = "portal.example/site";
            String imgStyleWH = "";

            String img = mJSONAdapter.getItem(position).optString("photo");
            if (!img.equals("") &&
                    !img.equals(null) && !img.isEmpty() && !img.equals("null")) {
                int screenWidth = LangHelper.getScreenWidth(getContext());
                imgStyleWH = "width:" + (screenWidth - 17) + "px;height:auto;";
                imgStr = "<p><img src=\"" + imageURL + img + "\" alt=\"" + imgAlt + "\" style=\"" + imgStyleWH + "\"></P>";
            }

            // The title replaces the default name only when present, and the link text below uses
            // whichever name results.
            if (mJSONAdapter.getItem(position).has("title"))
                detailName = mJSONAdapter.getItem(position).optString("title");
            String link = "";
            if (mJSONAdapter.getItem(position).has("29"))
                link = mJSONAdapter.getItem(position).optString("29");

            if (!link.equals("") &&
                    !link.equals(null) && !link.isEmpty() && !link.equals("null")) {

                imgStr += "<p><a href=\"" + link + "\">رابط موقع " + detailName + "</a> </P>";
                imgStr += "</p>";

            }

            Globals.globalHtmlString = imgStr;
        }


        // Menus 16 and 22 build a photo plus the brief text; the dispatch below opens no screen
        // for them, so only the HTML string is set.
        if ((mid == 16) || (mid == 22)) {

            String imgStr = "";
            String imageURL = "https://files.example/SD08/msf/";
            String imgAlt = "portal.example/site";
            String imgStyleWH = "";

            String img = mJSONAdapter.getItem(position).optString("photo");
            if (!img.equals("") &&
                    !img.equals(null) && !img.isEmpty() && !img.equals("null")) {
                int screenWidth = LangHelper.getScreenWidth(
                        getContext());
                imgStyleWH = "width:" + (screenWidth - 17) + "px;height:auto;";
                imgStr = "<p><img src=\"" + imageURL + img + "\" alt=\"" + imgAlt + "\" style=\"" + imgStyleWH + "\"></P>";
            }

            if (mJSONAdapter.getItem(position).has("title"))
                detailName = mJSONAdapter.getItem(position).optString("title");

            String brief = "";
            if (mJSONAdapter.getItem(position).has("brief"))
                brief = mJSONAdapter.getItem(position).optString("brief");

            if (!brief.equals("") &&
                    !brief.equals(null) && !brief.isEmpty() && !brief.equals("null"))
                imgStr += "<p>" + brief + "</P>";

            Globals.globalHtmlString = imgStr;

        }

        // The file name from key "29" is added to a Google Docs viewer URL stored as the shared
        // string, while the dispatch below opens the direct file URL.
        if ((mid == 32) || (mid == 34)) {
            detailId = mJSONAdapter.getItem(position).optString("0", "");
            detailName =
                    mJSONAdapter.getItem(position).optString("2", "");

            String imgStr = "";
            imgStr = mJSONAdapter.getItem(position).optString("29", "");

            String Gurl = "https://drive.google.com/viewerng/viewer?embedded=true&url=https://files.example/SD08/msf/";
            String url = Gurl + imgStr;


            Globals.globalHtmlString = url;
        }


        if (mid == 5552) {
            String url = mJSONAdapter.getItem(position).optString("10", "");
            // The first three characters decide whether the value is a full link to strip; a value
            // shorter than three characters is compared whole and used as is.
            String subS = url.length() >= 3 ? url.substring(0, 3) : url;
            if (subS.equals("htt")) {
                url = url.substring(url.indexOf("=") + 1);
            } else if (subS.equals("www")) {
                url = url.substring(url.indexOf("=") + 1);
            }

            // The id is appended to the watch URL and ACTION_VIEW lets the system choose an app or
            // browser to play it.
            Intent videoIdIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + url));

            startActivity(videoIdIntent);
        } else if ((mid == 32) || (mid == 34)) {
            String imgStr = "";
            imgStr = mJSONAdapter.getItem(position).optString("29", "");

            // A file name such as "a.pdf" is appended directly to the files base URL and handed to
            // whatever app views that URL.
            String url = "https://files.example/SD08/msf/" + imgStr;

            Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(pdfIntent);
        } else if ((mid == 16) || (mid == 22)) {
            // no screen is opened for these menus
        } else {
            // Every other menu, including 1919, 5555, 2220, 2221, 4 and 30, opens the generic
            // detail screen with the id and name chosen above.
            Intent i = new Intent(getContext(), GlobalDetailActivity.class);
            // The menu id is passed as a String extra, not as the int kept in the arguments.
            i.putExtra("menu_id", String.valueOf(mid));

            i.putExtra("detailID", detailId);
            i.putExtra("detailName", detailName);

            startActivity(i);
        }


    }

    private void queryJSON() {
        // A new client is made on every call, replacing the reference onDestroy uses for
        // cancelling.
        client = new AsyncHttpClient();

        // Reset to the news URL first, so a value left by another instance with a different menu
        // id does not carry over.
        QUERY_URL = Globals.newsURL;

        if (mid == 2)
            QUERY_URL = Globals.videosURL;


        if (mid == 5555)
            QUERY_URL = Globals.albumsURL;

        String typeQueryURL = QUERY_URL + "?lang=" + lang + "&type=26";


        String getJsonURL = "";


        // Most cases call one site endpoint with the token, the device id and a function name, and
        // add a type or id parameter where the server needs one.
        switch (mid) {
            case 1:
                // The token is followed directly by the device id with no separator, then by the
                // fun parameter naming the server function.
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_en_URL;
                break;

            case 3333:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allevents_ar_URL;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allevents_en_URL;
                break;
            case 4:
            case 30:
                // The menu id itself is sent as the type, so menu 4 requests &type=4 and menu 30
                // requests &type=30.
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL+ "&type=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;

            case 3:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL+ "&type=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;

            case 16:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL+ "&type=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 22:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL+ "&type=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 32:
                // For documents the menu id is sent as the id parameter, for example &id=32.
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL+ "&id=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;
                break;
            case 34:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL+ "&id=" + mid;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;
                break;

            case 1919:
                getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcomplaints_URL;
                break;

            case 2222:
                getJsonURL = Globals.offersURL;
                break;

            case 1616:
                if (LangHelper.getLangShortName(getContext()).equals("ar"))
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_ar_URL;
                else
                    getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_en_URL;
                break;

            case 6665:
                getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getfriendlysites_URL;
                break;

            case 6666:
                getJsonURL = Globals.newsURL + "?lang=" + lang + "&type=6";
                break;

            // The menu ids 5000, 5111, 5222 and 5333 map to fixed team ids 4, 3, 2 and 1 in that
            // order.
            case 5000:
                getJsonURL = Globals.nationalTeamURL + "?id=" + 4;
                break;
            case 5111:
                getJsonURL = Globals.nationalTeamURL + "?id=" + 3;
                break;
            case 5222:
                getJsonURL = Globals.nationalTeamURL + "?id=" + 2;
                break;
            case 5333:
                getJsonURL = Globals.nationalTeamURL + "?id=" + 1;
                break;
            case 5552:
                getJsonURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allvideos_URL;
                break;

            case 2220:
                getJsonURL = Globals.committeesURL;
                break;
            case 2221:
                getJsonURL = Globals.administrationBoardURL;
                break;
            default:
                // Unlisted ids go to the news URL with the id as type, for example menu 7 in
                // Arabic requests newsURL?lang=1&type=7.
                getJsonURL = Globals.newsURL + "?lang=" + lang + "&type=" + mid;
                break;
        }


        // The loopj handler delivers its callbacks on the thread that made the request, here the
        // main thread, so they can update views directly.
        client.get(getJsonURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);

                String dataArray = null;
                try {
                    // getString throws when the key is missing, leaving dataArray null; a
                    // non-string value is turned into text, so an array becomes its JSON text and
                    // a boolean false becomes "false".
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A missing key or a "false" value leaves the adapter and grid unchanged, and the
                // loader is already hidden.
                if (dataArray != null && !dataArray.equals("false")) {
                    // optJSONArray returns null when the value is not an array, and that null is
                    // passed on to the adapter.
                    JSONArray jsonArray = response.optJSONArray("dataArray");

                    mJSONAdapter.updateData(jsonArray, mid);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the loader is hidden the same way, the grid stays empty, and the
                // status code and error message are logged.
                mCubeGridDrawable.stop();
                loaderImageView.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    @Override
    public void onDestroy() {
        // Passing true allows requests already running for this context to be interrupted, not
        // just queued ones dropped.
        if (client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);
        super.onDestroy();
    }
}
