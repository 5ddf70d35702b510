/*
 * Searches news titles on the device: search() fetches the full news list for the app language and
 * keeps the items whose plain-text title contains the query. results and resultAdapter are filled
 * in step, so row n of the list view belongs to JSON object n, which the tap handler turns into
 * GlobalDetailActivity extras. The search button is disabled while a request runs, and each of the
 * three callbacks enables it again. Back restarts MainActivity at preset drawer positions instead
 * of returning to the previous screen.
 */
package com.group.nerva.myhomecontracting.Search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Searches the news: on submit it loads the news list of the app language (fun allnews_ar_URL /
 * allnews_en_URL, as NEWSFragment menu 1 does) and lists the items whose title contains the
 * query. A tap opens GlobalDetailActivity with the extras NEWSFragment passes for a news item.
 */
public class SearchActivity extends FragmentActivity {

    /**
     * Every result comes from the news list, so each tap sends the same menu id.
     */
    private static final String NEWS_MENU_ID = "1";
    EditText queryText;
    Button searchButton;
    ListView resultList;
    ArrayAdapter<String> resultAdapter;
    /**
     * Parallel to resultAdapter: index n here is row n on screen. Both are cleared and appended
     * together only in onSuccess.
     */
    ArrayList<JSONObject> results = new ArrayList<JSONObject>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its fonts apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        queryText = (EditText) findViewById(R.id.search_query);
        searchButton = (Button) findViewById(R.id.search_button);
        resultList = (ListView) findViewById(R.id.search_results);

        // Backed by a fresh ArrayList because clear() and add() in onSuccess need a list that can
        // grow.
        resultAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultList.setAdapter(resultAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false for other
                // actions keeps their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(SearchActivity.this, GlobalDetailActivity.class);
                i.putExtra("menu_id", NEWS_MENU_ID);
                // The detail id and name come from the item's keys "0" and "1", and are empty
                // strings when absent.
                i.putExtra("detailID", results.get(position).optString("0", ""));
                i.putExtra("detailName", results.get(position).optString("1", ""));
                startActivity(i);
            }
        });
    }

    private void search() {
        // Trimmed and lower-cased with the same default locale as the titles, so matching ignores
        // case. Example: "  Branch " becomes "branch" and matches "New branch opened".
        final String query = queryText.getText().toString().trim().toLowerCase(Locale.getDefault());
        // A blank query sends no request and leaves the earlier results on screen.
        if (query.isEmpty()) {
            return;
        }
        // Blocks a second request until this one answers; every callback below enables the button
        // again.
        searchButton.setEnabled(false);

        // The two addresses differ only in the function: the Arabic news list when the language is
        // "ar", otherwise the English list.
        String URL = LangHelper.getLangShortName(getBaseContext()).equals("ar")
                ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL
                : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_en_URL;

        new AsyncHttpClient().get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                searchButton.setEnabled(true);
                // Both lists are cleared together so that their positions stay matched.
                results.clear();
                resultAdapter.clear();
                JSONArray items = jsonObject.optJSONArray("dataArray");
                // A missing dataArray skips the loop, so the empty result toast shows.
                for (int n = 0; items != null && n < items.length(); n++) {
                    JSONObject item = items.optJSONObject(n);
                    if (item == null) continue;
                    // Uses "title", falling back to key "1"; Html.fromHtml removes markup and
                    // entities. Example: "<b>New branch</b> opened " becomes "New branch opened".
                    String title = Html.fromHtml(item.optString("title", item.optString("1", ""))).toString().trim();
                    if (title.toLowerCase(Locale.getDefault()).contains(query)) {
                        results.add(item);
                        resultAdapter.add(title);
                    }
                }
                // No matching title, an empty array and a missing array all end here.
                if (results.isEmpty()) {
                    Toast.makeText(SearchActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                searchButton.setEnabled(true);
                Log.e("SearchActivity", statusCode + " " + throwable.getMessage());
                Toast.makeText(SearchActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                searchButton.setEnabled(true);
                Log.e("SearchActivity", statusCode + " " + throwable.getMessage());
                Toast.makeText(SearchActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened the search: go back to it.
        Globals.globalGroupPosition = 0;
        // Set before starting MainActivity so that it opens at these positions; finish() keeps
        // this screen from staying underneath it.
        Globals.globalTabPosition = 1;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
