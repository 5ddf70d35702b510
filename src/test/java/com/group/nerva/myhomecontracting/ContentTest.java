/*
 * Robolectric tests that drive the news, detail and information-centre screens against the backend
 * AppTest starts for each test. They check what is on screen and, through backend.calls, which
 * requests were made. Globals is static, so a test sets mId or the language before it starts the
 * screen that reads them. openNews and detail start screens the way the app does; shown and loaded
 * read the HTML a WebView received through loadDataWithBaseURL; page gets a pager's fragment view;
 * grid finds the first GridView beneath a view.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.group.nerva.myhomecontracting.InformationCenter.InformationCenterActivity;
import com.group.nerva.myhomecontracting.InformationCenter.ReportDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.Driver;

public class ContentTest extends AppTest {

    @Test
    public void mainNewsLoadsMorePagesAndOpensAnItemWithItsPhotosAndApprovedComments() {
        // Two items per page makes the news list need a second page for its three main items;
        // commit() writes the value before the screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(text(R.string.settings_number_of_items_key), "2").commit();
        NEWSActivity screen = openNews(1100);
        ViewPager pager = screen.findViewById(R.id.pager);

        // Two rows a page: the second page brings the third main news; the non-main one never shows.
        assertTrue(Driver.waitFor(() -> grid(pager) != null && grid(pager).getCount() == 3, 10000));
        // Waits again after the count reaches three, so a fourth row arriving late would fail the
        // next assertion.
        Driver.settle(500);
        assertEquals(3, grid(pager).getCount());
        // Three rows, each given as title, summary and date, in the order they appear.
        assertEquals(Arrays.asList("Safety week at our sites", "Safety checks on every site", "Mar 20, 2026",
                "Maintenance contract signed", "A maintenance contract for a housing compound", "Mar 1, 2026",
                "New branch opened", "A new branch in Dubai", "Jan 15, 2026"), Driver.texts(pager));
        // The loading_more toast shows that the second page was asked for.
        assertTrue(ShadowToast.showedToast(text(R.string.loading_more)));
        // The second page is shorter than a page: no more pages are asked for.
        Driver.settle(1000);
        // Exactly two requests: the first page and the short second page. A third request would
        // mean paging did not stop. The call list is the failure message.
        assertEquals(backend.calls.toString(), 2, java.util.Collections.frequency(backend.calls, "important_news_en"));

        GridView grid = grid(pager);
        // Taps the third row, "New branch opened".
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        GlobalDetailActivity detail = Driver.follow(screen, GlobalDetailActivity.class, 5000);
        String page = shown(detail);

        assertTrue(Driver.texts(detail.findViewById(android.R.id.content)).contains("New branch opened"));
        assertTrue(page.contains("https://media.example/SD08/msf/branch.jpg"));
        assertTrue(page.contains("<p>We opened a new branch in Dubai.</p>"));
        assertTrue(page.contains("Congratulations on the new branch!"));
        // A comment still awaiting approval and a comment on another item must both be absent.
        assertFalse(page.contains("Waiting for approval"));
        assertFalse(page.contains("A comment on another item"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_view).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.album_header).getVisibility());
        ViewPager slider = ((me.crosswall.lib.coverflow.core.PagerContainer) detail.findViewById(R.id.pager_container)).getViewPager();
        // The album slider holds the item's two photos.
        assertEquals(2, slider.getAdapter().getCount());
    }

    @Test
    public void aCommentIsKeptForApprovalAndAnEmptyOneIsRefused() {
        // Menu 3300, item 2, as the news list opens it.
        GlobalDetailActivity detail = detail("3300", "2", "New branch opened");
        shown(detail);
        EditText field = detail.findViewById(R.id.add_comment);
        // The new row is expected at this index, right after the existing rows.
        int before = backend.table("comments").rows.size();

        field.setText("When does the branch open on Fridays?");
        detail.findViewById(R.id.add).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(text(R.string.admin_approval_comment)), 5000));
        // The field is cleared once the comment has been sent.
        assertEquals("", field.getText().toString());
        List<String> stored = backend.table("comments").rows.get(before);
        // subList(1, 4) skips column 0 and checks columns 1 to 3: the item id, the text and "0".
        assertEquals(Arrays.asList("2", "When does the branch open on Fridays?", "0"), stored.subList(1, 4));

        // A tap with the field now empty must set the first English error message and send
        // nothing.
        detail.findViewById(R.id.add).performClick();
        assertEquals(detail.getResources().getStringArray(R.array.error_messages_en)[0], field.getError().toString());
        Driver.settle(500);
        // Checked after settling, so a late second request would still be counted.
        assertEquals(1, java.util.Collections.frequency(backend.calls, "/json/add_comment"));
        assertEquals(before + 1, backend.table("comments").rows.size());
    }

    /** Each menu: the request it makes, its first row, and what a tap on that row opens. */
    @Test
    public void everyNewsMenuListsItsRowsAndOpensThem() {
        // Columns: menu id, the call the backend must record, the first row's text (null stops
        // after the call check), and text the opened page must contain (null skips the tap). For
        // 5552 the last column is the video address that the tap opens.
        Object[][] menus = {
                {55, "/json/news", "Roads and Transport Authority", "<p>Roads and Transport Authority</p>"},
                {2200, "visits_news_en", "Maintenance contract signed", "<p>We signed a maintenance contract"},
                {3300, "allnews_en", "Team training day", null},
                {3333, "allevents_en", "Building fair", "Event Title:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">Building fair"},
                {1616, "bloges_en", "First quarter bulletin", "<p>The company's main works in the first quarter.</p>"},
                {6666, "/json/news", "How do I request a service?", "<p>Open Our services, choose a service"},
                {18, "/json/news", "Archive: 2025 projects", null},
                {5555, "/json/news", "Company photo album", null},
                {6665, "getfriendlysites", "بلدية دبي", null},
                {5552, "allvideos", "Villa renovation in two minutes", "https://www.youtube.com/watch?v=Xk3vQ9pL2aZ"},
                {2220, "/json/committees", "Quality committee", "Chair</span>: <span>Sara Ahmed</span>"},
                {2221, "/json/administrationBoard", "Chairman", "<span>Khalid Saeed</span>"},
                {5000, "/json/nationalTeam", "Emergency maintenance team", "<p>Our emergency team answers calls"},
                // Lists served by other areas' functions: only the request is checked here.
                {34, "getdocbyid", null, null},
        };
        for (Object[] menu : menus) {
            String what = "mId " + menu[0];
            // The call count before opening, so only this screen's calls are searched through
            // subList.
            int calls = backend.calls.size();
            NEWSActivity screen = openNews((Integer) menu[0]);
            ViewPager pager = screen.findViewById(R.id.pager);
            assertTrue(what, Driver.waitFor(() -> backend.calls.subList(calls, backend.calls.size()).contains(menu[1]), 5000));
            // None of these menus shows tabs.
            assertEquals(what, View.GONE, screen.findViewById(R.id.tabs).getVisibility());
            if (menu[2] == null) {
                continue;
            }
            assertTrue(what, Driver.waitFor(() -> grid(pager) != null && grid(pager).getCount() > 0, 5000));
            Driver.settle(200);
            assertEquals(what, menu[2], Driver.texts(grid(pager)).get(0));
            if (menu[3] != null) {
                GridView grid = grid(pager);
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                // A video row starts an intent whose data is the video address, not a detail
                // screen, so the check reads the next started activity.
                if ((Integer) menu[0] == 5552) {
                    assertEquals(what, menu[3], shadowOf(screen).getNextStartedActivity().getDataString());
                } else {
                    String page = shown(Driver.follow(screen, GlobalDetailActivity.class, 5000));
                    assertTrue(what + ": " + page, page.contains((String) menu[3]));
                }
            }
        }
    }

    @Test
    public void projectScreensShowTheirTwoTabs() {
        // Arabic for 4111, whose tab titles and rows are Arabic; the language is switched to
        // English before 4222.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        NEWSActivity completed = openNews(4111);
        // Arguments run tab title, then first row, for tab 0 and then tab 1.
        assertTabs(completed, "مشاريع الخدمات", "صيانة فيلا في دبي", "المشاريع التجارية", "تجديد مكاتب تجارية");
        GridView grid = grid(page(completed, 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(shown(Driver.follow(completed, GlobalDetailActivity.class, 5000)).contains("<p>صيانة شاملة لفيلا في دبي.</p>"));

        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "en");
        assertTabs(openNews(4222), "Commercial projects", "Showroom finishing works",
                "Service projects", "Electrical works for a residential building");

        NEWSActivity list = openNews(4333);
        // Menu 4333's first page is a web view, not a grid, so its HTML is awaited.
        assertTrue(Driver.waitFor(() -> loaded(page(list, 0).findViewById(R.id.webView)) != null, 5000));
        assertTrue(loaded(page(list, 0).findViewById(R.id.webView)).contains("<p>أعمال تشطيب لمعرض تجاري في دبي.</p>"));
    }

    /** The detail branches that are opened with their extras rather than from a list above. */
    @Test
    public void detailPagesOfEveryKind() {
        // A news notification opens an event by its id through the news function, with no comments.
        GlobalDetailActivity detail = detail("0", "4", "Building fair");
        // The page must contain the event's own text.
        assertTrue(shown(detail).contains("<p>We take part in the yearly building fair.</p>"));
        assertEquals(View.GONE, detail.findViewById(R.id.comment_view).getVisibility());
        // Globals.mId starts as the news list's 3300, so the item's album header shows.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.album_header).getVisibility());

        // Menu 25 shows the course's date range, menu 7 a text page, and menu 5552 an embed
        // address built from the same video id as the watch address above.
        assertTrue(shown(detail("25", "31", "Course")).contains("من Apr 1, 2026 إلى Apr 30, 2026"));
        assertTrue(shown(detail("7", "35", "Company profile"))
                .contains("<p>Company profile: contracting and maintenance since 2010.</p>"));
        assertTrue(shown(detail("5552", "1", "Video")).contains("https://www.youtube.com/embed/Xk3vQ9pL2aZ"));

        // For menu 34 the file name in Globals completes the document address, which is
        // URL-encoded inside the Google Docs viewer address.
        Globals.globalHtmlString = "guide.pdf";
        GlobalDetailActivity pdf = detail("34", "1", "Guide");
        // This page is loaded by URL, not by data, so getLastLoadedUrl is read instead of shown().
        assertTrue(Driver.waitFor(() -> shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl() != null, 5000));
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Fmedia.example%2FSD08%2Fmsf%2Fguide.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());

        // An id the backend does not know leaves the page blank.
        GlobalDetailActivity unknown = detail("1100", "999", "Gone");
        // Gives the request time to answer before asserting that nothing was loaded and the loader
        // is hidden.
        Driver.settle(1000);
        assertNull(loaded(unknown.findViewById(R.id.webView)));
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.loaderImageView).getVisibility());
    }

    @Test
    public void informationCentreTabsAndItsReportPage() {
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        // Started in Arabic, so the title and tab titles come from the Arabic resources.
        InformationCenterActivity centre = Driver.start(InformationCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationCenterActivity.class));
        ViewPager pager = centre.findViewById(R.id.pager);
        String[] rows = {"التقرير السنوي 2025", "دراسة تكاليف الصيانة", "إصدار دليل المقاول", "إحصائيات الطلبات", "دليل صيانة المنزل"};
        assertEquals("أنشطة المؤسسة", centre.getTitle().toString());
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Selecting each tab lets its fragment load before its grid is checked.
            pager.setCurrentItem(i);
            final int tab = i;
            assertTrue(rows[i], Driver.waitFor(() -> grid(page(centre, tab)).getCount() > 0, 5000));
            assertEquals(text(R.array.information_center_titles_ar, i), pager.getAdapter().getPageTitle(i));
            assertEquals(rows[i], Driver.texts(grid(page(centre, i))).get(0));
        }
        // The last tab's first row opens a detail page.
        GridView guides = grid(page(centre, 4));
        guides.performItemClick(guides.getChildAt(0), 0, 0);
        assertTrue(shown(Driver.follow(centre, GlobalDetailActivity.class, 5000)).contains("<p>دورة في صيانة المنزل للعملاء.</p>"));

        // The same intent is started twice, once in Arabic and once in English.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class).putExtra("menu_id", "97");
        assertTrue(shown(Driver.start(ReportDetailsActivity.class, intent)).contains("مركز المعلومات: تقارير ودراسات وإحصائيات الشركة."));
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "en");
        assertTrue(shown(Driver.start(ReportDetailsActivity.class, intent)).contains("Information centre: the company's reports"));
        // The report page is fetched through page_json.php.
        assertTrue(backend.calls.contains("/page_json.php"));
    }

    private NEWSActivity openNews(int mId) {
        // NEWSActivity takes its menu from Globals.mId, not from the intent, so this must come
        // first.
        Globals.mId = mId;
        return Driver.start(NEWSActivity.class, new Intent(RuntimeEnvironment.getApplication(), NEWSActivity.class));
    }

    /** Started as NEWSFragment and ReportsActivity start it. */
    private GlobalDetailActivity detail(String menuId, String detailId, String detailName) {
        // All extras are strings, as the screens read them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalDetailActivity.class)
                .putExtra("menu_id", menuId).putExtra("detailID", detailId).putExtra("detailName", detailName);
        return Driver.start(GlobalDetailActivity.class, intent);
    }

    /** The page a screen's web view was given, once it has one. */
    private static String shown(Activity screen) {
        WebView view = screen.findViewById(R.id.webView);
        // Fails the test if no page arrives within 8 seconds.
        assertTrue(Driver.waitFor(() -> loaded(view) != null, 8000));
        return loaded(view);
    }

    private static String loaded(WebView view) {
        // The shadow records the last loadDataWithBaseURL call; this returns null until there is
        // one.
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** The view of the pager page at a position. */
    private static View page(Activity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        // instantiateItem returns the pager's fragment for that position; its view can still be
        // null if it has not been created.
        return ((Fragment) adapter.instantiateItem(pager, position)).getView();
    }

    private void assertTabs(NEWSActivity screen, String tab0, String row0, String tab1, String row1) {
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabs).getVisibility());
        assertEquals(Arrays.asList(tab0, tab1), Arrays.asList(pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1)));
        // Waits until both tabs' grids have rows before reading their first texts.
        assertTrue(Driver.waitFor(() -> grid(page(screen, 0)).getCount() > 0 && grid(page(screen, 1)).getCount() > 0, 5000));
        Driver.settle(200);
        assertEquals(row0, Driver.texts(grid(page(screen, 0))).get(0));
        assertEquals(row1, Driver.texts(grid(page(screen, 1))).get(0));
    }

    private static GridView grid(View view) {
        // Depth-first and counts the view itself; returns null when nothing matches, and also for
        // a null view, because instanceof is false for null.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A string resource of the test application.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * One entry of a string-array resource.
     */
    private static String text(int arrayId, int index) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId)[index];
    }
}
