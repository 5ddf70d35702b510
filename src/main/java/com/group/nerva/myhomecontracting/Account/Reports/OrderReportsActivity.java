/*
 * Hosts a drawer screen that pages through the report albums of one order, with every page an
 * AlbumsActivity built from the detailID in the starting intent. onCreate reads the intent extras,
 * picks Arabic or English titles, switches Arabic to right-to-left where supported, and wires the
 * pager to a tab strip that it then hides. The options menu adds a country spinner, whose choice
 * is saved and restarts the screen with the same extras, and a login or account item driven by the
 * Globals login state. Globals.globalTabPosition is shared with other screens and is written here.
 */
package com.group.nerva.myhomecontracting.Account.Reports;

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
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.ItemData;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SettingsActivity;
import com.group.nerva.myhomecontracting.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OrderReportsActivity extends BaseDrawerActivity {

    Toolbar toolbar;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    /**
     * Drawer header labels, and the child labels keyed by each header, both filled by
     * prepareListData.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private final Handler handler = new Handler();
    protected NavigationView mNavigationView;

    private Drawable oldBackground = null;
    /**
     * Tab indicator colour, strip background and tab text colour, all applied in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private String[] titles;
    private int mid;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * All are parsed from the starting intent in onCreate, and detailID is the value every pager
     * page is built with.
     */
    private int detailID, itemID;
    private String detailName;

    /**
     * setLayoutDirection exists only from API 17, so older devices keep their default direction.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get the view pageer and tabs from the xml
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);



        // read the order details from the intent extras
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        // menu_id, detailID and itemID must each be present as a decimal string extra. getString
        // yields null for a missing one, and Integer.parseInt then throws, which ends onCreate.
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        itemID = Integer.parseInt(getIntent().getExtras().getString("itemID"));
        detailName = getIntent().getExtras().getString("detailName");

        String s = LangHelper.getLangShortName(getBaseContext());
        // Arabic selects the Arabic title array and screen title and switches the window to
        // right-to-left, while every other language uses the English ones. The chosen array also
        // sets the number of pages.
        if (s.equals("ar")) {
            titles = getResources().getStringArray(R.array.news_titles_ar);
            setTitle("التقارير");
            // Any exception from the direction switch is printed, and the screen carries on in its
            // default direction.
            try {
                forceRTLIfSupported();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.news_titles_en);
            setTitle("Reports");
        }

        // The adapter is an inner class so its getItem can read detailID, which is already parsed
        // at this point.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        // set the adapter
        pager.setAdapter(adapter);

        // apply the content margunts
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        // 4 dp is converted to pixels by display density and left between pages, e.g. 8 px at
        // density 2.0.
        pager.setPageMargin(pageMargin);

        // attaching the view pager to the tabs
        pager.setOffscreenPageLimit(0);
        // The start page comes from the shared global set by other screens, and it is selected
        // before the strip is attached. ViewPager clamps a value past the last page to the last
        // page.
        pager.setCurrentItem(Globals.globalTabPosition);

        tabs.setViewPager(pager);

        // set colors
        tabs.setIndicatorColor(currentColor);

        {
            // A screen width above 500, as LangHelper reports it, makes the tabs share the full
            // width, and narrower screens keep each tab at its natural width.
            if (LangHelper.getScreenWidth(getBaseContext()) > 500)
                tabs.setShouldExpand(true);
            else
                tabs.setShouldExpand(false);
        }

        // set Background Color
        tabs.setBackgroundColor(BGColor);

        // set text color
        tabs.setTextColor(textColor);

        // The strip is configured but hidden and takes no space, so pages change only by swiping.
        tabs.setVisibility(View.GONE);


        ActionBar ab = getSupportActionBar();

        // The home button shows the menu icon, and its clicks reach onOptionsItemSelected as
        // android.R.id.home.
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

    }

    /**
     * Builds drawer data from resource arrays: headers come from nav_drawer_labels, and each of
     * the first seven is mapped in order to one Arabic child array. The label array needs at least
     * seven entries or get throws IndexOutOfBoundsException, and two equal labels would keep only
     * the later child list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding child data
        Resources resources = getResources();


        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));
        List<String> element_home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> element_about = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> element_news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> element_media = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> element_inf_center = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> element_rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> element_comunity_initiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), element_home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), element_about);
        listDataChild.put(listDataHeader.get(2), element_news);
        listDataChild.put(listDataHeader.get(3), element_media);
        listDataChild.put(listDataHeader.get(4), element_inf_center);
        listDataChild.put(listDataHeader.get(5), element_rewards);
        listDataChild.put(listDataHeader.get(6), element_comunity_initiatives);

    }

    @Override
    public void onBackPressed() {
        // Sets the shared tab position to 1 before leaving, so the next screen that reads it opens
        // its second page.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings opens SettingsActivity, the home button is passed to BaseDrawerActivity, and
        // any other item returns false.
        switch (id)
        {
            // Show the Options Menu for Settings
            case R.id.action_settings:

                Intent i = new Intent(OrderReportsActivity.this, SettingsActivity.class);
                startActivity(i);

                return true;

            // Get the ActionBar here to configure the way it behaves.
            case android.R.id.home:

                return super.onOptionsItemSelected(item);

            default:
                return false;
        }
    }

    // This method is responsible for the menu drawer settings [ Action Bar Menus ]
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Flags are added in the order that the country switches below assume, with indexes 0 to 3
        // standing for country ids 1, 2, 3 and 30.
        ArrayList<ItemData> spinnerCountryList = new ArrayList<>();
        spinnerCountryList.add(new ItemData("",R.drawable.uae_32 ));
        spinnerCountryList.add(new ItemData("",R.drawable.ksa_32 ));
        spinnerCountryList.add(new ItemData("",R.drawable.egy_32 ));
        spinnerCountryList.add(new ItemData("",R.drawable.jor_32 ));

        Spinner sp= (Spinner) menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter myAdapter = new SpinnerAdapter(OrderReportsActivity.this, R.layout.spinner_item, R.id.txt, spinnerCountryList);
        sp.setAdapter(myAdapter);
        //#region Sett Starting default selection state
        // Retrieve lastly selected Country ID via app shared preferences
        SharedPreferences shared = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The saved id, or 1 when none is stored, is copied into Globals before the listener
        // compares against it.
        Globals.countryid = shared.getInt("countryid", 1);
        int indexCountrySelection;
        // An unknown id falls back to index 0, e.g. a saved 7 selects the first flag.
        switch (Globals.countryid)
        {
            case 1:
                indexCountrySelection = 0; // United Arab Emirates UAE
                break;

            case 2:
                indexCountrySelection = 1; // KSA
                break;

            case 3:
                indexCountrySelection = 2; // Egypt
                break;
            case 30:
                indexCountrySelection = 3; // jordan
                break;
            default:
                indexCountrySelection = 0;// UAE by default
                break;
        }
        // false sets the position without animation, and the listener is attached only after this.
        sp.setSelection(indexCountrySelection, false);
        //#endregion

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                int lastCountryIndex;
                // Rebuilds the index of the current Globals.countryid so that a callback for the
                // flag already shown, such as one reporting the initial selection, does nothing.
                // For example, saved id 30 gives index 3, and a callback with i = 3 is ignored.
                switch (Globals.countryid)
                {
                    case 1:
                        lastCountryIndex = 0; // United Arab Emirates UAE
                        break;

                    case 2:
                        lastCountryIndex = 1; // KSA
                        break;

                    case 3:
                        lastCountryIndex = 2; // Egypt
                        break;
                    case 30:
                        lastCountryIndex = 3; // jordan
                        break;
                    default:
                        lastCountryIndex = 0; // UAE by default
                        break;
                }

                if (lastCountryIndex != i) // Check if an actual change happened to the country
                {
                    Globals.countryid = 1; // Default [ United Arab Emirates - UAE ] if countries didn't match

                    // Maps the new index back to a country id, e.g. index 2 sets 3 and index 3
                    // sets 30.
                    switch (i)
                    {
                        case 0:
                            Globals.countryid = 1; // United Arab Emirates - UAE
                            break;
                        case 1:
                            Globals.countryid = 2; // KSA
                            break;
                        case 2:
                            Globals.countryid = 3; // Egypt
                            break;
                        case 3:
                            Globals.countryid = 30; // jordan
                            break;
                        default:
                            Globals.countryid = 1; // United Arab Emirates - UAE (if nothing matched [breate just in case])
                            break;
                    }

                    // Store selected country globally
                    // Save app last entry setting settings of last running time via app shared preferences
                    SharedPreferences.Editor shareEditor = getSharedPreferences("ShaPreferences", MODE_PRIVATE).edit();
                    shareEditor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the restarted screen reads the new id from
                    // preferences.
                    shareEditor.commit();

                    // refresh the Activity
                    Intent intent = new Intent(OrderReportsActivity.this, OrderReportsActivity.class);
                    // The restart copies every extra of the current intent, so onCreate finds the
                    // same menu_id, detailID, itemID and detailName. finish then removes the old
                    // instance.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        String txtShow = LangHelper.getDisplayShortName(OrderReportsActivity.this);
        SpannableString spanText = new SpannableString(txtShow);


        // Changing the text-color on index range of it, from 0 till it's length
        spanText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);



        // Set actions toolbar [ Login for example in MainActivity]
        String titleTxt;
        String langDisplay = LangHelper.getLangShortName(getBaseContext());


        // English gets English labels and every other language gets Arabic ones, and a loginMode
        // of "1" marks a company account.
        if (langDisplay.equals("en")) {
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    titleTxt = "Company Account";
                else
                    titleTxt = "My Account";
            else
                titleTxt = "Login";
        } else {
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    titleTxt = "حساب الشركة";
                else
                    titleTxt = "حسابي";
            else
                titleTxt = "تسجيل دخول";
        }


        Drawable drawable;

        // Logged-in users see the account icon, and everyone else sees the login icon.
        if (Globals.logged)
            drawable = this.getResources().getDrawable(R.mipmap.ic_account);
        else
            drawable = this.getResources().getDrawable(R.mipmap.ic_login);

        // The item is added at runtime with no id, and its own listener returns true, so the click
        // is consumed there rather than in onOptionsItemSelected.
        menu.add("logingswitcher").setTitle(titleTxt).setIcon(drawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {



                        if (Globals.logged) // User is already logged use OR Company
                        {
                            // Move to the account tab
                            String lang = LangHelper.getLangShortName(getBaseContext());

                            // Before the account screen opens, the shared tab position is set to 3
                            // for Arabic and 0 for other languages.
                            if (lang.equals("ar")) {
                                Globals.globalTabPosition = 3;
                            } else {
                                Globals.globalTabPosition = 0;
                            }

                            // Open the Account Activity
                            Intent theIntent = new Intent(getBaseContext(), UserAccountActivity.class);

                            // Both account types open UserAccountActivity, and only the extras
                            // carry the account details.
                            if (Globals.loginMode.equals("1")) // Company
                            {
                                theIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else // Normal user account type, Individual
                            {
                                theIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            theIntent.putExtra("logged", "logged");
                            theIntent.putExtra("accountId", Globals.accountId);
                            theIntent.putExtra("accountUserName", Globals.userName);


                            startActivity(theIntent);
                            // Both branches finish this screen, so going back from the account or
                            // login screen does not return here.
                            finish();
                        } else
                        {
                            // User Clicked on login button, redirect to Login activity
                            Intent theIntent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(theIntent);
                            finish();
                        }

                        return true;
                    }

                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // if you don't metion the ( ALWAYS ) argument the menu item will be displayed in the overflow menu.
        return true;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
            super(fm);

            this.TITLES = TITLES;
        }

        /**
         * Returning null keeps the adapter's per-page fragment states out of the saved instance
         * state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // The page count equals the number of titles, e.g. a three-entry array gives three
            // pages.
            return TITLES.length;
        }

        // get the current fragment based on its position
        @Override
        public Fragment getItem(int position) {
            // position is ignored, so every page is a new AlbumsActivity for the same detailID and
            // each one shows the same order's reports.
            return  AlbumsActivity.newInstance(detailID);
        }

    }

}
