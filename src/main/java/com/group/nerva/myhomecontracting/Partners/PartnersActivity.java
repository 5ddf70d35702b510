/*
 * Shows a grid of partner entries fetched over HTTP and opens a detail screen for the tapped one.
 * onCreate reads the numeric menu id from the launching intent and picks the language code and
 * title from the device language. It then attaches a JSONAdapter to the grid and calls queryJSON,
 * whose success callback hands the response's dataArray and the menu id to that adapter.
 * onItemClick reads the row's id and name back from the adapter and forwards them, with the menu
 * id, to GlobalDetailActivity.
 */
package com.group.nerva.myhomecontracting.Partners;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.group.nerva.myhomecontracting.GlobalDetailActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.InformationCenter.JSONAdapter;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PartnersActivity extends FragmentActivity implements  AdapterView.OnItemClickListener {
	GridView mainGridView;

	JSONAdapter mJSONAdapter;

	private static final String ARG_MENU_ID = "menu_id";
	private static final String QUERY_URL = Globals.newsURL;
	private int mid;
	String lang;
    /**
     * Layout direction setters exist only from API 17, so older devices keep their default
     * direction.
     */
    private void forceRTLIfSupported()
	{
		if (android.os.Build.VERSION.SDK_INT >= 17)
			this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}

	@Override
	public void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partners_grid);
		// The menu id arrives as a string extra; a missing or non-numeric value makes this line
		// throw, and the activity does not start.
		mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

		// The lang value becomes the request's lang parameter: "1" for Arabic, "2" for every other
		// language, and the title is set to match.
		if  (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			lang = "1";
			setTitle("شركاؤنا");
			try {
				forceRTLIfSupported();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			lang = "2";
			setTitle("Our Partners");
		}

		mainGridView = (GridView) findViewById( R.id.grid );
		mainGridView.setOnItemClickListener(this);

		mJSONAdapter = new JSONAdapter( getBaseContext(), getLayoutInflater() );
		mainGridView.setAdapter( mJSONAdapter );

		queryJSON();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Key "0" holds the record id and key "1" its display name; optString falls back to an
		// empty string if either is absent.
		String detailID = mJSONAdapter.getItem(position).optString("0","");
		String detailName = mJSONAdapter.getItem(position).optString("1","");

		Intent goToNext= new Intent(getBaseContext(),GlobalDetailActivity.class);
		goToNext.putExtra(ARG_MENU_ID, String.valueOf(mid));
		goToNext.putExtra("detailID",detailID);
		goToNext.putExtra("detailName",detailName);
		startActivity(goToNext);
	}

	private void queryJSON() {
		AsyncHttpClient client = new AsyncHttpClient();
		// For example, Arabic with mid 5 requests QUERY_URL?lang=1&type=5.
		client.get((QUERY_URL +"?lang=" +lang+  "&type=" +mid), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mJSONAdapter.updateData( response.optJSONArray("dataArray"), mid);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Log.e("omg android", statusCode+" "+throwable.getMessage() );
			}
		});
	}

}
