/*
 * Builds the community initiatives screen: the drawer layout and toolbar, then a tab strip over a
 * pager whose pages the inner adapter creates on demand. onCreate reads the language once, and
 * that choice fixes both the title array and the arabic flag. toPosition uses the flag to turn a
 * page position into a title index and back; one function serves both ways because the mirror is
 * its own inverse. The first page shown comes from the shared Globals.globalTabPosition, and
 * onBackPressed resets that value on the way out.
 */
package com.group.nerva.myhomecontracting;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.InformationCenter.ReportsActivity;

/**
 * Community initiatives (drawer group 6): one tab per entry of community_initiatives_titles_ar/_en,
 * in the order of the drawer children; the first shows the events list (InformationCenter
 * ReportsActivity 3333, fun allevents_ar_URL/allevents_en_URL). The drawer sends tab = child; in
 * Arabic the pages run mirrored, so the first child is the last tab.
 */
public class CommunityInitiativesActivity extends BaseDrawerActivity {
    /**
     * Indexed by title index, not by page position, so getItem has to pass the position through
     * toPosition before it reads this array.
     */
    private static final int[] MENU_IDS = {3333};
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    private boolean arabic;

    /**
     * setLayoutDirection exists only from API 17 on, so older devices keep the default direction;
     * the annotation only lets the guarded call pass lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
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

        arabic = LangHelper.getLangShortName(getBaseContext()).equals("ar");
        if (arabic) {
            titles = getResources().getStringArray(R.array.community_initiatives_titles_ar);
            setTitle("المبادرات المجتمعية");
            forceRTLIfSupported();
        } else {
            titles = getResources().getStringArray(R.array.community_initiatives_titles_en);
            setTitle("Community Initiatives");
        }

        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Clamps the shared tab index into the title range. With three titles, 5 gives child 2 and
        // -1 gives 0. In Arabic, child 0 then opens page position 2.
        int child = Math.max(0, Math.min(titles.length - 1, Globals.globalTabPosition));
        pager.setCurrentItem(toPosition(child));

        // Makes the tabs share the strip width instead of sizing to their text.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }

    // Page position <-> index in the title array (mirrored in Arabic).
    private int toPosition(int child) {
        // With three titles in Arabic, 0 maps to 2, 2 maps to 0 and 1 stays 1. Applying it twice
        // gives back the input.
        return arabic ? titles.length - 1 - child : child;
    }

    @Override
    public void onBackPressed() {
        // Leaves 1 in the shared tab index for whichever screen reads it next.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Goes through the same mirror as getItem, so each tab's label belongs to the page
            // under it.
            return titles[toPosition(position)];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            int child = toPosition(position);
            return ReportsActivity.newInstance(MENU_IDS[child]);
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so restoreState receives nothing and the pages are rebuilt
            // through getItem.
            return null;
        }
    }
}
