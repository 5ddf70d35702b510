/*
 * Shows the main screen as a tabbed pager whose tab titles and window title come from Arabic or
 * English resources, depending on the current language; Arabic also forces a right-to-left layout.
 * The first tab holds the category grid fragment, and every later tab holds a card fragment built
 * from its position. The options menu adds a country spinner backed by the countryid shared
 * preference, plus a login or account item. Changing the country saves the new id and restarts
 * this activity, while the account item moves to the login or account screen. Values for other
 * screens travel through static fields on Globals such as countryid, globalTabPosition and cId.
 */
package com.group.nerva.myhomecontracting.Categories;

import android.annotation.TargetApi;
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
import com.group.nerva.myhomecontracting.SpinnerAdapter;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * listDataHeader and listDataChild are filled only by prepareListData, while the three colour
 * fields set the tab strip's indicator, background and text in onCreate.
 */
public class MainCategoriesActivity extends BaseDrawerActivity {

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private String[] titles;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    protected NavigationView mNavigationView;


    /**
     * Sets the whole window to right-to-left through the decor view; the SDK check makes it do
     * nothing below API 17, and the annotation allows the API 17 call inside that check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The language code picks both the tab titles array and the window title; any code other
        // than ar, not only en, takes the English branch.
        if (LangHelper.getLangShortName(this.getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.main_categories_titles_ar);
            setTitle("أكمي للبناء وخدمات الإصلاح");
            // force the right-to-left layout direction for Arabic
            // (only takes effect on API 17+)
            try
            {
                forceRTLIfSupported();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.main_categories_titles_en);
            setTitle("Acme Building and Repair Services");
        }

        // The adapter receives the same titles array, so the number of tabs equals the number of
        // entries in the chosen resource array.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the gap between pages; on a screen with density 2.0 this
        // gives 8 pixels.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        // just selected the first tab to make it as a default
        pager.setCurrentItem(0);
        // The tab strip is attached only after the pager has its adapter, because it reads the
        // adapter's pages and titles to build its tabs.
        tabs.setViewPager(pager);

        // tab indicator color
        tabs.setIndicatorColor(currentColor);
        // tab shape
        tabs.setShouldExpand(true);

        tabs.setBackgroundColor(BGColor);

        tabs.setTextColor(textColor);

        // getSupportActionBar can return null, so the home button setup runs only when the toolbar
        // was installed as the action bar.
        final ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }


    }

    /**
     * Builds drawer data: headers come from nav_drawer_labels, and each of the first seven headers
     * is mapped to the list from a matching resource array. The headers array needs at least seven
     * entries, or get throws IndexOutOfBoundsException; two equal header labels would share one
     * key, so the later put would replace the earlier list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();


        // The empty ArrayList created above is replaced here by a fixed-size list backed by the
        // resource array.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));


        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> cardRewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> communityInitatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), home); // Home
        listDataChild.put(listDataHeader.get(1), aboutCompany); // company
        listDataChild.put(listDataHeader.get(2), news); // news
        listDataChild.put(listDataHeader.get(3), mediaCenter); // media center
        listDataChild.put(listDataHeader.get(4), informationCenter); // information center
        listDataChild.put(listDataHeader.get(5), cardRewards); // rewards
        listDataChild.put(listDataHeader.get(6), communityInitatives); // community initiatives
    }

    /**
     * Only the home button is passed to the base class; every other id returns false, so it is not
     * consumed here. The account item has its own click listener, which receives the click first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The shared tab position is set before the default back handling finishes this activity.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The four flag entries have empty labels; their order fixes spinner positions 0 to 3,
        // which both switches below rely on.
        ArrayList<ItemData> list = new ArrayList<ItemData>();

        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        final Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        spinner.setAdapter(adapter);
        // get the selected country id from SharedPreferences
        // default country is UAE (id = 1)
        Globals.countryid = this.getSharedPreferences("ShaPreferences", 0)
                .getInt("countryid", 1);
        // a trick to set the default value of the spinner to the selected country
        int spinnerPos=0;
        // Maps the stored country id to a spinner position: 1, 2, 3 and 30 become 0 to 3, and any
        // other id falls back to 0.
        switch (Globals.countryid) {
            case 1:
                spinnerPos = 0;
                break;
            case 2:
                spinnerPos = 1;
                break;
            case 3:
                spinnerPos = 2;
                break;
            case 30:
                spinnerPos = 3;
                break;
            default:
                spinnerPos = 0;
        }
        // Passing false selects without animation; the selection is set before the listener is
        // attached.
        spinner.setSelection(spinnerPos,false);
        //set the selected country id and update the currently shown offers accordingly
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                int oldSpinnerPos = 0;
                switch (Globals.countryid) {
                    case 1:
                        oldSpinnerPos = 0;
                        break;
                    case 2:
                        oldSpinnerPos = 1;
                        break;
                    case 3:
                        oldSpinnerPos = 2;
                        break;
                    case 30:
                        oldSpinnerPos = 3;
                        break;
                    default:
                        oldSpinnerPos = 0;
                }
                // The spinner can report the current selection, for example when it is first laid
                // out. Returning when the position already matches the stored country avoids
                // restarting the activity for no change.
                if (oldSpinnerPos == position)
                    return;
                else{
                    // fetch the new country id according to spinner current selection
                    Globals.countryid = 1;
                    // Reverses the mapping above: position 3, for instance, becomes country id 30.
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
                    }
                    // store the new country id to SharedPreferences
                    SharedPreferences preferences = MainCategoriesActivity.this.getSharedPreferences("ShaPreferences",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is stored before the restarted
                    // activity reads it in its own onCreateOptionsMenu.
                    editor.commit();
                    // restart MainCategoriesActivity with the new country id
                    Intent toMain = new Intent(MainCategoriesActivity.this, MainCategoriesActivity.class);
                    // Starting a new instance and finishing this one rebuilds the screen and its
                    // menu for the new country.
                    MainCategoriesActivity.this.startActivity(toMain);
                    MainCategoriesActivity.this.finish();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        String displayDate = LangHelper.getDisplayShortName(this);
        SpannableString spanString = new SpannableString(displayDate);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String accountTitle = "";
        // The account label depends on language and login state: loginMode 1 selects the company
        // label, any other mode selects the personal one, and a logged-out user sees the login
        // label. Every language other than en takes the Arabic labels.
        if (LangHelper.getLangShortName(this.getBaseContext()).equals("en")) {
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    accountTitle = "Company Account";
                else
                    accountTitle = "My Account";
            else
                accountTitle = "Login";
        } else {
            if (Globals.logged)
                if (Globals.loginMode.equals("1"))
                    accountTitle = "حساب الشركة";
                else
                    accountTitle = "حسابي";
            else
                accountTitle = "تسجيل دخول";
        }
        // The icon follows the same login flag; SHOW_AS_ACTION_ALWAYS keeps the item on the
        // toolbar instead of in the overflow menu.
        menu.add("logingswitcher").setTitle(accountTitle).setIcon(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A logged-in user goes to the account screen with the account id and user name as
                // extras, after the tab position is set to 3 for Arabic and 0 otherwise. In both
                // branches this activity finishes after starting the next screen.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    if (Globals.loginMode.equals("1")) {
                        intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    } else {
                        intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    }
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);
                    finish();
                } else {
                    Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        // Returning true lets the built menu be shown.
        return true;
    }

    /**
     * Supplies one page per title; FragmentStatePagerAdapter may destroy pages that leave the
     * offscreen range and calls getItem again to recreate them.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String TITLES[];

        public MyPagerAdapter(FragmentManager fm, String titles[]) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager only asks for positions below getCount, which is the array length, so the
            // index stays in range.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment frg = null;
            // Page 0 is the category grid, and Globals.cId is reset to 0 before it is passed on;
            // every other page is a card fragment given its own position, so page 2 gets
            // newInstance(2).
            if (position != 0) {
                frg = SuperAwesomeCardFragment.newInstance(position);

            } else {
                Globals.cId = 0;
                frg = MainCategoryFragment.newInstance(Globals.cId);
            }
            return frg;
        }

        /**
         * Returning null stores no adapter state with the pager's saved state, so after recreation
         * the pages are created again through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
