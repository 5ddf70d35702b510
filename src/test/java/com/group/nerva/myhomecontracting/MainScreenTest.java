/*
 * Robolectric tests that drive the app's main screen: home page sections and service tiles, the
 * right-hand drawer, country and language switches, the settings round trip, search, the account
 * menu item, news and event polling notifications, and the notification screens. Most tests act on
 * a view and then pop the intent that action queued with next(), asserting its component class and
 * extras. The helpers read the private "ShaPreferences" file, pick toolbar items by their fixed
 * position, and read WebView content through Robolectric's record of the last loadDataWithBaseURL
 * call. Tests share static state through Globals fields (mId, logged, globalTabPosition,
 * globalGroupPosition), which several set before calling main(), and through the backend tables
 * and call log inherited from AppTest.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.QuestionnaireActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.InformationCenter.InformationCenterActivity;
import com.group.nerva.myhomecontracting.MediaCenter.MediaCenterActivity;
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.Rewards.RewardsActivity;
import com.group.nerva.myhomecontracting.Search.SearchActivity;
import com.group.nerva.myhomecontracting.Services.ServiceActivity;
import com.group.nerva.myhomecontracting.notifications.NotificationCenterActivity;
import com.group.nerva.myhomecontracting.notifications.NotificationDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Driver;

public class MainScreenTest extends AppTest {

    /**
     * Every preference file and system service in these tests is looked up through the Robolectric
     * application object.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // This file holds the country id ("countryid"), the stored user ("userID", "userName") and
        // the last notified ids ("NEWS_last_id", "Events_last_id") that the tests read and write.
        return app().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
    }

    /** A later start (not the first run) in the given language. */
    private static void laterStartIn(String lang) {
        // commit() writes synchronously, so the activity started right after this already sees
        // firstTime as false and takes the later-start path.
        app().getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putBoolean("firstTime", false).commit();
        LangHelper.setShortLang(app(), lang);
    }

    private static MainActivity main() {
        // Starts the screen with an explicit intent, then settles for a second so the screen's
        // pending work has run before the caller inspects it.
        MainActivity main = Driver.start(MainActivity.class, new Intent(app(), MainActivity.class));
        Driver.settle(1000);
        return main;
    }

    private static Intent next(Activity activity) {
        // Robolectric queues every activity this one starts; each call pops the oldest, so
        // successive calls see successive starts and return null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        // Only valid for explicit intents: an implicit one has no component, and getClassName
        // would then be called on null.
        return intent.getComponent().getClassName();
    }

    /** The toolbar menu item at the given place: spinner, language, login, search, settings. */
    private static MenuItem menuItem(MainActivity main, int index) {
        // Settling first gives the options menu time to be inflated onto the toolbar; with the
        // documented order, index 2 is the login or account item and 4 the settings item.
        Driver.settle(200);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().getItem(index);
    }

    private static void tap(MainActivity main, int index) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        ((MenuBuilder) menu).performItemAction(menuItem(main, index), 0);
        Driver.settle(300);
    }

    private static View section(MainActivity main, int position) {
        RecyclerView sections = main.findViewById(R.id.recycler_view);
        // findViewByPosition returns only laid-out rows, so a position off screen yields null; the
        // tests use 0 to 3, whose more buttons lead to the about, services and questionnaire
        // screens, with none shown on row 3.
        return sections.getLayoutManager().findViewByPosition(position);
    }

    /** Runs the window's animations (the drawer slides as it is drawn) for a second. */
    private static void animate(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The canvas needs a bitmap of the window's own size so that drawing the decor view covers
        // the drawer's whole area.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms move the main looper about a second forward (60 × 16 = 960 ms),
        // drawing each frame so the drawer's slide keeps advancing until it is fully open.
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static String webText(WebView webView) {
        // Returns "" when the view never loaded data this way, so callers can use contains and
        // endsWith without a null check.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homePageShowsTheAdsTheSectionsAndTheServiceTilesWhichOpenTheOrderForm() {
        Map<String, String> ad = new HashMap<>();
        ad.put("name", "ad three.jpg");
        // The extra ad makes the slider's page count depend on the table's actual size, whatever
        // rows the backend was seeded with.
        backend.table("ads").insert(ad);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Goes through the splash screen, the real start-up path, allowing it up to 20 s to hand
        // over to the main screen.
        MainActivity main = Driver.follow(splash, MainActivity.class, 20000);
        Driver.settle(1000);

        // The slider view wraps a ViewPager as its first child; its adapter must hold one page per
        // row of the ads table.
        ViewPager slides = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(backend.table("ads").rows.size(), slides.getAdapter().getCount());

        List<String> texts = Driver.texts(main.findViewById(R.id.recycler_view));
        assertTrue(texts.containsAll(Arrays.asList("من نحن", "خدماتنا", "الاستبيان", "العروض الخاصة")));
        assertTrue(texts.containsAll(Arrays.asList("السباكة", "الكهرباء", "خدمات دهان المباني", "تعهدات البناء",
                "صيانة الأبواب والنوافذ", "التكييف")));

        // The tiles sit inside section 1; the tile at position 5 is the sixth service, and its
        // order intent carries id "3" in both menu_id and detailID and "9999", the same id that
        // section's more button stores in Globals.mId.
        RecyclerView tiles = section(main, 1).findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        tiles.getLayoutManager().findViewByPosition(5).findViewById(R.id.mImageView).performClick();
        Intent order = next(main);
        assertEquals(OrderActivity.class.getName(), className(order));
        assertEquals("3", order.getStringExtra("menu_id"));
        assertEquals("3", order.getStringExtra("detailID"));
        assertEquals("التكييف", order.getStringExtra("detailName"));
        assertEquals("9999", order.getStringExtra("c_id"));

        // Icons and links are paired by index; each icon must start an ACTION_VIEW intent with
        // exactly its link.
        int[] icons = {R.id.image_view21, R.id.image_view22, R.id.image_view23, R.id.image_view24};
        String[] links = {"https://www.instagram.com/sample_company", "https://twitter.com/sample_company",
                "https://www.facebook.com/", "https://www.youtube.com/"};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            Intent view = next(main);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void eachSectionsMoreButtonOpensItsScreenAndTheQuestionnaireNeedsALogin() {
        MainActivity main = main();

        // Each more button also stores its section's id in Globals.mId: 1100 for about, 9999 for
        // services, 3300 for the questionnaire.
        section(main, 0).findViewById(R.id.tvBtnMore).performClick();
        assertEquals(AboutCompanyActivity.class.getName(), className(next(main)));
        assertEquals(1100, Globals.mId);
        section(main, 1).findViewById(R.id.tvBtnMore).performClick();
        assertEquals(ServiceActivity.class.getName(), className(next(main)));
        assertEquals(9999, Globals.mId);
        section(main, 2).findViewById(R.id.tvBtnMore).performClick();
        // While logged out, the questionnaire's button leads to the login; setting Globals.logged
        // directly makes the very same button open the questionnaire instead.
        assertEquals(LoginActivity.class.getName(), className(next(main)));
        Globals.logged = true;
        section(main, 2).findViewById(R.id.tvBtnMore).performClick();
        assertEquals(QuestionnaireActivity.class.getName(), className(next(main)));
        assertEquals(3300, Globals.mId);
        // The special-offers section hides its more button altogether.
        assertEquals(View.GONE, section(main, 3).findViewById(R.id.tvBtnMore).getVisibility());
    }

    @Test
    public void thePagerShowsTheServerDocumentsInTheOrderOfTheLanguage() {
        // The tab position is set before start; page 2 must then hold the English-text document
        // with its photo and page 1 the Arabic RTL one.
        Globals.globalTabPosition = 1;
        MainActivity main = main();

        // The documents come from the backend, so the check polls for up to 5 s instead of
        // asserting at once.
        assertTrue(Driver.waitFor(() -> page(main, 2).contains("contracting and general maintenance company"), 5000));
        assertTrue(page(main, 2).contains("https://media-store.example/SD08/msf/about.jpg"));
        assertTrue(page(main, 1).contains("للتواصل معنا"));
        assertTrue(page(main, 1).contains("<html dir=\"rtl\" lang=\"ar\">"));
    }

    @Test
    public void theHomeButtonOpensTheRightDrawerWhoseChildrenStartTheirGroupsScreensOnTheirTabs() {
        // Group 2 is expected to come up expanded when the drawer opens, as asserted further down.
        Globals.globalGroupPosition = 2;
        MainActivity main = main();

        // A RoboMenuItem with android.R.id.home stands in for the toolbar's home button.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        animate(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));
        ExpandableListView drawer = main.findViewById(R.id.nav_drawer);
        // There are seven groups in all; the loop below clicks one child in each.
        assertEquals(7, drawer.getExpandableListAdapter().getGroupCount());
        assertTrue(drawer.isGroupExpanded(2));
        assertTrue(Driver.texts(drawer).containsAll(Arrays.asList("الرئيسية", "من نحن", "الأخبار", "المركز الإعلامي", "مركز المعلومات")));

        // Each row reads group, child, the activity expected, then the tab position expected in
        // Globals.globalTabPosition; for example {4, 0, InformationCenterActivity, 4} opens the
        // information centre on tab 4.
        Object[][] children = {{0, 0, MainActivity.class, 1}, {1, 0, AboutCompanyActivity.class, 3},
                {2, 0, NEWSActivity.class, 0}, {3, 1, MediaCenterActivity.class, 0},
                {4, 0, InformationCenterActivity.class, 4}, {5, 0, RewardsActivity.class, 0},
                {6, 0, CommunityInitiativesActivity.class, 0}};
        for (Object[] child : children) {
            int group = (Integer) child[0];
            // Expanding first makes the child part of the flattened list that the click position
            // is taken from.
            drawer.expandGroup(group);
            drawer.performItemClick(null, drawer.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild(group, (Integer) child[1])), 0);
            assertEquals(((Class<?>) child[2]).getName(), className(next(main)));
            // Each click also records its group in Globals.globalGroupPosition, which later
            // screens read back.
            assertEquals(group, Globals.globalGroupPosition);
            assertEquals(child[3], Globals.globalTabPosition);
        }
        // Opening any drawer screen finishes the main screen rather than leaving it on the back
        // stack.
        assertTrue(main.isFinishing());

        // "Our values" is the about screen's fourth page, which has nothing mapped: a card.
        drawer.expandGroup(1);
        drawer.performItemClick(null, drawer.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        // follow waits up to 2 s for the about screen that the main screen started.
        AboutCompanyActivity about = Driver.follow(main, AboutCompanyActivity.class, 2000);
        assertEquals(3, ((ViewPager) about.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(Driver.texts(about.findViewById(R.id.pager)).contains("لا توجد معلومات متاحة حالياً"));
    }

    @Test
    public void theFlagsAndTheToolbarSpinnerStoreTheCountryAndReopenTheMainScreen() {
        // Flags and country ids are paired by index, so the UAE flag stores 1 and the Jordan flag
        // 30.
        int[] flags = {R.id.imageViewUAE, R.id.imageViewKSA, R.id.imageViewEGY, R.id.imageViewJOR};
        int[] countries = {1, 2, 3, 30};
        for (int i = 0; i < flags.length; i++) {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            first.findViewById(flags[i]).performClick();
            assertEquals(countries[i], prefs().getInt("countryid", 0));
            assertEquals(MainActivity.class.getName(), className(next(first)));
            assertTrue(first.isFinishing());
        }

        // The last flag stored 30, which the toolbar spinner shows at position 3.
        MainActivity main = main();
        Spinner spinner = (Spinner) menuItem(main, 0).getActionView();
        assertEquals(3, spinner.getSelectedItemPosition());
        // Choosing position 1 stores country id 2 and restarts the main screen, finishing the
        // current one.
        spinner.setSelection(1);
        Driver.settle(300);
        assertEquals(2, prefs().getInt("countryid", 0));
        assertTrue(main.isFinishing());
        MainActivity again = Driver.follow(main, MainActivity.class, 2000);
        assertEquals(1, ((Spinner) menuItem(again, 0).getActionView()).getSelectedItemPosition());
        // The restarted screen must not finish again on the selection it restores, or it would
        // keep reopening itself.
        assertFalse(again.isFinishing());
    }

    @Test
    public void theLanguageSwitchReopensTheMainScreenInTheOtherLanguage() {
        MainActivity main = main();
        // The screen starts right-to-left in the Arabic default.
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());

        // Item 1 switches to English, stores "en" and restarts the main screen, which then lays
        // out left-to-right.
        tap(main, 1);
        assertEquals("en", LangHelper.getLangShortName(app()));
        assertTrue(main.isFinishing());
        MainActivity english = Driver.follow(main, MainActivity.class, 2000);
        Driver.settle(1000);
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        assertTrue(Driver.texts(english.findViewById(R.id.pager)).containsAll(Arrays.asList("Our services", "Plumbing")));
        // In English the language item shows the other language's code, "ar".
        assertEquals("ar", menuItem(english, 1).getTitle().toString());
        assertEquals("Login", menuItem(english, 2).getTitle().toString());
        assertTrue(page(english, 1).contains("We are a contracting and general maintenance company."));
        // The backend's call log shows the news list was fetched with the English suffix.
        assertTrue(backend.calls.contains("allnews_en"));

        // Tapping the same item again flips the language back to Arabic and restores the RTL
        // layout.
        tap(english, 1);
        MainActivity arabic = Driver.follow(english, MainActivity.class, 2000);
        assertEquals("ar", LangHelper.getLangShortName(app()));
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertTrue(Driver.texts(arabic.findViewById(R.id.pager)).contains("خدماتنا"));
    }

    @Test
    public void backFromTheSettingsTheMainScreenReopensWithTheChosenTextSize() {
        // A controller is kept so the main screen can be paused and resumed by hand around the
        // settings screen.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        Driver.settle(500);

        main.onOptionsItemSelected(menuItem(main, 4));
        Intent opened = next(main);
        assertEquals(SettingsActivity.class.getName(), className(opened));
        // The settings change while the main screen is paused, so its resume sees the new values;
        // that resume is what makes it finish and reopen.
        controller.pause();
        org.robolectric.android.controller.ActivityController<SettingsActivity> settings =
                Robolectric.buildActivity(SettingsActivity.class, opened).setup();
        ((ListPreference) settings.get().findPreference(app().getString(R.string.settings_text_size_key)))
                .setValue(app().getString(R.string.settings_text_size_large_value));
        ((android.preference.EditTextPreference) settings.get().findPreference(
                app().getString(R.string.settings_number_of_items_key))).setText("4");
        // finish() and the full teardown make the settings screen gone before the main screen
        // resumes.
        settings.get().finish();
        settings.pause().stop().destroy();
        controller.resume();

        assertTrue(main.isFinishing());
        // Tab position 1 is set before the reopened screen starts, so its pager begins on that
        // tab.
        Globals.globalTabPosition = 1;
        MainActivity reopened = Driver.follow(main, MainActivity.class, 2000);
        Driver.settle(1500);
        TextView tileName = section(reopened, 1).findViewById(R.id.recyclerView).findViewById(R.id.cellName);
        // The large text-size setting maps to the sp18 dimension for tile names.
        assertEquals(app().getResources().getDimension(R.dimen.sp18), tileName.getTextSize(), 0.01);
        List<Object> read = new java.util.ArrayList<>();
        // Collects the web view zoom of each page fragment and the item count of the home
        // fragment; numOfItems is a String, hence "4" beside the integer 150.
        for (android.support.v4.app.Fragment fragment : reopened.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PageFragment) {
                read.add(((PageFragment) fragment).wv.getSettings().getTextZoom());
            } else if (fragment instanceof HomeFragment) {
                read.add(((HomeFragment) fragment).numOfItems);
            }
        }
        assertTrue(read.containsAll(Arrays.asList(150, "4")));
        // No page may still have zoom 100, so every document page picked up the large setting.
        assertFalse(read.contains(100));
    }

    @Test
    public void searchListsTheMatchingNewsAndOpensTheChosenItem() {
        MainActivity main = main();
        // Item 3 opens search and finishes the main screen.
        tap(main, 3);
        assertTrue(main.isFinishing());
        SearchActivity search = Driver.follow(main, SearchActivity.class, 2000);

        // The row is inserted after search opened, so the result must come from a query made when
        // the button is pressed.
        String id = backend.table("news").insert(item("news", "صيانة المكيفات قبل الصيف"));

        EditText query = search.findViewById(R.id.search_query);
        ListView results = search.findViewById(R.id.search_results);
        query.setText("المكيفات");
        search.findViewById(R.id.search_button).performClick();
        assertTrue(Driver.waitFor(() -> results.getCount() > 0, 5000));
        assertEquals(1, results.getCount());
        assertEquals("صيانة المكيفات قبل الصيف", results.getItemAtPosition(0));

        // Tapping the result opens the detail screen with the id the backend returned for the
        // inserted row.
        results.performItemClick(null, 0, 0);
        Intent detail = next(search);
        assertEquals(GlobalDetailActivity.class.getName(), className(detail));
        assertEquals(id, detail.getStringExtra("detailID"));
        assertEquals("صيانة المكيفات قبل الصيف", detail.getStringExtra("detailName"));

        // A query with no match shows the No_Result toast and empties the list.
        query.setText("لا شيء كهذا");
        search.findViewById(R.id.search_button).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(app().getString(R.string.No_Result)), 5000));
        assertEquals(0, results.getCount());
    }

    @Test
    public void theAccountItemOpensTheLoginWhenLoggedOutAndTheAccountWhenLoggedIn() {
        MainActivity main = main();
        // While no user is stored, item 2 carries the login title.
        assertEquals("تسجيل دخول", menuItem(main, 2).getTitle().toString());
        tap(main, 2);
        assertEquals(LoginActivity.class.getName(), className(next(main)));
        assertTrue(main.isFinishing());

        // A later start with a stored userID and userName makes the next main screen treat the
        // user as logged in.
        laterStartIn("ar");
        prefs().edit().putString("userID", "7").putString("userName", "Ali").commit();
        MainActivity logged = main();
        assertEquals("حسابي", menuItem(logged, 2).getTitle().toString());
        tap(logged, 2);
        Intent account = next(logged);
        assertEquals(UserAccountActivity.class.getName(), className(account));
        // The account screen gets the stored id and name as extras, with tab position 3 set before
        // it starts.
        assertEquals("logged", account.getStringExtra("logged"));
        assertEquals("7", account.getStringExtra("accountId"));
        assertEquals("Ali", account.getStringExtra("accountUserName"));
        assertEquals(3, Globals.globalTabPosition);
        assertTrue(logged.isFinishing());
    }

    /** An Arabic row of the news table (kind "news" or "event") without comments. */
    private static Map<String, String> item(String kind, String title) {
        // Rows are keyed by column name; "comments" is "0" so the item has no comments.
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("description", "<p>" + title + " - التفاصيل</p>");
        row.put("lang", "ar");
        row.put("kind", kind);
        row.put("comments", "0");
        return row;
    }

    private String newest(String kind) {
        // Column 0 of each row is its id; starting from 1 keeps the result at least "1" when no
        // row matches, and ids 4 and 9 give "9".
        int newest = 1;
        for (List<String> row : backend.table("news").where("kind", kind, "lang", "ar")) {
            newest = Math.max(newest, Integer.parseInt(row.get(0)));
        }
        return String.valueOf(newest);
    }

    @Test
    public void pollingNotifiesEachNewerItemOnceAndTheNotificationOpensItsDetail() {
        // Storing the newest existing ids as already notified means polling must not post anything
        // at start, as the next assertion checks.
        prefs().edit().putString("NEWS_last_id", newest("news")).putString("Events_last_id", newest("event")).commit();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = main();
        assertEquals(0, shadowOf(manager).size());

        String event = backend.table("news").insert(item("event", "يوم الصيانة المفتوح"));
        main.newEvent();
        // Each poll records the id it notified as the new last id; waiting for that write marks
        // the poll as done.
        assertTrue(Driver.waitFor(() -> event.equals(prefs().getString("Events_last_id", "")), 5000));
        String news = backend.table("news").insert(item("news", "عرض الصيف"));
        main.newNEWS();
        assertTrue(Driver.waitFor(() -> news.equals(prefs().getString("NEWS_last_id", "")), 5000));
        // A second round of polling finds nothing newer, so exactly two notifications exist, one
        // per inserted item.
        main.newNEWS();
        main.newEvent();
        Driver.settle(1000);
        assertEquals(2, shadowOf(manager).size());
        // Each notification is posted under its item's id parsed as an int.
        assertEquals("عرض الصيف", shadowOf(manager).getNotification(Integer.parseInt(news)).extras.getString(Notification.EXTRA_TITLE));
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(event));
        assertEquals("يوم الصيانة المفتوح", notification.extras.getString(Notification.EXTRA_TITLE));

        // The saved intent inside the PendingIntent opens the detail screen with menu_id "0" and
        // the event's id.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GlobalDetailActivity.class.getName(), className(open));
        assertEquals("0", open.getStringExtra("menu_id"));
        assertEquals(event, open.getStringExtra("detailID"));
        // Starting that intent must load the item's description into the web view and fetch its
        // photo.
        GlobalDetailActivity detail = Driver.start(GlobalDetailActivity.class, open);
        WebView page = detail.findViewById(R.id.webView);
        assertTrue(Driver.waitFor(() -> webText(page).contains("<p>يوم الصيانة المفتوح - التفاصيل</p>"), 5000));
        assertEquals("يوم الصيانة المفتوح", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(backend.calls.contains("getnewsphoto"));
    }

    @Test
    public void notificationScreensShowTheirExtrasAndClearTheirNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are posted so each screen is shown to cancel only the one named by its
        // own no_id.
        manager.notify(9, new android.support.v4.app.NotificationCompat.Builder(app()).setContentTitle("a").build());
        manager.notify(10, new android.support.v4.app.NotificationCompat.Builder(app()).setContentTitle("b").build());
        Intent intent = new Intent(app(), NotificationDetailsActivity.class)
                .putExtra("no_id", 9)
                .putExtra("detailTitle", "خدمة جديدة")
                .putExtra("detailImage", "new service.jpg")
                .putExtra("detailInfo", "<p>تفاصيل الخدمة</p>");

        NotificationDetailsActivity details = Driver.start(NotificationDetailsActivity.class, intent);
        assertEquals("خدمة جديدة", ((TextView) details.findViewById(R.id.detail_title)).getText().toString());
        // The page may carry markup before the detail text, so only its ending is checked.
        assertTrue(webText(details.findViewById(R.id.detail_webView)).endsWith("<p>تفاصيل الخدمة</p>"));
        assertNull(shadowOf(manager).getNotification(9));
        // Back on this screen starts the main screen.
        details.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(MainActivity.class.getName(), className(next(details)));

        // A copy of the same extras retargeted at the notification centre, with no_id 10.
        Driver.start(NotificationCenterActivity.class,
                new Intent(intent).setClass(app(), NotificationCenterActivity.class).putExtra("no_id", 10));
        assertNull(shadowOf(manager).getNotification(10));
    }

    /** The text the document page at the given pager position shows. */
    private static String page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager);
        // instantiateItem returns the fragment the adapter holds for that position; the cast
        // relies on every page being a PageFragment.
        Object page = pager.getAdapter().instantiateItem(pager, position);
        return webText(((PageFragment) page).wv);
    }
}
