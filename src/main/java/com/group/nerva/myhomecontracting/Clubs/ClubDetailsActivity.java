/*
 * Shows the detail screen for one item as swipeable tabs. onCreate requires the launching Intent's
 * extras and parses menu_id and detailID as integers. It then sets the tab titles, the layout
 * direction and the first page by language, and sizes the tab strip by screen width.
 * MyPagerAdapter turns each tab into a PageFragment or a ClubChildActivity grid for reward_id,
 * with Arabic positions mirroring English ones. expandGroup lets other code open one group of the
 * drawer list found in onCreate.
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
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClubDetailsActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private String[] titles;
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    /**
     * Parsed from the detailID extra. It is passed to every tab fragment, and ClubChildActivity
     * receives it as pid, which becomes the query's clinic_id.
     */
    private int reward_id;
    private String reward_title, reward_description, reward_condition;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    private int mid;

    // force RTL layout where the platform supports it
    private void forceRTLIfSupported() {
        // setLayoutDirection arrived in API 17; below that level the direction is left unchanged.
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
        // Looked up here so that expandGroup can use it; calling expandGroup before onCreate would
        // meet a null list.
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Both ids arrive as Strings and are parsed. Missing extras, or text that is not a decimal
        // integer, make onCreate throw.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        reward_id = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // This title becomes the screen title in both languages; only the tab titles differ.
        reward_title = getIntent().getExtras().getString("detailTitle");
        reward_description = getIntent().getExtras().getString("detailDescription");
        reward_condition = getIntent().getExtras().getString("detailCondition");





        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

         //========= set language for titles and combining them in titles [] from resource file
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            titles = getResources().getStringArray(R.array.rewards_details_titles_ar);
            setTitle(reward_title);

            // Errors while switching direction are printed and then ignored.
            try {
                // Do something that might throw an exception
                forceRTLIfSupported();

            } catch (Exception ex) {
                // Deal with the exception
                ex.printStackTrace();
            }

        } else {
            titles = getResources().getStringArray(R.array.rewards_details_titles_en);
            setTitle(reward_title);
        }

        //======== pass titles to the adapter then apply its attributes to the content pager =========
        adapter = new MyPagerAdapter(this.getSupportFragmentManager(),titles);


        pager.setAdapter(adapter);


        // 4 dp in whole pixels, for example 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises values below 1 to 1, so adjacent tabs are built early and their
        // ClubChildActivity queries run before the user reaches them.
        pager.setOffscreenPageLimit(0);
        // ========  to make cards shows changes in the opposite direction when swipe in ar lang ========
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // With six titles Arabic starts on page 5, which getItem maps to the same content that
            // English shows on page 0.
            pager.setCurrentItem((titles.length - 1));
            // set current page to last page in Arabic case
        } else {
            pager.setCurrentItem(0);
            // set current page to 0 in English case
        }
        // Above a width of 500, for example 720, tabs stretch to fill the strip with text size 14.
        // At 500 or less they keep their natural width at size 20, and the strip can scroll.
        if (LangHelper.getScreenWidth(getBaseContext()) > 500) {
            //the screen is large
            tabs.setShouldExpand(true);
            tabs.setTextSize(14);
        } else {
            //the screen is small
            tabs.setShouldExpand(false);
            tabs.setTextSize(20);
        }

        //======== pass titles & the content pager to PagerSlidingTabStrip & apply the style =========
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        //===========    Action Bar    ======================

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The menu icon replaces the up arrow, and its clicks come back as android.R.id.home.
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
     * Builds each tab from reward_id. As a FragmentStatePagerAdapter it may discard off-screen
     * pages and call getItem again, so each call returns a new fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {


        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm,String[] TITLES) {
            super(fm);
            this.TITLES=TITLES;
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
            // Arabic positions mirror English ones: position p in Arabic builds what position 5 -
            // p builds in English. For example, English 1 and Arabic 4 both give type 4, and
            // English 0 and Arabic 5 both give PageFragment with 0.
            switch (position) {
                case 0:
                    // The language is read again on every call, from the outer activity's base
                    // context.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(reward_id,0);
                    } else {
                        return PageFragment.newInstance(reward_id,1);
                    }
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return ClubChildActivity.newInstance(reward_id, 4);
                    } else {
                        return ClubChildActivity.newInstance(reward_id, 1);
                    }
                case 2:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return ClubChildActivity.newInstance(reward_id, 2);
                    } else {
                        return ClubChildActivity.newInstance(reward_id, 3);
                    }
                case 3:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return ClubChildActivity.newInstance(reward_id, 3);
                    } else {
                        return ClubChildActivity.newInstance(reward_id, 2);
                    }
                case 4:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return ClubChildActivity.newInstance(reward_id, 1);
                    } else {
                        return ClubChildActivity.newInstance(reward_id, 4);
                    }
                case 5:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(reward_id,1);
                    } else {
                        return PageFragment.newInstance(reward_id,0);
                    }

            }
            // Positions beyond 5 get a SuperAwesomeCardFragment.
            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, so recreated pages are rebuilt through getItem.
            return null;
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collapses groups 0 to 6 and then opens groupPosition, so afterwards at most one of the first
     * seven groups is open. Expanding last keeps the loop from closing the chosen group; for
     * example, expandGroup(2) leaves only group 2 of those seven open.
     */
    public void expandGroup(int groupPosition){

        for (int i = 0 ; i < 7 ; i++){
            drawerList.collapseGroup(i);
        }
        drawerList.expandGroup(groupPosition);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only home is passed to the superclass; other items return false.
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
        // Returning true keeps the inflated menu visible.
        return true;
    }

}
