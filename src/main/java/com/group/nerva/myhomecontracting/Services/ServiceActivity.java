/*
 * Hosts the electronic-services screen: a navigation drawer, a toolbar and a ViewPager whose pages
 * all show the services grid. onCreate picks Arabic or English page titles, forces a right-to-left
 * layout for Arabic, and opens on the last page in Arabic or the first otherwise. The tab strip is
 * configured with the stored colors but then hidden, so pages change only by swiping.
 * MyPagerAdapter returns a new ServicesFragment for every position, and each fragment starts its
 * own network request in onCreate. Pressing back sets Globals.globalTabPosition to 1 before the
 * normal back handling.
 */
package com.group.nerva.myhomecontracting.Services;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ServiceActivity extends BaseDrawerActivity {

    private ViewPager pager;
    Toolbar toolbar;
    private String[] titles;

    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;

    private final Handler handler = new Handler();

    private Drawable oldBackground = null;

    /**
     * ARGB colors applied to the tab strip's indicator, background and text in onCreate.
     */
    private int currentColor = 0xFF000000;
    private int BGColor = 0xFFFFFFFE;
    private int textColor = 0xFF000000;

    protected NavigationView mNavigationView;

    /**
     * Layout direction exists only from API 17, so the call is guarded by a runtime version check
     * and the annotation lets it compile against that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        // The language is checked here and again before the start page is chosen, so both checks
        // must agree for the titles and the start page to match.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.electronic_services_titles_ar);
            setTitle("الخدمات");
            // A failure while forcing right-to-left is only logged, so the screen still opens in
            // the default direction.
            try {
                forceRTLIfSupported();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.electronic_services_titles_en);
            setTitle("Services");
        }


        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current density; at density 2.0 this is 8 px between
        // pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises limits below 1 to its default of 1, so the neighbouring page is still
        // created and fires its own request.
        pager.setOffscreenPageLimit(0);

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Arabic starts on the last index, e.g. index 2 with three titles; other languages
            // start on index 0.
            pager.setCurrentItem(titles.length - 1);
        } else {
            pager.setCurrentItem(0);
        }

        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        // The strip is fully set up and bound to the pager but kept out of view.
        tabs.setVisibility(View.GONE);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#F89520"));
            actionbar.setBackgroundDrawable(colorDrawable);
        }
    }

    /**
     * Page count and titles come from the title array; the content does not depend on the
     * position.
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

        @Override
        public Fragment getItem(int position) {
            // Every page gets its own new ServicesFragment built with the same menu id 9999, so
            // all pages show the same list.
            return ServicesFragment.newInstance(9999);
        }

        /**
         * Returning null means the adapter saves no fragment state, so pages are rebuilt from
         * scratch when the activity is recreated.
         */
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Maps the first seven drawer labels to their child lists. nav_drawer_labels must hold at
     * least seven entries, or get() throws IndexOutOfBoundsException. The child arrays are always
     * the Arabic ones, whatever the language.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources resources = getResources();
        // Arrays.asList gives a fixed-size list backed by the resource array; it replaces the
        // ArrayList created above.
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        List<String> homeChildren = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompanyChildren = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> newsCenterChildren = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenterChildren = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> infoCenterChildren = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsChildren = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> communityInitiativesChildren = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), homeChildren);
        listDataChild.put(listDataHeader.get(1), aboutCompanyChildren);
        listDataChild.put(listDataHeader.get(2), newsCenterChildren);
        listDataChild.put(listDataHeader.get(3), mediaCenterChildren);
        listDataChild.put(listDataHeader.get(4), infoCenterChildren);
        listDataChild.put(listDataHeader.get(5), rewardsChildren);
        listDataChild.put(listDataHeader.get(6), communityInitiativesChildren);
    }

    @Override
    public void onBackPressed() {
        // The global is set before super.onBackPressed, so it is already 1 when the previous
        // screen resumes.
        Globals.globalTabPosition = 1;
        // invoke the superclass's implementation method
        super.onBackPressed();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the home (drawer) button is passed to the base class; every other item reports that
        // it was not handled.
        if (itemId == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true below makes the inflated menu show even though the language branch does
        // nothing.
        getMenuInflater().inflate(R.menu.main, menu);

        String m = LangHelper.getDisplayShortName(this);
        Spannable spn = new SpannableString(m);
        // The span colors the whole display-name text opaque blue, covering indexes 0 to its
        // length.
        spn.setSpan(new ForegroundColorSpan(0xFF0000FF), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String ln = LangHelper.getLangShortName(getBaseContext());

        if (ln.equals("en")) {
        } else {
        }

        return true;
    }
}
