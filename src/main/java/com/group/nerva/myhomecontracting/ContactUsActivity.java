/*
 * Hosts a tabbed pager screen whose tab titles and window title depend on the app language and on
 * Globals.mId. It also adds an action-bar country spinner and a login or account item. onCreate
 * inflates the layout, sets up the drawer, picks a title array, builds MyPagerAdapter over it and
 * binds the tab strip to the pager. onCreateOptionsMenu reads the saved country id from the
 * "ShaPreferences" store and shows it in the spinner. When the user picks a different country, the
 * new id is written back and this activity restarts so the screen reloads with it.
 */
package com.group.nerva.myhomecontracting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactUsActivity extends BaseDrawerActivity {
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private String[] titles;

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;

	/**
	 * Indicator, background and text colours for the tab strip, applied once in onCreate.
	 */
	private int currentColor = Color.parseColor("#000000");
	private int BGColor = Color.parseColor("#FFFFFE");
	private int textColor = Color.parseColor("#000000");
	
	protected NavigationView mNavigationView; 
	private DrawerLayout drawer;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	private ExpandableListView drawerList;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	Toolbar toolbar;

	/**
	 * Lays the whole window out right to left. The API check makes this a no-op below level 17,
	 * where setLayoutDirection does not exist.
	 */
	@TargetApi(17)
	private void forceRTLIfSupported() {
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(
					View.LAYOUT_DIRECTION_RTL);
		}
	}
	

	/**
	 * Supplies one page per title. The titles array is kept by reference and alone fixes the page
	 * count and tab labels.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		private final String[] TITLES;

		public MyPagerAdapter(FragmentManager fm, String[] titlesArray) {
			super(fm);
			this.TITLES = titlesArray;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return TITLES[position];
		}

		@Override
		public int getCount() {

			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment result;

			// Page 0 shows PageFragment for the current Globals.mId. Every other position gets a
			// card fragment built from its index, so position 2 becomes
			// SuperAwesomeCardFragment.newInstance(2).
			if (position == 0)
				result = PageFragment.newInstance(Globals.mId);

			else
				result = SuperAwesomeCardFragment.newInstance(position);

			return result;
		}

		/**
		 * Returning null means the adapter adds no state bundle of its own to the pager's saved
		 * state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// The layout must be set before setUpDrawer and the findViewById calls, because they look
		// up views inside it.
		setContentView(R.layout.activity_main);
		setUpDrawer();
		
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		pager = (ViewPager) findViewById(R.id.pager);

		// Arabic gets the Arabic title arrays and RTL layout, and any other language falls to the
		// English branch. The contact-us titles are the default, and a later matching Globals.mId
		// check replaces them. The ids tested differ between the two branches, and only 2323
		// appears in both.
		String shortLanguageName = LangHelper.getLangShortName(getBaseContext());
		if (shortLanguageName.equals("ar")) {
			titles = getResources().getStringArray(R.array.contact_us_titles_ar);
			setTitle("الاتصال بنا");
			
			if (Globals.mId==35) {
				titles = getResources().getStringArray(R.array.disclaimer_of_responsibilaty_titles_ar);;
				setTitle("إخلاء المسؤولية");
			}
			
			if (Globals.mId==175) {
				titles = getResources().getStringArray(R.array.privacy_policy_titles_ar);
				setTitle("سياسة الخصوصية"); 
			}   
			
			if (Globals.mId==177) {
				titles = getResources().getStringArray(R.array.terms_titles_ar);
				setTitle("الشروط و الأحكام و الاشتراك");
			}

			
			if (Globals.mId==2323) {
				titles = getResources().getStringArray(R.array.voting_and_questionnaire_titles_ar);
				setTitle("التصويت و الاستبيان");
			}
			if (Globals.mId==173) {
				titles = getResources().getStringArray(R.array.blogs_and_releases_ar);
				setTitle("المدونات والنشرات");
			}

			// Any exception from the RTL call is printed and swallowed, so the screen still
			// builds.
			try {
				forceRTLIfSupported();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			titles = getResources().getStringArray(R.array.contact_us_titles_en);
			setTitle("Contact Us");
			
			if (Globals.mId==36) {
				
				titles = getResources().getStringArray(R.array.disclaimer_of_responsibilaty_titles_en);
				setTitle("Disclaimer of responsibilaty"); 
			}
			
			if (Globals.mId==41) {
			
				titles = getResources().getStringArray(R.array.privacy_policy_titles_en);
				setTitle("Privacy policy"); 
			}

			if (Globals.mId==43) {
				
				titles = getResources().getStringArray(R.array.terms_titles_en);
				setTitle("Terms and Conditions and Subscription"); 
			}
			if (Globals.mId==2323) {
				
				titles = getResources().getStringArray(R.array.voting_and_questionnaire_titles_en);
				setTitle("Voting and Questionnaire"); 
			}
			if (Globals.mId==39) {
				
				titles = getResources().getStringArray(R.array.blogs_and_releases_en);
				setTitle("Blogs and Releases");
			}
		}

		// Built only after titles is final, since the adapter keeps that array for its page count.
		adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);


		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen density, then truncates to an int. At
		// density 2.0 this gives 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		pager.setOffscreenPageLimit(0);

		// Arabic opens on the last page, so with three titles it selects index 2. Other languages
		// open on page 0.
		if (shortLanguageName.equals("ar"))
		{
			pager.setCurrentItem((titles.length)-1 );
		}
		else {
			pager.setCurrentItem(0);

		}

		// The tab strip reads its labels from the pager's adapter, so it must be bound after
		// setAdapter.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(currentColor);
		tabs.setShouldExpand(true);
		tabs.setBackgroundColor(BGColor);
		tabs.setTextColor(textColor);
		
		// Only widths strictly between 575 and 625, that is 576 to 624, get the larger tab text.
		// All other widths keep the strip's default size.
		int screenWitdh = LangHelper.getScreenWidth(getBaseContext());
		if ((screenWitdh > 575) && (screenWitdh < 625))
		{
			tabs.setTextSize(20);
		}

		
		ActionBar actionbar = getSupportActionBar();

		// The action bar can be null when no toolbar was installed, so styling is skipped then.
		// The home slot shows the menu icon instead of an up arrow.
		if (actionbar != null) {
			actionbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setHomeButtonEnabled(true);
			actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
		}
		
		
	
	}
	
	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Builds the drawer's group labels and a map from each label to its child items. The
		// header array must hold at least seven labels or get(6) throws. Two equal labels would
		// leave only the later child list in the map.
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();


		Resources res = getResources();

		// Adding header data
		listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

		// Every child array here is an Arabic variant, whatever the current language.
		List<String> first_data = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

		// Adding child data
		List<String> second_data  = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));


		// Adding child data
		List<String> third_data  = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

		// Adding child data
		List<String> fourth_data  = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

		// Adding child data
		List<String> fifth_data = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));


		// Adding child data
		List<String> sixth_data = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));

		// Adding child data
		List<String> seventh_data = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));


		listDataChild.put(listDataHeader.get(0), first_data); // Header, Child
		// data
		listDataChild.put(listDataHeader.get(1), second_data );
		listDataChild.put(listDataHeader.get(2), third_data);
		listDataChild.put(listDataHeader.get(3), fourth_data);
		listDataChild.put(listDataHeader.get(4), fifth_data);
		listDataChild.put(listDataHeader.get(5), sixth_data);
		listDataChild.put(listDataHeader.get(6), seventh_data);	

	}

	@Override
	public void onBackPressed() {
		// Resets the shared tab position to 1 before the default back handling finishes this
		// screen.
		Globals.globalTabPosition = 1;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is passed to the superclass, and any other id reports not handled.
		// The login item never arrives here because its own click listener returns true first.
		switch (item.getItemId()) {
		case android.R.id.home:
			return super.onOptionsItemSelected(item);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		// The flag order fixes spinner positions 0 to 3, and both country-id mappings below depend
		// on this order.
		ArrayList<ItemData> list = new ArrayList<ItemData>();
		list.add(new ItemData("", R.drawable.uae_32));
		list.add(new ItemData("", R.drawable.ksa_32));
		list.add(new ItemData("", R.drawable.egy_32));
		list.add(new ItemData("", R.drawable.jor_32));
		
		Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
		
		SpinnerAdapter adapter = new SpinnerAdapter(ContactUsActivity.this,
				R.layout.spinner_item, R.id.txt, list);
		spinner.setAdapter(adapter);

		SharedPreferences shaPreferences = ContactUsActivity.this
				.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
		// A missing key defaults to country 1. Ids map to positions as 1 to 0, 2 to 1, 3 to 2 and
		// 30 to 3. Any other stored id shows position 0.
		Globals.countryid = shaPreferences.getInt("countryid", 1);  // Globals.countryid should be initilized to one in the first start of the application
		int c = Globals.countryid;
		int ci = 0;
		switch (c) {
		case 1:
			ci = 0;
			break;
		case 2:
			ci = 1;
			break;
		case 3:
			ci = 2;
			break;
		case 30:
			ci = 3;
			break;
		}
		// The selection is set without animation and before the listener is attached.
		spinner.setSelection(ci, false);
		
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The spinner can report the item already shown, for example on first layout.
				// Comparing against the stored id's position means only a real change saves and
				// restarts, which avoids an endless restart loop.
				int c = Globals.countryid;
				int ci = 0;
				switch (c) {
				case 1:
					ci = 0;
					break;
				case 2:
					ci = 1;
					break;
				case 3:
					ci = 2;
					break;
				case 30:
					ci = 3;
					break;
				}
				

				if (ci != position) {
					
					// The inverse mapping turns positions 0 to 3 into ids 1, 2, 3 and 30, and any
					// unexpected position becomes 1.
					Globals.countryid = 1;
					
					switch (position) {
					case 0:
						Globals.countryid = 1;
						break;
					case 1:
						Globals.countryid = 2;
						break;
					case 2:
						Globals.countryid = 3;
						break;
					case 3:
						Globals.countryid = 30;
						break;
					default:
						Globals.countryid = 1;
						break;
					}

					SharedPreferences shaPreferences = getSharedPreferences("ShaPreferences",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = shaPreferences.edit();

					edit.putInt("countryid", Globals.countryid); 
					// commit writes synchronously, so the restarted activity reads the new id when
					// it builds its menu.
					edit.commit();

					// Starting a fresh copy and finishing this one rebuilds the whole screen for
					// the chosen country.
					Intent intent = new Intent(ContactUsActivity.this,
							ContactUsActivity.class);

					startActivity(intent);
					finish();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
		String shortLanguageName = LangHelper.getLangShortName(getBaseContext());
		String labelLangCode = LangHelper.getDisplayShortName(this);
		SpannableString s = new SpannableString(labelLangCode);
		
		s.setSpan(new ForegroundColorSpan(0xFF0000FF), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The label is English only when the language is exactly "en"; every other language takes
		// the Arabic strings. Logged-in users see a company or personal account label depending on
		// whether loginMode is "1", and others see a login label.
		String l = "";
		if (shortLanguageName.equals("en"))
		{
			if (Globals.logged)
			{
				if (Globals.loginMode.equals("1")) 
					l = "Company Account";
				else 
					l = "My Account";
			}
			else 
				l = "Login";
			
		}
		else // Arabic
		{
			if (Globals.logged)
			{
				if (Globals.loginMode.equals("1")) 
					l = "حساب الشركة"; 
				else 
					l = "حسابي";
			}
			else 
				l ="تسجيل دخول";
		}
		
		
		Drawable iconLogging = null;
		
		if (Globals.logged) {
			iconLogging = getResources().getDrawable(R.mipmap.ic_account);
		}
		else {
			iconLogging = getResources().getDrawable(R.mipmap.ic_login);

		}
		
		
		// Added at run time rather than from the menu resource. Its title and icon are picked
		// above, and it is always shown in the action bar.
		MenuItem mi = menu.add("logingswitcher");
		mi.setTitle(l).setIcon(iconLogging).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

		    @Override
		    public boolean onMenuItemClick(MenuItem item) {
		    	
		    	// When logged in, this sets the shared tab position to 3 for Arabic or 0
		    	// otherwise, then opens the account screen with the account id and user name as
		    	// extras. When logged out, it opens the login screen. Either way this activity
		    	// finishes.
		    	if (Globals.logged) {
		    		String shortLanguageName = LangHelper.getLangShortName(getBaseContext());
		    		if (shortLanguageName.equals("ar")) {
		    			Globals.globalTabPosition = 3;
		    		}
		    		else {
		    			Globals.globalTabPosition = 0;
		    		}
		    		
		    		Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
		    		
		    		if (Globals.loginMode.equals("1")) 
		    			intent = new Intent(getBaseContext(), UserAccountActivity.class);
		    		else 
		    			intent = new Intent(getBaseContext(), UserAccountActivity.class);

		    		intent.putExtra("logged", "logged");
		    		intent.putExtra("accountId", Globals.accountId);
		    		intent.putExtra("accountUserName", Globals.userName);

		    		startActivity(intent);
		    		finish();
		    	}
		    	else {
		    		Intent intent = new Intent(getBaseContext(), LoginActivity.class);
		    		startActivity(intent);
		    		finish();

		    	}
		    	
		        return true;
		    }
		    
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}
}
