/*
 * Lets the user pick a country by tapping one of four flag images, stores its id and moves on to
 * MainActivity. onCreate first saves and applies the current language and turns on right-to-left
 * layout for Arabic. It then inflates the layout and wires each image to onClick. The id is saved
 * under "countryid" in the "ShaPreferences" store, the same key ContactUsActivity reads.
 */
package com.group.nerva.myhomecontracting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

public class FirstActivity extends FragmentActivity implements View.OnClickListener {


	private static View view;
	ImageView uaeImageV;
	ImageView ksaImageV;
	ImageView egyImageV;
	ImageView jorImageV;
	

	@TargetApi(17)
	private void forceRTLIfSupported() {
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(
					View.LAYOUT_DIRECTION_RTL);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The language is saved and the locale applied before setContentView, so the layout
        // inflates with that locale's resources.
        String lang = LangHelper.getLangShortName(getBaseContext());
        LangHelper.setShortLang(getBaseContext(), lang);
		LangHelper.setLocale(getBaseContext());
		
		
		if (lang.equals("ar")) {
			forceRTLIfSupported();
		}
		
        
		setContentView(R.layout.first_activity_layout);
		
		initViews();
		setListeners();

    }
    
    private void initViews() {
    	uaeImageV =(ImageView) findViewById(R.id.imageViewUAE);
    	ksaImageV =(ImageView) findViewById(R.id.imageViewKSA);
    	egyImageV =(ImageView) findViewById(R.id.imageViewEGY);
    	jorImageV =(ImageView) findViewById(R.id.imageViewJOR);
    }

    private void setListeners() {
    	uaeImageV.setOnClickListener(this);
    	ksaImageV.setOnClickListener(this);
    	egyImageV.setOnClickListener(this);
    	jorImageV.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// The ids are UAE 1, KSA 2, EGY 3 and JOR 30. A click from any other view keeps the
		// previous Globals.countryid, which is still saved.
		switch (viewId) {
		case R.id.imageViewUAE:
			Globals.countryid =1;
			break;

		case R.id.imageViewKSA:
			Globals.countryid =2;
			break;

		case R.id.imageViewEGY :
			Globals.countryid =3;
			break;
		case R.id.imageViewJOR :
			Globals.countryid =30;
			break;

		}
		
		
		SharedPreferences shaPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = shaPreferences.edit();
		
		edit.putInt("countryid", Globals.countryid);
		edit.commit();

		startActivity(new Intent(this, MainActivity.class));
    	// Finishing removes this picker from the back stack, so pressing Back in MainActivity does
    	// not return to it.
    	finish();
		
	}
}
