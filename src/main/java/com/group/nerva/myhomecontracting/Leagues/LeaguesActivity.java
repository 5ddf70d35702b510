/*
 * Shows a tabbed pager for the leagues screen inside the app's drawer activity. onCreate uses the
 * language LangHelper reports to pick Arabic or English tab titles and a window title, and turns
 * the layout right-to-left for Arabic. It then hands the titles to MyPagerAdapter, whose page
 * count equals the number of titles. The tab strip is bound to the pager after the adapter is set,
 * then styled with black indicator and text on a near-white background. The first tab holds the
 * reports grid fragment, and every other tab holds a card fragment for its position.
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
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LeaguesActivity extends BaseDrawerActivity {

    /**
     * Tab labels from the language-specific string array; their length sets the number of pages.
     */
    private String[] titles;
    private MyPagerAdapter adapter;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Indicator, strip background and tab text colours applied in onCreate; the background is one
     * step off pure white.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    Toolbar toolbar;


    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * Setting layout direction on the decor view needs API 17, so older devices keep the default
     * direction.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17)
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

        // Any language code other than ar falls through to the English titles and window title.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.league_titles_ar);
            setTitle("الدوري");
            // A failure while flipping the layout is only printed, so the screen still opens in
            // the default direction.
            try
            {
                forceRTLIfSupported();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }else{
            titles = getResources().getStringArray(R.array.leagues_titles_en);
            setTitle("League");
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px,
        // truncated to int by the cast.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);
        tabs.setShouldExpand(true);
        // Must follow setAdapter, because the strip reads the page count and titles from the
        // pager's adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the menu icon, up button and orange bar colour
        // are applied only when a bar exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }


    /**
     * Setting up the expandable list view with data
     */
    private void prepareListData()
    {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        // Each of the first seven drawer labels is keyed, in order, to one child array, so
        // nav_drawer_labels needs at least seven entries or get throws IndexOutOfBoundsException.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> elements_home_ar = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company_ar = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news_titles_ar = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_ccenter_ar = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_ar = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards_titles_ar = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> community_initiatives_titles_ar = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        // Adding child data
        listDataChild.put(listDataHeader.get(0), elements_home_ar);
        listDataChild.put(listDataHeader.get(1), elements_about_company_ar);
        listDataChild.put(listDataHeader.get(2), news_titles_ar);
        listDataChild.put(listDataHeader.get(3), elements_media_ccenter_ar);
        listDataChild.put(listDataHeader.get(4), elements_information_ar);
        listDataChild.put(listDataHeader.get(5), rewards_titles_ar);
        listDataChild.put(listDataHeader.get(6), community_initiatives_titles_ar);

    }

    @Override
    public void onBackPressed() {
        // Writes the shared tab position in Globals before the activity finishes, so code reading
        // it afterwards sees 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
    * For tool bar
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is forwarded to BaseDrawerActivity; any other item returns false
        // and stays unhandled here.
        int id = item.getItemId();
        // Activate the navigation drawer toggle
        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        return false;
    }


    /*
    * For tool bar
    * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        String strNext = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(strNext);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        LangHelper.getLangShortName(getBaseContext()).equals("en");

        // Returning true lets the inflated main menu be shown.
        return true;
    }




    /**
     * Builds pages on demand from the title array given at construction; that array fixes both the
     * page count and the tab labels.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie within the title array, or this throws
            // ArrayIndexOutOfBoundsException.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the reports grid with menu id 6666; any other position, for example
            // 2, falls through to SuperAwesomeCardFragment.newInstance(2).
            switch (position) {
                case 0:
                    return ReportsActivity.newInstance(6666);
            }

            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null puts no adapter state into the pager's saved state.
            return null;
        }
    }

}
