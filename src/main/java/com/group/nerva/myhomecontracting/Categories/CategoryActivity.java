/*
 * Shows one category's sub-pages as swipeable tabs, with the page titles picked by the current app
 * language and the shared category id in Globals.mId. The activity also builds an action bar with
 * a country-flag spinner and a login or account item. onCreate fills titles, hands them to the
 * inner pager adapter and then binds the tab strip to the pager; the adapter's page count follows
 * the title array. Country and login choices are written to Globals, and the country also to
 * shared preferences. They take effect by restarting this activity or by opening another one.
 */
package com.group.nerva.myhomecontracting.Categories;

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

public class CategoryActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    protected NavigationView mNavigationView;
    Toolbar toolbar;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * Used as the tab indicator colour in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    // Values to change tabs color
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private DrawerLayout drawer;
    /**
     * Page titles for the pager, chosen in onCreate from the language and Globals.mId; the array's
     * length fixes the number of tabs.
     */
    private String[] titles;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Drawer data built by prepareListData: each header label maps to its list of child labels.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /**
     * Mirrors the whole window right-to-left for Arabic. setLayoutDirection exists only from API
     * 17 (JELLY_BEAN_MR1), so older devices keep the default direction.
     */
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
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

        // Arabic and every other language use the same set of Globals.mId cases, with the news
        // titles as the fallback. An mId with no case, for example 2, keeps the news titles and
        // the fixed title. A new category needs its case in both switches.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.news_titles_ar);
            setTitle("سيدار بيلد للمقاولات والصيانة العامة");
            switch (Globals.mId) {
                case 1:
                    titles = getResources().getStringArray(R.array.bags_titles_ar);
                    break;
                case 6:
                    titles = getResources().getStringArray(R.array.men_bags_ar);
                    break;
                case 7:
                    titles = getResources().getStringArray(R.array.women_bags_ar);
                    break;
                case 20:
                    titles = getResources().getStringArray(R.array.men_clothes_titles_ar);
                    break;
                case 46:
                    titles = getResources().getStringArray(R.array.women_clothes_titles_ar);
                    break;
                case 68:
                    titles = getResources().getStringArray(R.array.shoes_titles_ar);
                    break;
                case 85:
                    titles = getResources().getStringArray(R.array.cosmetic_titles_ar);
                    break;
                case 98:
                    titles = getResources().getStringArray(R.array.cosmetic_tools_ar);
                    break;
                case 99:
                    titles = getResources().getStringArray(R.array.wigs_ar);
                    break;
                case 100:
                    titles = getResources().getStringArray(R.array.nail_ar);
                    break;
                case 115:
                    titles = getResources().getStringArray(R.array.jewelry_and_watches_titles_ar);
                    break;
                case 148:
                    titles = getResources().getStringArray(R.array.home_and_garden_titles_ar);
                    break;
                case 158:
                    titles = getResources().getStringArray(R.array.tools_ar);
                    break;
                case 159:
                    titles = getResources().getStringArray(R.array.pet_supplies_ar);
                    break;
                case 180:
                    titles = getResources().getStringArray(R.array.child_and_mother_titles_ar);
                    break;
                case 208:
                    titles = getResources().getStringArray(R.array.accessories_titles_ar);
                    break;
                case 209:
                    titles = getResources().getStringArray(R.array.men_accessories_ar);
                    break;
                case 210:
                    titles = getResources().getStringArray(R.array.women_accessories_ar);
                    break;
                case 230:
                    titles = getResources().getStringArray(R.array.food_and_sweets_titles_ar);
                    break;
                case 231:
                    titles = getResources().getStringArray(R.array.food_ar);
                    break;
                case 232:
                    titles = getResources().getStringArray(R.array.sweets_ar);
                    break;
                default:
                    setTitle("سيدار بيلد للمقاولات والصيانة العامة");
                    break;
            }
            // A failure of the RTL switch is only logged, so the screen still opens.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any language other than Arabic lands here and gets the English arrays.
            titles = getResources().getStringArray(R.array.news_titles_en);
            setTitle("Cedar Build for Contracting and general maintenance");
            switch (Globals.mId) {
                case 1:
                    titles = getResources().getStringArray(R.array.bags_titles_en);
                    break;
                case 6:
                    titles = getResources().getStringArray(R.array.men_bags_en);
                    break;
                case 7:
                    titles = getResources().getStringArray(R.array.women_bags_en);
                    break;
                case 20:
                    titles = getResources().getStringArray(R.array.men_clothes_titles_en);
                    break;
                case 46:
                    titles = getResources().getStringArray(R.array.women_clothes_titles_en);
                    break;
                case 68:
                    titles = getResources().getStringArray(R.array.shoes_titles_en);
                    break;
                case 85:
                    titles = getResources().getStringArray(R.array.cosmetic_titles_en);
                    break;
                case 98:
                    titles = getResources().getStringArray(R.array.cosmetic_tools_en);
                    break;
                case 99:
                    titles = getResources().getStringArray(R.array.wigs_en);
                    break;
                case 100:
                    titles = getResources().getStringArray(R.array.nail_en);
                    break;
                case 115:
                    titles = getResources().getStringArray(R.array.jewelry_and_watches_titles_en);
                    break;
                case 148:
                    titles = getResources().getStringArray(R.array.home_and_garden_titles_en);
                    break;
                case 158:
                    titles = getResources().getStringArray(R.array.tools_en);
                    break;
                case 159:
                    titles = getResources().getStringArray(R.array.pet_supplies_en);
                    break;
                case 180:
                    titles = getResources().getStringArray(R.array.child_and_mother_titles_en);
                    break;
                case 208:
                    titles = getResources().getStringArray(R.array.accessories_titles_en);
                    break;
                case 209:
                    titles = getResources().getStringArray(R.array.men_accessories_en);
                    break;
                case 210:
                    titles = getResources().getStringArray(R.array.women_accessories_en);
                    break;
                case 230:
                    titles = getResources().getStringArray(R.array.food_and_sweets_titles_en);
                    break;
                case 231:
                    titles = getResources().getStringArray(R.array.food_en);
                    break;
                case 232:
                    titles = getResources().getStringArray(R.array.sweets_en);
                    break;
                default:
                    setTitle("Cedar Build for Contracting and general maintenance");
                    break;
            }
        }
        // The adapter keeps this same titles array, so getCount and getPageTitle read it directly.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        // 4 dp converted to pixels for this screen: at a density of 2.0 the gap between pages is 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());

        pager.setPageMargin(pageMargin);
        // ViewPager raises limits below 1 to its default of 1, so the pages beside the current one
        // are still created.
        pager.setOffscreenPageLimit(0);

        pager.setCurrentItem(0);
        // The tab strip reads its tabs from the pager's adapter, so it must be bound only after
        // pager.setAdapter. The styling calls that follow then apply to those tabs.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home button shows the menu icon, and taps on it reach onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }

    /*
     * Sliding menu
     */
    private void prepareListData() {
        // This ArrayList is replaced a few lines below; the headers end up as a fixed-size list
        // backed by the resource array.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenter = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> cardRewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> communityInitatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
        // Headers are paired with child lists by position, so nav_drawer_labels must hold at least
        // seven labels or get(6) throws. The child lists always come from the Arabic arrays,
        // whatever the language. A repeated header label would make a later put replace an earlier
        // list.
        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), mediaCenter);
        listDataChild.put(listDataHeader.get(4), informationCenter);
        listDataChild.put(listDataHeader.get(5), cardRewards);
        listDataChild.put(listDataHeader.get(6), communityInitatives);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed to the base class, and every other item returns false
        // here. The account item is handled by its own click listener added in
        // onCreateOptionsMenu.
        if (item.getItemId() == android.R.id.home) {

            return super.onOptionsItemSelected(item);
        }
        return false;

    }

    @Override
    public void onBackPressed() {
        // Leaves Globals.globalTabPosition at 1 before the back navigation runs, so it is already
        // set for whatever screen is shown next.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        ArrayList<ItemData> list = new ArrayList<ItemData>();

        // Four flags in a fixed order. Positions 0 to 3 map to country ids 1, 2, 3 and 30 below,
        // so this order and both mappings must change together.
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        /*
         * Country Flag
         */
        Spinner s = (Spinner) menu.findItem(R.id.spinner)
                .getActionView();

        s.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item,
                R.id.txt, list));

        // The stored country id replaces the in-memory one and defaults to 1 when nothing was
        // saved.
        Globals.countryid = getSharedPreferences(
                "ShaPreferences", 0).getInt("countryid", 1);
        // Any id outside 1, 2, 3 and 30 falls back to the first flag.
        int indx = 0;
        if (Globals.countryid == 1) {
            indx = 0;
        } else if (Globals.countryid == 2) {
            indx = 1;
        } else if (Globals.countryid == 3) {
            indx = 2;
        } else if (Globals.countryid == 30) {
            indx = 3;
        }
        // The selection is set without animation and before the listener is attached.
        s.setSelection(indx, false);

        s.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final android.view.View view, int position, long id) {
                // Recomputes the index of the current country and acts only when the user picked a
                // different flag. Spinner also reports the initial selection, and because that
                // equals the stored index, no restart happens then. Example: stored id 30 gives
                // index 3, and picking position 1 sets id 2.
                int indx = 0;
                if (Globals.countryid == 1) {
                    indx = 0;
                } else if (Globals.countryid == 2) {
                    indx = 1;
                } else if (Globals.countryid == 3) {
                    indx = 2;
                } else if (Globals.countryid == 30) {
                    indx = 3;
                }

                if (indx != position) {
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

                    // commit writes synchronously, so the new id is stored before the restarted
                    // screen reads it back in onCreateOptionsMenu.
                    getSharedPreferences("ShaPreferences", 0).edit()
                            .putInt("countryid", Globals.countryid).commit();

                    // Starts a fresh copy of this screen and finishes the old one, so the menu and
                    // pages are rebuilt with the new Globals.countryid.
                    Intent mActivity1 = new Intent(CategoryActivity.this, CategoryActivity.class);
                    startActivity(mActivity1);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /*
         * LanguageText
         */
        String selectedLang = LangHelper.getDisplayShortName(this);

        // The text-styling Span
        SpannableString ss = new SpannableString(selectedLang);

        // Apply foreground color to the text
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Label for the account item: company wording when loginMode is "1", personal wording for
        // other logged-in modes, and login wording when not logged in. Any language other than
        // English gets the Arabic wording.
        String langMode = "";
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1"))
                    langMode = "Company Account";
                else langMode = "My Account";
            } else
                langMode = "Login";
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1"))
                    langMode = "حساب الشركة";
                else langMode = "حسابي";
            } else
                langMode = "تسجيل دخول";
        }

        // The item's own click listener handles the tap and returns true, so the event is consumed
        // before onOptionsItemSelected sees it.
        MenuItem item = menu.add("logingswitcher").setTitle(langMode).setIcon(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (Globals.logged) {
                    // Leaves tab position 3 in Globals for Arabic and 0 otherwise before the
                    // account screen opens.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);

                    if(Globals.loginMode.equals("1")){
                        intent=new Intent(getBaseContext(), UserAccountActivity.class);
                    }else{
                        intent=new Intent(getBaseContext(), UserAccountActivity.class);
                    }
                    // The account id and user name travel as extras along with the logged marker.
                    // In both branches finish removes this screen from the back stack.
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;
            }
        });
        // Keeps the account item always visible in the action bar instead of in the overflow.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }

    /**
     * Builds one fragment per title on demand. FragmentStatePagerAdapter may destroy the fragments
     * of pages far from the current one and recreate them later through getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] parTitles) {
            super(fm);
            this.TITLES = parTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below the titles length, which ViewPager keeps to by asking
            // getCount first.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Returning null leaves no saved fragment states for the adapter to restore, so the pages
         * are recreated through getItem.
         */
        @Override
        public Parcelable saveState() {
            return null; // skip FragmentStatePagerAdapter's saved state
        }

        @Override
        public Fragment getItem(int position) {
            // The first tab is always the sub-category list for Globals.mId, and Globals.cId is
            // set before that fragment is built. Other tabs get a card fragment for their
            // position; tab 2, for example, gets newInstance(2).
            if (position == 0) {
                Fragment x;
                Globals.cId = 8989;
                x = SubCategoryActivity.newInstance(Globals.mId);
                return x;

            } else {
                return SuperAwesomeCardFragment.newInstance(position);
            }

        }
    }

}
