/*
 * Shows an "about us" screen inside the drawer activity, with its window title and page titles
 * chosen by the app language. onCreate builds a pager whose first page is a PageFragment whose id
 * depends on the language, and hides the tab strip. The options menu adds a country spinner kept
 * in the "countryid" preference, plus a login/account item. Picking another country saves the
 * preference and restarts this activity. The account item opens the account or login screen and
 * finishes this one. Globals.globalTabPosition is read as the pager's first page and is set on
 * back and before opening the account screen.
 */
package com.group.nerva.myhomecontracting;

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
import android.text.Spannable;
import android.text.SpannableString;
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

public class AboutCompanyActivity extends  BaseDrawerActivity{
	private final Handler handler = new Handler();

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;

	private Drawable oldBackground = null;
	/**
	 * Colours applied to the tab strip in onCreate, although the strip is hidden right after.
	 */
	private int currentColor = Color.parseColor("#000000");
	private int BGColor = Color.parseColor("#FFFFFE");
	private int textColor = Color.parseColor("#000000");

	/**
	 * Localized page titles; their length becomes the page count.
	 */
	private String[] titles;

	Toolbar toolbar;
	protected NavigationView mNavigationView;
	private DrawerLayout drawer;
	private ExpandableListView drawerList;
	private ActionBarDrawerToggle actionBarDrawerToggle;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;

	/**
	 * The RTL call needs API 17 or later; below that the layout keeps its default direction.
	 */
	private void forceRTLIfSupported()
	{
		if (Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		setUpDrawer();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);


		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);



		// Arabic picks the Arabic titles and forces RTL; any other language uses the English
		// titles and an English title.
		if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
		{
			titles = getResources().getStringArray(R.array.about_company_titles_ar);
			setTitle("من نحن");
			// A failure in forcing RTL is logged and onCreate carries on.
			try
			{
				forceRTLIfSupported();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}

		}
		else
		{
			titles = getResources().getStringArray(R.array.about_company_titles_en);
			setTitle("About us");
		}

		// The adapter holds the chosen titles, so page count and titles follow the language picked
		// above.
		adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

		pager.setAdapter(adapter);

		// 4 dp turned into pixels for this screen, e.g. 12 px at density 3.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// ViewPager treats a limit under 1 as 1, so adjacent pages are still created ahead of
		// time.
		pager.setOffscreenPageLimit(0);

		// Starts on the page stored in Globals.globalTabPosition; a value past the last page is
		// clamped to the last page by ViewPager.
		pager.setCurrentItem(Globals.globalTabPosition);
		LangHelper.getScreenWidth(getBaseContext());
		tabs.setViewPager(pager);

		tabs.setIndicatorColor(currentColor);
		tabs.setBackgroundColor(BGColor);
		tabs.setTextColor(textColor);

		// The hidden strip shows no titles, but pages can still be swiped.
		tabs.setVisibility(View.GONE);




		// The support bar exists because the toolbar was set above; the check guards against a
		// null bar.
		final ActionBar ab =  getSupportActionBar();
		if (ab != null) {
			// Enable the Up button
			ab.setHomeAsUpIndicator(R.mipmap.ic_menu);

			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);

			// Set ActionBar background
			ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
		}


	}


	/**
	 * Builds the drawer's header-to-children map from string arrays. Fewer than seven header
	 * labels would make get() throw.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();
		Resources res = getResources();
		// Adding child data
		listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
		List<String> homeTitles  = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
		List<String> mAboutTitles  = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
		List<String> mNewsTitles  = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
		List<String> mMediaTitles  = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
		List<String> mInfoTitles  = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
		List<String> mRewardsTitles  = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
		List<String> mCommTitles  = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

		// Equal header labels would overwrite each other as map keys.
		listDataChild.put(listDataHeader.get(0), homeTitles); // Header, Child data
		listDataChild.put(listDataHeader.get(1), mAboutTitles);
		listDataChild.put(listDataHeader.get(2), mNewsTitles);
		listDataChild.put(listDataHeader.get(3), mMediaTitles);
		listDataChild.put(listDataHeader.get(4), mInfoTitles);
		listDataChild.put(listDataHeader.get(5), mRewardsTitles);
		listDataChild.put(listDataHeader.get(6), mCommTitles);
	}

	/**
	 * Pages are fragments that FragmentStatePagerAdapter destroys off-range and recreates through
	 * getItem.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private final String[] TITLES;


		public MyPagerAdapter(FragmentManager fm,String[] titles) {
			super(fm);
			TITLES=titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		/**
		 * Page 0 is a PageFragment with id 7 in English and 1194 otherwise. Later positions get a
		 * card fragment built from the position.
		 */
		public Fragment getItem(int position) {

			if (position == 0) {
				if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
				return PageFragment.newInstance(7);
				else
					return PageFragment.newInstance(1194);
			} else {
				return SuperAwesomeCardFragment.newInstance(position);
			}


		}

		/**
		 * No fragment state is saved, so after recreation every page is built again by getItem.
		 */
		public Parcelable saveState() {
			return null;
		}
	}




	@Override
	public void onBackPressed() {

		// Leaves tab position 1 for whichever screen next reads Globals.globalTabPosition.
		Globals.globalTabPosition = 1;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Home goes to the base class and Settings opens SettingsActivity; unknown ids return
		// false and stay unhandled.
		switch (item.getItemId()) {
			case android.R.id.home:

				return super.onOptionsItemSelected(item);

			case R.id.action_settings:
				Intent mIntent = new Intent(this, SettingsActivity.class);
				startActivity(mIntent);
				return true;


			default:
				return false;
		}
	}




	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		// Flag order defines the position↔id mapping: 0↔1, 1↔2, 2↔3, 3↔30.
		ArrayList<ItemData> listitems = new ArrayList<>();
		listitems.add(new ItemData("", R.drawable.uae_32));
		listitems.add(new ItemData("", R.drawable.ksa_32));
		listitems.add(new ItemData("", R.drawable.egy_32));
		listitems.add(new ItemData("", R.drawable.jor_32));
		final Spinner spinner  = (Spinner) menu.findItem(R.id.spinner).getActionView();
		SpinnerAdapter adapter = new SpinnerAdapter(this,R.layout.spinner_item,R.id.txt,listitems);
		spinner.setAdapter(adapter);
		// selecting the current country.
		SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
		// The saved id defaults to 1 when none is stored.
		Globals.countryid = settings.getInt("countryid", 1); // gets the countryid value from shared preference .. if the phone is execut for the first time .. gets 1 as a default value
		int currCountryselected =0;
		// Any id other than 1, 2, 3 or 30 selects position 0.
		switch(Globals.countryid){
			case 1: currCountryselected=0;
				break;
			case 2: currCountryselected=1;
				break;
			case 3: currCountryselected=2;
				break;
			case 30:
				currCountryselected=3;
				break;
		}
		// Selection is set without animation before the listener exists.
		spinner.setSelection(currCountryselected, false);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				int currCountryselected=0;
				switch(Globals.countryid){
					case 1: currCountryselected=0;
						break;
					case 2: currCountryselected=1;
						break;
					case 3: currCountryselected=2;
						break;
					case 30: currCountryselected=3;
						break;
				}
				// The spinner's initial report equals the saved country, so returning here avoids
				// restarting the activity over and over.
				if(currCountryselected==position)
					return;
				// Position to id, e.g. position 1 gives id 2; anything unexpected falls back to 1.
				switch(position){
					case 0:
						Globals.countryid = 1; //UAE
						break;

					case 1:
						Globals.countryid = 2;  //KSA
						break;

					case 2:
						Globals.countryid = 3; //EGY;
						break;
					case 3:
						Globals.countryid = 30; //JOR;
						break;
					default:
						Globals.countryid = 1;
						break;
				}
				SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE); // this is an instance of the shed preferences that have some values to use
				SharedPreferences.Editor prefEditor = settings.edit(); // to edit in the shared preferences .. the Editor locally saves the edits
				prefEditor.putInt("countryid", Globals.countryid);
				// commit is synchronous, so the restarted instance sees the new id.
				prefEditor.commit();
				// Relaunching this screen reloads content and menu for the new country; finish
				// removes the old copy.
				Intent i = new Intent(AboutCompanyActivity.this, AboutCompanyActivity.class);
				startActivity(i);
				finish();
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}});



		String modetxt = LangHelper.getDisplayShortName(this);
		SpannableString s = new SpannableString(modetxt);
		s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);



		// Label depends on language, login state and loginMode. For example, Arabic and logged out
		// gives the Arabic login label; English, logged in with a mode other than "1" gives "My
		// Account".
		String modeArtxt = LangHelper.getLangShortName(getBaseContext()).equals("en") ? Globals.logged ? Globals.loginMode.equals("1")?"Company Account":"My Account":"Login" : Globals.logged ? Globals.loginMode.equals("1")?"حساب الشركة":"حسابي" : "تسجيل دخول";
		Drawable image = Globals.logged ? getResources().getDrawable(R.mipmap.ic_account) : getResources().getDrawable(R.mipmap.ic_login);
		// The text given to add is replaced by setTitle; the item is always shown on the bar.
		menu.add("logingswitcher").setTitle(modeArtxt).setIcon(image).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				if (Globals.logged) {
					// Before the account screen opens, Globals.globalTabPosition becomes 3 for
					// Arabic and 0 for other languages.
					if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
						Globals.globalTabPosition=3;
					else Globals.globalTabPosition=0;
					Intent mIntent = new Intent(getBaseContext(), UserAccountActivity.class);
					if (Globals.loginMode.equals("1"))
						mIntent = new Intent(getBaseContext(), UserAccountActivity.class);
					else
						mIntent = new Intent(getBaseContext(), UserAccountActivity.class);

					// The account screen gets login state, account id and user name as extras.
					mIntent.putExtra("logged", "logged");
					mIntent.putExtra("accountId", Globals.accountId);
					mIntent.putExtra("accountUserName",Globals.userName);
					startActivity(mIntent);
					// This screen finishes, so back from the next screen skips it.
					finish();
				} else {
					Intent mIntent = new Intent(getBaseContext(), LoginActivity.class);
					startActivity(mIntent);
					finish();

				}


				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// true makes the menu visible.
		return true;
	}

}
