/*
 * Shows one company's profile as swipeable tabs, with a toolbar action that leads to the login or
 * account screen. onCreate reads the menu id and display name from the launching intent and picks
 * English or Arabic tab titles. It then wires a ViewPager to the tab strip, and MyPagerAdapter
 * builds one fragment per tab, in mirrored order for Arabic so the same pages run right-to-left.
 * Each page build writes Globals.cId, and the back and menu handlers write
 * Globals.globalTabPosition before leaving, so these shared static fields are changed as a side
 * effect. The menu action starts the next screen and finishes this one.
 */
package com.group.nerva.myhomecontracting.Company;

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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.group.nerva.myhomecontracting.Company.Albums.PhotoPagerFragment;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;
import com.group.nerva.myhomecontracting.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CompanyProfileActivity extends BaseDrawerActivity {
    private static final String ARG_MENU_ID = "menu_id";
    private final Handler handler = new Handler();
    private String[] titles;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private Drawable oldBackground = null;
    /**
     * Colours applied to the tab strip in onCreate: black indicator and text on a near-white
     * background.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private int mid;
    private int detailID;
    private String detailName;
    protected NavigationView mNavigationView;
    Toolbar toolbar;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    private ExpandableListView drawerList;
    /**
     * Mirrors the whole window to right-to-left; the API check is needed because
     * View.setLayoutDirection exists only from API 17, so older devices stay left-to-right.
     */
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);


        // Both ids arrive as strings in the extras and are parsed here, so a missing or
        // non-numeric extra throws NumberFormatException and onCreate fails.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");

        // Arabic gets the Arabic title array and a right-to-left window; every other language
        // falls back to the English array, and the title is the passed-in name either way.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.company_profile_ar);
            setTitle(detailName);
            try   {
                forceRTLIfSupported();

            }catch(Exception e){
                e.printStackTrace();

            }
        } else {
            titles = getResources().getStringArray(R.array.company_profile_en);
            setTitle(detailName);
        }

        // The adapter keeps this array, so the tab count and labels come straight from these
        // resources.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);

        pager.setAdapter(adapter);


        // Converts 4dp to pixels for the current screen, e.g. 8 px at a display density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);


        // ViewPager treats any limit below 1 as 1, so one page on each side of the current one is
        // still built ahead.
        pager.setOffscreenPageLimit(0);

        // Arabic opens on the last index because getItem mirrors the page order: Arabic position 4
        // is CompanyFragment, the same page English shows at position 0.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            pager.setCurrentItem(titles.length - 1);
        } else {
            pager.setCurrentItem(0);

        }
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        // On screens wider than 500 (as reported by LangHelper) the tabs stretch to share the full
        // width; on narrower screens they keep their natural widths and the strip scrolls.
        if (LangHelper.getScreenWidth(getBaseContext()) > 500){
            tabs.setShouldExpand(true);
        } else {
            tabs.setShouldExpand(false);
        }

        tabs.setBackgroundColor(BGColor);

        tabs.setTextColor(textColor);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The action bar gets a fixed orange colour, separate from the tab strip colours
            // above.
            String colorName = "#F89520";
            int c = Color.parseColor(colorName);
            actionBar.setBackgroundDrawable(new ColorDrawable(c));

        }

    }

    /**
     * Builds one fragment per title, where the position picks both the fragment type and the list
     * code handed to CompanyServicesFragment, which uses that code to choose what to load.
     */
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
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // Arabic mirrors the English order: English position 1 and Arabic position 3 both
            // yield the 8888 list, and position 2 is 7777 in both. Globals.cId is overwritten on
            // every call, and the pager also builds neighbouring pages, so the field holds the
            // code of the page created last rather than the one on screen.
            switch (position) {
                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 1010;
                        fragment = PhotoPagerFragment.newInstance(mid);
                    } else {
                        Globals.cId = 6666;
                        fragment = CompanyFragment.newInstance(mid);

                    }

                    break;
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 9999;
                        fragment = CompanyServicesFragment.newInstance(mid, 9999);
                    } else {
                        Globals.cId = 8888;
                        fragment = CompanyServicesFragment.newInstance(mid, 8888);
                    }

                    break;
                case 2:

                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 7777;
                        fragment = CompanyServicesFragment.newInstance(mid, 7777);
                    } else {
                        Globals.cId = 7777;
                        fragment = CompanyServicesFragment.newInstance(mid, 7777);
                    }
                    break;
                case 3:

                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 8888;
                        fragment = CompanyServicesFragment.newInstance(mid, 8888);
                    } else {
                        Globals.cId = 9999;
                        fragment = CompanyServicesFragment.newInstance(mid, 9999);
                    }

                    break;
                case 4:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6666;
                        fragment = CompanyFragment.newInstance(mid);
                    } else {
                        Globals.cId = 1010;
                        fragment = PhotoPagerFragment.newInstance(mid);
                    }
                    break;
                // Reached only if the title array has more than five entries.
                default:
                    fragment = SuperAwesomeCardFragment.newInstance(position);
                    break;
            }
            return fragment;

        }


        /**
         * Returning null gives restoreState no saved fragment states, so after recreation each
         * page is built afresh through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Builds the drawer header labels and one child list per header. Seven headers are indexed, so
     * nav_drawer_labels needs at least seven entries or get() throws. Two equal labels would make
     * the later put replace the earlier child list.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();

        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> homeChildren = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutChildren = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> newsChildren = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaChildren = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> infoChildren = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsChildren = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> communityChildren = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), homeChildren);
        listDataChild.put(listDataHeader.get(1), aboutChildren);
        listDataChild.put(listDataHeader.get(2), newsChildren);
        listDataChild.put(listDataHeader.get(3), mediaChildren);
        listDataChild.put(listDataHeader.get(4), infoChildren);
        listDataChild.put(listDataHeader.get(5), rewardsChildren);
        listDataChild.put(listDataHeader.get(6), communityChildren);
    }


    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed() so the shared tab position is updated before this
        // activity closes.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home/up button is passed to the base class, and any other item returns false.
        // The login item added in onCreateOptionsMenu never reaches here, because its own click
        // listener returns true and consumes the click.
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SpannableString s = new SpannableString(LangHelper.getDisplayShortName(this));
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);




        // The label depends on language and login state. English uses English strings and every
        // other language the Arabic ones. When logged in, loginMode "1" selects the
        // company-account label and any other value the personal one.
        String loginText = "Login";

        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                loginText = (Globals.loginMode.equals("1")) ? "Company Account" : "My Account";
            } else {
                loginText = "Login";
            }
        } else {
            if (Globals.logged) {
                loginText = (Globals.loginMode.equals("1")) ? "حساب الشركة" : "حسابي";
            } else {
                loginText = "تسجيل دخول";
            }

        }


        // Added in code rather than from the menu resource so that its title and icon follow
        // Globals.logged each time the menu is created.
        MenuItem item = menu.add("logingswitcher")
                .setTitle(loginText)
                .setIcon((Globals.logged) ? R.mipmap.ic_account : R.mipmap.ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Logged-in users go to UserAccountActivity with their account id and user
                        // name, and everyone else goes to LoginActivity. Either way this activity
                        // finishes, so Back from the next screen does not return here.
                        if (Globals.logged) {

                            // Writes tab position 3 for Arabic and 0 otherwise to the shared
                            // Globals field before switching screens.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Globals.globalTabPosition = 3;

                            } else {
                                Globals.globalTabPosition = 0;

                            }


                            Intent newactivity = new Intent(getBaseContext(), UserAccountActivity.class);

                            if (Globals.loginMode.equals("1")) {
                                newactivity = new Intent(getBaseContext(), UserAccountActivity.class);

                            } else {
                                newactivity = new Intent(getBaseContext(), UserAccountActivity.class);
                            }

                            newactivity.putExtra("logged", "logged");
                            newactivity.putExtra("accountId", Globals.accountId);
                            newactivity.putExtra("accountUserName", Globals.userName);
                            startActivity(newactivity);
                            finish();


                        } else {
                            Intent newactivity = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(newactivity);
                            finish();
                        }

                        return true;
                    }
                });
        // Keeps the item on the toolbar instead of in the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

}
