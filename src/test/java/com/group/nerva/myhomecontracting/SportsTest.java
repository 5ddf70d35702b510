/*
 * Drives the sports screens end to end under Robolectric, against the backend that AppTest
 * provides. Each test starts an activity or hosts a bare fragment, then waits for its grid or
 * WebView to fill. It taps an item, follows the activity that opens and checks readable text
 * stripped from the loaded HTML. The helpers find a page fragment by one integer argument and poll
 * through Driver.waitFor until an adapter or WebView has data, so the assertions never race the
 * asynchronous loads. Tests write the static Globals.mId and the backend tables, and each test
 * reads only what it sets itself.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.group.nerva.myhomecontracting.Clubs.ClubActivity;
import com.group.nerva.myhomecontracting.Clubs.ClubDetailsActivity;
import com.group.nerva.myhomecontracting.Competitions.CompetitionChildActivity;
import com.group.nerva.myhomecontracting.Competitions.CompetitionDetailsActivity;
import com.group.nerva.myhomecontracting.Competitions.CompetitionsActivity;
import com.group.nerva.myhomecontracting.Halls.HallDetailsActivity;
import com.group.nerva.myhomecontracting.Leagues.LeagueChildActivity;
import com.group.nerva.myhomecontracting.Leagues.LeagueDetailsActivity;
import com.group.nerva.myhomecontracting.Leagues.LeaguesActivity;
import com.group.nerva.myhomecontracting.NationalTeam.NationalTeamDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import host.Driver;

/** The carried-over sports screens: clubs, leagues, competitions, halls and the national team. */
public class SportsTest extends AppTest {

    @Before
    public void arabic() {
        // Runs before every test, so each test starts in Arabic even after the competition test
        // switches the app to English at its end.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
    }

    @Test
    public void clubPagesListsAndDetails() {
        // The intent below carries no extras, so this static value is set first; being static, it
        // stays set for any later test that does not overwrite it.
        Globals.mId = 43;
        ClubActivity club = Driver.start(ClubActivity.class, new Intent());
        assertEquals("نادي النصر", club.getTitle());
        // The pager exposes five tab titles in this order, and the test checks them before
        // touching any page.
        assertEquals(Arrays.asList("النتائج", "المباريات القادمة", "اللاعبون", "المدربون", "معلومات النادي"), titles(club.findViewById(R.id.pager)));
        // page() finds the fragment whose int argument "a" equals 37 and returns its HTML as flat
        // text.
        assertTrue(page(club, "a", 37).contains("الهاتف: 04-2345678"));
        assertEquals(Arrays.asList("سعيد مبارك"), grid(club, "menu_id", 3733));
        // Taps the first grid child; Driver.follow then waits up to 5000 ms for the next started
        // activity of the given class.
        tap(club, "menu_id", 3733, 0);
        Activity coach = Driver.follow(club, com.group.nerva.myhomecontracting.Clubs.GlobalDetailActivity.class, 5000);
        assertTrue(shown(coach.findViewById(R.id.webView)).startsWith("الاسم الثلاثي: سعيد مبارك"));

        // Moving the pager lets the pages near position 1 create their views, which fragment()
        // requires before it will match them.
        swipe(club, 1);
        assertTrue(page(club, "a", 3711).contains("النصر X الوحدة 2024-03-01 19:00 النصر"));
        // Checks a fixture dated far ahead on a different page from the past result above.
        assertTrue(page(club, "a", 3700).contains("الجزيرة X النصر 2099-05-10 20:00 دوري الخليج العربي"));
        assertEquals(Arrays.asList("أحمد علي", "مريم سالم"), grid(club, "menu_id", 3722));

        // Position 1 opens the second entry of the grid checked just above.
        tap(club, "menu_id", 3722, 1);
        com.group.nerva.myhomecontracting.Clubs.GlobalDetailActivity player = Driver.follow(club,
                com.group.nerva.myhomecontracting.Clubs.GlobalDetailActivity.class, 5000);
        assertTrue(Driver.texts(player.getWindow().getDecorView()).contains("مريم سالم"));
        assertTrue(shown(player.findViewById(R.id.webView)).contains("الجنس: أنثى رقم القيد: R-102"));

        // detail() puts the same id under both menu_id and detailID, and the same title under
        // detailTitle and detailName.
        ClubDetailsActivity details = Driver.start(ClubDetailsActivity.class, detail("43", "نادي النصر"));
        details.expandGroup(2);
        // Expanding group 2 first is what drawerOpens is then asked to confirm for the same group.
        assertTrue(drawerOpens(details, 2));
        assertTrue(page(details, "a", 0).contains("البريد الإلكتروني: info@alnasr.example"));
        swipe(details, 1);
        assertEquals(Arrays.asList("فوز النصر على الوحدة"), grid(details, "cid", 1));
        tap(details, "cid", 1, 0);
        // Pops the started intent instead of following it, so the extras are checked directly
        // without starting the detail screen.
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals("101", opened.getStringExtra("detailID"));
        assertTrue(opened.getStringExtra("detailDescription").endsWith("<p>فاز النصر على الوحدة بهدفين لهدف.</p>"));

        assertReportPage(com.group.nerva.myhomecontracting.Clubs.ReportDetailsActivity.class);
    }

    @Test
    public void leagueListGamesAndRanking() {
        LeaguesActivity leagues = Driver.start(LeaguesActivity.class, new Intent());
        assertEquals(Arrays.asList("دوري الخليج العربي", "كأس رئيس الدولة"), grid(leagues, "menu_id", 6666));

        tap(leagues, "menu_id", 6666, 0);
        LeagueDetailsActivity league = Driver.follow(leagues, LeagueDetailsActivity.class, 5000);
        league.expandGroup(2);
        assertTrue(drawerOpens(league, 2));
        assertEquals("دوري الخليج العربي", league.getTitle());
        assertEquals(Arrays.asList("الترتيب", "المباريات القادمة", "كل المباريات"), titles(league.findViewById(R.id.pager)));
        // The schedule page must list the future fixture; the check on the next line confirms the
        // past match dated 2024-03-01 is left out.
        String schedule = page(league, "a", 6111);
        assertTrue(schedule.contains("الجزيرة X النصر 2099-05-10 20:00 دوري الخليج العربي"));
        assertFalse(schedule.contains("2024-03-01"));
        String results = page(league, "a", 6000);
        assertTrue(results.contains("النصر X الوحدة 2024-03-01 19:00 النصر"));
        assertTrue(results.contains("البطائح X العين 2024-03-08 18:30 العين"));
        swipe(league, 0);
        // plain() flattens the ranking tables into one spaced line, so group headers, column
        // labels and each team's numbers appear in row order.
        assertEquals("المجموعة الأولى الفريق لعب فوز خسارة متبقي النصر 10 7 3 4 الوحدة 10 5 5 4"
                + " المجموعة الثانية الفريق لعب فوز خسارة متبقي البطائح 9 4 5 5", page(league, "a", 6222));

        // the league's child grid (LeagueChildActivity, hosted by no screen) lists the league's entries
        FragmentActivity host = host(LeagueChildActivity.newInstance(20, 1));
        // The grid is read from the bare host, matched by cid=1, since no screen of the app holds
        // this fragment.
        assertEquals(Arrays.asList("خبر الدوري"), grid(host, "cid", 1));
        tap(host, "cid", 1, 0);
        Activity detail = Driver.follow(host, com.group.nerva.myhomecontracting.Leagues.GlobalDetailActivity.class, 5000);
        assertEquals("انطلاق الجولة الأولى", shown(detail.findViewById(R.id.webView)));

        assertReportPage(com.group.nerva.myhomecontracting.Leagues.ReportDetailsActivity.class);
    }

    @Test
    public void competitionListResultsAndEntries() {
        // The same value later serves as the menu_id argument of the list's grid fragment.
        Globals.mId = 8881;
        CompetitionsActivity competitions = Driver.start(CompetitionsActivity.class, new Intent());
        assertEquals(Arrays.asList("بطولة الناشئين"), grid(competitions, "menu_id", 8881));

        tap(competitions, "menu_id", 8881, 0);
        CompetitionDetailsActivity competition = Driver.follow(competitions, CompetitionDetailsActivity.class, 5000);
        competition.expandGroup(2);
        assertTrue(drawerOpens(competition, 2));
        assertEquals("بطولة الناشئين", competition.getTitle());
        // Argument "a" 1 is the results page, which includes the winner after the date; page 0
        // shows only the future pairing and date.
        assertTrue(page(competition, "a", 1).contains("سامي يوسف X ناصر علي 2024-02-02 ناصر علي"));
        assertTrue(page(competition, "a", 0).contains("راشد حمد X سامي يوسف 2099-06-06"));

        FragmentActivity host = host(CompetitionChildActivity.newInstance(5, 1));
        assertEquals(Arrays.asList("قرعة بطولة الناشئين"), grid(host, "cid", 1));
        tap(host, "cid", 1, 0);
        Activity entry = Driver.follow(host,
                com.group.nerva.myhomecontracting.Competitions.GlobalDetailActivity.class, 5000);
        assertEquals("أجريت قرعة بطولة الناشئين.", shown(entry.findViewById(R.id.webView)));

        assertReportPage(com.group.nerva.myhomecontracting.Competitions.ReportDetailsActivity.class);

        // Switched only after all Arabic checks, so the English start below shows the single
        // localized pager title.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "en");
        CompetitionsActivity english = Driver.start(CompetitionsActivity.class, new Intent());
        assertEquals(Arrays.asList("Competitions"), titles(english.findViewById(R.id.pager)));
    }

    @Test
    public void hallListDetailsAndNews() {
        // hosted by no screen: any menu id but 13 (titles from "2") and 222 (offers); it sends the
        // request of the rewards list (newsURL?lang=), so it lists the rewards too
        FragmentActivity host = host(com.group.nerva.myhomecontracting.Halls.ReportsActivity.newInstance(1));
        assertEquals(Arrays.asList("مكافأة العميل الدائم", "مكافأة الإحالة", "صالة الشباب", "صالة النخيل"),
                grid(host, "menu_id", 1));

        // Position 2 is the first hall, after the two reward entries, which is why the followed
        // activity is HallDetailsActivity.
        tap(host, "menu_id", 1, 2);
        HallDetailsActivity hall = Driver.follow(host, HallDetailsActivity.class, 5000);
        hall.expandGroup(2);
        assertTrue(drawerOpens(hall, 2));
        assertEquals("صالة الشباب", hall.getTitle());
        assertTrue(page(hall, "a", 0).contains("الاسم: صالة الشباب الإمارة: دبي"));
        // (?s) lets . span newlines, and the group must match at least three times, so the page
        // needs three or more "fa-star checked" marks.
        assertTrue(html(hall, "a", 0).matches("(?s).*(fa-star checked.*){3}.*"));
        swipe(hall, 1);
        assertEquals(Arrays.asList("افتتاح موسم الصالة"), grid(hall, "cid", 1));

        tap(hall, "cid", 1, 0);
        // A news item opened from a hall's page is shown by the Rewards detail activity.
        Activity news = Driver.follow(hall, com.group.nerva.myhomecontracting.Rewards.GlobalDetailActivity.class, 5000);
        assertEquals("تفتح الصالة أبوابها للموسم الجديد.", shown(news.findViewById(R.id.webView)));

        assertReportPage(com.group.nerva.myhomecontracting.Halls.ReportDetailsActivity.class);
    }

    @Test
    public void nationalTeamArticlePlayersAndPeople() {
        FragmentActivity host = host(com.group.nerva.myhomecontracting.NationalTeam.ReportsActivity.newInstance(5000));
        // The list mixes one article with person entries; each text shown in the grid is one
        // element here.
        assertEquals(Arrays.asList("المنتخب الأول يستعد للتصفيات", "أحمد علي", "مهاجم", "خالد حسن", "مدافع"),
                grid(host, "menu_id", 5000));

        tap(host, "menu_id", 5000, 0);
        Activity article = Driver.follow(host, NationalTeamDetailActivity.class, 5000);
        assertEquals("المنتخب الوطني - المنتخب الأول يستعد للتصفيات", shown(article.findViewById(R.id.webView)));

        // Position 3 is the fourth grid child; the detail must show that person's name both in the
        // view texts and in the WebView.
        tap(host, "menu_id", 5000, 3);
        Activity player = Driver.follow(host, NationalTeamDetailActivity.class, 5000);
        assertTrue(Driver.texts(player.getWindow().getDecorView()).contains("خالد حسن"));
        assertTrue(shown(player.findViewById(R.id.webView)).contains("الاسم الثلاثي: خالد حسن"));

        // Each menu id gets its own bare host, so the lists for 3333, 2220, 5552 and 7 are loaded
        // independently.
        FragmentActivity referees = host(com.group.nerva.myhomecontracting.NationalTeam.ReportsActivity.newInstance(3333));
        assertEquals(Arrays.asList("عمر عبدالله", "دولي"), grid(referees, "menu_id", 3333));
        tap(referees, "menu_id", 3333, 0);
        Activity referee = Driver.follow(referees, NationalTeamDetailActivity.class, 5000);
        assertTrue(shown(referee.findViewById(R.id.webView)).contains("الاسم الثلاثي: عمر عبدالله"));
        FragmentActivity committees = host(com.group.nerva.myhomecontracting.NationalTeam.ReportsActivity.newInstance(2220));
        assertEquals(Arrays.asList("Quality committee"), grid(committees, "menu_id", 2220));
        tap(committees, "menu_id", 2220, 0);
        Activity committee = Driver.follow(committees, NationalTeamDetailActivity.class, 5000);
        assertEquals("Chair : Sara Ahmed Member : Omar Khalid", shown(committee.findViewById(R.id.webView)));
        FragmentActivity videos = host(com.group.nerva.myhomecontracting.NationalTeam.ReportsActivity.newInstance(5552));
        assertEquals(Arrays.asList("Villa renovation in two minutes"), grid(videos, "menu_id", 5552));
        tap(videos, "menu_id", 5552, 0);
        Activity video = Driver.follow(videos, NationalTeamDetailActivity.class, 5000);
        // The video is checked in the raw HTML, since the embed frame's source attribute would be
        // lost by plain().
        assertTrue(html(video).contains("src=\"https://www.youtube.com/embed/Xk3vQ9pL2aZ\""));

        FragmentActivity documents = host(com.group.nerva.myhomecontracting.NationalTeam.ReportsActivity.newInstance(7));
        assertEquals(Arrays.asList("الملف التعريفي للشركة", "ملف الشركة"), grid(documents, "menu_id", 7));
        tap(documents, "menu_id", 7, 0);
        WebView document = Driver.follow(documents, NationalTeamDetailActivity.class, 5000).findViewById(R.id.webView);
        // A document is opened with a URL load rather than HTML data, so the wait polls
        // getLastLoadedUrl instead of the data helpers.
        assertTrue(Driver.waitFor(() -> shadowOf(document).getLastLoadedUrl() != null, 5000));
        // The file's address is percent-encoded and passed as the url parameter of an embedding
        // viewer.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https%3A%2F%2Ffiles.example%2FSD08%2Fmsf%2Fcompany-profile.pdf",
                shadowOf(document).getLastLoadedUrl());
    }

    @Test
    public void nationalTeamNewsShowsApprovedCommentsAndTakesNewOnes() {
        // as NationalTeam.ReportsActivity(2) opens an item of its list (newsURL?lang=1&type=2)
        Activity news = Driver.start(NationalTeamDetailActivity.class, national("2", "1"));
        String shown = shown(news.findViewById(R.id.webView));
        assertTrue(shown.startsWith("افتتحنا فرعاً جديداً في دبي."));
        assertTrue(shown.contains("مبروك الافتتاح"));
        // Only approved comments are rendered, so the pending comment in the backend must not
        // appear.
        assertFalse(shown.contains("بانتظار الموافقة"));
        assertEquals(View.VISIBLE, news.findViewById(R.id.comment_view).getVisibility());

        EditText comment = news.findViewById(R.id.add_comment);
        comment.setText("خطوة موفقة");
        // Sending shows the approval toast, clears the field and appends the comment as row index
        // 5 with id 6, item 1, the text and a 0 flag.
        news.findViewById(R.id.add).performClick();
        Driver.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(text(R.string.admin_approval_comment), ShadowToast.getTextOfLatestToast());
        assertEquals("", comment.getText().toString());
        assertEquals(Arrays.asList("6", "1", "خطوة موفقة", "0"), backend.table("comments").rows.get(5));

        // The field is empty now, so a second click must not call the backend again; it sets an
        // error on the field and leaves the table at six rows.
        news.findViewById(R.id.add).performClick();
        Driver.settle(500);
        assertEquals(1, java.util.Collections.frequency(backend.calls, "/json/add_comment"));
        assertTrue(comment.getError() != null);
        assertEquals(6, backend.table("comments").rows.size());
    }

    // ---- helpers

    private static String text(int id) {
        // Resolved through the application, so the text follows the language set for the app.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Intent detail(String id, String title) {
        Intent intent = new Intent();
        intent.putExtra("menu_id", id);
        intent.putExtra("detailID", id);
        intent.putExtra("detailTitle", title);
        intent.putExtra("detailName", title);
        return intent;
    }

    private static Intent national(String mid, String id) {
        Intent intent = new Intent();
        intent.putExtra("menu_id", mid);
        intent.putExtra("detailID", id);
        // An empty detailName is passed, so the detail's text comes from what the screen loads.
        intent.putExtra("detailName", "");
        return intent;
    }

    /** A fragment that no screen of the app hosts, in a plain activity. */
    private static FragmentActivity host(Fragment fragment) {
        // setup() drives the activity through create, start and resume, so the fragment can attach
        // at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, and the settle then lets its posted loads run
        // before the caller asserts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Driver.settle(300);
        return host;
    }

    private static void swipe(FragmentActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // The settle gives the newly adjacent pages time to create views before helpers search for
        // them.
        Driver.settle(300);
    }

    private static Fragment fragment(FragmentActivity activity, String key, int value) {
        // A one-element array because the lambda can only capture effectively final locals.
        Fragment[] found = new Fragment[1];
        Driver.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // getInt defaults to -1, so fragments without the key never match the non-negative
                // values used here; a fragment without a view is skipped until its view exists.
                if (f.getArguments() != null && f.getArguments().getInt(key, -1) == value && f.getView() != null) {
                    // The loop does not break, so if several fragments match, the last one in the
                    // manager's list wins.
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5000);
        // The message names key=value, so a timeout shows which page never appeared.
        assertTrue(key + "=" + value, found[0] != null);
        return found[0];
    }

    /** The titles of the grid of the page whose argument key has the value, once it is filled. */
    private static List<String> grid(FragmentActivity activity, String key, int value) {
        GridView grid = fragment(activity, key, value).getView().findViewById(R.id.grid);
        // Waits for both adapter items and laid-out children, because Driver.texts reads the child
        // views; on timeout an empty or short list fails the caller's assertEquals.
        Driver.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getChildCount() > 0, 5000);
        List<String> texts = new java.util.ArrayList<>();
        for (String text : Driver.texts(grid)) {
            // Trimming removes padding spaces in cell text so the lists compare exactly.
            texts.add(text.trim());
        }
        return texts;
    }

    private static void tap(FragmentActivity activity, String key, int value, int position) {
        GridView grid = fragment(activity, key, value).getView().findViewById(R.id.grid);
        // Position and id are both the position, and the child view is passed so the click
        // listener gets the tapped cell.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The HTML the page's WebView was given, once it is loaded. */
    private static String html(FragmentActivity activity, String key, int value) {
        WebView view = fragment(activity, key, value).getView().findViewById(R.id.webView);
        Driver.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 5000);
        // Returns the data argument of the last loadDataWithBaseURL call, not the base URL or MIME
        // type.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** The HTML an activity's WebView was given, once it is loaded. */
    private static String html(Activity activity) {
        WebView view = activity.findViewById(R.id.webView);
        Driver.waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null, 5000);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static String page(FragmentActivity activity, String key, int value) {
        // Combines the fragment lookup, the load wait and tag stripping, for assertions on visible
        // text.
        return plain(html(activity, key, value));
    }

    /** The text a WebView shows once its data is loaded: the HTML without tags and extra spaces. */
    private static String shown(View webView) {
        // Waits for data, not a URL load, so it suits screens that render HTML strings.
        Driver.waitFor(() -> shadowOf((WebView) webView).getLastLoadDataWithBaseURL() != null, 5000);
        return plain(shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data);
    }

    private static String plain(String html) {
        // Tags become spaces before collapsing whitespace, so "<p>a</p>\n<b>b</b>" turns into " a
        // b " and then "a b", keeping adjacent words apart.
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /** A ReportDetailsActivity shows page 97 of page_json.php in the language of the app. */
    private void assertReportPage(Class<? extends Activity> type) {
        Intent intent = new Intent();
        // Only menu_id is set; page 97 is what every ReportDetailsActivity type is expected to
        // load here.
        intent.putExtra("menu_id", "97");
        Activity report = Driver.start(type, intent);
        assertEquals("مركز المعلومات: تقارير ودراسات وإحصائيات الشركة.", shown(report.findViewById(R.id.webView)));
    }
}
