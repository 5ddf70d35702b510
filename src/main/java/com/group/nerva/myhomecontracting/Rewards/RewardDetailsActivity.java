/*
 * Shows the details of one reward as a row of swipeable tabbed pages under a drawer-equipped
 * toolbar. onCreate reads the reward id, the menu id and the reward texts from the launching
 * intent. It then picks the tab titles by language and builds a pager whose adapter turns each
 * position into a page fragment for that reward. For Arabic the window is switched to
 * right-to-left and the pager opens on its last tab, and getItem mirrors the page order so a given
 * tab holds the same content in either language. The tab strip's sizing depends on the reported
 * screen width.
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
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * setUpDrawer, called first in onCreate, and the home-item handling reached through
 * super.onOptionsItemSelected both come from BaseDrawerActivity.
 */
@SuppressWarnings("deprecation")
@SuppressLint("InlinedApi")
public class RewardDetailsActivity extends BaseDrawerActivity {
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
     * These three colours are applied to the tab strip's indicator, background and text at the end
     * of onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor =  Color.parseColor("#000000");
    /**
     * Filled from the intent extras in onCreate; reward_title becomes the window title in both
     * languages.
     */
    private String reward_title, reward_description, reward_condition;
    /**
     * reward_id is handed to every page fragment that getItem creates, so all tabs describe the
     * same reward.
     */
    private int reward_id, mid;
    
    /**
     * On API 17 and above this flips the whole window, toolbar and tabs included, to
     * right-to-left; on older versions it does nothing.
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
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        
        // The intent must carry menu_id and detailID as decimal strings; missing extras or a
        // non-numeric value throw here and the activity fails to start.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        
        reward_id = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        reward_title = getIntent().getExtras().getString("detailTitle");
        reward_description = getIntent().getExtras().getString("detailDescription");
        reward_condition = getIntent().getExtras().getString("detailCondition");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        
        // Only the exact code ar selects the Arabic titles and the RTL layout; any other language
        // takes the English branch.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
	        titles = getResources().getStringArray(R.array.rewards_details_titles_ar);
	        setTitle(reward_title);
	        try  
	        {                 
	        	forceRTLIfSupported(); 
	        } 
	        catch(Exception e) 
	        {  
	        	// A failure while flipping the layout direction is only printed, so the screen
	        	// still opens in left-to-right.
	        	e.printStackTrace();
	        }   
        } else {
        	titles = getResources().getStringArray(R.array.rewards_details_titles_en);
	        setTitle(reward_title);
        }
        
        // The adapter gets the same titles array, so the number of pages always equals the number
        // of titles.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);
        pager.setAdapter(adapter);
        // The 4dp gap is converted to pixels for the current density; at density 2.0 that gives 8
        // px between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager treats any limit below 1 as 1, so one neighbouring page on each side is kept
        // alive.
        pager.setOffscreenPageLimit(0);
        
        // Arabic layouts start from the last (right-most) tab
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) { 
        	// With six titles this opens on position 5, which getItem fills with
        	// PageFragment(reward_id, 0), the same page English opens on at position 0.
        	pager.setCurrentItem(titles.length - 1);
        } else {  
        	pager.setCurrentItem(0); 
        }
        
        
        // Expand the tabs on wide screens, otherwise let them scroll
        int screenwidth = LangHelper.getScreenWidth(getBaseContext());
        
        // Above 500, in whatever unit LangHelper.getScreenWidth reports, tabs share the strip
        // width equally with size 14 text; otherwise they keep their natural width and scroll,
        // with size 20 text.
        if (screenwidth > 500) {
        	tabs.setShouldExpand(true);
        	tabs.setTextSize(14);
        } else {
        	tabs.setShouldExpand(false);
        	tabs.setTextSize(20);
        }
        // This must come after pager.setAdapter, because the strip reads its tab titles from the
        // pager's adapter when it is attached.
        tabs.setViewPager(pager);

        // set indicator color
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        
        // This local ActionBar hides the Toolbar field of the same name; it is null when no action
        // bar is installed, so the styling is skipped.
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
     * Builds a map from each drawer header to its child labels. Every child array is an _ar
     * resource whatever the language. nav_drawer_labels must hold at least seven entries, or get
     * throws IndexOutOfBoundsException. Duplicate header labels overwrite earlier entries in the
     * map.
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
	protected void onResume() {
		super.onResume();
	}
		
	/**
	 * Collapses groups 0 to 6 and then expands group l, so only l stays open among those seven.
	 */
	public void expandGroup(int l)
	{
		for (int i = 0; i < 7; i++) 
		 {
			 drawerList.collapseGroup(i);
		 }
		      
		 drawerList.expandGroup(l);	
	}
	
	
	/**
	 * The titles array is kept by reference; getPageTitle throws ArrayIndexOutOfBoundsException
	 * for any position outside it.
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

		/**
		 * The Arabic branch at position p returns what the English branch returns at 5 minus p.
		 * For example, English position 1 and Arabic position 4 both give
		 * RewardChildActivity(reward_id, 4).
		 */
		@Override
		public Fragment getItem(int position) {
			// Page order is mirrored between English and Arabic
			switch (position) {
			case 0:
				// Here the test is for en rather than ar, so any language other than English gets
				// the mirrored order.
				if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
						return PageFragment.newInstance(reward_id, 0);
					} else {
						return PageFragment.newInstance(reward_id, 1);
					}
			case 1:
				if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
					return RewardChildActivity.newInstance(reward_id, 4);
				} else {
					return RewardChildActivity.newInstance(reward_id, 1);
				}
            case 2:
            	if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            		return RewardChildActivity.newInstance(reward_id, 2);
				} else {
					return RewardChildActivity.newInstance(reward_id, 3);
				}
            case 3:
            	if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            		return RewardChildActivity.newInstance(reward_id, 3);
				} else {
					return RewardChildActivity.newInstance(reward_id, 2);
				}
            case 4:
            	if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            		return RewardChildActivity.newInstance(reward_id, 1);
				} else {
					return RewardChildActivity.newInstance(reward_id, 4);
				}
            case 5:
            	
            	if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            		return PageFragment.newInstance(reward_id, 1);
				} else {
					return PageFragment.newInstance(reward_id, 0);
				}
            // Positions beyond 5, which exist only if the titles array has more than six entries,
            // fall back to a card numbered by position.
            default:
				return SuperAwesomeCardFragment.newInstance(position);
            
			}
		}
		
	    /**
	     * Returning null means the adapter contributes no saved fragment state when the activity
	     * is recreated, so pages are rebuilt from getItem.
	     */
	    @Override
	    public Parcelable saveState() {
	        return null;
	    }
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) 
	{
			// The home button goes to the base drawer handling; any other item returns false and
			// is left unhandled here.
			switch (menuItem.getItemId()) {
		     case android.R.id.home:
		    	 return super.onOptionsItemSelected(menuItem);
		     default:
		      return false;
			}
	 }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Returning true after inflating makes the menu visible; the blue span over the display
    	// name is built but attached to no view in this method.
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
