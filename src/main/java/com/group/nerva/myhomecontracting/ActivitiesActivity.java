/*
 * Shows a row of tabs whose pages come from NEWSFragment, with tab titles, page ids and layout
 * direction picked from the current language. onCreate builds the ViewPager and its adapter, which
 * creates each tab's fragment on demand, and opens the tab stored in Globals.globalTabPosition.
 * The options menu adds a country spinner and a login or account item. A changed country is saved
 * to shared preferences and Globals.countryid, then the screen restarts; the login or account item
 * starts another activity and finishes this one. Back and the account item both write
 * Globals.globalTabPosition, which sets the tab a screen later opens on.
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
import com.group.nerva.myhomecontracting.NEWS.NEWSFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivitiesActivity  extends BaseDrawerActivity {


    private final Handler handler = new Handler();

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    /**
     * Loaded from a language-specific string array; its length sets the tab count and its entries
     * are the tab labels.
     */
    private String[] titles;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;
    private ExpandableListView drawerList;
    /**
     * Filled by prepareListData: each header label maps to that section's child labels.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;

    /**
     * Switches the window layout to right-to-left where the platform supports it.
     * */
    private void forceRTLIfSupported()
    {
        // View.setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the drawer setup and before any findViewById call
        // below, or the lookups would return null.
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Any language other than "ar" falls through to the English titles.
        if( LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            titles = getResources().getStringArray(R.array.activities_titles_ar);
            this.setTitle("النشاطات");
            // A failure while forcing RTL is only logged, so the screen still opens in its default
            // direction.
            try{
                forceRTLIfSupported();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }else {
            titles = getResources().getStringArray(R.array.activities_titles_en);
            this.setTitle("About us");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 the margin is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
        // kept in memory.
        pager.setOffscreenPageLimit(0);

        // Opens on the tab stored in a shared global, which other screens and this one's back
        // handler set.
        pager.setCurrentItem(Globals.globalTabPosition);

        LangHelper.getScreenWidth(getBaseContext());
        // The tab strip reads its titles and count from the pager's adapter, so the adapter has to
        // be attached first.
        tabs.setViewPager(pager);
        // These colours come from the field initialisers further down, which run before onCreate.
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor); // Tab title text color when selected.

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null if no toolbar was set as the action bar, so styling is
        // skipped then.
        if (actionBar != null){
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));

        }
    }

    /**
     * Builds one fragment per tab. Fragments of pages far from the current one are destroyed and
     * rebuilt through getItem when the user returns to them.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(final FragmentManager fm, final String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Position ranges from 0 to TITLES.length - 1, as bounded by getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no saved fragment state is handed back, so pages are recreated
            // from getItem rather than restored after a configuration change.
            return null;
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment fragment = null;

            // The Arabic id sequence is the English one reversed: English positions 0 to 5 get 23,
            // 24, 25, 29, 27, 28, so Arabic position 0 gets 28, which is English position 5's id.
            switch (position) {
                case 0:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(23);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(28);
                    }
                    break;
                case 1:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(24);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(27);
                    }

                    break;
                case 2:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(25);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(29);
                    }

                    break;

                case 3:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(29);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(25);
                    }
                    break;
                case 4:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(27);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(24);
                    }
                    break;
                case 5:
                    if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
                        fragment = NEWSFragment.newInstance(28);
                    }
                    else {
                        fragment = NEWSFragment.newInstance(23);
                    }
                    break;
                // Any tab past the sixth gets a SuperAwesomeCardFragment instead, so extra titles
                // still produce a page.
                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
            return fragment;
        }
    }

    private Drawable oldBackground = null;
    /**
     * Indicator and selected-text colour are black and the strip background is near-white.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Builds the drawer's header-to-children map. The header array must have at least seven
     * entries or get() throws IndexOutOfBoundsException. The child arrays are the "_ar" resources
     * whatever the language.
     */
    private void prepareListData() {
        listDataHeader =new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources r = getResources();
        listDataHeader = Arrays.asList(r.getStringArray(R.array.nav_drawer_labels));

        List<String> home = Arrays.asList(r.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(r.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(r.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenter = Arrays.asList(r.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationCenter = Arrays.asList(r.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsAndAwards = Arrays.asList(r.getStringArray(R.array.rewards_titles_ar));
        List<String> communityinit = Arrays.asList(r.getStringArray(R.array.community_initiatives_titles_ar));

        // Keys are header labels, so two equal labels would leave only the later section's
        // children in the map.
        listDataChild.put(listDataHeader.get(0),home);
        listDataChild.put(listDataHeader.get(1),aboutCompany);
        listDataChild.put(listDataHeader.get(2),news);
        listDataChild.put(listDataHeader.get(3),mediaCenter);
        listDataChild.put(listDataHeader.get(4),informationCenter);
        listDataChild.put(listDataHeader.get(5),rewardsAndAwards);
        listDataChild.put(listDataHeader.get(6),communityinit);
    }


    @Override
    public void onBackPressed() {
        // Sets the shared start tab to 1 before leaving, so the next screen that reads it opens on
        // the second tab.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // Settings opens in a new activity; this one stays on the back stack.
            case R.id.action_settings:
                Intent i = new Intent(ActivitiesActivity.this, SettingsActivity.class);
                startActivity(i);
                return true;
            // The home button is passed to the parent class to handle.
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            // Returning false lets the system keep dispatching the item, which is how items with
            // their own click listener are reached.
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        // The spinner is the action view of the menu's spinner item, so this item must exist in
        // R.menu.main.
        final MenuItem item = menu.findItem(R.id.spinner);
        ArrayList<ItemData> list  = new ArrayList<>();

        // Flag order sets spinner positions 0 to 3, which the two switch statements below map to
        // country ids 1, 2, 3 and 30.
        list.add(new ItemData("",R.drawable.uae_32));
        list.add(new ItemData("",R.drawable.ksa_32));
        list.add(new ItemData("",R.drawable.egy_32));
        list.add(new ItemData("",R.drawable.jor_32));


        final Spinner spinner = (Spinner) item.getActionView();

        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);

        spinner.setAdapter(adapter);

        // Mode 0 is MODE_PRIVATE; a missing "countryid" falls back to 1, which maps to position 0.
        SharedPreferences preferences = getSharedPreferences("ShaPreferences", 0);
        Globals.countryid = preferences.getInt("countryid", 1);

        int selectedIndex = 0;

        // Maps the stored id to a spinner position; an unknown id such as 7 shows position 0.
        switch (Globals.countryid){
            case 1:
                selectedIndex = 0;
                break;
            case 2:
                selectedIndex = 1;
                break;
            case 3:
                selectedIndex = 2;
                break;
            case 30:
                selectedIndex = 3;
                break;
            default:
                selectedIndex = 0;
        }

        // Passing false selects without animation before the listener is attached, so this call
        // does not trigger a restart.
        spinner.setSelection(selectedIndex,false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Recomputes the position of the stored country to compare with what the user
                // picked.
                int p = 0;

                switch (Globals.countryid){
                    case 1:
                        p = 0;
                        break;
                    case 2:
                        p = 1;
                        break;
                    case 3:
                        p = 2;
                        break;
                    case 30:
                        p = 3;
                        break;
                    default:
                        p = 0;
                }
                // A Spinner also reports its current selection when first laid out; this check
                // ignores it when it matches the stored country, so the screen does not restart
                // itself in a loop.
                if(p != position){
                    // Converts the picked position back to an id, for example position 3 gives 30.
                    Globals.countryid = 1;
                    switch (position){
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
                    }
                    SharedPreferences settings = getSharedPreferences("ShaPreferences", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is on disk before the restarted
                    // screen reads it in onCreateOptionsMenu.
                    editor.commit();

                    // Restart this screen so the new country takes effect
                    Intent i = new Intent(ActivitiesActivity.this, ActivitiesActivity.class);
                    // A fresh instance of this screen replaces the current one, and finish removes
                    // the old one from the back stack.
                    startActivity(i);
                    finish();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        String langShort = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(langShort);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String msg = "";
        if( LangHelper.getLangShortName(getBaseContext()).equals("en")){
            // Three labels: logged in with loginMode "1" gives the company-account text, any other
            // logged-in mode gives the personal-account text, and logged out gives the login text.
            msg = (Globals.logged) ? (Globals.loginMode.equals("1") ) ? "Company Account":"My Account":"Login";
        }
        else {
            msg = (Globals.logged) ? (Globals.loginMode.equals("1") ) ? "حساب الشركة":"حسابي":"تسجيل دخول";
        }

        // The icon follows the same logged-in test as the label.
        Drawable drawable = this.getResources().getDrawable(Globals.logged? R.mipmap.ic_account: R.mipmap.ic_login);
        // The item is added in code with its own click listener, which handles the click before
        // onOptionsItemSelected sees it.
        menu.add("logingswitcher").setTitle(msg).setIcon(drawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        // A logged-in user goes to the account screen with a language-dependent
                        // start tab: 3 for Arabic, 0 otherwise.
                        if(Globals.logged) {
                            if( LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                                Globals.globalTabPosition = 3;
                            }
                            else {
                                Globals.globalTabPosition = 0;
                            }
                            Intent i = new Intent(getBaseContext(), UserAccountActivity.class);
                            if(Globals.loginMode.equals("1") ) {
                                i = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            else {
                                i = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            // The account screen receives a "logged" marker plus the id and user
                            // name held in Globals.
                            i.putExtra("logged", "logged");
                            i.putExtra("accountId", Globals.accountId);
                            i.putExtra("accountUserName", Globals.userName);
                            startActivity(i);
                            finish();
                        }else {
                            // A logged-out user goes to the login screen, and this screen is
                            // finished so back does not return to it.
                            Intent i = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        // Returning true makes the menu visible.
        return true;
    }
}
