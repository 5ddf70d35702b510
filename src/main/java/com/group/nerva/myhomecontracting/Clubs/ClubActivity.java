/*
 * Builds a tabbed club screen. onCreate inflates the shared main layout, sets up the drawer and
 * toolbar, and picks Arabic or English tab titles and a screen title through LangHelper. It then
 * gives the titles to MyPagerAdapter, which both the ViewPager and the PagerSlidingTabStrip read.
 * The adapter turns each tab position into a fragment built from Globals.mId or fixed type
 * numbers. In Arabic the window is switched to right-to-left and the pager opens on its last page,
 * and pressing back resets Globals.globalTabPosition to 1.
 */
package com.group.nerva.myhomecontracting.Clubs;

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

public class ClubActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private String[] titles;
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colours that onCreate applies to the tab strip once the pager
     * is attached.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    // force RTL layout where the platform supports it
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep their default layout
        // direction.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);





        //================   set DrawerLayout
        setUpDrawer();
        // Installs the layout's toolbar as the support action bar; getSupportActionBar further
        // down depends on this having run first.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        //========= set language for titles and combining them in titles []
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Tab titles come from a resource array, so the number of tabs equals that array's
            // length in the active language.
            titles = getResources().getStringArray(R.array.club_titles_ar);
            // The Arabic screen title is a fixed escaped string. The two checks below replace it
            // for particular Globals.mId values, and because the two ids differ, at most one of
            // them applies.
            setTitle("\u0646\u0627\u062F\u064A");
            if (Globals.mId==43){
                setTitle("نادي النصر");
            }
            if (Globals.mId==37){
                setTitle("البطائح");
            }

            // A failure to switch direction is only printed, so the Arabic titles and title set
            // above still stand.
            try {
                forceRTLIfSupported();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            titles = getResources().getStringArray(R.array.club_titles_en);
            setTitle("Club");

        }

        //======== pass titles to the adapter then apply its attributes to the content pager =========
        adapter = new MyPagerAdapter(this.getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);


        // Converts 4 dp to whole pixels for the screen density: at density 1.5 this gives 6 px,
        // and at 2.625 it gives 10.5, truncated to 10.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises any limit below 1 to 1, so the pages on either side of the current one
        // are still kept built.
        pager.setOffscreenPageLimit(0);
        // ========  to make cards shows changes in the opposite direction when swipe in ar lang ========
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Arabic starts on the last index: with 5 titles this selects page 4.
            pager.setCurrentItem((titles.length - 1));
            // set current page to last page in Arabic case
        } else {
            pager.setCurrentItem(0);
            // set current page to 0 in English case
        }


        // Set before setViewPager, which builds the tab views, so that each tab takes an equal
        // share of the strip's width.
        tabs.setShouldExpand(true);

        //======== pass titles & the content pager to PagerSlidingTabStrip & apply the style =========
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        //===========    Action Bar    ======================

        ActionBar actionBar = getSupportActionBar();
        // The toolbar installed earlier supplies this action bar; the check only guards the
        // styling calls below.
        if (actionBar != null) {
            // The home button shows a menu icon instead of the back arrow, and its clicks reach
            // onOptionsItemSelected as android.R.id.home.
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }


    }

//    ================== end of onCreate ====================

    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();


        String [] array3 = res.getStringArray(R.array.nav_drawer_labels);
        listDataHeader = Arrays.asList(array3);

        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> about_company = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media_cent = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> info_cent = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> community_initatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), about_company);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media_cent);
        listDataChild.put(listDataHeader.get(4), info_cent);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community_initatives);
    }


    /**
     * Supplies one page per title. FragmentStatePagerAdapter may destroy pages that leave the
     * offscreen range and call getItem again when they come back, so each call builds a new
     * fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {


        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm,String[] TITLES) {
            super(fm);
            this.TITLES=TITLES;
        }

        @Override
         public CharSequence getPageTitle(int position) {
            // The pager and tab strip only ask for positions below getCount(), which keeps the
            // index inside TITLES.
            return TITLES[position];
        }
        @Override
        public int getCount() {
            return TITLES.length;
        }




        //=============================================== tab Fragment in pager  =============================================================
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 have fixed fragments. With, say, 7 titles, positions 5 and 6 fall
            // through to SuperAwesomeCardFragment. Positions 0, 1 and 4 use Globals.mId as it
            // reads at the moment the page is built.
            switch (position) {
                case 0:
                    return PageFragment.newInstance(Globals.mId,3711);
                case 1:
                    return PageFragment.newInstance(Globals.mId,3700);
                case 2:
                    return ReportsActivity.newInstance(3722);
                case 3:
                    return ReportsActivity.newInstance(3733);
                case 4:
                    return PageFragment.newInstance(Globals.mId,37);
            }

            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null stores no page state, so after recreation every page is built again
            // through getItem instead of being restored.
            return null;
        }


    }

    @Override
    public void onBackPressed() {

        // Set before the back press is handed to the superclass, so the new value is already in
        // place while the back press is handled.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is passed to the superclass; any other item returns false and is
        // left unhandled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        String appName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(appName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LangHelper.getLangShortName(getBaseContext()).equals("en");
        // Returning true keeps the inflated menu shown.
        return true;
    }

}
