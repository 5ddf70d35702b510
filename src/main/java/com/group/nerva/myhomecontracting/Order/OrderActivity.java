/*
 * Shows one service in a two-tab pager: an order form and a description page. The menu id, detail
 * id, company id and display name come from the launching intent's string extras. LangHelper's
 * language sets the tab titles, the page order, the starting tab and the right-to-left layout; in
 * Arabic the pages are reversed and the pager opens on the last index. The options menu adds an
 * account or login item that finishes this screen and opens another one. Shared Globals fields are
 * written along the way: offerType in onCreate, and globalTabPosition before leaving.
 */
package com.group.nerva.myhomecontracting.Order;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.BaseDrawerActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OrderActivity extends BaseDrawerActivity {

    /**
     * Extra keys whose values arrive as strings and are parsed to int in onCreate.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    Toolbar toolbar;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    private MyPagerAdapter adapter;
    /**
     * Parsed from intent extras in onCreate; detailID and cid are handed to the pager's fragments
     * each time getItem builds one.
     */
    private int detailID;
    private int mid;
    private int cid;
    private String detailName;


    /**
     * setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the
     * default left-to-right layout.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Black indicator, near-white background and black text, applied to the tab strip at the end
     * of onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private String orderDate = "";

    /**
     * The page count equals the titles array length; positions 0 and 1 map to the order form and
     * the description page in an order that depends on language, and any further position gets a
     * SuperAwesomeCardFragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Language is read again on each call rather than cached. In English, position 0 gives
            // OrderFragment(detailID, cid) and 1 gives PageFragment(detailID). In Arabic with two
            // titles, the pager starts at index 1, so the order form is still the page shown
            // first.
            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))  {

                        return OrderFragment.newInstance(String.valueOf(detailID),String.valueOf(cid));


                    }else{


                        return PageFragment.newInstance(detailID);

                    }

                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))  {

                        return PageFragment.newInstance(detailID);


                    }else{


                        return OrderFragment.newInstance(String.valueOf(detailID),String.valueOf(cid));

                    }
                default:
                    return SuperAwesomeCardFragment.newInstance(position);


            }
        }

        /**
         * Returning null gives the pager no adapter state to save, so nothing from this adapter is
         * carried into a restored instance.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below and before the drawer setup.
        setContentView(R.layout.activity_main);



        // Re-applies the stored language to the base context so the string arrays loaded below
        // come in that language.
        String savedLang = LangHelper.getLangShortName(getBaseContext());
        LangHelper.setShortLang(getBaseContext(), savedLang);
        LangHelper.setLocale(getBaseContext());

        if (savedLang.equals("ar")) {

            forceRTLIfSupported();


        }

        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Every extra is read as a String; a missing extra or a non-numeric value throws here and
        // the activity fails to start. offer_type defaults to "1" when absent.
        mid=Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID =Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        cid=Integer.parseInt(getIntent().getExtras().getString(ARG_C_ID));
        Globals.offerType = getIntent().getExtras().getString("offer_type", "1");

        // Both branches use detailName as the title; only the titles array and the second RTL call
        // differ.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))  {

            titles = getResources().getStringArray(R.array.order_service_titles_ar);
            setTitle(detailName);

            try {

                forceRTLIfSupported();

            }catch (Exception e) {
                e.printStackTrace();
            }


        }else{

            titles = getResources().getStringArray(R.array.order_service_titles_en);
            setTitle(detailName);

        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);


        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen, e.g. 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises limits below 1 to 1, so one neighbouring page stays created.
        pager.setOffscreenPageLimit(0);
        // The starting index follows the page order in getItem: with two Arabic titles it is 1,
        // which is the order form.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))  {

            pager.setCurrentItem(titles.length -1);


        }else{

            pager.setCurrentItem(0);
        }

        // Bound after the adapter and starting item are set, so the strip shows those titles and
        // that selection.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);

        tabs.setTextColor(textColor);

        // Action Bar tab and elements color
        final ActionBar actionBar = getSupportActionBar();
        // The drawer-menu icon stands in for the up arrow, and the bar gets an orange background.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }

    }




    /**
     * Expects at least seven drawer labels, and maps the first seven to child lists. Arrays.asList
     * returns fixed-size lists that replace the ArrayList created just above.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources resources = getResources();


        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));


        // Adding child data
        List<String> home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));

        List<String> aboutCompany = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));

        List<String> news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));

        List<String> media = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> information = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> comunityInit = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), information);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), comunityInit);
    }

    /**
     * Sets the shared tab position before the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {

        Globals.globalTabPosition = 1;
        super.onBackPressed();


    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    public void logInRes(int res) {



    }

    /**
     * Only the home item is passed to the base class; any other item returns false, so it is left
     * unconsumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }


        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated spinner item is hidden; the account item is added in code below.
        getMenuInflater().inflate(R.menu.main, menu);

        menu.findItem(R.id.spinner).setVisible(false);

        String text = LangHelper.getDisplayShortName(this);
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        String logininput;


        // The label has three cases: logged in with loginMode "1", logged in with any other mode,
        // and not logged in. The non-English branch has the same cases with its own labels.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {

                    logininput = "Company Account";

                } else {

                    logininput = "My Account";
                }

            } else {
                logininput = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {

                    logininput = "حساب الشركة";

                } else {

                    logininput = "حسابي";
                }

            } else {
                logininput = "تسجيل دخول";
            }
        }


        // Always shown in the action bar; the icon switches between account and login by
        // Globals.logged.
        menu.add("logingswitcher")
                .setTitle(logininput)
                .setIcon(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent loginIntent;
                        if (Globals.logged) {

                            // Stores which tab the account screen should use, 3 for Arabic and 0
                            // otherwise.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))  {

                                Globals.globalTabPosition=3;

                            }else{

                                Globals.globalTabPosition=0;
                            }
                            loginIntent = new Intent(getBaseContext(), UserAccountActivity.class);

                            if(Globals.loginMode.equals("1")) {
                                loginIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }else{
                                loginIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }

                            // The account screen gets the logged marker, the account id and the
                            // user name from Globals; finish() takes this screen off the back
                            // stack.
                            loginIntent.putExtra("logged", "logged");
                            loginIntent.putExtra("accountId", Globals.accountId);

                            loginIntent.putExtra("accountUserName", Globals.userName);


                            startActivity(loginIntent);
                            finish();

                        } else {

                            // When not logged in, it goes to the login screen and this screen is
                            // finished too.
                            loginIntent = new Intent(getBaseContext(), LoginActivity.class);

                            startActivity(loginIntent);
                            finish();
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Each result is re-posted on the shared ActivityResultBus so listeners registered there,
        // such as fragments, can receive it.
        super.onActivityResult(requestCode, resultCode, data);

        ActivityResultBus.getInstance()
                .postQueue(new ActivityResultEvent(requestCode, resultCode, data));
    }

}
