/*
 * Shows a drawer screen whose ViewPager holds four tabs, titled from a language-specific string
 * array and laid out right to left when the saved language is Arabic. The options menu adds a
 * country flag spinner and a login or account item. Both read and write shared state in Globals
 * (countryid, logged, loginMode, globalTabPosition and account details), and both leave the screen
 * by starting another activity and finishing this one. The chosen country is kept under
 * "countryid" in the "ShaPreferences" preferences, so it survives the restart the spinner
 * triggers. Globals.globalTabPosition decides which tab opens, and onBackPressed and the account
 * item both set it before leaving.
 */
package com.group.nerva.myhomecontracting;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.InformationCenter.ReportsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LawsAndProjectsActivity extends BaseDrawerActivity {

    // Declare Variables
    Toolbar toolbar;

    /**
     * Drawer headers and their child lists, keyed by header text; prepareListData fills them.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected NavigationView mNavigationView;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");     // Tab indicator color
    private int BGColor = Color.parseColor("#FFFFFE");  // Tab background color
    private int textColor = Color.parseColor("#000000"); // Tab text color
    private ExpandableListView drawerList;
    private DrawerLayout drawer;

    /**
     * Direction is set on the window's decor view, which requires API 17; older devices keep their
     * default layout.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because the findViewById calls below need the inflated views.
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The language read here picks both the tab titles and the direction. Arabic also forces
        // RTL on the window, and any exception from that is only printed, so the screen still
        // opens.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.laws_and_projects_titles_ar);
            setTitle("القوانين والمشاريع");
            try {
                forceRTLIfSupported();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.laws_and_projects_titles_en);
            setTitle("About us");
        }
        // The adapter takes the titles array, so the tab count equals its length.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        // Assigning ViewPager View and setting the adapter
        pager.setAdapter(adapter);

        // 4 dp converted to pixels for the current screen, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Opens on the tab index held in Globals.globalTabPosition, which onBackPressed and the
        // account menu item set before navigating.
        pager.setCurrentItem(Globals.globalTabPosition);

        LangHelper.getScreenWidth(this.getBaseContext());

        // Bind the tabs to the ViewPager
        tabs.setViewPager(pager);
        // The strip was bound to the pager just above, after the adapter was set, because it
        // builds its tabs from the adapter's titles. The colors come from the fields.
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // display hamburger icon to launch the drawer
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar can return null, so the hamburger icon, home button and orange
        // background are applied only when a bar exists.
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            // Here we apply background colors for ActionBar
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

    }

    /**
     * Builds each tab's fragment on demand; titles and count come from the array passed in, so it
     * must hold one entry per tab.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions below getCount, so position stays within TITLES.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The four pages are the same in both languages, but in reverse order. For positions 0
            // to 3, English gives page ids 30, 32, 34, 28 and Arabic gives 28, 34, 32, 30. The
            // language is read again on every call.
            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(LawsAndProjectsActivity.this.getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(30);
                    } else { // Arabic default version
                        return PageFragment.newInstance(28);
                    }
                case 1:
                    if (LangHelper.getLangShortName(LawsAndProjectsActivity.this.getBaseContext()).equals("en")) {
                        return ReportsActivity.newInstance(32);
                    } else { // Arabic default version
                        return ReportsActivity.newInstance(34);
                    }
                case 2:
                    if (LangHelper.getLangShortName(LawsAndProjectsActivity.this.getBaseContext()).equals("en")) {
                        return ReportsActivity.newInstance(34);
                    } else { // Arabic default version
                        return ReportsActivity.newInstance(32);
                    }
                case 3:
                    if (LangHelper.getLangShortName(LawsAndProjectsActivity.this.getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(28);
                    } else { // Arabic default version
                        return PageFragment.newInstance(30);
                    }
            }
            // Any position past 3, reachable only when the titles array has more than four
            // entries, gets a card fragment built from the position.
            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Headers come from nav_drawer_labels and are matched to child lists by index, so that array
     * needs at least seven entries or get throws. The child lists are always the Arabic arrays.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding child data
        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        List<String> listDataChild_AboutUs = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

        List<String> listDataChild_AboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));

        List<String> listDataChild_News = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

        List<String> listDataChild_MediaCenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> listDataChild_InformationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        List<String> listDataChild_FeatureProjects = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));

        List<String> listDataChild_EarthProjects = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), listDataChild_AboutUs); // Header, Child data
        listDataChild.put(listDataHeader.get(1), listDataChild_AboutCompany);
        listDataChild.put(listDataHeader.get(2), listDataChild_News);
        listDataChild.put(listDataHeader.get(3), listDataChild_MediaCenter);
        listDataChild.put(listDataHeader.get(4), listDataChild_InformationCenter);
        listDataChild.put(listDataHeader.get(5), listDataChild_FeatureProjects);
        listDataChild.put(listDataHeader.get(6), listDataChild_EarthProjects);
    }

    @Override
    public void onBackPressed() {
        // Set before the default back handling, so that the next screen reading the shared index
        // opens on tab 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    // ActionBar menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Settings opens on top without finishing this activity.
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            // The home button is left to the superclass handling.
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            // Unknown items are not consumed; the login item added in onCreateOptionsMenu handles
            // its own clicks through its listener instead.
            default:
                return false;
        }
    }

    /**
     * Access the Spinner from the Menu and set its value to the user entry in the SharedPreferences.
     * Then add listeners, so that after the Activity is recreated the spinner is not reset
     * and falls back to the user selection.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Populate country flags spinner
        ArrayList<ItemData> list = new ArrayList<>();
        // Flag order fixes the mapping between spinner index and country id used below: indexes 0
        // to 3 stand for ids 1, 2, 3 and 30.
        list.add(new ItemData("", Integer.valueOf(R.drawable.uae_32))); // 1
        list.add(new ItemData("", Integer.valueOf(R.drawable.ksa_32))); // 2
        list.add(new ItemData("", Integer.valueOf(R.drawable.egy_32))); // 3
        list.add(new ItemData("", Integer.valueOf(R.drawable.jor_32))); // 30

        final MenuItem item = menu.findItem(R.id.spinner);
        // The spinner is the menu item's action view, so R.menu.main must give that item a Spinner
        // action view for this cast to work.
        final Spinner spinner = (Spinner) item.getActionView();
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item,
                R.id.txt, list));

        SharedPreferences prefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The saved id, or 1 when none is stored, is copied into Globals.countryid so other code
        // sees the current country.
        Globals.countryid = prefs.getInt("countryid", 1);
        int listPos = 0; //default value
        // Ids outside 1, 2, 3 and 30 fall to index 0.
        if (Globals.countryid >= 1) {
            switch (Globals.countryid) {
                case 1: // Emarates
                    listPos = 0;
                    break;
                case 2: // Saudi Arabia
                    listPos = 1;
                    break;
                case 3: // Egypt
                    listPos = 2;
                    break;
                case 30: // Jordan
                    listPos = 3;
                    break;
                default:
                    listPos = 0;
                    break;
            }
        }
        // The position is set before the listener is attached. The spinner may still report this
        // selection once it is laid out, and the comparison inside the listener absorbs that.
        spinner.setSelection(listPos, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Recomputes the index for the stored id with the same mapping as above, e.g. id
                // 30 gives 3.
                int currentItem = 0;
                if (Globals.countryid >= 1) {
                    switch (Globals.countryid) {
                        case 1: // Emarates
                            currentItem = 0;
                            break;
                        case 2: // Saudi Arabia
                            currentItem = 1;
                            break;
                        case 3: // Egypt
                            currentItem = 2;
                            break;
                        case 30: // Jordan
                            currentItem = 3;
                            break;
                        default:
                            currentItem = 0;
                            break;
                    }
                }
                // Only a real change goes further. The callback for the restored selection has a
                // position equal to currentItem and does nothing, which keeps the restart below
                // from looping. For example, with id 30 stored, picking index 2 sets id 3.
                if (currentItem != position) {
                    //change accordingly
                    Globals.countryid = 1;
                    switch (position) {
                        case 0: // Emarates
                            Globals.countryid = 1;
                            break;
                        case 1: // Saudi Arabia
                            Globals.countryid = 2;
                            break;
                        case 2: // Egypt
                            Globals.countryid = 3;
                            break;
                        case 3: // Jordan
                            Globals.countryid = 30;
                            break;
                        default:
                            Globals.countryid = 1;
                            break;
                    }

                    SharedPreferences prefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is stored before the restarted
                    // activity reads it in its own onCreateOptionsMenu.
                    editor.commit();

                    // Restart the activity with the new country
                    Intent intent = new Intent(LawsAndProjectsActivity.this, LawsAndProjectsActivity.class);
                    // A fresh instance is started and this one finished, so the screen is rebuilt
                    // with the new country.
                    startActivity(intent);

                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Access the menu item
        String displayShortName = LangHelper.getDisplayShortName(this);
        // Spannable string allows us to edit the formatting of the text.
        SpannableString s = new SpannableString(displayShortName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Add the new menu item
        String loginLable = "Login";
        // The label depends on language and login state. loginMode "1" gives the company account
        // wording, other modes the personal one, and a user who is not logged in sees the login
        // text.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    loginLable = "Company Account";
                else
                    loginLable = "My Account";
            else
                loginLable = "Login";
        } else { // Arabic is the default
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    loginLable = "حساب الشركة";
                else
                    loginLable = "حسابي";
            else
                loginLable = "تسجيل دخول";
        }

        // The icon follows the same logged flag as the label.
        Drawable ic_login = getResources().getDrawable(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login);
        MenuItem menuItem = menu.add("logingswitcher")
                .setTitle(loginLable)
                .setIcon(ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A logged-in user goes to the account screen with the account id and user
                        // name as extras. First the tab index is set for the return: 3 in Arabic,
                        // 0 in English. Either way this activity finishes, so it is not left on
                        // the back stack.
                        if (Globals.logged == true) {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                                Globals.globalTabPosition = 3;
                            else
                                Globals.globalTabPosition = 0;
                            Intent intent_login = new Intent(getBaseContext(), UserAccountActivity.class);
                            if (Globals.loginMode.equals("1"))
                                intent_login = new Intent(getBaseContext(), UserAccountActivity.class);
                            else
                                intent_login = new Intent(getBaseContext(), UserAccountActivity.class);
                            intent_login.putExtra("logged", "logged");
                            intent_login.putExtra("accountId", Globals.accountId);
                            intent_login.putExtra("accountUserName", Globals.userName);

                            startActivity(intent_login);

                            finish();
                        } else {
                            Intent intent_login = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent_login);
                            finish();
                        }
                        // Returning true consumes the click, so onOptionsItemSelected is not
                        // called for this item.
                        return true;
                    }
                });
        // Always shown in the action bar rather than the overflow menu.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;

    }
}
