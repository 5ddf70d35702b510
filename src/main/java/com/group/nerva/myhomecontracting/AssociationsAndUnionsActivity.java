/*
 * Builds a tabbed screen that picks its tab titles, window direction and fragment order from the
 * current language, then joins a ViewPager, MyPagerAdapter and a PagerSlidingTabStrip and opens on
 * the tab kept in Globals.globalTabPosition. The options menu adds a country spinner and an
 * account item. The spinner reads and writes the country id in the "ShaPreferences" store, and the
 * account item's label and target depend on Globals.logged and Globals.loginMode. Choosing a
 * different country saves it and starts a new copy of this activity, and the old one finishes.
 * State shared with other screens lives in Globals: country id, tab position and login fields.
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
import android.text.SpannableString;
import android.text.Spanned;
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

public class AssociationsAndUnionsActivity extends BaseDrawerActivity  {
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private final Handler handler = new Handler();

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private Drawable oldBackground = null;
    /**
     * The indicator, background and text colors are applied to the tab strip at the end of
     * onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Set in onCreate by language. Its length sets the adapter's page count, and each entry is a
     * tab label.
     */
    private String[] titles;

    /**
     * Filled by prepareListData. It maps each drawer header label to that header's list of child
     * labels.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private ExpandableListView drawerList;

    Toolbar toolbar;

    protected NavigationView mNavigationView;
    /**
     * setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so the version check keeps
     * older devices from calling it.
     */
    private void forceRTLIfSupported(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that the findViewById calls below can find the toolbar,
        // tab strip and pager.
        setContentView(R.layout.activity_main);
        setUpDrawer();
        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Only the "ar" code picks Arabic titles and right-to-left layout. Every other language
        // code gets the English titles.
        if (LangHelper.getLangShortName(this.getBaseContext()).equals("ar"))

        {
            titles = getResources().getStringArray(R.array.associations_and_unions_titles_ar);
            setTitle("جمعيات و نقابات الصحفيين العرب");
            // Any exception from forcing the direction is printed and ignored, so the screen still
            // loads.
            try{forceRTLIfSupported();} catch (Exception ex){ex.printStackTrace();}
        }
        else{titles = getResources().getStringArray(R.array.associations_and_unions_titles_en);
            setTitle("About us");}

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the device density. For example, at density 2.0 the gap
        // between pages is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Opens on the tab last stored in Globals.globalTabPosition. onBackPressed and the account
        // menu item write this value.
        pager.setCurrentItem(Globals.globalTabPosition);

        LangHelper.getScreenWidth(this.getBaseContext());
        // The strip reads its labels through the adapter's getPageTitle, so it is attached only
        // after pager.setAdapter.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // The action bar can be null, so it is checked before the menu icon, home button and bar
        // color are set.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }
    /**
     * Builds the drawer's group data: header labels come from nav_drawer_labels, and each of the
     * first seven headers is mapped to an Arabic child array. nav_drawer_labels needs at least
     * seven entries, or get throws IndexOutOfBoundsException.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // Adding child data
        final Resources res = getResources();

        // Replaces the ArrayList created above with a fixed-size list backed by the resource
        // array.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        List<String> pages = Arrays.asList(res.getStringArray(R.array.elements_home_ar));

        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));

        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));

        List<String> MC_Links = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        List<String> rewarstitels = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> communitiestitels = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), pages); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompany); // Header, Child data
        listDataChild.put(listDataHeader.get(2), news); // Header, Child data
        listDataChild.put(listDataHeader.get(3), MC_Links); // Header, Child data
        listDataChild.put(listDataHeader.get(4), informationCenter); // Header, Child data
        listDataChild.put(listDataHeader.get(5), rewarstitels); // Header, Child data
        listDataChild.put(listDataHeader.get(6), communitiestitels); // Header, Child data
    }
    @Override
    public void onBackPressed() {
        // Stores tab 1 so that the next screen that reads Globals.globalTabPosition opens on it.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }
    /**
     * Supplies one fragment per title and keeps the same titles array for labels and count.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // ViewPager asks only for positions from 0 to getCount() - 1, so the index stays
            // within the array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // With "en" the order of positions 0 to 3 is PageFragment 22, ReportsActivity 30,
            // PageFragment 16, ReportsActivity 4. Any other language gets the same four in reverse
            // order, to match the right-to-left tabs.
            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(AssociationsAndUnionsActivity.this.getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(22);
                    } else {
                        return ReportsActivity.newInstance(4);
                    }
                case 1:
                    if (LangHelper.getLangShortName(AssociationsAndUnionsActivity.this.getBaseContext()).equals("en"))
                        return ReportsActivity.newInstance(30);
                    else
                        return PageFragment.newInstance(16);
                case 2:
                    if (LangHelper.getLangShortName(AssociationsAndUnionsActivity.this.getBaseContext()).equals("en"))
                        return PageFragment.newInstance(16);
                    else
                        return ReportsActivity.newInstance(30);

                case 3:
                    if (LangHelper.getLangShortName(AssociationsAndUnionsActivity.this.getBaseContext()).equals("en"))
                        return ReportsActivity.newInstance(4);
                    else
                        return PageFragment.newInstance(22);

                default: {
                    // Reached only when the titles array has more than four entries.
                    return SuperAwesomeCardFragment.newInstance(position);
                }
            }
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returns true for the settings item after opening SettingsActivity, and passes home to
        // the superclass. Returns false for any other item, so it stays unhandled.
        switch (id) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case android.R.id.home:
                // app icon in action bar clicked; go home
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Four flag entries with empty labels. Their order fixes spinner positions 0 to 3, which
        // the country id mappings below rely on.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("",R.drawable.uae_32));
        list.add(new ItemData("",R.drawable.ksa_32));
        list.add(new ItemData("",R.drawable.egy_32));
        list.add(new ItemData("",R.drawable.jor_32));


        final Spinner spinner=(Spinner)menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter adapter=new SpinnerAdapter(this,R.layout.spinner_item,R.id.txt,list);
        spinner.setAdapter(adapter);
        SharedPreferences shaPref = getSharedPreferences("ShaPreferences", 0);
        // The saved country id, or 1 when none has been stored. It is copied into Globals before
        // the spinner is set.
        Globals.countryid = shaPref.getInt("countryid", 1);
        // Map the stored country id to its position in the spinner
        int simID = 0;

        // Maps the country id to a spinner position: 1→0, 2→1, 3→2 and 30→3. Any other id leaves
        // position 0.
        switch (Globals.countryid) {
            case 1:
                simID = 0;
                break;
            case 2:
                simID = 1;
                break;
            case 3:
                simID = 2;
                break;
            case 30:
                simID = 3;
                break;
        }
        // Passing false selects the item without animation. The listener is attached afterwards.
        spinner.setSelection(simID, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, final int position, long id) {
                int simCurrentID = 0;
                switch (Globals.countryid) {
                    case 1:
                        simCurrentID = 0;
                        break;
                    case 2:
                        simCurrentID = 1;
                        break;
                    case 3:
                        simCurrentID = 2;
                        break;
                    case 30:
                        simCurrentID = 3;
                        break;
                }
                // When the spinner reports the position that matches the current id, nothing
                // happens. Only a different pick saves the new id and restarts the screen.
                if (simCurrentID != position) {
                    // The reverse mapping from position to id, for example position 3 becomes id
                    // 30. An unexpected position falls back to 1.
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
                    final SharedPreferences shaPref = AssociationsAndUnionsActivity.this.getSharedPreferences("ShaPreferences", 0);
                    SharedPreferences.Editor editor = shaPref.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the restarted activity reads the new id when
                    // it builds its menu.
                    editor.commit();

                    // Starts a fresh instance of this activity and finishes the current one, so
                    // the screen is rebuilt for the new country.
                    Intent i = new Intent(AssociationsAndUnionsActivity.this, AssociationsAndUnionsActivity.class);

                    startActivity(i);
                    finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String accountName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(accountName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String StringBack;
        // The label depends on language and login state. A logged-in user with loginMode "1" gets
        // the company-account wording, other logged-in users get the personal one, and logged-out
        // users get the login wording. Any language other than "en" gets the Arabic strings.
        if (LangHelper.getLangShortName(this.getBaseContext()).equals("en"))
        {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1"))
                    StringBack = "Company Account";
                else
                    StringBack = "My Account";}
            else
                StringBack = "Login";}

        else
        {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1"))
                    StringBack = "حساب الشركة";
                else
                    StringBack = "حسابي";}
            else

                StringBack = "تسجيل دخول";}
        // The icon follows the same login flag as the label: the account icon when logged in, the
        // login icon otherwise.
        Drawable backgroundimage;
        if (Globals.logged)
            backgroundimage = getResources().getDrawable(R.mipmap.ic_account);
        else
            backgroundimage = getResources().getDrawable(R.mipmap.ic_login);

        // The item is added in code after the inflated menu and is always shown in the action bar.
        // Clicking it leaves this screen.
        menu.add("logingswitcher").setTitle(StringBack).setIcon(backgroundimage).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // The stored tab is 3 for Arabic and 0 otherwise. Both point to PageFragment 22 in
                // the reversed orders, so this screen returns to the same page.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(AssociationsAndUnionsActivity.this.getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    }
                    else
                        Globals.globalTabPosition = 0;
                    Intent intent = new Intent(AssociationsAndUnionsActivity.this.getBaseContext(), UserAccountActivity.class);
                    if (Globals.loginMode.equals("1") )
                        intent = new Intent(AssociationsAndUnionsActivity.this.getBaseContext(), UserAccountActivity.class);
                    else
                        intent = new Intent(AssociationsAndUnionsActivity.this.getBaseContext(), UserAccountActivity.class);

                    // Passes the login marker, account id and user name from Globals to the
                    // account screen.
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);
                    // Finishing keeps this screen off the back stack behind the account or login
                    // screen.
                    AssociationsAndUnionsActivity.this.finish();
                }
                else {
                    Intent intent = new Intent(AssociationsAndUnionsActivity.this.getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    AssociationsAndUnionsActivity.this.finish();
                }
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true makes the menu display.
        return true;
    }

}
