/*
 * Drives the information screens through Robolectric with the app set to Arabic before each test:
 * static pages, tabbed pages, partner, union and activity lists, the complaint form, the account's
 * complaint list and the screens the navigation drawer opens. Screens are started directly with
 * string extras or reached by calling a screen's onChildClick and following the next activity. The
 * helpers poll the window: shown collects what every web view last loaded, listed collects visible
 * texts, and tap clicks the first matching grid item. Expected page content is read from the
 * backend's docs table, and backend.calls and backend rows show which requests and writes
 * happened.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.MediaCenter.MediaCenterActivity;
import com.group.nerva.myhomecontracting.Partners.PartnersActivity;
import com.group.nerva.myhomecontracting.Rewards.RewardDetailsActivity;
import com.group.nerva.myhomecontracting.Rewards.RewardsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import backend.Backend;
import host.Driver;

public class PagesTest extends AppTest {

    @Before
    public void arabic() {
        // The language the app sets at its first start.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
    }

    /**
     * Extras as name, value pairs, as in intent(X, "menu_id", "5"); an odd count throws when
     * reading the missing value.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Driver.start(type, intent);
    }

    /** What the web views under the view show: the data or page each one loaded last. */
    private static String shown(View view) {
        StringBuilder sb = new StringBuilder();
        // For a web view both the last loaded URL and the last loadDataWithBaseURL data are added;
        // with no URL loaded, StringBuilder appends the text null.
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            sb.append(web.getLastLoadedUrl()).append('\n');
            if (web.getLastLoadDataWithBaseURL() != null) {
                sb.append(web.getLastLoadDataWithBaseURL().data).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static boolean shows(Activity activity, String text) {
        // Polls for up to 5000 ms, since pages load their content in the background.
        return Driver.waitFor(() -> shown(activity.getWindow().getDecorView()).contains(text), 5000);
    }

    /** Taps the first grid item under the view whose texts contain the text. */
    private static boolean tap(View view, String text) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            // Items are built with getView and a null convertView, so items that have no child
            // view on screen are searched too; the loop stops at the first match.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View item = grid.getAdapter().getView(i, null, grid);
                if (String.join("\n", Driver.texts(item)).contains(text)) {
                    // Returns performItemClick's result, which AdapterView gives as true only when
                    // an item click listener is set.
                    return grid.performItemClick(item, i, i);
                }
            }
        } else if (view instanceof ViewGroup) {
            // Grids are not searched through their children; only other groups are walked down.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a visible text of the screen contains the text, once its lists are filled. */
    private static boolean listed(Activity activity, String text) {
        return Driver.waitFor(() -> String.join("\n", Driver.texts(activity.getWindow().getDecorView())).contains(text), 5000);
    }

    private static boolean tapWhenListed(Activity activity, String text) {
        // Repeats the whole search until a click is handled, so a grid that fills or gets its
        // listener late is retried.
        return Driver.waitFor(() -> tap(activity.getWindow().getDecorView(), text), 5000);
    }

    private String doc(String id) {
        // Reads the expected page text from the backend's docs table; get(0) throws if no row has
        // that id.
        Backend.Table docs = backend.table("docs");
        return docs.value(docs.where("id", id).get(0), "description");
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void aboutUsShowsTheLocalPageOfTheLanguage() throws Exception {
        // Started with no extras; the page is picked by the app language alone.
        AboutCompanyActivity about = start(AboutCompanyActivity.class);

        assertEquals("من نحن", about.getTitle());
        assertTrue(shows(about, "file:///android_asset/html/about_us_ar.html"));
        // The page comes from the app's assets, so the document request must not have been sent.
        assertFalse(backend.calls.contains("getdocbyid"));
        try (InputStream in = about.getAssets().open("html/about_us_ar.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("شركة مقاولات"));
        }
    }

    @Test
    public void contactUsShowsTheDocumentOfTheMenu() {
        // The screen shows the document of this menu id, read from Globals when it starts.
        Globals.mId = 35;
        ContactUsActivity page = start(ContactUsActivity.class);
        assertEquals("إخلاء المسؤولية", page.getTitle());
        assertTrue(shows(page, doc("35")));
    }

    @Test
    public void ourServicesShowsAServicePageInEachTab() {
        OurServicesActivity services = start(OurServicesActivity.class);

        // Six service tabs; the first tab's image and the documents of two services must appear
        // among the loaded pages.
        assertEquals(6, pager(services).getAdapter().getCount());
        assertEquals("السباكة", pager(services).getAdapter().getPageTitle(0));
        assertTrue(shows(services, "https://media-store.example/SD08/msf/plumbing.png"));
        assertTrue(shows(services, doc("529")));
        assertTrue(shows(services, doc("530")));

        // The last tab is loaded only after moving the pager there.
        pager(services).setCurrentItem(5);
        assertTrue(shows(services, doc("540")));
    }

    @Test
    public void pageActivityShowsItsPageAndTheContactText() {
        // The screen picks its page from menu_id: 1111 gives one page, 11 another with contact
        // text and a web page URL.
        PageActivity methodology = start(PageActivity.class, "menu_id", "1111");
        assertEquals("منهجيتنا", methodology.getTitle());
        assertTrue(shows(methodology, "<html dir=\"rtl\" lang=\"ar\">\n<p>نعاين الموقع"));

        PageActivity contact = start(PageActivity.class, "menu_id", "11");
        assertEquals("اتصل بنا", contact.getTitle());
        assertTrue(shows(contact, "<p>الهاتف: 04 123 4567 - البريد: info@contracting.example</p><center>"));
        assertTrue(shows(contact, "https://contact-portal.example/newsite/site/contactUsMobile_ar.php"));
    }

    @Test
    public void partnersListTheirTypeAndOpenAPartner() {
        PartnersActivity partners = start(PartnersActivity.class, "menu_id", "5");

        assertEquals("شركاؤنا", partners.getTitle());
        assertTrue(listed(partners, "بلدية دبي"));
        // The grid lists only the partner's name and line, with surrounding whitespace trimmed
        // away.
        assertEquals("بلدية دبي\nالموقع الرسمي لبلدية دبي",
                String.join("\n", Driver.texts(partners.findViewById(R.id.grid))).trim());
        assertTrue(tapWhenListed(partners, "بلدية دبي"));
        GlobalDetailActivity partner = Driver.follow(partners, GlobalDetailActivity.class, 5000);
        // The detail screen receives the list's menu_id.
        assertEquals("5", partner.getIntent().getStringExtra("menu_id"));
        assertTrue(shows(partner, "<p>بلدية دبي</p>"));
    }

    @Test
    public void aboutTheAssociationShowsMembershipOrTheAboutPage() {
        // Menu id 171 shows the membership page; any other value here, as 0 below, shows the
        // document with id 20.
        Globals.mId = 171;
        AboutAssociationActivity membership = start(AboutAssociationActivity.class);
        assertEquals("عضوية الجمعية", membership.getTitle());
        assertTrue(shows(membership, doc("171")));

        Globals.mId = 0;
        assertTrue(shows(start(AboutAssociationActivity.class), doc("20")));
    }

    @Test
    public void associationsAndUnionsShowTheirPagesAndNewsLists() {
        AssociationsAndUnionsActivity unions = start(AssociationsAndUnionsActivity.class);

        // Four tabs: the third lists societies that open a detail screen, the fourth shows a
        // document.
        assertEquals(4, pager(unions).getAdapter().getCount());
        assertTrue(shows(unions, doc("16")));
        assertTrue(listed(unions, "اتحاد المقاولين"));
        pager(unions).setCurrentItem(2);
        assertTrue(tapWhenListed(unions, "جمعية الصيانة"));
        GlobalDetailActivity society = Driver.follow(unions, GlobalDetailActivity.class, 5000);
        assertTrue(shows(society, "<a href=\"https://maintenance.example\">رابط موقع جمعية الصيانة</a>"));

        pager(unions).setCurrentItem(3);
        assertTrue(shows(unions, doc("22")));
    }

    @Test
    public void lawsAndProjectsShowTheGuideAndOpenAListedFile() {
        LawsAndProjectsActivity laws = start(LawsAndProjectsActivity.class);

        assertTrue(shows(laws, doc("28")));
        // Tapping a listed file starts an ACTION_VIEW intent whose data is the file's URL.
        assertTrue(tapWhenListed(laws, "project-villas.pdf"));
        Intent file = shadowOf(laws).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("https://files.example/SD08/msf/project-villas.pdf", file.getDataString());

        // The third tab lists decisions that also open their file.
        pager(laws).setCurrentItem(2);
        assertTrue(tapWhenListed(laws, "Building safety decision"));
        assertTrue(shadowOf(laws).getNextStartedActivity().getDataString().endsWith("/decision-safety.pdf"));
    }

    @Test
    public void activitiesListNewsOfEachActivityType() {
        ActivitiesActivity activities = start(ActivitiesActivity.class);

        // The last of the six tabs lists news of its activity type.
        assertEquals(6, pager(activities).getAdapter().getCount());
        pager(activities).setCurrentItem(5);
        assertTrue(listed(activities, "دليل صيانة المنزل"));
        assertTrue(listed(activities, "دورة صيانة المنزل"));
    }

    @Test
    public void loggedOutTheComplaintFormAsksToLogIn() {
        ConsultationsActivity complaints = start(ConsultationsActivity.class);

        // Logged out, only the log-in prompt shows and the title and send areas are gone.
        assertEquals(View.VISIBLE, complaints.findViewById(R.id.plz_login_lo).getVisibility());
        assertEquals(View.GONE, complaints.findViewById(R.id.consultation_title_lo).getVisibility());
        assertEquals(View.GONE, complaints.findViewById(R.id.consultation_btn_lo).getVisibility());
    }

    @Test
    public void aSentComplaintIsListedInTheAccountAndOpens() {
        // The form needs the logged flag and an account id before it starts.
        Globals.logged = true;
        Globals.accountId = "1";
        Globals.userName = "Sara";
        ConsultationsActivity complaints = start(ConsultationsActivity.class);
        ((EditText) complaints.findViewById(R.id.etTitle)).setText("تسرب المياه");
        ((EditText) complaints.findViewById(R.id.etSubject)).setText("يوجد تسرب تحت المغسلة.");
        complaints.findViewById(R.id.add_consultation_btn).performClick();

        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(
                complaints.getString(R.string.consultation_successfully)), 5000));
        // The table already holds two rows, so the sent complaint is the third, at index 2.
        assertEquals(3, backend.table("complaints").rows.size());
        List<String> row = backend.table("complaints").rows.get(2);
        // Column 1 holds the account id and column 5 the complaint text.
        assertEquals("1", row.get(1));
        assertEquals("يوجد تسرب تحت المغسلة.", row.get(5));

        UserAccountActivity account = Driver.follow(complaints, UserAccountActivity.class, 5000);
        // After sending, the account screen opens on its second tab, where complaints are listed.
        assertEquals(1, pager(account).getCurrentItem());
        assertTrue(tapWhenListed(account, "العنوان: تسرب المياه"));
        // The other stored complaint's text is not listed for this account.
        assertFalse(String.join("", Driver.texts(account.getWindow().getDecorView())).contains("Paint colour"));

        GlobalDetailActivity detail = Driver.follow(account, GlobalDetailActivity.class, 5000);
        assertTrue(shows(detail, "يوجد تسرب تحت المغسلة."));
        assertTrue(shows(detail, "قيد الانتظار"));
    }

    @Test
    public void aComplaintWhoseFormIsClosedBeforeTheReplyIsStoredQuietly() {
        Globals.logged = true;
        Globals.accountId = "1";
        ConsultationsActivity complaints = start(ConsultationsActivity.class);
        ((EditText) complaints.findViewById(R.id.etTitle)).setText("تسرب المياه");
        ((EditText) complaints.findViewById(R.id.etSubject)).setText("يوجد تسرب تحت المغسلة.");
        complaints.findViewById(R.id.add_consultation_btn).performClick();
        // Removing the form with commitNow before the reply arrives tests that the request still
        // completes without the form.
        for (android.support.v4.app.Fragment form : complaints.getSupportFragmentManager().getFragments()) {
            if (form instanceof ConsultationsFragment) {
                complaints.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
            }
        }

        // The backend still stores the row; the settle then gives the reply time to arrive before
        // checking that no toast appeared.
        assertTrue(Driver.waitFor(() -> backend.table("complaints").rows.size() == 3, 5000));
        Driver.settle(500);
        assertFalse(ShadowToast.showedToast(complaints.getString(R.string.consultation_successfully)));
    }

    @Test
    public void theComplaintsListOpensAComplaintWithItsReply() {
        // Menu id 1919 makes the news screen list complaints, including the other stored
        // complaint.
        Globals.mId = 1919;
        NEWSActivity list = start(NEWSActivity.class);
        assertTrue(tapWhenListed(list, "تأخر الفني"));
        assertTrue(Driver.texts(list.getWindow().getDecorView()).contains("Paint colour"));

        GlobalDetailActivity detail = Driver.follow(list, GlobalDetailActivity.class, 5000);
        assertTrue(shows(detail, "تأخر الفني ساعتين عن الموعد."));
        assertTrue(shows(detail, "نعتذر، تم تنبيه الفريق."));
        assertTrue(shows(detail, "مقبولة"));
    }

    @Test
    public void aComplaintWithoutTextOrServerIsNotSent() {
        Globals.logged = true;
        Globals.accountId = "1";
        ConsultationsActivity complaints = start(ConsultationsActivity.class);
        // Both fields are empty, so a parameter error is shown and the table stays at two rows.
        complaints.findViewById(R.id.add_consultation_btn).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(
                complaints.getString(R.string.wrong_order_parameters)), 5000));
        assertEquals(2, backend.table("complaints").rows.size());

        // With the backend down, a second send gives the connection error toast.
        backend.stop();
        complaints.findViewById(R.id.add_consultation_btn).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(
                complaints.getString(R.string.connection_error)), 5000));
    }

    @Test
    public void theDrawerOpensTheMediaCentreOnTheChosenTab() {
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        // Calls the drawer handler directly: group 3, child 1 opens the media centre on its
        // second-position tab.
        about.onChildClick(null, null, 3, 1, 1);
        MediaCenterActivity media = Driver.follow(about, MediaCenterActivity.class, 5000);

        assertEquals("المركز الإعلامي", media.getTitle());
        assertEquals(2, pager(media).getAdapter().getCount());
        assertEquals("الصور", pager(media).getAdapter().getPageTitle(pager(media).getCurrentItem()));
        assertTrue(listed(media, "ألبوم أعمال الشركة"));
        // A video item opens its page through the next started activity's data URL.
        assertTrue(listed(media, "Villa renovation in two minutes"));
        // A video opens its YouTube page.
        assertTrue(tapWhenListed(media, "Villa renovation in two minutes"));
        assertEquals("https://www.youtube.com/watch?v=Xk3vQ9pL2aZ", shadowOf(media).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDrawersNewsListsTheNewsOnAFreshStart() {
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        // Group 2, child 0 opens the news list, which must request the Arabic news.
        about.onChildClick(null, null, 2, 0, 0);
        NEWSActivity news = Driver.follow(about, NEWSActivity.class, 5000);
        assertTrue(listed(news, "افتتاح فرع جديد"));
        assertTrue(backend.calls.contains("allnews_ar"));
    }

    @Test
    public void theDrawerOpensCommunityInitiativesWithTheEvents() {
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        // Group 6, child 0 opens the community initiatives screen; a tapped event passes its
        // menu_id and detailID.
        about.onChildClick(null, null, 6, 0, 0);
        CommunityInitiativesActivity initiatives = Driver.follow(about, CommunityInitiativesActivity.class, 5000);

        assertEquals("المبادرات المجتمعية", pager(initiatives).getAdapter().getPageTitle(0));
        assertTrue(tapWhenListed(initiatives, "معرض البناء"));
        Intent event = shadowOf(initiatives).getNextStartedActivity();
        assertEquals("3333", event.getStringExtra("menu_id"));
        assertEquals("3", event.getStringExtra("detailID"));
    }

    @Test
    public void rewardsFromTheDrawerOpenARewardItsPagesAndItems() {
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        // Group 5, child 0 opens the rewards list.
        about.onChildClick(null, null, 5, 0, 0);
        RewardsActivity rewards = Driver.follow(about, RewardsActivity.class, 5000);
        assertTrue(tapWhenListed(rewards, "مكافأة العميل الدائم"));

        RewardDetailsActivity reward = Driver.follow(rewards, RewardDetailsActivity.class, 5000);
        assertEquals("مكافأة العميل الدائم", reward.getTitle());
        // The reward details open on the last page; expandGroup(2) is then checked through the
        // drawer list.
        assertEquals(5, pager(reward).getCurrentItem());
        reward.expandGroup(2);
        assertTrue(drawerOpens(reward, 2));
        assertTrue(shows(reward, "https://assets.example/SD08/msf/loyal.png"));
        assertTrue(shows(reward, "<p>خصم 10% على طلب الصيانة الخامس.</p>"));

        pager(reward).setCurrentItem(1);
        assertTrue(tapWhenListed(reward, "أول الفائزين بالمكافأة"));
        com.group.nerva.myhomecontracting.Rewards.GlobalDetailActivity item = Driver.follow(reward,
                com.group.nerva.myhomecontracting.Rewards.GlobalDetailActivity.class, 5000);
        assertTrue(shows(item, "winners.jpg"));
        assertTrue(shows(item, "حصل 20 عميلاً على خصم الصيانة هذا الشهر."));
        // Started directly with menu_id 999 and empty name and description, the same detail screen
        // shows an embedded video page.
        Activity video = start(com.group.nerva.myhomecontracting.Rewards.GlobalDetailActivity.class,
                "menu_id", "999", "detailID", "1", "detailName", "", "detailDescription", "");
        assertTrue(shows(video, "https://www.youtube.com/embed/Xk3vQ9pL2aZ"));

        // The first page shows the inquiry text.
        pager(reward).setCurrentItem(0);
        assertTrue(shows(reward, "<p>للاستفسار: 04 123 4567</p>"));
    }

    @Test
    public void theRewardsReportPageShowsItsPage() {
        // The report page under rewards shows the same report text as the company report page for
        // menu_id 97.
        Activity report = start(com.group.nerva.myhomecontracting.Rewards.ReportDetailsActivity.class,
                "menu_id", "97");

        assertTrue(shows(report, "<p>مركز المعلومات: تقارير ودراسات وإحصائيات الشركة.</p>"));
    }
}
