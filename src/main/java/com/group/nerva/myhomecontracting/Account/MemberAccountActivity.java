/*
 * Shows a member's account screen: a drawer activity whose tab pager takes its titles from string
 * arrays chosen by the app language and the stored login mode, with tab strip and action bar
 * styling set in onCreate. onCreate reads the logged flag, account id and user name from the
 * launching intent, and reads the login mode from the same shared preferences file that holds the
 * country id. While creating each page, the pager's adapter also writes Globals.cId. The options
 * menu adds a country spinner that saves a new country id and restarts the activity, plus logout,
 * profile and password actions that hand off to other activities through Globals and intent
 * extras.
 */
package com.group.nerva.myhomecontracting.Account;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.ItemData;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.MainActivity;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SpinnerAdapter;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MemberAccountActivity extends BaseDrawerActivity {

    private final Handler handler = new Handler();

    private MyPagerAdapter adapter;

    private Drawable oldBackground = null;
    /**
     * Black, and used here only as the tab strip's indicator color in onCreate.
     */
    private int currentColor =  Color.parseColor("#000000");

    /**
     * Background and text colors applied to the tab strip; the background is a near-white value
     * rather than pure white.
     */
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    String info;


    Toolbar toolbar;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    String logged ;
    String lang ;
    /**
     * Parsed in onCreate from the intent's string extra, so a non-numeric extra fails there with
     * NumberFormatException.
     */
    private int accountId;
    String accountUserName;

    protected NavigationView mNavigationView;

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;

    /**
     * Tab titles; their length sets the number of pages the adapter reports.
     */
    private String[] titles ;

    /**
     * Sets the whole window's layout direction to right-to-left. The version check makes this do
     * nothing below API 17, where View.setLayoutDirection does not exist, and the annotation tells
     * lint that the guarded call needs that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.activity_main);

        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The launching intent must carry extras with logged, accountId and accountUserName.
        // Without extras, getExtras returns null and the next line throws; accountId must be a
        // decimal string, for example "42" becomes 42.
        Bundle bundleLogin = getIntent().getExtras();

        logged = bundleLogin.getString("logged");
        accountId = Integer.parseInt(bundleLogin.getString("accountId"));
        accountUserName = bundleLogin.getString("accountUserName");

        SharedPreferences prefs = getSharedPreferences(
                "ShaPreferences", Context.MODE_PRIVATE);
        // The login mode defaults to an empty string, which is treated like any value other than
        // "1" and so picks the personal-account title below.
        Globals.loginMode = prefs.getString("UserMode", "");

        // The language picks both the titles array and the window direction, while within each
        // language the login mode only changes the title text, with "1" selecting the company
        // form. Arabic also forces right-to-left, and any exception from that call is printed and
        // ignored so the screen still opens.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            if(Globals.loginMode.equals("1")) {
                titles = this.getResources().getStringArray(R.array.member_account_titles_ar);
                MemberAccountActivity.this.setTitle("حساب الشركة " + accountUserName);
                try {
                    forceRTLIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                titles = this.getResources().getStringArray(R.array.member_account_titles_ar);
                MemberAccountActivity.this.setTitle("حساب " + accountUserName);
                try {
                    forceRTLIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            lang = "en";
            if(Globals.loginMode.equals("1")) {
                titles = this.getResources().getStringArray(R.array.user_account_titles_en);
                MemberAccountActivity.this.setTitle(accountUserName+"'s Company Account");
            }else{
                titles = this.getResources().getStringArray(R.array.user_account_titles_en);
                MemberAccountActivity.this.setTitle(accountUserName+"'s Account");
            }
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density, for example 8 px at a density of
        // 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Opens on the tab index saved in Globals; onBackPressed sets it to 1, so a later launch
        // starts on the second tab.
        pager.setCurrentItem(Globals.globalTabPosition);

        // The strip is bound after the pager has its adapter, since it reads the page count and
        // titles from it.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        LangHelper.getScreenWidth(getBaseContext());
        tabs.setShouldExpand(false);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the header list and a map from each header to its child items for an expandable
     * drawer list. The labels array must hold at least seven entries because indexes 0 to 6 are
     * read, and a shorter array throws IndexOutOfBoundsException. If two labels are equal, only
     * the later child list stays in the map, and the child lists are fixed-size views over the
     * resource arrays, so adding to them throws.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding child data
        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> newsEvents = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> communityInitiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), newsEvents);
        listDataChild.put(listDataHeader.get(3), mediaCenter);
        listDataChild.put(listDataHeader.get(4), informationCenter);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), communityInitiatives);
    }


    /**
     * Supplies one page per title. FragmentStatePagerAdapter may destroy fragments that leave the
     * offscreen range and recreate them through getItem when they return, so getItem can run many
     * times for the same position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        /**
         * The array reference is stored as given, so later changes to the caller's array show up
         * in titles and count.
         */
        public MyPagerAdapter(FragmentManager fm, String [] title) {
            super(fm);
            this.TITLES = title;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Throws if position is outside the titles array; the pager only asks for positions
            // below getCount.
            return TITLES[position];
        }


        @Override
        public int getCount() {
            return TITLES.length ;
        }

        /**
         * Sets Globals.cId as a side effect of creating a page, then returns a
         * SuperAwesomeCardFragment for the position whichever branch ran. Positions 0 and 1 swap
         * their cId values between languages: in Arabic, page 0 sets 6663 and page 1 sets 6661,
         * and in English it is the reverse. Any other position leaves cId at its last value, so
         * cId follows the page the pager created most recently, not the page on screen.
         */
        @Override
        public Fragment getItem(int position) {

            OrdersFragment.newInstance(0);

            switch (position){

                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6663;
                        OrdersFragment.newInstance(Globals.cId);
                    }else{
                        Globals.cId = 6661;
                        OrdersFragment.newInstance(Globals.cId);
                    }
                    break;
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6661;
                        OrdersFragment.newInstance(Globals.cId);
                    }else{
                        Globals.cId = 6663;
                        OrdersFragment.newInstance(Globals.cId);
                    }
            }

                    return SuperAwesomeCardFragment.newInstance(position);


        }

        @Override
        public Parcelable saveState() {

            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Stored before finishing so that the next pager built in onCreate opens on index 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();

    }



    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        switch (item.getItemId())
        {
            // Home button handling is left to the drawer base class, and every other id returns
            // false, which leaves it unhandled here. The items added in onCreateOptionsMenu act
            // through their own click listeners, which return true and so consume the click first.
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            default:
                return false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        // Four flag entries with empty labels; their order fixes the spinner positions 0 to 3 used
        // by both country mappings below.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem optionsDown = menu.findItem(R.id.spinner);
        // The spinner item in the main menu must define a Spinner action view, or this cast fails.
        final Spinner simpleSpinner = (Spinner) optionsDown.getActionView();

        SpinnerAdapter ca = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt,list);
        simpleSpinner.setAdapter(ca);


        SharedPreferences prefs = getSharedPreferences(
                "ShaPreferences", Context.MODE_PRIVATE);
        // The country id defaults to 1 when none was stored.
        Globals.countryid = prefs.getInt("countryid", 1);

        // Map the stored country id to its spinner position
        int test = 0;
        // Ids 1 and 2 map to positions 0 and 1, id 3 maps to position 2 and id 30 to position 3.
        // Any other id falls back to position 0, so a stored 7, for example, shows the first flag.
        switch (Globals.countryid)
        {
            case 1:
                test = 0;
                break;
            case 2:
                test = 1;
                break;
            case 30:
                test = 3;
                break;
            case 3:
                test = 2;
                break;
            default:
                test = 0;
                break;
        }

        // Passing false selects without animation, and the listener is only attached afterwards.
        simpleSpinner.setSelection(test,false);

        simpleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                int s;
                switch (Globals.countryid) {
                    case 1:
                        s = 0;
                        break;
                    case 2:
                        s = 1;
                        break;
                    case 30:
                        s = 3;
                        break;
                    case 3:
                        s = 2;
                        break;
                    default:
                        s = 0;
                        break;
                }

                if (s != position) {

                    // Position 2 maps to id 3 and position 3 to id 30, the inverse of the mapping
                    // above; for example, choosing position 3 stores 30.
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

                    SharedPreferences prefs = getSharedPreferences(
                            "ShaPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is saved before the restarted
                    // screen reads it again when building its menu.
                    editor.commit();

                    // Starts a fresh copy of this screen and finishes the current one, so the menu
                    // is rebuilt from the saved id.
                    Intent intent = new Intent(MemberAccountActivity.this, MemberAccountActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner is hidden from the action bar even though its adapter, selection and
        // listener were set up above.
        menu.findItem(R.id.spinner).setVisible(false);

        String userName = LangHelper.getDisplayShortName(this);
        SpannableString s2 = new SpannableString(userName);
        s2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String chPassword ;
        // Only "en" gets the English label, and every other language gets the Arabic one.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            chPassword = "Change passworde";
        } else {
            chPassword = "تغيير كلمة المرور";
        }

        // The icon resources must be bitmap drawables for this cast. Each action icon is scaled to
        // 80 by 80 pixels with filtering, whatever the screen density.
        Bitmap logoutBitMap = ((BitmapDrawable) getResources().getDrawable(
                R.mipmap.ic_logout)).getBitmap();
        BitmapDrawable lgout = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(logoutBitMap, 80, 80, true));

        // Logout is added whether or not Globals.logged is set, and it is always shown. Clicking
        // it clears the login state held in Globals, opens MainActivity and finishes this screen.
        MenuItem item = menu.add("logout")
                .setIcon(lgout)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        Globals.loggedout = true;
                        Globals.logged = false;
                        Globals.accountId = "";
                        Globals.accountUserName = "";

                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(intent);
                        MemberAccountActivity.this.finish();
                        return true;
                    }
                });

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Drawable myIcon = getResources().getDrawable( R.mipmap.ic_account_edit);
        Bitmap myIconBitMap = ((BitmapDrawable) myIcon).getBitmap();
        BitmapDrawable ic_edit = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(myIconBitMap, 80, 80, true));

        MenuItem item2 ;
        // Profile editing appears only when Globals.logged is true at the time the menu is
        // created. The listener checks the flag again because it is global and can change before
        // the click, in which case the user is sent to LoginActivity instead.
        if(Globals.logged) {
            item2 = menu.add("editProfile")
                    .setIcon(myIcon)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if(Globals.logged){
                                // The account id and user name come from Globals, not from the
                                // fields this activity parsed from its own intent in onCreate.
                                Intent intent = new Intent(MemberAccountActivity.this.getBaseContext(), EditMemberProfileActivity.class);
                                intent.putExtra("logged", "logged");
                                intent.putExtra("accountId", Globals.accountId);
                                intent.putExtra("accountUserName", Globals.accountUserName);
                                MemberAccountActivity.this.startActivity(intent);
                                MemberAccountActivity.this.finish();
                            }else{
                                Intent intent = new Intent(MemberAccountActivity.this.getBaseContext(), LoginActivity.class);
                                MemberAccountActivity.this.startActivity(intent);
                                MemberAccountActivity.this.finish();
                            }

                            return true;
                        }
                    });

            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Password change follows the same pattern as the profile item, with a language-dependent
        // title and the scaled lock icon.
        if(Globals.logged) {
            Bitmap lockBitMap = ((BitmapDrawable) getResources().getDrawable(
                    R.mipmap.ic_lock_reset)).getBitmap();
            BitmapDrawable reset = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(lockBitMap, 80, 80, true));
            MenuItem item1 = menu.add("changePassword")
                    .setTitle(chPassword)
                    .setIcon(reset)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if(Globals.logged){
                                Intent intent = new Intent(MemberAccountActivity.this.getBaseContext(), EditPasswordActivity.class);
                                intent.putExtra("logged", "logged");
                                intent.putExtra("accountId", Globals.accountId);
                                intent.putExtra("accountUserName", Globals.accountUserName);
                                MemberAccountActivity.this.startActivity(intent);
                                MemberAccountActivity.this.finish();
                            }else{
                                Intent intent = new Intent(MemberAccountActivity.this.getBaseContext(), LoginActivity.class);
                                MemberAccountActivity.this.startActivity(intent);
                                MemberAccountActivity.this.finish();
                            }

                            return true;
                        }
                    });

            item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        }



        // Returning true lets the menu be displayed.
        return true;
    }
}
