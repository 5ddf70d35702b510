/*
 * Runs the app's main screen: it restores the stored language, country and login data into
 * Globals, builds a ViewPager of fragments under a hidden tab strip, and fills the action bar with
 * country, language, account and search items. At the end of onCreate a static Timer starts, and
 * each tick posts newNEWS and newEvent to the main thread. Every feed method fetches JSON with
 * AsyncHttpClient and finds the entry with the largest numeric id. When it posts a system
 * notification for that entry, it saves the id under its own key in the ShaPreferences store.
 * Changing country or language saves the choice and restarts this activity, which rebuilds the
 * whole screen.
 */
package com.group.nerva.myhomecontracting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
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
import com.group.nerva.myhomecontracting.Account.DetailsActivity;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.Search.SearchActivity;
import com.group.nerva.myhomecontracting.notifications.NotificationDetailsActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseDrawerActivity {
    /**
     * The pager shows the pages built by adapter. onCreate creates the adapter once, using the
     * title array chosen for the current language, so the page count equals that array's length.
     */
    private ViewPager pager;
    private MyPagerAdapter adapter;

    Toolbar toolbar;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    private PagerSlidingTabStrip tabs;

    /**
     * Holds the tab titles. onCreate loads the Arabic array first and then replaces it according
     * to the stored language, and the adapter takes the final array as its list of pages.
     */
    private String[] titles;
    protected NavigationView mNavigationView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * Null means the first-launch flag has not been read yet. isFirstTime reads it from storage
     * once, then returns the cached value for the rest of this activity instance.
     */
    private Boolean firstTime = null;

    /**
     * Layout direction can only be set from API 17 (JELLY_BEAN_MR1) onwards. On older devices the
     * call is skipped and the window keeps its default direction.
     */
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)

        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Reads the flag lazily and defaults to true when nothing is stored. The cached field is not
     * changed after false is saved, so this instance still reports true on the very first launch.
     * onCreate uses that to skip restoring stored login data on a fresh install.
     */
    private boolean isFirstTime()
    {
        if (firstTime == null)
        {
            // The flag lives in its own preference file, first_time, apart from the ShaPreferences
            // file that holds login, country and last-id data. Clearing one file does not reset
            // the other.
            SharedPreferences mPreferences = this.getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                // On a fresh install the short language code is forced to Arabic before setLocale
                // runs. The locale applied on the very first start is therefore Arabic, whatever
                // the device language is.
                LangHelper.setShortLang(getBaseContext(), "ar");

                 // default value
                LangHelper.setLocale(getBaseContext());
                // commit writes synchronously, so the false flag is on disk before onCreate goes
                // on. The next launch counts as a repeat launch even if this process ends soon
                // after.
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }

    private final Handler handler = new Handler();

    /**
     * The field is static, so the polling timer outlives a single activity instance.
     * callAsynchronousTask_getNotifications cancels whatever timer is stored here before it
     * creates another, so recreating the activity leaves one poll loop per process.
     */
    private static Timer timer;


    /**
     * The order matters. Language and country are restored into Globals before setContentView, so
     * layouts, titles and fragments are built in the stored language. The pager, tab strip and
     * action bar are set up next, then the stored login data is copied. Polling starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // isFirstTime has already cached its result in firstTime, so this assignment stores the
        // same value again. Its first-launch side effect, switching the language to Arabic, has to
        // happen before the language is read a few lines below.
        firstTime = isFirstTime();


        // The country defaults to 1 when none is stored. The country spinner in
        // onCreateOptionsMenu rewrites the same key and then restarts the activity, so this line
        // picks up the new id.
        SharedPreferences preferences_settings = this.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        Globals.countryid    = preferences_settings.getInt("countryid", 1);

        // The stored language is written back unchanged and then applied with setLocale. This
        // happens before setContentView and getStringArray, so whatever locale LangHelper applies
        // is in effect when the layout and title arrays load.
        String lang = LangHelper.getLangShortName(getBaseContext());
        LangHelper.setShortLang(getBaseContext(), lang);
        LangHelper.setLocale(getBaseContext());

        // Globals.lang is refreshed on every onCreate. After a language toggle and restart it
        // matches LangHelper again.
        Globals.lang =  LangHelper.getLangShortName(getBaseContext());

        // RTL is forced here before the content view is set. The Arabic branch further down calls
        // the same method again after the layout has been inflated.
        if ((lang.equals("ar")))
            forceRTLIfSupported();

        setContentView(R.layout.activity_main);

        setUpDrawer();



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The Arabic titles are a starting value only. The language branch below always assigns
        // titles again, to the same Arabic array or to the English one.
        titles = getResources().getStringArray(R.array.titles_ar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

          // The language is read from LangHelper again instead of reusing lang. Only Arabic gets
          // the title colour and the second RTL call; English just sets its own title text. The
          // action bar later hides the title anyway, through setDisplayShowTitleEnabled(false).
          if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.titles_ar);
            setTitleColor(Color.parseColor("#57BCAD"));
            setTitle("ماي هوم للمقاولات والصيانة العامة");

            try
            {
                forceRTLIfSupported();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.titles_en);
            setTitle("My Home for Contracting and general maintenance");
        }


        // The adapter receives the language-specific titles, so its page count and labels follow
        // the current language. Its getItem also checks the language when it picks the arguments
        // for pages 1 and 2.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp into pixels for the gap between pages. At a density of 2.0, applyDimension
        // returns 8.0, which becomes 8 px. At a density of 1.5 it returns 6.0 and gives 6 px. The
        // int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Keeps one page alive on each side of the current page, so at most three page fragments
        // are attached at a time.
        pager.setOffscreenPageLimit(1);


        // Globals.globalTabPosition carries the page to open across restarts. Only 0 and 1 are
        // honoured, and any other value opens page 1. For example, the account item stores 3 in
        // Arabic, so the next onCreate shows page 1, while the 0 it stores in English opens page
        // 0.
        if (Globals.globalTabPosition==1 || Globals.globalTabPosition==0 )
            pager.setCurrentItem(Globals.globalTabPosition);
        else
            pager.setCurrentItem(1);

        // The strip must be bound after pager.setAdapter, because it reads the page count and
        // titles from the pager's adapter.
        tabs.setViewPager(pager);


        // These colours come from fields declared near the end of the class. Instance field
        // initializers run when the object is constructed, so the values are already set before
        // onCreate runs.
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // The strip is bound and styled but then hidden. Pages change only by swiping or by code
        // that sets the current item.
        tabs.setVisibility(View.GONE);

        // getSupportActionBar can return null when the theme provides no action bar, so all bar
        // styling sits behind this check. The home button shows a menu icon instead of the back
        // arrow, and the logo takes the place of the hidden title.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The colour string is parsed on every onCreate. Color.parseColor accepts #RRGGBB and
            // #AARRGGBB forms and throws IllegalArgumentException for anything else.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F89520")));
            getSupportActionBar().setLogo(R.drawable.main_logo);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);//hide title
        }
        // Stored login data is copied into Globals only on repeat launches, and only while
        // Globals.loggedout is false. In every other case Globals keep whatever values they
        // already hold. Missing keys come back as empty strings, because each getString call here
        // defaults to "".
        if (!firstTime && !Globals.loggedout){
            SharedPreferences preferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
            String userID = preferences.getString("userID", "");
            String userName = preferences.getString("userName", "");
            String UserPW = preferences.getString("UserPW", "");
            String userEmail = preferences.getString("userEmail", "");
            String UserLatitude = preferences.getString("UserLatitude", "");
            String UserLongitude = preferences.getString("UserLongitude", "");


            Globals.accountId = userID;
            Globals.userName = userName;
            Globals.UserPW = UserPW;
            Globals.userEmail = userEmail;
            // accountUserName is filled from the stored email, not from the stored user name.
            Globals.accountUserName  = userEmail;
            Globals.userLatitude = UserLatitude;
            Globals.userLongitude = UserLongitude;
            // Globals.logged depends only on the stored account id. A stored userID of "42" sets
            // it to true, and an absent or empty one sets it to false, whatever the other fields
            // hold.
            if(!Globals.accountId.isEmpty() && !Globals.accountId.equals("")){
                Globals.logged = true;
            }
            else{
                Globals.logged = false;
            }
        }
        // Polling is started after the Globals above are filled in. Its first tick is scheduled
        // with no delay, so its posted work runs as soon as the main thread is free.
        callAsynchronousTask_getNotifications();
    }


    /**
     * Schedules the repeating poll. The Handler is created on the calling thread, which is the
     * main thread when onCreate calls this method. The Timer's background thread only posts to
     * that Handler, so newNEWS and newEvent start their requests and build notifications on the
     * Handler's thread.
     */
    public void callAsynchronousTask_getNotifications() {
        final Handler handler = new Handler();
        // A cancelled Timer accepts no new tasks, so the timer stored in the static field is
        // stopped and a fresh one is always created.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick runs on the Timer's own thread. Posting through the Handler moves the
                // two feed calls onto the Handler's thread, so none of their work runs on the
                // Timer thread.
                handler.post(new Runnable() {
                    public void run() {
                        // Exceptions are swallowed, so a failing tick is not thrown on the
                        // Handler's thread. If newNEWS throws, newEvent is skipped for that tick,
                        // and both run again on the next one. Only these two feeds are polled by
                        // this timer.
                        try {
                            newNEWS();
                            newEvent();
                        } catch (Exception e) {}
                    }
                });
            }
        };
        // The first run starts at once (delay 0), then repeats every 20000 ms, so the news and
        // event feeds are polled every 20 seconds while the process lives. The Timer is kept in a
        // static field, and each new instance's loop replaces the earlier one.
        timer.schedule(doAsynchronousTask, 0, 20000);
    }

    /**
     * Fetches order items for the stored account with type 2 and status 4. When the response holds
     * any items, it posts a notification for the item with the highest orderitemid. That id is
     * then saved under newOrderCompany_last_id, and the count and id are copied into the shared
     * product Globals.
     */
    void newOrderCompany(){


        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("newOrderCompany_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "2";
        String status = "4";
        // type, status and id are joined into the query string without URL encoding, so each value
        // must already be URL-safe.
        String url = Globals.orders_notifications_URL + "?type=" + type + "&status=" +status + "&id=" + Globals.accountId;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String title  = "New Message";
                String text = "";
                String detailName = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                // optJSONArray returns null when dataArray is missing or is not an array. Nothing
                // is counted, posted or saved in that case.
                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        // The count goes into the shared Globals.product_notificationCount.
                        // newOrderUser, newNEWS, newEvent, newOffer, newOrder, newRecent and
                        // newProduct each overwrite it with their own array length. Here it
                        // decides whether a notification is posted.
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    // Keeps a running maximum. A row replaces the notification content only when
                    // its id is strictly greater than the largest id seen so far. The final title
                    // and text therefore come from the row with the highest id, and on a tie the
                    // earlier row wins. For ids 5, 9, 7, rows 0 and 1 are read and the result
                    // comes from id 9.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // A JSON null comes back from getString as the text "null" and is
                            // treated as id 1. If the key is missing, getString throws, the
                            // exception is printed, and IDH keeps the previous row's value, or ""
                            // on the first row.
                            IDH = jsonArray.getJSONObject(i).getString("orderitemid");
                            if(IDH.equals("null"))
                                IDH="1";
                            else
                                IDH = jsonArray.getJSONObject(i).getString("orderitemid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Integer.valueOf needs a decimal integer string such as "42". An empty or
                        // non-numeric IDH makes it throw NumberFormatException.
                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                // Arabic reads ar_title for the text and AR_Category for the
                                // title. Other languages read Service and encategory. A "null"
                                // text from the feed becomes an empty string.
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml( jsonArray.getJSONObject(i)
                                            .getString("ar_title").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("ar_title"));
                                    // Html.fromHtml parses the field as HTML, and toString keeps
                                    // only the plain text. A value such as <b>Paint</b> therefore
                                    // reaches the notification as Paint.
                                    Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("ar_title").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("ar_title"));
                                    // The title comes from the category of the row with the
                                    // highest id. If every row fails to read, the default "New
                                    // Message" is kept.
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("AR_Category").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("AR_Category");
                                    try {
                                        if (!jsonArray.getJSONObject(i).getString("photo").equals("null")) {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("Service").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("Service"));

                                    Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("Service").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("Service"));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("encategory").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("encategory");
                                    try {
                                        if (!jsonArray.getJSONObject(i).getString("Company_photo").equals("null")) {
                                            jsonArray.getJSONObject(i).getString("Company_photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // If a getString in the outer try throws, these two assignments
                                // are skipped. detailName and notification_id then keep the values
                                // from an earlier row, or "" and 0. A failure while reading photo
                                // is caught by the inner try, so only text stays stale and these
                                // lines still run.
                                detailName = title;
                                notification_id = max_last_notification_id;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Posting depends only on the array being non-empty. An empty array leaves the
                    // saved id and any notification already on screen untouched.
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = max_last_notification_id;

                        // The three defaults are combined as a bit mask. The notification uses the
                        // user's system sound, vibration and light settings.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);


                        // A tap opens DetailsActivity with the item id as a String extra and the
                        // category title as detailName. menu_id is always "0" in this feed.
                        Intent resultIntent = new Intent(getBaseContext(), DetailsActivity.class);

                        String menu_id = "0";

                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);

                        // The notification id is also the PendingIntent request code, so items
                        // with different ids get separate PendingIntents. FLAG_UPDATE_CURRENT
                        // makes an existing PendingIntent with the same code and target take on
                        // the new extras.
                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // notify replaces any shown notification that has the same id, so a
                        // repeated id updates in place instead of stacking. The ids come straight
                        // from the feeds, so equal numbers from two different feeds also replace
                        // each other.
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        // The highest id is stored as a string, the same form as the default "1"
                        // read at the top of the method. commit writes synchronously on the
                        // calling thread.
                        preferencesEditor.putString("newOrderCompany_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }

    /**
     * Follows the same flow as newOrderCompany but sends type 1 instead of 2. It saves the highest
     * orderitemid under newOrderUser_last_id and overwrites the same shared product count and
     * last-id Globals.
     */
    void newOrderUser(){


        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("newOrderUser_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String status = "4";
        // The only change from newOrderCompany's request is the type value. Status stays 4 and the
        // stored account id is sent again as id.
        String url = Globals.orders_notifications_URL + "?type=" + type + "&status=" +status + "&id=" + Globals.accountId;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String title  = "New Message";
                String text = "";
                String detailName = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH = jsonArray.getJSONObject(i).getString("orderitemid");
                            if(IDH.equals("null"))
                                IDH="1";
                            else
                                IDH = jsonArray.getJSONObject(i).getString("orderitemid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        // As in newOrderCompany, only a strictly larger id replaces the row used
                        // for the notification. For ids 3, 3, 8, the first 3 is read, the second
                        // is skipped, and 8 wins.
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml( jsonArray.getJSONObject(i)
                                            .getString("ar_title").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("ar_title"));
                                    Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("ar_title").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("ar_title"));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("AR_Category").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("AR_Category");
                                    try {
                                        if (!jsonArray.getJSONObject(i).getString("photo").equals("null")) {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("Service").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("Service"));

                                    Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(i)
                                            .getString("Service").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("Service"));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("encategory").equals("null") ? "" : jsonArray.getJSONObject(i)
                                            .getString("encategory");
                                    try {
                                        if (!jsonArray.getJSONObject(i).getString("Company_photo").equals("null")) {
                                            jsonArray.getJSONObject(i).getString("Company_photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                detailName = title;
                                notification_id = max_last_notification_id;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Posting is gated on the shared count set at the top of this callback. The
                    // same callback sets the count and then tests it, so the value tested is this
                    // response's array length.
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = max_last_notification_id;

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);


                        // User order notifications open the same DetailsActivity as company ones,
                        // with the same menu_id, detailID and detailName extras.
                        Intent resultIntent = new Intent(getBaseContext(), DetailsActivity.class);

                        String menu_id = "0";

                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        // This feed has its own preference key, so it and newOrderCompany track
                        // their last ids separately even though they share the notification
                        // Globals.
                        preferencesEditor.putString("newOrderUser_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }

    //NEWS
    void newNEWS(){

        // Polls the news list. Unlike the order feeds, it posts only when the largest id in the
        // response is strictly greater than the id saved under NEWS_last_id. Each new top item is
        // therefore announced once. The default "1" means an item whose id is 1 never triggers a
        // notification.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("NEWS_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String url = Globals.newsURL + "?type=" + type;
        String sharaURL = Globals.siteURL;
        // The token and the device id are joined into a single token value. The fun parameter
        // picks the Arabic or the English news list constant from Globals, based on the current
        // language.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL;
        else
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +  Globals.allnews_en_URL;
        client.get(sharaURL,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String product_name  = "New Message";
                String mNewssDescription = "";
                String detailName = "";
                int max_last_notification_id = 0;



                // An empty array leaves the maximum at 0, which is never greater than a stored id
                // of 1 or more, so nothing is posted.
                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // max_ID_i keeps the array index of the largest id. After the loop the text is
                    // read only once, from that row, instead of on every new maximum as the order
                    // feeds do.
                    int max_ID_i = 0  ;
                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // A JSON null id counts as 1. A missing id key throws, the exception
                            // is printed, and IDH keeps the previous row's value.
                            if (jsonArray.getJSONObject(i).getString("id").equals("null"))
                                IDH="1";
                            else
                                IDH =jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Each id must parse as a decimal integer. For ids 4, 11, 7, the maximum
                        // ends at 11 with max_ID_i at 1.
                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            max_ID_i = i;
                        }
                    }

                    Integer ID =  max_last_notification_id;
                    // For example, a stored NEWS_last_id of "12" and a feed maximum of 15 post id
                    // 15 and save "15". The next poll finds 15 > 15 false and stays silent until a
                    // higher id appears. A stored value that is not a decimal integer makes
                    // Integer.valueOf throw here.
                    if(ID > Integer.valueOf(notifications_last_id)) {
                        int notification_id = 0;
                        try {
                            // Both language branches read the same brief, description and title
                            // keys. The language only takes effect through the fun value chosen
                            // for the URL above.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief"));
                                // The description is converted to plain text for the notification
                                // body, and a "null" description becomes empty.
                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("description").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("description"));
                                // The item's title becomes both the notification title and the
                                // detailName passed to the detail screen.
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("title").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("title");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief"));

                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("description").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("description"));

                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("title").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("title");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            detailName = product_name;
                            // If any getString above throws, this line is skipped and
                            // notification_id stays 0. The notification is still posted, under id
                            // 0 and request code 0, with whatever fields were read before the
                            // failure.
                            notification_id = ID;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // The title and body default to "New Message" and "" if the fields could
                        // not be read.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(product_name)
                                        .setContentText(mNewssDescription)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);


                        // A tap on a news notification opens GlobalDetailActivity, with the item
                        // id as a String detailID and the title as detailName.
                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);

                        String menu_id = "0";
                        //put data in Intent
                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName );

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );
                        mBuilder.setContentIntent(resultPendingIntent);
                        // Gets an instance of the NotificationManager service
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Builds the notification and issues it.
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        // ID is saved rather than notification_id. The feed maximum is stored even
                        // when reading its fields failed, so that item is not announced again.
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("NEWS_last_id", Integer.toString((ID)));
                        preferencesEditor.commit();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }
    //Events
    void newEvent(){

        // Follows the same flow as newNEWS but for the events list, tracked under Events_last_id.
        // It is the second feed run on each timer tick.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("Events_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String url = Globals.newsURL + "?type=" + type;
        String sharaURL = Globals.siteURL;
        // Only the fun value differs from newNEWS; it picks the Arabic or the English events list
        // constant.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allevents_ar_URL;
        else
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +  Globals.allevents_en_URL;
        client.get(sharaURL,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String product_name  = "New Message";
                String mNewssDescription = "";
                String detailName = "";
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int max_ID_i = 0  ;
                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            if (jsonArray.getJSONObject(i).getString("id").equals("null"))
                                IDH="1";
                            else
                                IDH =jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            max_ID_i = i;
                        }
                    }

                    Integer ID =  max_last_notification_id;
                    // Uses the same strict comparison as newNEWS. Nothing is posted until an event
                    // id above the saved one appears, and an empty list never posts.
                    if(ID > Integer.valueOf(notifications_last_id)) {
                        int notification_id = 0;
                        try {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief"));
                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("description").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("description"));
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("title").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("title");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("brief"));

                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("description").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("description"));

                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("title").equals("null") ? "" : jsonArray.getJSONObject(max_ID_i)
                                        .getString("title");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            detailName = product_name;
                            notification_id = ID;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(product_name)
                                        .setContentText(mNewssDescription)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);

                        String menu_id = "0";


                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName );

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);

                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.notify(notification_id, mBuilder.build());
                        // Events keep their own last id, so a news item and an event with the same
                        // number are both announced. Both use that number as the notification id,
                        // though, so the later one replaces the earlier one on screen.
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("Events_last_id", Integer.toString((ID)));
                        preferencesEditor.commit();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }
    //offer
    void newOffer(){

        // Polls the offers list for the selected country. It uses the same rule as newNEWS,
        // posting only for a highest id above the saved one, and saves under Offer_last_id.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("Offer_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String url = Globals.newsURL + "?type=" + type;
        // Both branches build the same URL, so the language only decides which ar_ or en_ fields
        // are read. country_id comes from Globals.countryid, which onCreate restores and the
        // country spinner changes.
        String sharaURL = Globals.siteURL;
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getalloffers_URL + "&country_id=" + Globals.countryid;
        else
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +  Globals.getalloffers_URL + "&country_id=" + Globals.countryid;
        client.get(sharaURL,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String product_name  = "New Message";
                String mNewssDescription = "";
                String detailName = "";
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int max_ID_i = 0  ;
                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // The id is read before the "null" check here, with the same result as
                            // in newNEWS: a JSON null id counts as 1.
                            IDH =jsonArray.getJSONObject(i).getString("id");
                            if(IDH.equals("null"))
                                IDH="1";
                            else
                                IDH =jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            max_ID_i = i;
                        }
                    }

                    Integer ID =  max_last_notification_id;
                    if(ID > Integer.valueOf(notifications_last_id)) {
                        int notification_id = 0;
                        try {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                // Arabic reads ar_description for the body and ar_name for the
                                // title. Other languages read en_description and en_name.
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_brief").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_brief"));
                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_description").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_description"));
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_name").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_name");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_brief").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_brief"));

                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_description").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_description"));

                                // In the English branch the title comes from en_name, with "null"
                                // turned into an empty title.
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_name").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_name");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            detailName = product_name;
                            notification_id = ID;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // Offer notifications use the same builder settings as the other feeds.
                        // Only the title, body and target differ.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(product_name)
                                        .setContentText(mNewssDescription)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);

                        String menu_id = "0";


                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );

                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        // Offers keep their own last id, separate from the news and events keys.
                        preferencesEditor.putString("Offer_last_id", Integer.toString((ID)));
                        preferencesEditor.commit();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }
    //order
    void newOrder(){

        // Polls the service requests of the stored account. It posts when the largest request id
        // exceeds the one saved under NewOrder_last_id, with total_price as the body and the
        // category as the title.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("NewOrder_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String url = Globals.newsURL + "?type=" + type;
        String sharaURL = Globals.siteURL;
        // loginMode "1" and every other mode build the same URL, with user_id set to
        // Globals.accountId.
        if (Globals.loginMode.equals("1"))
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +
                    Globals.getservicesrequest_URL + "&user_id=" + Globals.accountId;
        else
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +  Globals.getservicesrequest_URL
                    + "&user_id=" + Globals.accountId;
        client.get(sharaURL,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String product_name  = "New Message";
                String mNewssDescription = "";
                String detailName = "";
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int max_ID_i = 0  ;
                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            if (jsonArray.getJSONObject(i).getString("id").equals("null"))
                                IDH="1";
                            else
                                IDH =jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            max_ID_i = i;
                        }
                    }

                    Integer ID =  max_last_notification_id;
                    // A stored NewOrder_last_id of "7" and a new request with id 9 post once for 9
                    // and save "9". A second request with id 8 arriving later is not announced,
                    // because 8 is not greater than 9.
                    if(ID > Integer.valueOf(notifications_last_id)) {
                        int notification_id = 0;
                        try {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("order_date").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("order_date"));
                                // total_price is passed through Html.fromHtml and shown as the
                                // body, so a value of 250 appears as the text 250.
                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("total_price").equals("null") ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("total_price"));
                                // Arabic takes the title from AR_Category. The English branch uses
                                // encategory and reads Service_photo instead of photo.
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("AR_Category").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("AR_Category");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("order_date").equals("null")? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("order_date"));

                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("total_price").equals("null")   ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("total_price"));

                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("encategory").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("encategory");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("Service_photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("Service_photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            detailName = product_name;
                            notification_id = ID;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(product_name)
                                        .setContentText(mNewssDescription)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        // Request notifications open GlobalDetailActivity with the same extras as
                        // news and events.
                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);

                        String menu_id = "0";
                        //put data in Intent
                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName );

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);

                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        // Requests keep their own last id, separate from the order-item keys used
                        // by newOrderCompany and newOrderUser.
                        preferencesEditor.putString("NewOrder_last_id", Integer.toString((ID)));
                        preferencesEditor.commit();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }

    //recent
    void newRecent(){

        // Polls the list chosen by Globals.getnewarrival_URL for the selected country, under the
        // same rules as newOffer, including the ar_ and en_ keys. The highest id is saved under
        // Recent_last_id.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("Recent_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "1";
        String url = Globals.newsURL + "?type=" + type;
        String sharaURL = Globals.siteURL;
        // As in newOffer, both branches send the same fun value and country_id. Only the fields
        // read later depend on the language.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;
        else
            sharaURL += "?token=" + Globals.token + Globals.device_id + "&fun=" +  Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;
        client.get(sharaURL,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String product_name  = "New Message";
                String mNewssDescription = "";
                String detailName = "";
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int max_ID_i = 0  ;
                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH =jsonArray.getJSONObject(i).getString("id");
                            if(IDH.equals("null"))
                                IDH="1";
                            else
                                IDH =jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            max_ID_i = i;
                        }
                    }

                    Integer ID =  max_last_notification_id;
                    // An empty list or a maximum at or below the stored id posts nothing, so
                    // repeated polls of an unchanged list stay silent.
                    if(ID > Integer.valueOf(notifications_last_id)) {
                        int notification_id = 0;
                        try {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_brief").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_brief"));
                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_description").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_description"));
                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_name").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("ar_name");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_brief").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_brief"));

                                Spanned spanned = Html.fromHtml(jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_description").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_description"));

                                product_name  = jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_name").equals("null")  ? "": jsonArray.getJSONObject(max_ID_i)
                                        .getString("en_name");
                                try {
                                    if (!jsonArray.getJSONObject(max_ID_i).getString("photo").equals("null")) {
                                        jsonArray.getJSONObject(max_ID_i).getString("photo");
                                    }
                                    mNewssDescription = spanned.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            detailName = product_name;
                            notification_id = ID;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(product_name)
                                        .setContentText(mNewssDescription)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        // A tap opens GlobalDetailActivity with the item id and name, the same as
                        // for news, events and offers.
                        Intent resultIntent = new Intent(getBaseContext(), GlobalDetailActivity.class);

                        String menu_id = "0";
                        //put data in Intent
                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName );

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);

                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("Recent_last_id", Integer.toString((ID)));
                        preferencesEditor.commit();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }

    //Product
    void newProduct(){

        // Polls notification type 6 and sends the id saved under product_last_id as the id
        // parameter. Like newOrderCompany, it posts whenever the array is non-empty, using the row
        // with the highest id, and opens OrderActivity.
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("product_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "6";
        String id = notifications_last_id;
        // This request goes to Globals.notificationsURL with type and id only. It carries no
        // token, unlike the feeds built on Globals.siteURL.
        String url = Globals.notificationsURL + "?type=" + type + "&id=" + id;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String text   = "";
                String title  = "New Message";
                String detailName = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        Globals.product_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH = jsonArray.getJSONObject(i).getString("id") ==  "null" ? "1": jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Keeps a running maximum as in newOrderCompany, and each id must be a
                        // decimal integer string. For ids 10 and 12, the text comes from id 12 and
                        // 12 is saved.
                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_description")));
                                    // The title comes from ar_name in Arabic and en_name
                                    // otherwise, and the body comes from the matching description
                                    // field.
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("ar_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("en_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                detailName = title;
                                notification_id = max_last_notification_id;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The shared product count decides posting here too, and the highest id goes
                    // into Globals.product_last_id, the same global that the order feeds write.
                    if (Globals.product_notificationCount > 0) {
                        Globals.product_last_id = max_last_notification_id;

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        // OrderActivity receives detailID as a String along with c_id "7777".
                        // newProductOffer and newServiceOffer send c_id "9999" plus an offer_type
                        // instead, so these extras are the only difference between the three
                        // OrderActivity notifications.
                        Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);

                        String menu_id = "0";

                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);
                        resultIntent.putExtra("c_id", "7777");

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("product_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }

    /**
     * The type 5 counterpart of newProduct, with its own Globals. The count goes to
     * Globals.product_offer_notificationCount, and the highest id goes to
     * Globals.product_offer_last_id and to product_offer_last_id in storage.
     */
    void newProductOffer(){

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("product_offer_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "5";
        String id = notifications_last_id;
        String url = Globals.notificationsURL + "?type=" + type + "&id=" + id;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String text   = "";
                String title  = "New Message";
                String detailName = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        // Unlike newProduct, this feed does not touch the shared product count, so
                        // its result cannot be overwritten by the order or news feeds.
                        Globals.product_offer_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH = jsonArray.getJSONObject(i).getString("id") ==  "null" ? "1": jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("ar_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("en_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                detailName = title;
                                notification_id = max_last_notification_id;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Posts whenever this feed's own array is non-empty and records the highest id
                    // in its own global.
                    if (Globals.product_offer_notificationCount > 0) {
                        Globals.product_offer_last_id = max_last_notification_id;

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);

                        String menu_id = "0";

                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);
                        // Sends c_id "9999" with offer_type "1". newServiceOffer sends the same
                        // c_id with offer_type "2".
                        resultIntent.putExtra("c_id", "9999");
                        resultIntent.putExtra("offer_type","1");

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("product_offer_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }


    /**
     * A type 3 feed whose rows use the uppercase key ID and take their titles from ar_title or
     * en_title. It also keeps the photo value. Its notification opens NotificationDetailsActivity
     * with the title, photo and plain-text body passed directly.
     */
    void newService(){

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("service_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "3";
        String id = notifications_last_id;
        String url = Globals.notificationsURL + "?type=" + type + "&id=" + id;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String text   = "";
                String title  = "New Message";
                String detailTitle = "";
                String detailImage = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        // The service count has its own global, so other feeds do not change
                        // whether this one posts.
                        Globals.service_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH = jsonArray.getJSONObject(i).getString("ID") ==  "null" ? "1": jsonArray.getJSONObject(i).getString("ID");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("ar_title") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_title");
                                    try {
                                        // detailImage holds the photo field of the last row that
                                        // set a new maximum, and it is passed on as the detail
                                        // screen's image.
                                        detailImage = (jsonArray.getJSONObject(i).getString("photo") ==  "null" ? "": jsonArray.getJSONObject(i)
                                                .getString("photo"));
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("en_title") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_title");
                                    try {
                                        detailImage = (jsonArray.getJSONObject(i).getString("photo") ==  "null" ? "": jsonArray.getJSONObject(i)
                                                .getString("photo"));
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                detailTitle = title;
                                notification_id = max_last_notification_id;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The highest id goes to Globals.service_last_id and is later saved under
                    // service_last_id.
                    if (Globals.service_notificationCount > 0) {
                        Globals.service_last_id = max_last_notification_id;

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        // The detail screen gets all its content from extras, not from an id
                        // lookup. Title, image and text are all taken from the row with the
                        // highest ID.
                        Intent resultIntent = new Intent(getBaseContext(), NotificationDetailsActivity.class);


                        // no_id is put as an int, whereas the other feeds pass their id as a
                        // String detailID. detailInfo holds the same plain text as the
                        // notification body.
                        resultIntent.putExtra("no_id", notification_id);
                        resultIntent.putExtra("detailTitle", detailTitle);
                        resultIntent.putExtra("detailImage", detailImage);
                        resultIntent.putExtra("detailInfo", text);

                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("service_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }
    /**
     * A type 2 offer feed built like newProductOffer, with its own count and last-id Globals and
     * the service_offer_last_id key.
     */
    void newServiceOffer(){

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        final String notifications_last_id = sharedPreferences.getString("service_offer_last_id", "1");


        AsyncHttpClient client = new AsyncHttpClient();
        String type = "2";
        String id = notifications_last_id;
        String url = Globals.notificationsURL + "?type=" + type + "&id=" + id;
        client.get(url,new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {


                String text   = "";
                String title  = "New Message";
                String detailName = "";
                int notification_id = 0;
                int max_last_notification_id = 0;



                JSONArray jsonArray = obj.optJSONArray("dataArray");
                if (jsonArray!=null) {


                    try {
                        // The count is kept in Globals.service_offer_notificationCount and decides
                        // posting only for this feed.
                        Globals.service_offer_notificationCount = jsonArray.length();
                        int notificationCount = jsonArray.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String IDH  = "" ;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            IDH = jsonArray.getJSONObject(i).getString("id") ==  "null" ? "1": jsonArray.getJSONObject(i).getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Integer ID =  Integer.valueOf(IDH.toString());
                        if(ID >max_last_notification_id) {
                            max_last_notification_id = Integer.valueOf(IDH.toString());
                            try {
                                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("ar_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("ar_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("ar_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_brief") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_brief")));
                                    Spanned spanned = Html.fromHtml((jsonArray.getJSONObject(i)
                                            .getString("en_description") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_description")));
                                    title  = jsonArray.getJSONObject(i)
                                            .getString("en_name") ==  "null" ? "": jsonArray.getJSONObject(i)
                                            .getString("en_name");
                                    try {
                                        if (jsonArray.getJSONObject(i).getString("photo") != "null") {
                                            jsonArray.getJSONObject(i).getString("photo");
                                        }
                                        text = spanned.toString();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                detailName = title;
                                notification_id = max_last_notification_id;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (Globals.service_offer_notificationCount > 0) {
                        Globals.service_offer_last_id = max_last_notification_id;

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(getApplication())
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle(title)
                                        .setContentText(text)
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);



                        Intent resultIntent = new Intent(getBaseContext(), OrderActivity.class);

                        String menu_id = "0";

                        resultIntent.putExtra("menu_id", menu_id);
                        resultIntent.putExtra("detailID", String.valueOf(notification_id));
                        resultIntent.putExtra("detailName", detailName);
                        resultIntent.putExtra("c_id", "9999");
                        // offer_type "2" separates these notifications from the product offers,
                        // which share c_id "9999".
                        resultIntent.putExtra("offer_type","2");
                        PendingIntent resultPendingIntent =
                                PendingIntent.getActivity(
                                        getApplication(),
                                        notification_id,
                                        resultIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );


                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notification_id, mBuilder.build());
                        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                        preferencesEditor.putString("service_offer_last_id", Integer.toString(max_last_notification_id));
                        preferencesEditor.commit();


                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject obj) {

            }
        });
    }





    /**
     * Coming back from settings triggers a full restart. The flag is cleared first, so the new
     * instance's onResume does not restart again. Both transitions are set to 0, so the swap is
     * not animated.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Globals.come_from_settings) {

            Globals.come_from_settings = false;
            finish();
            overridePendingTransition(0, 0);
            // getIntent reuses the intent that started this instance, so any extras it carried
            // also reach the new instance.
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Page 1 is stored so the next MainActivity opens on the second page. This is the same
        // page onCreate falls back to for out-of-range values.
        Globals.globalTabPosition=1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * This method is called when an item in the ActionBar is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home button is passed to the superclass, and the settings item opens
        // SettingsActivity. The items added in onCreateOptionsMenu have their own click listeners,
        // which return true and so handle their clicks before this method is reached.
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            case R.id.action_settings:

                Intent local = new Intent(this, SettingsActivity.class);
                startActivity(local);
                return true;
            default:
                // Returning false lets the normal menu processing go on for items not handled
                // here.
                return false;
        }
    }

    /**
     * Builds the action bar menu: the inflated menu with the country spinner, then a language
     * item, an account or login item, and a search item. Country and language changes save the
     * choice and restart the activity. The account, login and search items open other screens and
     * finish this one.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);


        // The list order fixes the spinner positions. Positions 0 to 3 map to country ids 1, 2, 3
        // and 30 in the switches below. The labels are empty, so each entry shows only its
        // drawable.
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);

        // The menu resource must give the spinner item a Spinner as its action view, because the
        // cast here expects one.
        Spinner sp = (Spinner) item.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        sp.setAdapter(adapter);

        SharedPreferences preferences_settings = this.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        Globals.countryid    = preferences_settings.getInt("countryid", 1);

        // Maps the stored country id to a spinner position: 1 to 0, 2 to 1, 3 to 2 and 30 to 3.
        // Any other id falls back to position 0. The starting value of 3 is always overwritten.
        int selected = 3;
        switch (Globals.countryid)
        {
            case 30:
                selected = 3;
                break;
            case 1:
                selected = 0;
                break;
            case 2:
                selected = 1;
                break;
            case 3:
                selected = 2;
                break;
            default:
                selected = 0;
        }


        // The starting position is set without animation before the listener is attached. The
        // spinner may still report this first selection to the listener after layout, and the
        // check below ignores it.
        sp.setSelection(selected, false);
        sp.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The current country's position is worked out again on each callback from
                // Globals.countryid, using the same mapping as above.
                int selected = 3;
                switch (Globals.countryid)
                {
                    case 30:
                        selected = 3;
                        break;
                    case 1:
                        selected = 0;
                        break;
                    case 2:
                        selected = 1;
                        break;
                    case 3:
                        selected = 2;
                        break;
                    default:
                        selected = 0;
                }

                // The chosen position is compared with the current country's position, so the
                // first callback and a repeated pick of the same country do nothing. For example,
                // countryid 30 gives position 3, and picking position 1 stores 2, saves it and
                // restarts the activity.
                if (selected != position) {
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

                    SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
                    preferencesEditor.putInt("countryid", Globals.countryid);
                    preferencesEditor.commit();


                    // The restart runs onCreate again, which reads the new country id back from
                    // storage. finish takes this instance off the back stack.
                    Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(myIntent);
                    finish();
                }
            }
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
        });



        // s is the language's short display name coloured black. It also serves as the title of
        // the search item below.
        String langShortName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(langShortName);
        s.setSpan(new ForegroundColorSpan( Color.parseColor("#000000")), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


       int icon_lang  = R.mipmap.ic_lang_ar;

        String loginText = "";
        Drawable mMyDrawable = null;
        // The language icon shows the other language: English gets ic_lang_ar, and every other
        // language gets ic_lang_en. The login label depends on Globals.logged and loginMode:
        // logged in with mode "1" gives the company-account text, logged in otherwise gives the
        // account text, and logged out gives the login text, in English or Arabic.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            icon_lang = R.mipmap.ic_lang_ar;
            if(Globals.logged)
                if(Globals.loginMode.equals("1"))
                    loginText = "Company Account";
                else
                    loginText = "My Account";

            else{
                loginText = "Login";
            }

        }
        else{

            icon_lang = R.mipmap.ic_lang_en;
            if(Globals.logged)
                if(Globals.loginMode.equals("1"))
                    loginText = "حساب الشركة";
                else
                    loginText = "حسابي";
            else{
                loginText = "تسجيل دخول";
            }
        }


        // A tap switches the stored language, applies the locale and restarts MainActivity. The
        // title and icon set on the item show only until the restart replaces this menu.
        MenuItem mi = menu.add(  "langswitcher").setTitle(s).setIcon(icon_lang)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Locale.getDefault().getDisplayLanguage();
                        item.setTitle(LangHelper.getDisplayShortName(MainActivity.this));


                        // Both branches switch the language the same way and differ only in the
                        // icon, which the restart replaces straight away.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.mipmap.ic_lang_ar);
                            LangHelper.setLocale(getBaseContext());
                        }
                        else
                        {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.mipmap.ic_lang_en);
                            LangHelper.setLocale(getBaseContext());
                        }
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                            return true;
                    }
                });

        // This item is always shown in the bar. The login item uses IF_ROOM, so it can move to the
        // overflow menu when the bar is full.
        mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

       SpannableString ssLoginText = new SpannableString(loginText);
       s.setSpan(new ForegroundColorSpan( Color.parseColor("#000000")), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       // The icon depends only on Globals.logged, which is set in onCreate from the stored account
       // id.
       int login_icon = Globals.logged ? R.mipmap.ic_account :  R.mipmap.ic_login;
           mMyDrawable =   getResources().getDrawable(login_icon);

        MenuItem login = menu.add( "logingswitcher").setTitle(ssLoginText).setIcon(mMyDrawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logged-in users go to UserAccountActivity with their account id and user
                        // name as extras, and everyone else goes to LoginActivity. In both cases
                        // this instance finishes.
                        if(Globals.logged) {
                            // Stores the page for the next MainActivity: 3 in Arabic, which
                            // onCreate treats as out of range and replaces with 1, and 0 in
                            // English.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                                Globals.globalTabPosition = 3;
                            else
                                Globals.globalTabPosition = 0;

                            Intent settingsIntent;
                            settingsIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            // Both login modes open the same account screen.
                            if(Globals.loginMode.equals("1")){
                                settingsIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            else{
                                settingsIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }

                            settingsIntent.putExtra("logged", "logged");
                            settingsIntent.putExtra("accountId", Globals.accountId);
                            settingsIntent.putExtra("accountUserName",Globals.userName);
                            startActivity(settingsIntent);
                            finish();
                        }
                        else {
                            Intent settingsIntent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(settingsIntent);
                            finish();
                        }
                        return true;
                    }
                });

        // IF_ROOM lets the system move the account item into the overflow menu when the bar has no
        // space.
        login.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


    mMyDrawable =   getResources().getDrawable(R.mipmap.ic_magnify);

        // The search item opens SearchActivity and finishes this instance, so the main screen is
        // rebuilt when it is started again.
        MenuItem mSearch = menu.add( "search").setTitle(s).setIcon(mMyDrawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                            Intent settingsIntent = new Intent(getBaseContext(), SearchActivity.class);
                            startActivity(settingsIntent);
                            finish();

                        return true;
                    }
                });

        // The search icon is always shown in the bar, next to the language item.
        mSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }



    /**
     * These are the colours for the tab strip that onCreate applies. Even though they are declared
     * here, instance initializers set them at construction, before onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor =  Color.parseColor("#FFFFFE");
    private int textColor =  Color.parseColor("#000000");



    /**
     * Provides one page per title. As with any FragmentStatePagerAdapter, pages are created on
     * demand through getItem, and their fragments are removed once they fall outside the offscreen
     * limit.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] Titles) {
            super(fm);

            // The array reference is stored as given, so the titles and the page count come from
            // whatever array onCreate passed.
            TITLES = Titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below TITLES.length. The pager only asks for positions under
            // getCount, which reads the same array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is always HomeFragment. Pages 1 and 2 both use PageFragment with their
            // arguments swapped: in English page 1 gets 294 and page 2 gets 11, and in any other
            // language page 1 gets 11 and page 2 gets 294. Any later position gets a
            // SuperAwesomeCardFragment built from its index.
            switch (position) {
                case 0:
                    return HomeFragment.newInstance();
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(294);
                    }
                    else
                    {
                        return PageFragment.newInstance(11);
                    }
                case 2:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        return PageFragment.newInstance(11);
                    }
                    else
                    {
                        return PageFragment.newInstance(294);
                    }
                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }


        }

        /**
         * Returning null saves no adapter state, so restoreState receives nothing and pages are
         * created again through getItem when the pager needs them.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    }
