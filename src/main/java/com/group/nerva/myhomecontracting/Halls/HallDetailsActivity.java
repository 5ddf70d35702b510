/*
 * Shows a reward or hall detail screen as a swipeable set of tabs inside the shared drawer layout.
 * onCreate reads the menu id, detail id and texts from the launching intent. It then picks the tab
 * titles and layout direction by language and hands the titles to MyPagerAdapter, which builds one
 * fragment per tab from the detail id. Arabic runs right to left, with the pager starting on its
 * last tab. The adapter's English position mapping is the Arabic one read from the other end. The
 * tab strip's text size comes from the screen width, and its colors come from fields.
 */
package com.group.nerva.myhomecontracting.Halls;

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

public class HallDetailsActivity extends BaseDrawerActivity {

    private ActionBarDrawerToggle actionBarDrawerToggle;

    private ViewPager pager;
    private MyPagerAdapter adapter;

    private PagerSlidingTabStrip tabs;

    private final Handler handler = new Handler();

    private String[] titles;
    
    private Drawable oldBackground = null;
    /**
     * These three colors are applied to the tab strip as its indicator, background and text colors
     * near the end of onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    private DrawerLayout drawer;
    private ExpandableListView drawerList;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    protected NavigationView mNavigationView;

    Toolbar toolbar;

    private int mid;

    private int reward_id;
    private String reward_title, reward_description, reward_condition;

    /**
     * setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
     * left-to-right.
     */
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

        // Extras arrive as strings. menu_id and detailID must parse as integers, or parseInt
        // throws NumberFormatException and onCreate fails. getExtras() must also be non-null, so
        // the intent has to carry extras.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));

        reward_id = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // The value under detailTitle becomes the activity title in both language branches below.
        reward_title = getIntent().getExtras().getString("detailTitle");
        reward_description = getIntent().getExtras().getString("detailDescription");
        reward_condition = getIntent().getExtras().getString("detailCondition");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        String lang_short_name = LangHelper.getLangShortName(getBaseContext());

        if (lang_short_name.equals("ar")) {
            // Each language has its own title array, and its length fixes the number of tabs
            // through MyPagerAdapter.getCount.
            titles=getResources().getStringArray(R.array.rewards_details_titles_ar);
            setTitle(reward_title);
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles=getResources().getStringArray(R.array.rewards_details_titles_en);
            setTitle(reward_title);
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises a limit below 1 to 1, so the neighbouring pages are still created.
        pager.setOffscreenPageLimit(0);

        if (lang_short_name.equals("ar")) {
            // In right-to-left Arabic the first tab sits at the last index. With six titles the
            // pager opens on position 5, which the adapter maps to PageFragment with mode 0, the
            // page English opens on at position 0.
            pager.setCurrentItem(titles.length-1);
        } else {
            pager.setCurrentItem(0);
        }

        int screenWidth = LangHelper.getScreenWidth(getBaseContext());

        // Screens wider than 500, as reported by LangHelper.getScreenWidth, stretch tabs across
        // the strip with size 14 text; narrower ones keep tabs at their own width with size 20.
        if (screenWidth>500) {
            tabs.setShouldExpand(true);
            tabs.setTextSize(14);
        } else {
            tabs.setShouldExpand(false);
            tabs.setTextSize(20);
        }

        // This comes after pager.setAdapter because the strip reads its titles and tab count from
        // the pager's adapter.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }

    /**
     * Builds drawer groups from nav_drawer_labels by mapping the first seven headers, by index, to
     * the Arabic child arrays. nav_drawer_labels needs at least seven entries, or get throws
     * IndexOutOfBoundsException. Arrays.asList returns fixed-size lists, so no items can be added
     * or removed later.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding child data
        Resources resources = getResources();

        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));
        List<String> elements_home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> elements_news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_center = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_center = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> elements_rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> elements_community_activities = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), elements_home);
        listDataChild.put(listDataHeader.get(1), elements_about_company);
        listDataChild.put(listDataHeader.get(2), elements_news);
        listDataChild.put(listDataHeader.get(3), elements_media_center);
        listDataChild.put(listDataHeader.get(4), elements_information_center);
        listDataChild.put(listDataHeader.get(5), elements_rewards);
        listDataChild.put(listDataHeader.get(6), elements_community_activities);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collapses groups 0 to 6 before expanding the given one, so at most one of those groups is
     * open; drawerList must already have been set by onCreate.
     */
    public void expandGroup(int index) {
        for (int j=0;j<7;j++) {
            drawerList.collapseGroup(j);
        }
        drawerList.expandGroup(index);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed on to the base class; returning false for any other item
        // marks it as not handled.
        if (item.getItemId() == android.R.id.home)
            return super.onOptionsItemSelected(item);
        else return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the main menu; the true returned at the end lets it be displayed.
        getMenuInflater().inflate(R.menu.main, menu);
        String shortname = LangHelper.getDisplayShortName(this);
        SpannableString displayName = new SpannableString(shortname);
        displayName.setSpan(new ForegroundColorSpan(Color.BLUE), 0, displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String active_lang = LangHelper.getLangShortName(getBaseContext());
        if (active_lang.equals("en")) {

        } else {

        }
        return true;
    }

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */

    public class MyPagerAdapter  extends FragmentStatePagerAdapter {
        /**
         * The titles supplied by the activity fix both the tab labels and the page count.
         */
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
            // Positions 0 and 5 are PageFragment pages and 1 to 4 are HallChildActivity grids, all
            // built for reward_id. English uses the second argument from the mirrored position:
            // position 1 gets type 1 in Arabic but 4 in English, the type Arabic uses at position
            // 4. Positions past 5 fall back to SuperAwesomeCardFragment.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = PageFragment.newInstance(reward_id, 1);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = PageFragment.newInstance(reward_id, 0);
                    }
                    break;
                case 1:
                    fragment = HallChildActivity.newInstance(reward_id, 1);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = HallChildActivity.newInstance(reward_id, 4);
                    }
                    break;
                case 2:
                    fragment = HallChildActivity.newInstance(reward_id, 3);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = HallChildActivity.newInstance(reward_id, 2);
                    }
                    break;
                case 3:
                    fragment = HallChildActivity.newInstance(reward_id, 2);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = HallChildActivity.newInstance(reward_id, 3);
                    }
                    break;
                case 4:
                    fragment = HallChildActivity.newInstance(reward_id, 4);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = HallChildActivity.newInstance(reward_id, 1);
                    }
                    break;
                case 5:
                    fragment = PageFragment.newInstance(reward_id, 0);
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = PageFragment.newInstance(reward_id, 1);
                    }
                    break;
                default:
                    fragment = SuperAwesomeCardFragment.newInstance(position);
            }
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
