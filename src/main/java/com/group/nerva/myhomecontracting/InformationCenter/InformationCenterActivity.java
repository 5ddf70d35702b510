/*
 * Shows an information center screen as a set of swipeable tabs inside the app's drawer layout.
 * onCreate picks localized tab titles and an activity title by the current language, and forces a
 * right-to-left layout for Arabic. It then hands the titles to MyPagerAdapter, which the ViewPager
 * and the PagerSlidingTabStrip share, so swiping and tapping tabs stay in step. In Arabic the
 * starting tab comes from the shared static globalTabPosition, otherwise it is the first tab, and
 * onBackPressed writes that static back to 1 when leaving.
 */
package com.group.nerva.myhomecontracting.InformationCenter;

import android.annotation.TargetApi;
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
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import static com.group.nerva.myhomecontracting.Globals.globalTabPosition;

public class InformationCenterActivity extends BaseDrawerActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");

    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private String[] titles;

    protected NavigationView mNavigationView;


    /**
     * Flips the whole window to right-to-left; below API level 17 the check skips the call and the
     * layout keeps its default direction.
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

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.information_center_titles_ar);
            setTitle("أنشطة المؤسسة");
            // Any exception from the direction change is printed and ignored, so the screen still
            // loads with its Arabic titles.
            try {
                forceRTLIfSupported();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.information_center_titles_en);
            setTitle("Information Center");
        }

        // The adapter is set before setCurrentItem and tabs.setViewPager because the pager needs
        // an adapter to move to a page, and the tab strip builds its tabs from the adapter's
        // titles.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density and truncates the result, e.g. a
        // density of 2.0 gives an 8 pixel gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        // In Arabic the pager opens at globalTabPosition, which holds 1 after a back press here
        // and so opens the second tab; in English it opens on the first tab.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            pager.setCurrentItem(globalTabPosition);
        } else {
            pager.setCurrentItem(0);
        }

        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        // Screen width dimensions
        int screenWidth = LangHelper.getScreenWidth(getBaseContext());
        // Both bounds are exclusive: a width of 600 gets text size 20, while 575 or 625 keep the
        // strip's default size.
        if(screenWidth > 575 && screenWidth < 625) {
            tabs.setTextSize(20);
        }

        // Change ActionBar Color

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no action bar is installed, so the menu icon, the
        // home button and the fixed background color are applied only when one exists.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

        setUpDrawer();

    }

    @Override
    public void onBackPressed() {
        // Resets the shared tab position before the activity finishes, so the next Arabic launch
        // opens at index 1.
        globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        String Labels = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(Labels);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LangHelper.getLangShortName(getBaseContext()).equals("en");

        return true;
    }

    /**
     * Supplies one page per title, so the titles array fixes both the tab count and each tab's
     * label; a position at or beyond its length makes getPageTitle throw.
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
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 map to ReportsActivity fragments with fixed ids in a fixed order,
            // e.g. the first tab loads id 21 and the second id 20. Any title past the fifth gets a
            // SuperAwesomeCardFragment for its position.
            switch (position) {
                case 0:
                    return ReportsActivity.newInstance(21);
                case 1:
                    return ReportsActivity.newInstance(20);
                case 2:
                    return ReportsActivity.newInstance(22);
                case 3:
                    return ReportsActivity.newInstance(19);
                case 4:
                    return ReportsActivity.newInstance(23);
                default:
                    return SuperAwesomeCardFragment.newInstance(position);

            }

        }


    }
}
