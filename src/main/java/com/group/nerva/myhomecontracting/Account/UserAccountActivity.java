/*
 * Shows the signed-in account screen as a row of tabbed pages, each an OrdersFragment. onCreate
 * reads the account extras and the saved login mode, then picks the tab titles and window title by
 * language and by company or user mode, and hands the titles to MyPagerAdapter, whose length sets
 * the page count. onCreateOptionsMenu adds a hidden country spinner plus logout, and, when
 * Globals.logged is set, edit-profile and change-password actions. Every action writes session
 * state into Globals or the "ShaPreferences" file, then starts another screen and finishes this
 * one.
 */
package com.group.nerva.myhomecontracting.Account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.ItemData;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SpinnerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts the pager and tab strip; the drawer setup comes from the BaseDrawerActivity parent through
 * setUpDrawer.
 */
public class UserAccountActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    Toolbar toolbar;
    protected NavigationView mNavigationView;
    String logged, info;
    /**
     * Parsed from the string extra "accountId", so a missing or non-numeric value throws
     * NumberFormatException in onCreate.
     */
    private int accountId;
    String accountUserName;
    private Drawable oldBackground = null;
    /**
     * Used as the tab indicator colour, while BGColor fills the tab strip behind it.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Chosen in onCreate from one of four string arrays; MyPagerAdapter takes its page count and
     * tab labels from this array.
     */
    private String[] titles;

    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    /**
     * Set to "ar" when the device language short name is "ar", and to "en" for every other
     * language.
     */
    String lang;
    /**
     * setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so on older devices this does
     * nothing and the layout keeps its default direction.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        // Give the PagerSlidingTabStrip the ViewPager
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The starting intent must carry extras; getExtras() is dereferenced directly, so an
        // intent without any extras throws NullPointerException here.
        logged = getIntent().getExtras().getString("logged");

        accountId = Integer.parseInt(getIntent().getExtras().getString("accountId"));
        accountUserName = getIntent().getExtras().getString("accountUserName");
        SharedPreferences prefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Mode "1" selects the company titles and company edit screen; the "" default and any
        // other value fall to the user branch.
        Globals.loginMode = prefs.getString("UserMode", "");

        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "ar";
            if(Globals.loginMode.equals("1"))
            {
                titles = getResources().getStringArray(R.array.company_account_titles_ar);
                // The escaped prefix is joined to the user name, so a null name shows up as the
                // text "null".
                setTitle("\u062d\u0633\u0627\u0628 \u0627\u0644\u0634\u0631\u0643\u0629 " + accountUserName);
                // If forcing the direction fails, the trace is printed and the screen carries on
                // in its default layout direction.
                try {
                    forceRTLIfSupported();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            else {
                titles = getResources().getStringArray(R.array.user_account_titles_ar);
                setTitle("\u062d\u0633\u0627\u0628 " + accountUserName);
                try {
                    forceRTLIfSupported();
                }
                catch(Exception ex){
                    ex.printStackTrace();
                }
            }

        }
        else
        {
            lang = "en";
            if(Globals.loginMode.equals("1"))
            {
                titles = getResources().getStringArray(R.array.company_account_titles_en);
                setTitle(accountUserName + "'s Company Account");
            }
            else {
                titles = getResources().getStringArray(R.array.user_account_titles_en);
                setTitle(accountUserName + "'s Account");
            }

        }
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current density; at density 2.0 this gives 8 px between
        // pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);

        // Opens on the tab stored in Globals.globalTabPosition; onBackPressed sets it to 1, so a
        // later visit starts on the second page.
        pager.setCurrentItem(Globals.globalTabPosition);

        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        LangHelper.getScreenWidth(getBaseContext());
        // With expand off, tabs keep their own widths and the strip scrolls instead of stretching
        // them across the screen.
        tabs.setShouldExpand(false);
        tabs.setBackgroundColor(BGColor);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is replaced by a menu icon, so the home button looks like a drawer
            // toggle; its clicks reach super.onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }

    /**
     * Builds the header list and the header-to-children map for an expandable list. The header at
     * index i is keyed to the i-th child list, so nav_drawer_labels needs at least seven entries
     * or get() throws IndexOutOfBoundsException. Two identical header labels would make the later
     * put overwrite the earlier child list. Arrays.asList returns fixed-size lists, so add or
     * remove on them throws.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        // Adding child data
        listDataHeader = Arrays.asList(
                res.getStringArray(R.array.nav_drawer_labels)
        );

        List<String> home = Arrays.asList(
                res.getStringArray(R.array.elements_home_ar)
        );

        List<String> about = Arrays.asList(
                res.getStringArray(R.array.elements_about_company_ar)
        );

        List<String> news = Arrays.asList(
                res.getStringArray(R.array.news_titles_ar)
        );

        List<String> media_center = Arrays.asList(
                res.getStringArray(R.array.elements_media_ccenter_ar)
        );

        List<String> information_center = Arrays.asList(
                res.getStringArray(R.array.elements_information_center_ar)
        );

        List<String> rewards = Arrays.asList(
                res.getStringArray(R.array.rewards_titles_ar)
        );

        List<String> community = Arrays.asList(
                res.getStringArray(R.array.community_initiatives_titles_ar)
        );

        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), about);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media_center);
        listDataChild.put(listDataHeader.get(4), information_center);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community);
    }

    @Override
    public void onBackPressed() {
        // Saves tab index 1 before leaving so the next onCreate reopens on that page.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button goes to the parent. Items added in onCreateOptionsMenu have their
        // own click listeners, which return true and consume the click before this method would
        // see it.
        if (item.getItemId() == android.R.id.home)
            return super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The four flag entries are in spinner order; positions 0 to 3 match country ids 1, 2, 3
        // and 30.
        ArrayList<ItemData> list = new ArrayList<ItemData>();

        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) item.getActionView();

        SpinnerAdapter customSpinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item,
                R.id.txt, list);
        spinner.setAdapter(customSpinnerAdapter);
        SharedPreferences prefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Reads the saved country with default 1. For example, a saved id of 30 maps to selection
        // 3, and an id outside 1, 2, 3 and 30 leaves selection 0.
        Globals.countryid = prefs.getInt("countryid", 1);
        int selection = 0;
        switch (Globals.countryid) {
            case 1:

                selection = 0;
                break;
            case 2:

                selection = 1;
                break;
            case 3:

                selection = 2;
                break;
            case 30:

                selection = 3;
                break;

        }
        // The selection is set without animation before the listener is attached. A Spinner can
        // still report its initial selection, and the early return below ignores that report
        // because the position already matches the saved country.
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recomputes the current country's position with the same mapping as above, so
                // picking the flag already in use changes nothing.
                int selection = 0;
                switch (Globals.countryid) {
                    case 1:

                        selection = 0;
                        break;
                    case 2:

                        selection = 1;
                        break;
                    case 3:

                        selection = 2;
                        break;
                    case 30:

                        selection = 3;
                        break;

                }

                if (selection == position) {
                    return;
                }
                // Maps the chosen position back to a country id (position 3 gives 30; any other
                // value gives 1). commit writes it synchronously, then the activity starts a fresh
                // copy of itself and finishes, so the screen rebuilds with the new country.
                Globals.countryid = 1;
                switch (position) {
                    case 0:
                        Globals.countryid = 1;

                        break;
                    case 1:
                        Globals.countryid = 2;

                        break;
                    case 2:
                        Globals.countryid = 3;

                        break;
                    case 3:
                        Globals.countryid = 30;

                        break;
                    default:
                        Globals.countryid = 1;
                        break;

                }
                SharedPreferences sp = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("countryid", Globals.countryid);
                editor.commit();
                Intent intent = new Intent(UserAccountActivity.this, UserAccountActivity.class);
                UserAccountActivity.this.startActivity(intent);
                UserAccountActivity.this.finish();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner is fully wired but hidden, so the country picker does not appear in the
        // action bar.
        item.setVisible(false);

        String text = LangHelper.getDisplayShortName(UserAccountActivity.this);
        SpannableString spanColor = new SpannableString(text);
        spanColor.setSpan( new ForegroundColorSpan(Color.BLUE), 0, spanColor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Any language other than "en" keeps this escaped default as the change-password title.
        String changeTitle = "\u062a\u063a\u064a\u064a\u0631 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631";
        if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {
            changeTitle = "Change passworde";
        }
        Drawable drawableLogout = getResources().getDrawable(R.mipmap.ic_logout);
        Bitmap bitmapLogout = ((BitmapDrawable) drawableLogout).getBitmap();
        // The icon is rescaled to a fixed 80x80 pixels regardless of screen density; the same is
        // done for the lock-reset icon.
        BitmapDrawable drawableLogout2 = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLogout, 80, 80, true));
        MenuItem logoutMenuItem = menu.add("logout").setIcon(drawableLogout2);
        logoutMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // On logout, a LOGIN analytics event is logged with the timestamp as item id and
                // "email:accountId" as content type. The Globals session fields are then cleared
                // and MainActivity is opened in place of this screen.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(UserAccountActivity.this);
                Bundle param = new Bundle();
                param.putString(FirebaseAnalytics.Param.ITEM_ID, df.format(new Date()));
                param.putString(FirebaseAnalytics.Param.ITEM_NAME, "Logged out successfully");
                // The analytics parameters are read before the fields are cleared below, so the
                // event still carries the outgoing account's email and id.
                param.putString(FirebaseAnalytics.Param.CONTENT_TYPE, Globals.userEmail + ":" + Globals.accountId);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, param);
                Globals.loggedout = true;
                Globals.logged = false;
                Globals.accountId = "";
                Globals.accountUserName = "";
                Intent login = new Intent(getBaseContext(), MainActivity.class);
                UserAccountActivity.this.startActivity(login);
                UserAccountActivity.this.finish();
                return true;
            }
        });

        logoutMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        Drawable drawableEdit = getResources().getDrawable(R.mipmap.ic_account_edit);
        Bitmap bitmapEdit = ((BitmapDrawable) drawableEdit).getBitmap();
        BitmapDrawable drawableEdit2 = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapEdit, 80, 80, true));
        // Edit profile is added only while Globals.logged is true. It passes the account id and
        // name from Globals rather than from this activity's fields.
        if (Globals.logged) {
            MenuItem editMenuItem = menu.add("editProfile").setIcon(drawableEdit);
            editMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Globals.logged is checked again at click time, because the flag can change
                    // after the menu was built; if it is false the login screen opens instead.
                    if (Globals.logged) {
                        Intent i = new Intent(getBaseContext(), EditProfileActivity.class);
                        // Company mode "1" swaps in the company edit screen; every other mode uses
                        // the user edit screen.
                        if(Globals.loginMode.equals("1"))
                        {
                            i = new Intent(getBaseContext(), EditProfileCompanyActivity.class);
                        }
                        i.putExtra("logged", "logged");
                        i.putExtra("accountId", Globals.accountId);
                        i.putExtra("accountUserName", Globals.accountUserName);
                        UserAccountActivity.this.startActivity(i);
                        UserAccountActivity.this.finish();
                    } else {
                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        UserAccountActivity.this.startActivity(i);
                        UserAccountActivity.this.finish();
                    }
                    return true;
                }
            });

            editMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Change password uses the same logged-in guard and login fallback as edit profile, and
        // always opens EditPasswordActivity.
        if (Globals.logged) {
            Drawable drawableLockReset = getResources().getDrawable(R.mipmap.ic_lock_reset);
            Bitmap bitmapLockReset = ((BitmapDrawable) drawableLockReset).getBitmap();
            BitmapDrawable drawableLockReset2 = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapLockReset, 80, 80, true));


            MenuItem editPasswordMenuItem = menu.add("changePassword").setTitle(changeTitle).setIcon(drawableLockReset2);
            editPasswordMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (Globals.logged) {
                        Intent i = new Intent(getBaseContext(), EditPasswordActivity.class);
                        i.putExtra("logged", "logged");
                        i.putExtra("accountId", Globals.accountId);
                        i.putExtra("accountUserName", Globals.accountUserName);
                        UserAccountActivity.this.startActivity(i);
                        UserAccountActivity.this.finish();
                    } else {
                        Intent i = new Intent(getBaseContext(), LoginActivity.class);
                        UserAccountActivity.this.startActivity(i);
                        UserAccountActivity.this.finish();
                    }
                    return true;
                }
            });

            editPasswordMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }


        // Returning true makes the built menu appear.
        return true;
    }

    /**
     * Turns the title array into OrdersFragment pages and keeps fragment state only for pages near
     * the current one. getCount follows the titles, while getItem gives ids only to positions 0 to
     * 2.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the array passed in, not a copy, so changes to the caller's array change the
         * labels.
         */
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TS) {
            super(fm);
            TITLES = TS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the title array directly, so position must be below the title count.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past 2 keep this default fragment built with id 0.
            Fragment F = OrdersFragment.newInstance(0);
            switch(position)
            {

                case 0:
                    // The language decides the id order. With "ar", positions 0, 1, 2 get 6664,
                    // 6662, 6661. Any other language gives 6661, 6662, 6664, so the first and last
                    // tabs swap while the middle stays the same.
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        // Each page build also overwrites Globals.cId, so the global holds the id
                        // of the most recently built page, which is not always the visible one.
                        Globals.cId = 6664;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    else
                    {
                        Globals.cId = 6661;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    break;
                case 1:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6662;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    else
                    {
                        Globals.cId = 6662;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    break;
                case 2:
                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6661;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    else
                    {
                        Globals.cId = 6664;
                        F = OrdersFragment.newInstance(Globals.cId);
                    }
                    break;
            }
            return F;
        }

        /**
         * Returns no saved state, so this adapter hands nothing back to restoreState after a
         * configuration change.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
