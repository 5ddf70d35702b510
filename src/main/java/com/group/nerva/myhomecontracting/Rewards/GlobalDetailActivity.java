/*
 * Shows a detail page in a WebView, built from the menu id, detail id, name and HTML description
 * passed in the intent extras. The description is shown right away. For menu ids 999, 888 and 7, a
 * background task then fetches JSON from a URL built from the language code and the detail id, and
 * replaces the page with a YouTube embed, fetched HTML or a PDF viewer. The toolbar icon and
 * onPause both write shared tab positions in Globals.
 */
package com.group.nerva.myhomecontracting.Rewards;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.JsonParser;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GlobalDetailActivity extends FragmentActivity {

	private static final String ARG_MENU_ID = "menu_id";

	private String QUERY_URL = Globals.newsURL;
	String lang;
	private int mid;
	private int detailID;
	private String detailName;
	private String detailDescription;

	WebView wv ;
	private ProgressBar mProgress;
	String info ,title,id_str,video_name;

    /**
     * Layout direction can only be set from API 17 onward, so on older releases the layout is left
     * unchanged.
     */
    private void forceRTLIfSupported()
	{
		if (android.os.Build.VERSION.SDK_INT >= 17)
			this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_fragment);

		wv = (WebView)findViewById(R.id.webView);
		wv.setBackgroundColor(0x00000000);
        mProgress = (ProgressBar)findViewById(R.id.progress_bar);
		// Both ids arrive as strings, so a missing or non-numeric extra throws here and onCreate
		// fails.
		mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
		detailName=getIntent().getExtras().getString("detailName");
        detailDescription=getIntent().getExtras().getString("detailDescription");
		TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setText(detailName);
		ImageView mIcon = (ImageView) this
				.findViewById(R.id.toolbar_icon);
		mIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The shared Globals positions are set before the restart. NEW_TASK together with
				// CLEAR_TASK drops the current back stack, so MainActivity starts a fresh task.
				Globals.globalGroupPosition = 0;
				Globals.globalTabPosition = 1;

				Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent1);

			}
		});

		// The lang value is sent as the lang query parameter: "1" for Arabic, which also switches
		// the layout to RTL, and "2" for any other locale.
		if  (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
			lang = "1";

			try {
				forceRTLIfSupported();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else
		{
			lang = "2";
		}
        // For example, mid 999 with lang "2" and detailID 5 gives videosURL?lang=2&id=5. Sessions
        // use pid instead of id, and any other mid appends the same query to newsURL.
        if(mid==999){
            QUERY_URL = Globals.videosURL +"?lang=" +lang + "&id=" +detailID;
        }else if(mid==888){
            QUERY_URL = Globals.sessionsURL +"?lang=" +lang + "&pid=" +detailID;
        }
        else
        {
            QUERY_URL = QUERY_URL + "?lang=" +lang + "&id=" +detailID;
        }
        // The Arabic description gets an RTL html prefix so the WebView lays its text out right to
        // left.
        if(lang.equals("1")) {
            detailDescription="<!DOCTYPE html>\n" +"<html dir=\"rtl\" lang=\"ar\">\n"+
                    detailDescription;
        }
        // The passed description is shown at once and stays visible if the fetch below fails.
        wv.loadDataWithBaseURL(null, detailDescription, "text/html", "UTF-8", null);
        // Videos, sessions and the PDF menu fetch their content; other items show the description
        // they were handed.
        if (mid == 999 || mid == 888 || mid == 7) {
            new AsyncTaskParseJson().execute();
        }
	}

	public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

		final String TAG = "AsyncTaskParseJson.java";
		/**
		 * This is copied when the task object is created, which happens after onCreate has
		 * finished building QUERY_URL.
		 */
		String yourJsonStringUrl = QUERY_URL;
		JSONArray dataJsonArr = null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {

				JsonParser jParser = new JsonParser();
				// The video response holds an array under dataArray, while the other menus read an
				// object under the same key.
				if (mid==999){
					    String s =jParser.getJSONFromUrl(yourJsonStringUrl).toString();
					    JSONObject jobj = new JSONObject(s);
					    dataJsonArr = jobj.getJSONArray("dataArray");
						// Find the entry matching the current detail and take its video name
						for (int i = 0; i < dataJsonArr.length(); i++) {

							JSONObject c = dataJsonArr.getJSONObject(i);

							// Each matching entry overwrites video_name, so the last match wins.
							// If nothing matches, video_name stays null.
							if ((c.getString("0")).equals(String.valueOf(detailID))) {
								c.getString("1");
								video_name=c.getString("3");
							}
						}
				}

				else if (mid==7){
					JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
					JSONObject jobj = json.getJSONObject("dataArray");
					info = jobj.getString("23");
				}
				else {

					JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
					JSONObject jobj = json.getJSONObject("dataArray");
					info = jobj.getString("3");

				}

				// "1" means success, "-2" means the JSON could not be parsed and "-3" covers any
				// other failure. onPostExecute ignores the failure codes, so the first page stays.
				return "1";

			} catch (JSONException e) {
				return "-2";
			} catch (Exception e) {
				return "-3";
			}

		}

		@Override
		protected void onPostExecute(String result) {

			switch (result) {
				case "-1":
				case "-2":
				case "-3":
					break;
				case "1":
					if(mid!=7) {
						if (mid==999){
							// The video name is URI-encoded before it goes into the embed URL.
							String frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + Uri.encode(video_name) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
							// Returning false makes this WebView open clicked links itself instead
							// of handing them to another app.
							wv.setWebViewClient(new WebViewClient() {
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url){
									return false;
								}
							});
							// JavaScript is switched on so the embedded player can run.
							wv.getSettings().setJavaScriptEnabled(true);
							wv.loadDataWithBaseURL(null, frameVideo, "text/html", "UTF-8", null);
						}else {
							wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
						}
					}
					else{
						wv.getSettings().setJavaScriptEnabled(true);
						// info holds a PDF file name. Its full URL is encoded and passed to the
						// Google Drive viewer, which renders the PDF inside the WebView.
						String pdfURL = "https://contractor.example/SD08/msf/"+ info;
						wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdfURL));
					}
                    break;
                default:
                    break;
            }
        }

    }

	protected void onPause() {
		super.onPause();

			// Pausing always resets the shared tab position to 1.
			Globals.globalTabPosition=1;

	}
}
