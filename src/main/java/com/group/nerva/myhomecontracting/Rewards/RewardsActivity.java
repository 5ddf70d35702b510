/*
 * Opens a tabbed pager listing reward pages, with a drawer-equipped toolbar styled the same way as
 * the reward details screen. Language chooses the tab titles and window title, and for Arabic it
 * also switches the window to right-to-left. Unlike the details screen, the pages are not
 * mirrored: position 0 is always a ReportsActivity fragment and later positions are placeholder
 * cards. Pressing back writes 1 into Globals.globalTabPosition before the default back handling
 * runs.
 */
package com.group.nerva.myhomecontracting.Rewards;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class RewardsActivity extends BaseDrawerActivity {
	Toolbar toolbar;
    private DrawerLayout drawer;
    HashMap<String, List<String>> listDataChild;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    List<String> listDataHeader;
    protected NavigationView mNavigationView;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colours for the tab strip, applied once at the end of
     * onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor =  Color.parseColor("#000000");
    
    /**
     * Flips the window to right-to-left on API 17 and above; below that the layout direction is
     * left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceRTLIfSupported()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) 
		{
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        
        // Only the exact code ar selects the Arabic title array, the fixed Arabic window title and
        // the RTL layout; every other language gets the English titles and Clinics.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
	        titles = getResources().getStringArray(R.array.rewards_titles_ar);
	        setTitle("العيادات الطبية");
	        try  
	        {                 
	        	forceRTLIfSupported(); 
	        } 
	        catch(Exception e) 
	        {  
	        	// A failure while switching direction is only printed, so the screen still opens
	        	// in left-to-right.
	        	e.printStackTrace();
	        }   
        } else {
        	titles = getResources().getStringArray(R.array.rewards_titles_en);
	        setTitle("Clinics");
        }
        
        // The page count equals the length of the chosen titles array.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);
        pager.setAdapter(adapter);
        // 4dp converted to pixels for the current density, for example 12 px at density 3.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises any limit below 1 to 1, so neighbouring pages stay created.
        pager.setOffscreenPageLimit(0);
        
        // Unlike the details screen, both languages start at position 0, the leftmost page in LTR
        // and the rightmost tab once the layout is flipped.
        pager.setCurrentItem(0);
        // Tabs always share the strip width equally here, with no screen-width check.
        tabs.setShouldExpand(true);
        // Attached only after the adapter is set, because the strip builds its tabs from the
        // pager's adapter titles.
        tabs.setViewPager(pager);

        // set indicator color
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) 
        {
        	 toolbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
             toolbar.setDisplayHomeAsUpEnabled(true);
        	 toolbar.setHomeButtonEnabled(true);
        	 // change ActionBar color just if an ActionBar is available
        	Drawable colorDrawable = new ColorDrawable(Color.parseColor("#F89520")); 
        	toolbar.setBackgroundDrawable(colorDrawable);
        }
    }
    
    /**
     * Maps each drawer header to its child labels, always using the _ar child arrays. It needs at
     * least seven header labels, or get throws IndexOutOfBoundsException; repeated labels replace
     * earlier map entries.
     */
    private void prepareListData() 
    {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		Resources res = getResources();
		//Menus Names
		listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
		//Home Elements Array
		   List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
		//Company Elements Array
		   List<String> company = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
		//News Elements Array
		   List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
		//Media Center Elements Array
		   List<String> mcenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
		//Information Center Elements Array
		   List<String> icc = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
		//Rewards Elements Array
		   List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
		//Community Initiatives Elements Array
		   List<String> cinitiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
		   
		//Associate
		   listDataChild.put(listDataHeader.get(0), home);
		   listDataChild.put(listDataHeader.get(1), company); // Header, Child data
		   listDataChild.put(listDataHeader.get(2), news);
		   listDataChild.put(listDataHeader.get(3), mcenter);
		   listDataChild.put(listDataHeader.get(4), icc);
		   listDataChild.put(listDataHeader.get(5), rewards);
		   listDataChild.put(listDataHeader.get(6), cinitiatives);
    }
	@Override
	public void onBackPressed() {
		// The global is written before super.onBackPressed, so it already holds 1 when the default
		// handling leaves this screen.
		Globals.globalTabPosition = 1;
	    super.onBackPressed();
	}
    	
	@Override
	protected void onPause() {
		super.onPause();
	}
    
	/**
	 * Holds the titles array by reference; getPageTitle and getCount both read it directly.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private final String[] TITLES;

		public MyPagerAdapter(FragmentManager fm, String[] tl) {
			super(fm);
			this.TITLES = tl;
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
			switch (position) {
			case 0:
					// Position 0 is always the reports fragment with the fixed argument 1111, in
					// either language.
					return ReportsActivity.newInstance(1111);
            default:
				// Every other position gets a placeholder card numbered by its position.
				return SuperAwesomeCardFragment.newInstance(position);
            
			}
		}
		
	    /**
	     * No adapter state is saved, so after recreation the pager rebuilds its pages through
	     * getItem.
	     */
	    @Override
	    public Parcelable saveState() {
	        return null;
	    }
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) 
	{
			// Only the home button is passed to the base drawer handling; other items return false
			// and are not consumed.
			switch (menuItem.getItemId()) {
		     case android.R.id.home:
		    	 return super.onOptionsItemSelected(menuItem);
		     default:
		      return false;
			}
	 }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// The menu is inflated and shown by returning true; the blue span over the display name is
    	// not attached to any view here.
    	getMenuInflater().inflate(R.menu.main, menu);
    	// SET LABEL
        String name = LangHelper.getDisplayShortName(this);
        SpannableString spanString = new SpannableString(name);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {
        	
        }
        else 
        {
        	
        }
    	
      return true;
    }
    
    
}
