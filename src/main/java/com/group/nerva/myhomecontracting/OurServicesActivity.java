/*
 * Shows a swipeable, tabbed list of service pages whose tab titles, window title and page content
 * follow the app language reported by LangHelper. onCreate picks the title array by language and
 * hands it to MyPagerAdapter, so the array length sets the page count and its entries label the
 * tabs. The pager gets that adapter before PagerSlidingTabStrip is bound to it. The adapter then
 * builds each page on demand, choosing a different content id for English and for other languages.
 */
package com.group.nerva.myhomecontracting;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

public class OurServicesActivity extends FragmentActivity {
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Orange used for the tab indicator under the selected tab.
     */
    private int currentColor = Color.parseColor("#F89520");
    private int BGColor = Color.parseColor("#57BCAD");
    /**
     * Filled once in onCreate and shared with the adapter, where it drives both tab labels and the
     * page count.
     */
    private String[] titles;

    /**
     * The layout-direction API on views exists only from API 17, so older devices keep the default
     * left-to-right layout.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView()
                    .setLayoutDirection(
                            //RTL
                            View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Arabic gets Arabic titles and a right-to-left window; any other language code falls to
        // the English titles.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.our_services_titles_ar);
            this.setTitle("خدماتنا");
            // A failure here is only printed, so the screen still opens with its default
            // direction.
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.our_services_titles_en);
            this.setTitle("Our Services");
        }
        // Created after titles is chosen because the adapter keeps that array and has no other
        // source for its count.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen density, for example 4 × 2.0 = 8 px on a
        // density-2 screen, with the cast dropping any fraction.
        final int pageMargin = (int) TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4,
                        getResources().getDisplayMetrics()
                );
        pager.setPageMargin(pageMargin);
        //limit the number of fragments that are kept in either direction from the current page
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);//the first page should be displayed initially
        // The strip builds its tabs from the pager's adapter, so this must come after setAdapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        // Tabs stretch to share the strip's full width instead of sizing to their text.
        tabs.setShouldExpand(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        String str_cmd = LangHelper.getDisplayShortName(this);
        Spannable spanString = new SpannableString(str_cmd);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
        spanString.setSpan(fcs, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

        }

        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Being a non-static inner class, it can call the activity's getBaseContext for the language
     * on every page it creates. As a FragmentStatePagerAdapter, it may drop pages that leave the
     * kept range and rebuild them later through getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
            super(fm);
            this.TITLES = TITLES;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check: the pager asks only for positions below getCount.
            return TITLES[position];

        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * For tabs 0–5, English gives 572, 571, 570, 569, 568, 567 in order, and any other
         * language gives 529, 530, 531, 532, 542, 540.
         */
        @Override
        public Fragment getItem(int position) {

            // each tab maps to an English or Arabic document id
            switch (position) {
                case 0: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(572);
                    }

                    return PageFragment.newInstance(529);
                }
                case 1: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(571);
                    }
                    return PageFragment.newInstance(530);
                }
                case 2: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(570);
                    }
                    return PageFragment.newInstance(531);
                }
                case 3: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(569);
                    }
                    return PageFragment.newInstance(532);
                }
                case 4: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(568);
                    }

                    return PageFragment.newInstance(542);
                }
                case 5: {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(567);
                    }

                    return PageFragment.newInstance(540);
                }
                // Reached only when the title array has more than six entries, giving those tabs a
                // placeholder page.
                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        @Override
        public Parcelable saveState() {

            return null;
        }
    }
}
