/*
 * Shows one competition as swipeable tabs under a titled, coloured action bar, with the drawer
 * from BaseDrawerActivity. onCreate reads menu_id, detailID and detailTitle from the intent
 * extras, chooses tab titles by language and hands them to MyPagerAdapter. The adapter's getItem
 * builds a PageFragment for the competition id on each of the first two tabs. For Arabic the
 * window is forced right to left, the pager opens on its last tab, and the two PageFragment modes
 * swap positions so the tab order mirrors. prepareListData and expandGroup fill and drive the
 * drawer's expandable list.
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
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CompetitionDetailsActivity extends BaseDrawerActivity {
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

    private String competition_title;
    private String competition_description;
    private String competition_condition;

    //SET DETAILS INFORMATION
    private String[] titles;
    private int competition_id;
    private int mid;


    /**
     * setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep their
     * default direction.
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
        // The drawer is set up before drawerList is looked up, so expandGroup works only after
        // onCreate has run.
        setUpDrawer();
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Both ids arrive as String extras and are parsed here. A missing or non-numeric extra
        // throws and stops onCreate.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));

        competition_id = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // getString returns null when the extra is absent, and that value is used as the screen
        // title in both language branches.
        competition_title = getIntent().getExtras().getString("detailTitle");

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            //SET TABS TITLES
            titles = getResources().getStringArray(R.array.competitions_details_titles_ar);
            setTitle(competition_title);

            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.competitions_details_titles_en);
            setTitle(competition_title);
        }


        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the gap between pages. At density 2.0 this is 8 px,
        // truncated by the int cast.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
        pager.setOffscreenPageLimit(0);

        // Arabic starts on the last tab to match the right-to-left strip. With two titles that is
        // index 1.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            //GO TO LAST PAGE
            pager.setCurrentItem(titles.length - 1);
        } else {
            //GO TO FIRST PAGE
            pager.setCurrentItem(0);
        }

        //GET SCREEN SIZE
        LangHelper.getScreenWidth(getBaseContext());

        // The strip reads its tab titles from the adapter's getPageTitle, so the pager must have
        // its adapter before this call.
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
     * Pairs each of the first seven nav_drawer_labels with one child list. nav_drawer_labels needs
     * at least seven entries or get throws, and a repeated label would overwrite the earlier child
     * list in the map. The child lists come from Arabic arrays whatever the current language.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Collapses groups 0 to 6, the seven headers that prepareListData maps, so only groupPosition
     * is left open.
     */
    public void expandGroup(int groupPosition) {
        for (int i = 0; i < 7; i++) {
            drawerList.collapseGroup(i);
        }
        drawerList.expandGroup(groupPosition);

    }

    /**
     * Tab titles come from the array passed in, so getCount and getPageTitle follow its length,
     * while getItem decides what each page shows.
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
         * Positions 0 and 1 both show the competition, with a second argument of 1 or 0. The check
         * is for "en", so any language other than English takes the same branch as Arabic. For
         * example, in English tab 0 gets 1 and tab 1 gets 0; in Arabic tab 0 gets 0 and tab 1 gets
         * 1. Further positions fall through to SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(competition_id, 1);
                    } else {
                        return PageFragment.newInstance(competition_id, 0);
                    }
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(competition_id, 0);
                    } else {
                        return PageFragment.newInstance(competition_id, 1);
                    }
            }
            return SuperAwesomeCardFragment.newInstance(position);
        }

        /**
         * Returning null hands no fragment state to the pager, so pages are rebuilt through
         * getItem after recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed to the superclass. Returning false leaves every other
        // item unhandled here.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }

    /**
     * Inflates R.menu.main, and returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        String Title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(Title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LangHelper.getLangShortName(getBaseContext()).equals("en");
        return true;
    }


}
