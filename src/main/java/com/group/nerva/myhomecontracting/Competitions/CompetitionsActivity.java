/*
 * Shows the list of competitions as tabs under a titled action bar, with the drawer from
 * BaseDrawerActivity. onCreate picks the tab titles by language, and for Arabic also by the shared
 * Globals.mId, then gives them to MyPagerAdapter. The first tab is a ReportsActivity fragment
 * built for Globals.mId, and any other tab is a SuperAwesomeCardFragment. For Arabic the window is
 * forced right to left. Leaving with the back key stores 1 in Globals.globalTabPosition before the
 * activity closes.
 */
package com.group.nerva.myhomecontracting.Competitions;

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

public class CompetitionsActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    private DrawerLayout drawer;
    private ExpandableListView drawerList;

    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    Toolbar toolbar;
    private MyPagerAdapter adapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    //SET DETAILS INFORMATION
    private String[] titles;


    /**
     * The layout-direction call needs API 17 (JELLY_BEAN_MR1), so the version check leaves older
     * devices untouched.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            //SET TABS TITLES
            titles = getResources().getStringArray(R.array.competitions_titles_ar);

            // Each id from 8881 to 8886 selects its own Arabic title array, and the default Arabic
            // titles stay when none matches. For example, 8883 uses competitions_titles_3_ar, and
            // the number of titles in the array sets the number of tabs.
            switch (Globals.mId) {
                case 8881:
                    titles = getResources().getStringArray(R.array.competitions_titles_1_ar);
                    break;
                case 8882:
                    titles = getResources().getStringArray(R.array.competitions_titles_2_ar);
                    break;
                case 8883:
                    titles = getResources().getStringArray(R.array.competitions_titles_3_ar);
                    break;
                case 8884:
                    titles = getResources().getStringArray(R.array.competitions_titles_4_ar);
                    break;
                case 8885:
                    titles = getResources().getStringArray(R.array.competitions_titles_5_ar);
                    break;
                case 8886:
                    titles = getResources().getStringArray(R.array.competitions_titles_6_ar);
                    break;
                default:
                    break;
            }


            // This fixed Arabic heading is used whatever the value of Globals.mId.
            String competitionsTitle = "المسابقات المعتمدة";
            setTitle(competitionsTitle);
            // Any exception from forcing right to left is printed and ignored, so the screen still
            // opens in its default direction.
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The English branch has one title set and ignores Globals.mId.
            titles = getResources().getStringArray(R.array.competitions_titles_en);
            setTitle("Competitions");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the gap between pages. At density 3.0 this is 12 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises values below 1 to 1, so one neighbouring page stays loaded.
        pager.setOffscreenPageLimit(0);

        // Unlike the details screen, both languages open on tab 0.
        pager.setCurrentItem(0);
        // Tabs stretch to share the full width of the strip instead of keeping their natural
        // widths.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);

        //TAB TITLE TEXT COLOR
        tabs.setTextColor(textColor);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

    }

    /**
     * Pairs the first seven nav_drawer_labels with Arabic child lists. Fewer than seven labels
     * makes get throw, and a repeated label replaces the earlier child list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        // Adding child data
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> about = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> information = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> medicines = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> more = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), information);
        listDataChild.put(listDataHeader.get(5), medicines);
        listDataChild.put(listDataHeader.get(6), more);

    }

    /**
     * getCount and getPageTitle follow the title array chosen in onCreate, so the tab count
     * changes with Globals.mId in Arabic.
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
         * Globals.mId is read when the page is built, not when the activity was created, so tab 0
         * follows the value current at that moment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ReportsActivity.newInstance(Globals.mId);
            }
            return SuperAwesomeCardFragment.newInstance(position);
        }

        /**
         * No saved fragment state is returned, so pages come back through getItem after
         * recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Sets the shared Globals.globalTabPosition to 1 before the default back handling closes this
     * activity, so any code that reads it afterwards sees 1.
     */
    @Override
    public void onBackPressed() {
        Globals.globalTabPosition = 1;

        super.onBackPressed();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button reaches the superclass, and other items are reported as not
        // handled.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }

    /**
     * Inflates R.menu.main and returns true so that the menu is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        String title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LangHelper.getLangShortName(getBaseContext()).equals("en");
        return true;
    }


}
