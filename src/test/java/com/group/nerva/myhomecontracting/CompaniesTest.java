/*
 * Drives the company screens through Robolectric against the backend that AppTest starts: the
 * category grid, the company list of a category, the five-tab company profile, the report page and
 * the news grid in its offers and newest-products modes. Each test sets the app language, and
 * where needed Globals.mId, before starting its first screen, because the screens read them when
 * they load. The helpers build intents from key/value pairs, bring a pager page into view and tap
 * a grid cell, checking that the cell starts the order screen. Assertions compare the texts, web
 * data and intent extras the screens produce from the backend's rows.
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
import android.widget.GridView;
import android.widget.Spinner;

import com.group.nerva.myhomecontracting.Categories.CategoryActivity;
import com.group.nerva.myhomecontracting.Categories.MainCategoriesActivity;
import com.group.nerva.myhomecontracting.Company.CompanyProfileActivity;
import com.group.nerva.myhomecontracting.Company.ReportDetailsActivity;
import com.group.nerva.myhomecontracting.Order.OrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import host.Driver;

/** Companies, categories, offers and recently arrived. */
public class CompaniesTest extends AppTest {

    /**
     * Stored through LangHelper before a screen starts, so the screen loads its labels and backend
     * data in that language.
     */
    private static void language(String lang) {
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), lang);
    }

    /**
     * Extras come as name, value pairs: intent(X, "menu_id", "1", "detailID", "1") puts two string
     * extras; an odd count throws ArrayIndexOutOfBoundsException when it reads the missing value.
     */
    private static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** Shows a page of the pager and returns its view once its background work is done. */
    private static View page(ViewPager pager, int position) {
        // Switches without smooth scrolling, so the pager's scroll offset lands on the page at
        // once.
        pager.setCurrentItem(position, false);
        Driver.settle(800);
        // ViewPager lays pages side by side and scrolls to the current one, so the shown page is
        // the child whose left edge equals scrollX; with width W, position 2 is the child at left
        // 2W.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("page " + position + " is not shown");
    }

    /** Taps an item of a grid and returns the order screen's intent it started. */
    private static Intent tap(Activity screen, GridView grid, int position) {
        // The position is also passed as the row id. If no screen starts, next is null and the
        // next line throws NullPointerException rather than failing the assertion.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Robolectric removes the intent from the shadow's queue here, so each tap sees only the
        // screen it started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A missing or non-string extra shows up as null in the list, so a comparison with the
     * expected values fails at that name.
     */
    private static List<String> extras(Intent intent, String... names) {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = intent.getStringExtra(names[i]);
        }
        return Arrays.asList(values);
    }

    @Test
    public void aCategoryListsItsCompaniesAndATapOpensTheCompanyProfile() {
        language("en");
        MainCategoriesActivity main = Driver.start(MainCategoriesActivity.class, intent(MainCategoriesActivity.class));
        // The first cell of the asymmetric grid is the first category (bags, id 1).
        ViewGroup rows = main.findViewById(R.id.listView);
        ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the cell sets the menu id the company list reads from Globals when it loads.
        assertEquals(1, Globals.mId);

        CategoryActivity category = Driver.follow(main, CategoryActivity.class, 5000);
        GridView companies = category.findViewById(R.id.grid_services);
        // Waits for the backend reply to fill two rows; the next assertions read the grid's texts
        // in child order.
        Driver.waitFor(() -> companies.getChildCount() == 2, 5000);
        List<String> texts = Driver.texts(companies);
        // The first four texts belong to the first row: its name, work type, country and address
        // lines.
        assertEquals(Arrays.asList("Modern Building Co.", "Work type: General contracting", "Country: UAE",
                "Address: شارع الشيخ زايد"), texts.subList(0, 4));
        assertEquals("Al Noor Electric", texts.get(4));
        assertFalse(texts.contains("Dar Design"));
        // a row drawn after a company profile's offers tab left the offers mode
        Globals.cId = 9999;
        // A null convertView makes the adapter inflate a fresh row, so it is drawn with the cId
        // just set.
        View row = companies.getAdapter().getView(0, null, companies);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rating).getVisibility());

        companies.performItemClick(companies.getChildAt(1), 1, 1);
        CompanyProfileActivity profile = Driver.follow(category, CompanyProfileActivity.class, 5000);
        assertEquals("Al Noor Electric", profile.getTitle());
        // The profile's intent carries the tapped company's id as both menu_id and detailID.
        assertEquals(Arrays.asList("2", "2"), extras(profile.getIntent(), "menu_id", "detailID"));
        WebView info = profile.findViewById(R.id.webView);
        // The profile loads its HTML asynchronously, so the test polls until loadDataWithBaseURL
        // has been called.
        Driver.waitFor(() -> shadowOf(info).getLastLoadDataWithBaseURL() != null, 5000);
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("<p> City     :الشارقة</p>"));
    }

    @Test
    public void aCompanyProfileShowsItsInfoPhotosServicesProductsAndOffersAndAnItemOpensTheOrderForm() {
        // Arabic puts the tabs in reverse order, so positions run from 4 (profile) down to 0
        // (photos).
        language("ar");
        CompanyProfileActivity profile = Driver.start(CompanyProfileActivity.class, intent(CompanyProfileActivity.class,
                "menu_id", "1", "detailID", "1", "detailName", "شركة البناء الحديث"));
        ViewPager pager = profile.findViewById(R.id.pager);

        // Arabic opens on the last tab, the company's profile.
        WebView info = page(pager, 4).findViewById(R.id.webView);
        String html = shadowOf(info).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">"));
        assertTrue(html.contains("مقاولات عامة") && html.contains("دبي") && html.contains("www.modern-building.example"));
        // Opening the profile stores the company id from detailID in Globals.
        assertEquals("1", Globals.companyID);

        GridView services = page(pager, 3).findViewById(R.id.grid_services);
        assertEquals(Arrays.asList("Plumbing", "Constructions"), Driver.texts(services));
        // A service cell passes c_id 8888, a product cell 7777 and an offer 9999 with offer_type
        // 2, as the three taps below check.
        assertEquals(Arrays.asList("1", "1", "8888", "Plumbing"),
                extras(tap(profile, services, 0), "menu_id", "detailID", "c_id", "detailName"));

        GridView products = page(pager, 2).findViewById(R.id.grid_services);
        assertEquals(Arrays.asList("خلاط مطبخ", "Grohe", "سخان مياه", "Ariston"), Driver.texts(products));
        assertEquals(Arrays.asList("3", "7777", "سخان مياه"),
                extras(tap(profile, products, 1), "detailID", "c_id", "detailName"));

        GridView offers = page(pager, 1).findViewById(R.id.grid_services);
        assertEquals(Arrays.asList("خصم على الدهانات", "800", "من: 2026-01-01   إلى: 2026-03-31"), Driver.texts(offers));
        // An offer is tapped directly, so the test follows the started screen instead of using
        // tap.
        offers.performItemClick(offers.getChildAt(0), 0, 0);
        OrderActivity order = Driver.follow(profile, OrderActivity.class, 5000);
        assertEquals("خصم على الدهانات", order.getTitle());
        assertEquals(Arrays.asList("1", "1", "9999", "2"),
                extras(order.getIntent(), "menu_id", "detailID", "c_id", "offer_type"));

        ViewPager photos = page(pager, 0).findViewById(R.id.photo_pager);
        assertEquals(2, photos.getAdapter().getCount());
    }

    @Test
    public void withTheBackendDownTheCompaniesListStaysEmptyAndItsLoaderHides() {
        language("en");
        // Stopped before the screen starts, so its first request fails; the loader must still turn
        // INVISIBLE and the grid stays empty.
        backend.stop();
        Globals.mId = 20;
        CategoryActivity category = Driver.start(CategoryActivity.class, intent(CategoryActivity.class));
        View loader = category.findViewById(R.id.progress_bar);
        // waitFor returns whether the condition held within the time limit, so a loader that never
        // hides fails the assertion.
        assertTrue(Driver.waitFor(() -> loader.getVisibility() == View.INVISIBLE, 5000));
        assertEquals(0, ((GridView) category.findViewById(R.id.grid_services)).getCount());
    }

    @Test
    public void theCompanyReportDetailsShowTheReportPageInTheAppLanguage() {
        language("ar");
        ReportDetailsActivity details = Driver.start(ReportDetailsActivity.class,
                intent(ReportDetailsActivity.class, "menu_id", "97"));
        WebView page = details.findViewById(R.id.webView);
        assertTrue(Driver.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 5000));
        assertEquals("<p>مركز المعلومات: تقارير ودراسات وإحصائيات الشركة.</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void specialOffersListTheChosenCountrysOffersAndOpenTheOrderForm() {
        language("en");
        // Menu id 7777 puts the news screen into special-offers mode for the stored country.
        Globals.mId = 7777;
        NEWSActivity news = Driver.start(NEWSActivity.class, intent(NEWSActivity.class));
        GridView grid = news.findViewById(R.id.grid);
        Driver.waitFor(() -> grid.getChildCount() == 2, 5000);
        assertEquals("SPECIAL OFFERS", news.getTitle());
        // Texts of both cells in order: title and price for the first, then the free-shipping
        // label, title, price and quantity for the second.
        assertEquals(Arrays.asList("Painting discount", "800 AED ", "Free Shipping", "Free electrical check", "0 AED ",
                " Quantity 1"), Driver.texts(grid));

        // The Saudi flag in the toolbar restarts the screen with that country's offers.
        Spinner flags = findSpinner(news.findViewById(R.id.toolbar));
        // Index 1 is the second flag; choosing it stores countryid 2 and starts the screen again.
        flags.setSelection(1);
        Driver.settle(300);
        // getInt falls back to 1 when the key is missing, so the check fails if the selection did
        // not store a value.
        assertEquals(2, news.getSharedPreferences("ShaPreferences", 0).getInt("countryid", 1));
        NEWSActivity saudi = Driver.follow(news, NEWSActivity.class, 5000);
        GridView saudiGrid = saudi.findViewById(R.id.grid);
        Driver.waitFor(() -> saudiGrid.getChildCount() == 1, 5000);
        assertEquals(Arrays.asList("Room design", "3500 AED "), Driver.texts(saudiGrid));
        assertEquals(Arrays.asList("7777", "3", "9999", "2", "Room design"),
                extras(tap(saudi, saudiGrid, 0), "menu_id", "detailID", "c_id", "offer_type", "detailName"));
    }

    @Test
    public void recentlyArrivedListsTheCountrysNewestProductsFirstAndOpensTheOrderForm() {
        language("ar");
        // Menu id 4444 puts the same screen into recently-arrived mode; the newest product comes
        // first, so the tapped second cell is detailID 1.
        Globals.mId = 4444;
        NEWSActivity news = Driver.start(NEWSActivity.class, intent(NEWSActivity.class));
        GridView grid = news.findViewById(R.id.grid);
        Driver.waitFor(() -> grid.getChildCount() == 2, 5000);
        assertEquals("وصل حديثا", news.getTitle());
        assertEquals(Arrays.asList("مفتاح إنارة", "90 درهم ", "خلاط مطبخ", "250 درهم ", " الكمية 10", "الشحن مجاناً"),
                Driver.texts(grid));
        assertEquals(Arrays.asList("4444", "1", "7777", "خلاط مطبخ"),
                extras(tap(news, grid, 1), "menu_id", "detailID", "c_id", "detailName"));
    }

    /**
     * Depth-first search in child order; returns the first Spinner found, or null when the tree
     * has none, which makes the caller's setSelection throw NullPointerException.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
