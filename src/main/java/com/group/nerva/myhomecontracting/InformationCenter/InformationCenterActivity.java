package com.group.nerva.myhomecontracting.InformationCenter;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.AboutCompanyActivity;
import com.group.nerva.myhomecontracting.CommunityInitiativesActivity;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.MediaCenter.MediaCenterActivity;
import com.group.nerva.myhomecontracting.NEWSActivity;
import com.group.nerva.myhomecontracting.NavAdapter;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.Rewards.RewardsActivity;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.group.nerva.myhomecontracting.Globals.globalGroupPosition;
import static com.group.nerva.myhomecontracting.Globals.globalTabPosition;

public class InformationCenterActivity extends AppCompatActivity implements
        android.widget.ExpandableListView.OnChildClickListener{
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");

    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private String[] titles;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;


    Toolbar toolbar;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private ExpandableListView drawerList;
    protected NavigationView mNavigationView;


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
            try {
                forceRTLIfSupported();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.information_center_titles_en);
            setTitle("Information Center");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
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
        if(screenWidth > 575 && screenWidth < 625) {
            tabs.setTextSize(20);
        }

        // Change ActionBar Color

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

        initDrawer();

    }

    private void initDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (android.widget.ExpandableListView) findViewById(R.id.nav_drawer);
        prepareListData();
        NavAdapter rMenuAdapter = new NavAdapter(this, listDataHeader, listDataChild);
        drawerList.setAdapter(rMenuAdapter);
        drawerList.setOnGroupExpandListener(new OnGroupExpandListener() {
            int previousGroup = globalGroupPosition;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    drawerList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        drawerList.setOnChildClickListener(this);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        TextView drawerTitle = (TextView) findViewById(R.id.drawer_title);

        drawerTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources resources = this.getResources();

        // Adding child data
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        List<String> helpers = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> elementsAbout = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> elementsNews = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> elementsMedia = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elementsInformationCenter = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> elementsRewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> elementsCommunityInitiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), helpers);
        listDataChild.put(listDataHeader.get(1), elementsAbout);
        listDataChild.put(listDataHeader.get(2), elementsNews);
        listDataChild.put(listDataHeader.get(3), elementsMedia);
        listDataChild.put(listDataHeader.get(4), elementsInformationCenter);
        listDataChild.put(listDataHeader.get(5), elementsRewards);
        listDataChild.put(listDataHeader.get(6), elementsCommunityInitiatives);
    }

    /*
    * Called when a child item is clicked in the navigation drawer list
    *
     */

    @Override
    public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        switch (groupPosition) {
            case 0:
                globalGroupPosition = 0;
                globalTabPosition = 1 - childPosition;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;
            case 1:
                globalGroupPosition = 1;
                globalTabPosition = 3 - childPosition;
                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;
            case 2:
                globalGroupPosition = 2;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));
                finish();
                break;
            case 3:
                globalGroupPosition = 3;
                globalTabPosition = 1 - childPosition;
                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;
            case 4:
                globalGroupPosition = 4;
                globalTabPosition = 4 - childPosition;
                startActivity(new Intent(getBaseContext(), InformationCenterActivity.class));
                finish();
                break;

            case 5:
                globalGroupPosition = 5;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), RewardsActivity.class));
                finish();
                break;
            case 6:
                globalGroupPosition = 6;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), CommunityInitiativesActivity.class));
                finish();
                break;
            default:
                globalGroupPosition = 0;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;
        }

        return false;
    }

    public void expandGroup(int position) {
        for (int n = 0; n < 7; n++)
            drawerList.collapseGroup(n);
        drawerList.expandGroup(position);
    }

    @Override
    public void onBackPressed() {
        globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                drawer.openDrawer(Gravity.RIGHT);
                expandGroup(globalGroupPosition);
                return true;
        }
        return false;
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
