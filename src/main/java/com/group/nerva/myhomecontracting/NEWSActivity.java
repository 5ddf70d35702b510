/*
 * Shows one screen of paged content whose title, page titles and page fragments are all chosen
 * from the static Globals.mId and the current app language. onCreate picks the titles array,
 * builds MyPagerAdapter from it and binds a tab strip to the pager; the adapter later reads
 * Globals.mId again in getItem to decide which fragment fills each page. The options menu adds a
 * country spinner and a login or account item, and both can replace this activity with another
 * one. onResume restarts the activity once when Globals.come_from_settings is set, so onCreate
 * re-runs and re-reads the language and globals.
 */
package com.group.nerva.myhomecontracting;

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
import com.group.nerva.myhomecontracting.NEWS.NEWSFragment;
import com.group.nerva.myhomecontracting.Offers.OffersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen that hosts the paged content; the drawer is set up through setUpDrawer, which is not
 * defined in this class.
 */
public class NEWSActivity extends BaseDrawerActivity {

    protected NavigationView mNavigationView;
    private MyPagerAdapter adapter;
    private ViewPager pager;

    /**
     * Maps each drawer header label to the labels of its child rows; both collections are filled
     * by prepareListData.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    private ExpandableListView drawerList;
    private DrawerLayout drawer;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;

    private final Handler handler = new Handler();
    private PagerSlidingTabStrip tabs;
    private Drawable oldBackground = null;
    /**
     * The three colors below are applied to the tab strip in onCreate: indicator, background and
     * text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Page titles for the pager; their count sets how many pages MyPagerAdapter reports.
     */
    private String[] titles;

    /**
     * setLayoutDirection exists only from API 17, so the version check keeps older devices from
     * calling it; the annotation tells lint the call is guarded.
     */
    @TargetApi(17)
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

        // Any language other than "ar" takes the English branch below, so each language has its
        // own set of accepted ids.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            // Assigned before the switch so the default case, which only sets a title, still
            // leaves a usable array; for an unlisted id such as 42 the pager gets one page per
            // entry of news_titles_ar.
            titles = getResources().getStringArray(R.array.news_titles_ar);

            // Each case sets both the activity title and the titles array for one id; 5500 and
            // 6666 share faq_titles_ar and differ only in title.
            switch (Globals.mId) {
                case 55:
                    setTitle("مواقع ذات صلة");
                    titles = getResources().getStringArray(R.array.related_links_titles_ar);
                    break;
                case 1100:
                    setTitle("الأخبار الرئيسية");
                    titles = getResources().getStringArray(R.array.main_news_titles_ar);
                    break;
                case 2200:
                    setTitle("الأخبار الأكثر مشاهدة");
                    titles = getResources().getStringArray(R.array.most_viewed_news_titles_ar);
                    break;
                case 3300:
                    setTitle("الأخبار");
                    titles = getResources().getStringArray(R.array.news_titles_ar);
                    break;
                case 3333:
                    setTitle("الأحداث");
                    titles = getResources().getStringArray(R.array.news_events_ar);
                    break;
                case 1919:
                    setTitle("الشكاوي والمقترحات");
                    titles = getResources().getStringArray(R.array.complaints_and_suggestions_ar);
                    break;
                case 1616:
                    setTitle("المدونات والنشرات");
                    titles = getResources().getStringArray(R.array.blogs_and_releases_ar);
                    break;
                case 4400:
                    setTitle("مواقع صديقة");
                    titles = getResources().getStringArray(R.array.related_sites_titles_ar);
                    break;
                case 4444:
                    setTitle("وصل حديثا");
                    titles = getResources().getStringArray(R.array.recently_arrived_titles_ar);
                    break;
                case 4111:
                    setTitle("المشاريع المنتهية");
                    titles = getResources().getStringArray(R.array.completed_projects_ar);
                    break;
                case 4222:
                    setTitle("المشاريع قيد التنفيذ");
                    titles = getResources().getStringArray(R.array.ongoing_projects_ar);
                    break;
                case 4333:
                    setTitle("قائمة المشاريع");
                    titles = getResources().getStringArray(R.array.news_titles_ar);
                    break;
                case 5500:
                    setTitle("الرعاة");
                    titles = getResources().getStringArray(R.array.faq_titles_ar);
                    break;
                case 6666:
                    setTitle("أسئلة شائعة");
                    titles = getResources().getStringArray(R.array.faq_titles_ar);
                    break;
                case 7777:
                    setTitle("العروض الخاصة");
                    titles = getResources().getStringArray(R.array.offers_titles_ar);
                    break;
                case 1:
                    setTitle("الإتحاد في عيون الإعلام");
                    titles = getResources().getStringArray(R.array.eyes_titles_ar);
                    break;
                case 18:
                    setTitle("الأرشيف");
                    titles = getResources().getStringArray(R.array.achive_titles_ar);
                    break;

                default:
                    setTitle("الأخبار");
                    break;
            }
            // RTL is forced only in the Arabic branch; any exception is printed so that screen
            // creation continues.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.news_titles_en);

            // Ids 34 and 5555 appear only in this switch, while 55, 4444, 6666, 1 and 18 appear
            // only in the Arabic one; in English those ids fall to the default, giving a generic
            // title with news_titles_en.
            switch (Globals.mId) {
                case 34:
                    setTitle("EVENTS");
                    titles = getResources().getStringArray(R.array.news_events_en);
                    break;
                case 1100:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.main_news_titles_ar);
                    break;
                case 2200:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.most_viewed_news_titles_ar);
                    break;
                case 3300:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                case 3333:
                    setTitle("Events");
                    titles = getResources().getStringArray(R.array.news_events_en);
                    break;
                case 1919:
                    setTitle("Complaints and Suggestions");
                    titles = getResources().getStringArray(R.array.complaints_and_suggestions_en);
                    break;
                case 1616:
                    setTitle("Blogs and Releases");
                    titles = getResources().getStringArray(R.array.blogs_and_releases_en);
                    break;
                case 4400:
                    setTitle("RELATED SITES");
                    titles = getResources().getStringArray(R.array.related_sites_titles_en);
                    break;
                case 5500:
                    setTitle("FRIENDLY SITES");
                    titles = getResources().getStringArray(R.array.recently_arrived_titles_en);
                    break;
                case 4111:
                    setTitle("Completed projects");
                    titles = getResources().getStringArray(R.array.completed_projects_en);
                    break;
                case 4222:
                    setTitle("Ongoing projects");
                    titles = getResources().getStringArray(R.array.ongoing_projects_en);
                    break;
                case 4333:
                    setTitle("Projects list");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                case 7777:
                    setTitle("SPECIAL OFFERS");
                    titles = getResources().getStringArray(R.array.offers_titles_en);
                    break;
                case 5555:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                default:
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
            }
        }

        // The adapter receives the array chosen above, so the number of pages is fixed when
        // onCreate runs.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels using the screen density, for example 4 × 2.0 = 8 px on a
        // density-2.0 screen; the int cast truncates fractions.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);
        // Must come after setAdapter, because the tab strip builds its tabs from the adapter's
        // page titles.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // The tab strip stays visible only for 4111 and 4222, the two ids for which getItem puts
        // different content on pages 0 and 1.
        if (Globals.mId != 4111 && Globals.mId != 4222) {
            tabs.setVisibility(View.GONE);
        }

        final ActionBar ab = getSupportActionBar();

        // getSupportActionBar can be null when no action bar is present, so the styling is skipped
        // in that case.
        if (ab != null) {
            // Enable the Up button
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
        }
    }

    /**
     * Builds the drawer data: headers come from nav_drawer_labels, and the first seven headers are
     * paired with seven child arrays in a fixed order.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources r = getResources();

        // Adding child data
        List<String> contactUsData;
        List<String> onlineServicesData;
        List<String> aboutAerssData;
        List<String> onlinePaymentsData;
        List<String> ourWorldData;
        List<String> usefulLinksData;
        List<String> aerssFeaturesData;

        // Replaces the list created above with a fixed-size view of the resource array, so items
        // cannot be added to or removed from it.
        listDataHeader = Arrays.asList(r.getStringArray(R.array.nav_drawer_labels));

        String[] homeElements = r.getStringArray(R.array.elements_home_ar);
        contactUsData = Arrays.asList(homeElements);

        String[] aboutAerssElements = r.getStringArray(R.array.elements_about_company_ar);
        onlineServicesData = Arrays.asList(aboutAerssElements);

        String[] onlinePaymentsElements = r.getStringArray(R.array.news_titles_ar);
        onlinePaymentsData = Arrays.asList(onlinePaymentsElements);

        String[] ourWorldElements = r.getStringArray(R.array.elements_media_ccenter_ar);
        ourWorldData = Arrays.asList(ourWorldElements);

        String[] usefulLinksElements = r.getStringArray(R.array.elements_information_center_ar);
        usefulLinksData = Arrays.asList(usefulLinksElements);

        String[] aerssFeaturesElements = r.getStringArray(R.array.rewards_titles_ar);
        aerssFeaturesData = Arrays.asList(aerssFeaturesElements);

        String[] ItvElements = r.getStringArray(R.array.community_initiatives_titles_ar);
        List<String> ItvArray = Arrays.asList(ItvElements);

        // Needs at least seven header labels, or get throws IndexOutOfBoundsException; two equal
        // header labels would make the later put overwrite the earlier child list.
        listDataChild.put(listDataHeader.get(0), contactUsData); // Header, Child data
        listDataChild.put(listDataHeader.get(1), onlineServicesData); // Header, Child data
        listDataChild.put(listDataHeader.get(2), onlinePaymentsData); // Header, Child data
        listDataChild.put(listDataHeader.get(3), ourWorldData); // Header, Child data
        listDataChild.put(listDataHeader.get(4), usefulLinksData); // Header, Child data
        listDataChild.put(listDataHeader.get(5), aerssFeaturesData); // Header, Child data
        listDataChild.put(listDataHeader.get(6), ItvArray); // Header, Child data
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                startActivity(new Intent(NEWSActivity.this, SettingsActivity.class));

                return true;

            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before restarting, otherwise the new instance's onResume would see
        // it still set and restart again without end.
        if (Globals.come_from_settings == true) {
            Globals.come_from_settings = false;
            // finish followed by startActivity with the same intent recreates the screen; the zero
            // transitions make the swap show no animation.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared tab position before the normal back handling closes this activity.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.main, menu);
        // The order of these four items defines spinner positions 0 to 3, which the countryid
        // switches below depend on.
        ArrayList<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        final Spinner my_spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        my_spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));

        // A countryid missing from preferences defaults to 1, which maps to position 0.
        SharedPreferences preferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);

        Globals.countryid = preferences.getInt("countryid", 1);
        int pos = 0;
        // Maps a stored countryid to a spinner position: 1→0, 2→1, 3→2, 30→3; any other id leaves
        // position 0.
        switch (Globals.countryid) {
            case 30:
                pos = 3;
                break;
            case 3:
                pos = 2;
                break;

            case 2:
                pos = 1;
                break;
            case 1:
                pos = 0;
                break;
        }
        // The selection is set before the listener is attached, without animation.
        my_spinner.setSelection(pos, false);

        my_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int currentCountry = 0;

            // Recomputes the current position from Globals.countryid on each call, so a selection
            // event at the current country, such as the initial one, does nothing.
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (Globals.countryid) {
                    case 30:
                        currentCountry = 3;
                        break;
                    case 3:
                        currentCountry = 2;
                        break;

                    case 2:
                        currentCountry = 1;
                        break;
                    case 1:
                        currentCountry = 0;
                        break;
                    default:
                        currentCountry = 0;
                        break;
                }

                // Only a change of country runs this block: the position is mapped back to an id,
                // saved and the screen restarted. For example, with countryid 3 the current
                // position is 2, and picking position 3 stores 30 and opens a new NEWSActivity.
                if (currentCountry != position) {
                    Globals.countryid = 1;
                    switch (position) {
                        case 3:
                            Globals.countryid = 30;
                            break;
                        case 2:
                            Globals.countryid = 3;
                            break;
                        case 1:
                            Globals.countryid = 2;
                            break;
                        case 0:
                            Globals.countryid = 1;
                            break;
                        default:
                            Globals.countryid = 1;
                            break;
                    }
                    SharedPreferences preferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new value is stored before the new
                    // activity starts and reads it.
                    editor.commit();
                    Intent intent = new Intent(NEWSActivity.this, NEWSActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        String text = LangHelper.getDisplayShortName(this);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The label depends on language and login state; only "en" gets English labels, every
        // other language gets the Arabic ones, and loginMode "1" selects the company account
        // label.
        String loginTitle = "Login";
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    loginTitle = "Company Account";
                } else {
                    loginTitle = "My Account";
                }
            } else {
                loginTitle = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    loginTitle = "حساب الشركة";
                } else {
                    loginTitle = "حسابي";
                }
            } else {
                loginTitle = "تسجيل دخول";
            }
        }

        // The icon shows whether a user is logged in: the account icon if so, otherwise the login
        // icon.
        int iconId = Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login;
        Drawable icon = this.getResources().getDrawable(iconId);
        // "logingswitcher" is replaced at once by setTitle; the item is always shown in the action
        // bar.
        menu.add("logingswitcher").setTitle(loginTitle).setIcon(icon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // A logged-in user goes to UserAccountActivity with the account extras; others go
                // to LoginActivity. This activity finishes in both cases.
                if (Globals.logged) {

                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        // The tab position set before leaving is 3 in Arabic and 0 otherwise.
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
                    intent.putExtra("accountUserName", Globals.accountUserName);
                    startActivity(intent);

                    finish();
                } else {
                    Intent intent = new Intent(getBaseContext(), LoginActivity.class);

                    startActivity(intent);
                    finish();
                }

                // Returning true consumes the click, so onOptionsItemSelected is not called for
                // this item.
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Pager adapter whose page count and titles come from the array passed in, while getItem picks
     * each page's fragment from Globals.mId at the time the page is created.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] mtitles) {
            super(fm);
            this.TITLES = mtitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // ViewPager requests only positions below getCount, so the index stays inside the
            // array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no fragment state is saved from this adapter, so on restore the
            // pages are built again through getItem.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 1) {
                if (Globals.mId == 4444 || Globals.mId == 7777) {
                    return OffersActivity.newInstance(Globals.mId);
                } else if (Globals.mId == 1100 || Globals.mId == 2200 || Globals.mId == 3300 || Globals.mId == 4400 || Globals.mId == 5500) {
                    return NEWSFragment.newInstance(Globals.mId);
                } else if (Globals.mId == 4111) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        return NEWSFragment.newInstance(4114);
                    } else {
                        return NEWSFragment.newInstance(4115);
                    }
                } else if (Globals.mId == 4222) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        return NEWSFragment.newInstance(4224);
                    } else {
                        return NEWSFragment.newInstance(4225);
                    }
                } else if (Globals.mId == 4333) {
                    return PageFragment.newInstance(Globals.mId);
                } else {
                    return ReportsActivity.newInstance(Globals.mId);
                }
            }

            // Reached only for positions other than 1, since position 1 has already returned; the
            // else below therefore covers positions 2 and up.
            if (position == 0) {
                if (Globals.mId == 4444 || Globals.mId == 7777) {
                    return OffersActivity.newInstance(Globals.mId);
                } else if (Globals.mId == 1100 || Globals.mId == 2200 || Globals.mId == 3300 || Globals.mId == 4400 || Globals.mId == 5500) {
                    return NEWSFragment.newInstance(Globals.mId);
                } else if (Globals.mId == 4111) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        return NEWSFragment.newInstance(4112);
                    } else {
                        return NEWSFragment.newInstance(4113);
                    }
                } else if (Globals.mId == 4222) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        return NEWSFragment.newInstance(4221);
                    } else {
                        return NEWSFragment.newInstance(4223);
                    }
                } else if (Globals.mId == 4333) {
                    return PageFragment.newInstance(Globals.mId);
                } else {
                    return ReportsActivity.newInstance(Globals.mId);
                }
            } else {
                return SuperAwesomeCardFragment.newInstance(position);
            }
        }
    }
}
