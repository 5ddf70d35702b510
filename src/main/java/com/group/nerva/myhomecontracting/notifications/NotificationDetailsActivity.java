/*
 * Shows one notification in full. onCreate dismisses the notification that launched it, reads the
 * title, image name and HTML info from the intent extras, and applies right-to-left layout for
 * Arabic. It then fills the title view, loads the image through Glide and renders the info in a
 * WebView. The toolbar icon and the back key both lead to MainActivity.
 */
package com.group.nerva.myhomecontracting.notifications;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;

public class NotificationDetailsActivity extends AppCompatActivity {


	WebView wv;
	String detailTitle;
	String detailImage;
	String detailInfo;
	String lang;
	private TextView mTitle;
	private ImageView mImage;

    private static final String IMAGE_URL_BASE = "https://app-host.example/SD08/msf/";
	private static final String ARG_MENU_ID = "menu_id";
	private void forceRTLIfSupported()
	{
		// setLayoutDirection needs API 17; below that the window keeps left-to-right.
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_details_layout);

		Intent intent = getIntent();
		try {
			// A missing "no_id" reads as 0, which means nothing to cancel; failures are printed
			// and ignored.
			int noti_id = intent.getExtras().getInt("no_id");
			if (noti_id != 0) {
				NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				m.cancel(noti_id);
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

		detailTitle = intent.getExtras().getString("detailTitle");
		detailImage= intent.getExtras().getString("detailImage");
		detailInfo= intent.getExtras().getString("detailInfo");
		if (LangHelper.getLangShortName(getApplicationContext()).equals("ar")) {
			lang="ar";
			try{
				forceRTLIfSupported();
			}catch (Exception ex){
				ex.printStackTrace();
			}
		}else{
			lang="en";
		}

        TextView titleTextView = (TextView)findViewById(R.id.toolbar_title);
        titleTextView.setTextColor(Color.WHITE);
		ImageView toolbarBtn  = (ImageView) findViewById(R.id.toolbar_icon);
		toolbarBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The shared Globals positions are written before MainActivity starts; NEW_TASK
				// together with CLEAR_TASK clears the current task so MainActivity begins a fresh
				// one.
				Globals.globalGroupPosition = 0;
				Globals.globalTabPosition = 1;
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		});
		mTitle = (TextView) findViewById(R.id.detail_title);
		mImage = (ImageView) findViewById(R.id.detail_image);
		wv = (WebView) findViewById(R.id.detail_webView);
		wv.setBackgroundColor(Color.TRANSPARENT);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setText(detailTitle);

		// Spaces in the stored file name are escaped for the URL, so "my pic.png" becomes
		// IMAGE_URL_BASE + "my%20pic.png"; the stub drawable shows until Glide finishes loading.
		String imageURL =  IMAGE_URL_BASE + detailImage.replaceAll(" ", "%20");
		// send a network request for the resource at this URL

		Glide.with(getApplication())
				.load(imageURL)
				.placeholder(R.drawable.ic_stub)
				.into(mImage);

		// For Arabic the info is prefixed with a doctype and an html tag carrying dir="rtl" so the
		// WebView lays the text out right to left.
		if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
			detailInfo="<!DOCTYPE html>\n" +
					"<html dir=\"rtl\" lang=\"ar\">\n" +detailInfo;
		}

		String mmHtml = "<html><head><style type=\"text/css\">body{color: #fff;}</style></head><body>" +detailInfo+"</body></html>";
		wv.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		// The info string itself is loaded, with no base URL, as UTF-8 HTML at the larger text
		// size set just above.
		wv.loadDataWithBaseURL(null, detailInfo, "text/html", "UTF-8", null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Handle the back button
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			try{
				// The back key starts MainActivity and returns false; any other key goes to the
				// default handling.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}catch (Exception ex){
				ex.printStackTrace();
			}
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
