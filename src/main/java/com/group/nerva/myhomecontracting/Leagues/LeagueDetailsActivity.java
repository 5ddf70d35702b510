/*
 * Shows a league's details as swipeable tabs inside a screen with a navigation drawer and toolbar.
 * onCreate reads the menu id, league id and title from the intent, picks Arabic or English tab
 * titles from resources (Arabic also forces right-to-left layout), and wires MyPagerAdapter to the
 * ViewPager and the PagerSlidingTabStrip. MyPagerAdapter turns each tab position into a
 * PageFragment for the league with a content code that depends on the language, so the codes on
 * the first and third tabs swap between English and Arabic. prepareListData and expandGroup work
 * on the drawer's grouped lists.
 */
package com.group.nerva.myhomecontracting.Leagues;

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

public class LeagueDetailsActivity extends BaseDrawerActivity {

    private String[] titles;
    private String league_title;
    private String league_description;
    private String league_condition;
    private int league_id;
    private int mid;
    protected NavigationView mNavigationView;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Tab strip colours: the indicator and text use the same value, the background a separate one;
     * all three are applied after the strip is attached.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    Toolbar toolbar;
    private ExpandableListView drawerList;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    private void forceRTLIfSupported()

    {

        if (Build.VERSION.SDK_INT >= 17) {

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        }

    }// forceRTLIfSupported()

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setUpDrawer(); // Setup Drawer right after content view
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Both ids arrive as strings and are parsed here; a missing or non-numeric extra throws
        // before any view is set up.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        league_id = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        league_title = getIntent().getExtras().getString("detailTitle");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Both branches set the same title; only the tab titles and the layout direction depend on
        // the language.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            titles = getResources().getStringArray(R.array.league_details_titles_ar);
            setTitle(league_title);
            try {
                forceRTLIfSupported();
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
        }
        else {
            titles = getResources().getStringArray(R.array.league_details_titles_en);
            setTitle(league_title);
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the device density, e.g. 8px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);

        // Arabic opens on the last index of titles and English on the first.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            pager.setCurrentItem(titles.length - 1);
        else
            pager.setCurrentItem(0);

        LangHelper.getScreenWidth(getBaseContext());

        // Attached after setAdapter because the strip reads its tab count and titles from the
        // pager's adapter.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {

            // The menu icon stands in for the up arrow, and the bar gets a fixed background
            // colour.
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

    }

    /**
     * Builds the drawer headers from nav_drawer_labels and maps the first seven to the Arabic
     * child arrays; fewer than seven labels makes get throw IndexOutOfBoundsException.
     * Arrays.asList returns fixed-size lists.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources resource = this.getResources();

        // Adding child data
        listDataHeader = Arrays.asList(resource.getStringArray(R.array.nav_drawer_labels));

        List<String> elements_home = Arrays.asList(resource.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company = Arrays.asList(resource.getStringArray(R.array.elements_about_company_ar));
        List<String> news_titles = Arrays.asList(resource.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_center = Arrays.asList(resource.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_center = Arrays.asList(resource.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards_titles = Arrays.asList(resource.getStringArray(R.array.rewards_titles_ar));
        List<String> community_initiatives_titles = Arrays.asList(resource.getStringArray(R.array.community_initiatives_titles_ar));

        // Header, Child data
        listDataChild.put(listDataHeader.get(0), elements_home);
        listDataChild.put(listDataHeader.get(1), elements_about_company);
        listDataChild.put(listDataHeader.get(2), news_titles);
        listDataChild.put(listDataHeader.get(3), elements_media_center);
        listDataChild.put(listDataHeader.get(4), elements_information_center);
        listDataChild.put(listDataHeader.get(5), rewards_titles);
        listDataChild.put(listDataHeader.get(6), community_initiatives_titles);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collapses groups 0 to 6 and then expands the requested one, so at most one of those groups
     * stays open.
     */
    public void expandGroup(int gPosition) {
        int lastGroup = 7;
        for (int i=0; i<lastGroup; i++) {
            drawerList.collapseGroup(i);
        }
        drawerList.expandGroup(gPosition);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            // The home button goes to the base class; every other item returns false, leaving it
            // unhandled here.
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            default:
                return false;

        }
    }



    /**
     * Returning true makes the inflated menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        String str_title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(str_title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LangHelper.getLangShortName(getBaseContext()).equals("en");

        return true;
    }

    /**
     * The titles array decides both the number of tabs and their labels.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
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
         * Position 1 always uses code 6111; English gives 6000 on position 0 and 6222 on position
         * 2, while Arabic swaps those two codes.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("en")) // Equal to English
                        return PageFragment.newInstance(league_id, 6111);
                    else
                        return PageFragment.newInstance(league_id, 6111);
                case 0:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("en")) // Equal to English
                        return PageFragment.newInstance(league_id, 6000);
                    else
                        return PageFragment.newInstance(league_id, 6222);
                case 2:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("en")) // Equal to English
                        return PageFragment.newInstance(league_id, 6222);
                    else
                        return PageFragment.newInstance(league_id, 6000);
                default:
                    // Only reached when the titles array has more than three entries.
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        /**
         * Returning null saves no page fragment state, so after recreation pages are built again
         * through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
