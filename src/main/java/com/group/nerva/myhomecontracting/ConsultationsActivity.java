/*
 * Shows the complaints-and-suggestions screen: a tab strip over a ViewPager whose first page is
 * the consultation form and whose other pages are card fragments. It also adds a toolbar menu
 * entry that leads to login or to the user's account. onCreate sets up the drawer and picks the
 * tab titles and window title by the language from LangHelper; for Arabic it also forces a
 * right-to-left layout and opens on the last page. State handed to the account screen travels
 * through Globals.globalTabPosition, which the back button and the menu item set before leaving.
 * The menu entry's label and icon are rebuilt from Globals.logged and Globals.loginMode each time
 * the options menu is created.
 */
package com.group.nerva.myhomecontracting;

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
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ConsultationsActivity extends BaseDrawerActivity {

    Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private PagerSlidingTabStrip tabs;

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colours that are applied to the tab strip at the end of
     * onCreate.
     */
    private int currentColor = Color.parseColor("#000000");

    private int BGColor = Color.parseColor("#FFFFFE");

    private int textColor = Color.parseColor("#000000");

    protected NavigationView mNavigationView;

    /**
     * Filled in onCreate from the string array for the current language; its length sets both the
     * page count and the Arabic start page.
     */
    private String[] titles;


    /**
     * Mirrors the whole window to right-to-left; View.setLayoutDirection exists only from API 17,
     * so older devices keep left-to-right.
     */
    private void forceRTLIfSupported()
    {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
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


        // Only the code "ar" selects the Arabic titles and right-to-left layout; any other code
        // falls through to the English branch.
        String lang = LangHelper.getLangShortName(getBaseContext());

        if (lang.equals("ar")) {
            titles = getResources().getStringArray(R.array.titles_add_consultation_ar);
            setTitle("الشكاوي والإقتراحات");
            // An exception while mirroring is printed and ignored, so the screen still opens, just
            // left-to-right.
            try {
                forceRTLIfSupported();
            }catch (Exception ex)
            {
                ex.printStackTrace();

            }
        } else {
            titles = getResources().getStringArray(R.array.titles_add_consultation_en);
            setTitle("Complaints And Suggestions");
        }
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current display density, e.g. 4 × 2.0 = 8 px on a
        // density-2.0 screen; the cast truncates any fraction.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);

        // Arabic opens on the last page: with three titles the pager starts at index 2. English
        // starts at index 0, which is the consultation form.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            pager.setCurrentItem((titles.length)-1);
        } else {
            pager.setCurrentItem(0);
        }

        LangHelper.getScreenWidth(getBaseContext());
        // The strip is bound after the adapter and start page are set, so it reads its labels from
        // MyPagerAdapter.getPageTitle and shows the chosen page as selected.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // getSupportActionBar returns null when no action bar is attached, hence the check. The
        // home button shows the menu icon over an orange bar.
        ActionBar actionbar = getSupportActionBar();
        if (actionbar!=null){
            actionbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }


    }

    /**
     * Builds drawer data: header labels from nav_drawer_labels, each mapped to its list of child
     * labels. Arrays.asList gives fixed-size lists backed by the resource arrays, so adding to
     * them throws.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources res = getResources();

        String[] cnsHeader = res.getStringArray(R.array.nav_drawer_labels);
        listDataHeader = Arrays.asList(cnsHeader);

        String[] homeArs = res.getStringArray(R.array.elements_home_ar);
        List<String> homeElements = Arrays.asList(homeArs);

        String[] aboutCompanyArs = res.getStringArray(R.array.elements_about_company_ar);
        List<String> aboutCompanyElements = Arrays.asList(aboutCompanyArs);

        String[] newsArs = res.getStringArray(R.array.news_titles_ar);
        List<String> newsElements = Arrays.asList(newsArs);

        String[] mediaCenterArs = res.getStringArray(R.array.elements_media_ccenter_ar);
        List<String> mediaCenterElements = Arrays.asList(mediaCenterArs);

        String[] informationCenterElementsArs = res.getStringArray(R.array.elements_information_center_ar);
        List<String> informationCenterElements = Arrays.asList(informationCenterElementsArs);


        String[] rewardsArs = res.getStringArray(R.array.rewards_titles_ar);
        List<String> rewardsElements = Arrays.asList(rewardsArs);

        String[] communityInitiativesArs = res.getStringArray(R.array.community_initiatives_titles_ar);
        List<String> communityInitiativesElements = Arrays.asList(communityInitiativesArs);


        // Needs at least seven header labels, or get throws IndexOutOfBoundsException. Two
        // identical labels would share one key, and the later put would replace the earlier child
        // list.
        listDataChild.put(listDataHeader.get(0), homeElements); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompanyElements);
        listDataChild.put(listDataHeader.get(2), newsElements);
        listDataChild.put(listDataHeader.get(3), mediaCenterElements);
        listDataChild.put(listDataHeader.get(4), informationCenterElements); // Header, Child data
        listDataChild.put(listDataHeader.get(5), rewardsElements);
        listDataChild.put(listDataHeader.get(6), communityInitiativesElements);

    }

    @Override
    public void onBackPressed() {

        // Tells the next screen which tab to show before the activity is closed.
        Globals.globalTabPosition = 1;

        super.onBackPressed();
    }



    /**
     * @see android.support.v4.app.FragmentActivity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id  = item.getItemId();

        // Only the home button reaches the base class; any other id returns false here. The login
        // entry never comes through this method, because its own click listener returns true.
        switch (id){

            case android.R.id.home:
                break;
            default:return false;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);



        // The English check is on "en", so any language other than "en" gets the Arabic labels.
        // Login mode "1" selects the company-account wording.
        String loginText = "";
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    loginText = "Company Account";
                } else {
                    loginText = "My Account";
                }

            } else {
                loginText = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    loginText = "حساب الشركة";
                } else {
                    loginText = "حسابي";
                }
            } else {
                loginText = "تسجيل دخول";
            }
        }

        Drawable loginIcon = null;
        if (Globals.logged) {
            loginIcon = getResources().getDrawable(R.mipmap.ic_account);
        } else {
            loginIcon = getResources().getDrawable(R.mipmap.ic_login);
        }

        // The entry is always shown as an action; its listener sends logged-in users to their
        // account and everyone else to login.
        menu.add("logingswitcher")
                .setTitle(loginText)
                .setIcon(loginIcon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent _intent;

                        if (Globals.logged) {

                            // Sets the account tab to open: 3 under Arabic, 0 otherwise.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Globals.globalTabPosition = 3;
                            } else {
                                Globals.globalTabPosition = 0;
                            }

                            _intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            if (Globals.loginMode.equals("1")) {
                                _intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else {
                                _intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }

                            // The account screen receives the login marker and the account id and
                            // user name held in Globals.
                            _intent.putExtra("logged", "logged");
                            _intent.putExtra("accountId", Globals.accountId);
                            _intent.putExtra("accountUserName", Globals.userName);
                            startActivity(_intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // from the next screen does not return here.
                            finish();

                        } else {

                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }


    /**
     * Supplies one page per title: position 0 is the consultation form and every other position is
     * a card fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws ArrayIndexOutOfBoundsException for a position outside the titles array; the
            // pager asks only for positions below getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // The form page gets the menu id "1010", which ConsultationsFragment stores in its
            // arguments.
            switch (position) {
                case 0:
                    // First item
                    return ConsultationsFragment.newInstance("1010");

                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        /**
         * Returning null means the adapter saves no page state of its own for the pager to
         * restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

}
