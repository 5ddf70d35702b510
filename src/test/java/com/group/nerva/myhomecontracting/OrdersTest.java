/*
 * Robolectric tests for the services grid, the order form, order details with ratings and
 * comments, order reports, and requests for quotation. Screens started through open() are recorded
 * and torn down after each test, while others come from Driver.start or Driver.follow; waitForView
 * polls the view tree for content that arrives from the backend. logIn sets the Globals login
 * fields directly rather than going through the login screen, and tests read back what the backend
 * stored with lastRow and what the screen reported through toasts and the next started intent.
 * Each test sets its own Globals state, since the fields are static and read by the screens when
 * they start.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.group.nerva.myhomecontracting.Account.AddRequestActivity;
import com.group.nerva.myhomecontracting.Account.DetailsActivity;
import com.group.nerva.myhomecontracting.Account.LoginActivity;
import com.group.nerva.myhomecontracting.Account.Reports.OrderReportsActivity;
import com.group.nerva.myhomecontracting.Account.Reports.PhotoPagerActivity;
import com.group.nerva.myhomecontracting.Account.Reports.PlayerActivity;
import com.group.nerva.myhomecontracting.Account.RequestDetailsActivity;
import com.group.nerva.myhomecontracting.Account.UserAccountActivity;
import com.group.nerva.myhomecontracting.Order.OrderActivity;
import com.group.nerva.myhomecontracting.Services.ServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.Driver;

/** Services, the order form, order details and reports, and requests for quotation. */
public class OrdersTest extends AppTest {

    /**
     * Only screens started through open() are listed here; those from Driver.start are not torn
     * down by this class.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Spinners report a selection after their layout, as on a device. */
    @org.junit.Before
    public void realSpinners() {
        // Set before each test and cleared after it, so the setting never outlives one test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Order screens are stopped at the end, so their forms leave the activity-result bus. */
    @After
    public void closeScreens() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Each recorded screen goes through pause, stop and destroy, in that order.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    // ---- 1. services list, 2. service description

    @Test
    public void theServicesGridOpensTheOrderScreenOfTheTappedService() {
        // The grid loads the services under id 9999, the same value the order intent later carries
        // as c_id.
        Globals.mId = 9999;
        ServiceActivity services = Driver.start(ServiceActivity.class, new Intent());
        // Waits until the grid holds all six services before reading its texts.
        GridView grid = waitForView(services, GridView.class, g -> g.getCount() == 6);

        List<String> texts = Driver.texts(grid);
        assertTrue(texts.containsAll(Arrays.asList("Plumbing", "Electricity", "Painting", "Doors and windows")));

        // Position 3 is the painting service, whose order intent carries id "5" in both menu_id
        // and detailID.
        grid.performItemClick(null, 3, 3);
        Intent order = shadowOf(services).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5", order.getStringExtra("menu_id"));
        assertEquals("5", order.getStringExtra("detailID"));
        assertEquals("Painting", order.getStringExtra("detailName"));
        assertEquals("9999", order.getStringExtra("c_id"));
    }

    @Test
    public void theServiceTabShowsThePhotoAndTheArabicDescription() {
        // The language is set before the form opens, so its description page is built in Arabic.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        OrderActivity order = open(OrderActivity.class, orderIntent("3", "التكييف"));

        assertEquals("التكييف", order.getTitle().toString());
        // The service page is loaded from the backend, so this waits for a web view with content.
        WebView page = waitForView(order, WebView.class, w -> !web(w).isEmpty());
        String html = web(page);
        assertTrue(html.contains("<html dir=\"rtl\" lang=\"ar\">"));
        assertTrue(html.contains("SD08/msf/ac.png"));
        assertTrue(html.contains("تركيب وصيانة المكيفات"));
    }

    // ---- 3. place an order

    @Test
    public void aServiceOrderIsStoredWithItsProjectAndApartmentAndListedInTheAccount() throws Exception {
        // The start-up path fills the Globals emirate and estate-type lists that the spinners are
        // compared with.
        loadLists();
        logIn();
        OrderActivity order = open(OrderActivity.class, orderIntent("1", "السباكة"));

        // Once logged in, the login prompt above the form is hidden.
        assertEquals(View.GONE, order.findViewById(R.id.plz_login_lo2).getVisibility());
        Spinner emirates = order.findViewById(R.id.emerate_spinner);
        Spinner types = order.findViewById(R.id.estate_type_spinner);
        assertEquals(Globals.emerate_list_ar, items(emirates));
        // Only the first emirate can be picked.
        assertFalse(((ArrayAdapter<?>) emirates.getAdapter()).isEnabled(2));
        assertEquals(Globals.estate_type_list_ar, items(types));
        // Choosing the emirate and estate type triggers the load of the project list.
        select(emirates, 1);
        select(types, 2);

        Spinner projects = order.findViewById(R.id.estate_spinner);
        // The first entry of each list is a prompt, so the only project sits at position 1.
        assertTrue(Driver.waitFor(() -> items(projects).equals(Arrays.asList("اختر العقار ...", "برج الخليج")), 5000));
        // This box shows the existing-project layout with its project and apartment spinners.
        click(order, R.id.checkifthereisproject);
        assertEquals(View.VISIBLE, order.findViewById(R.id.lo_ifthereisproject).getVisibility());
        select(projects, 1);
        Spinner apartments = order.findViewById(R.id.apartment_spinner);
        assertTrue(Driver.waitFor(() -> items(apartments).equals(
                Arrays.asList("اختر الشقة ...", "شقة 101", "شقة 102")), 5000));
        select(apartments, 2);

        // The photo: without the storage permission the form asks for it and opens nothing.
        ImageView image = order.findViewById(R.id.ivImage);
        // Drains every result-start queued so far, so the checks below see only what the photo tap
        // starts.
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
            // screens started before this point
        }
        // Without the permission, choosing the library only requests WRITE_EXTERNAL_STORAGE,
        // recorded with the form's permission request code, and nothing follows it.
        image.performClick();
        chooseFromDialog("Choose from Library");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(order).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Utility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(order).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(order).getNextStartedActivityForResult());

        // Once granted, the same choice opens a chooser for a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image.performClick();
        chooseFromDialog("Choose from Library");
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        android.graphics.drawable.Drawable placeholder = image.getDrawable();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picked content URI resolves to a small PNG, so the form can read and upload real
        // image bytes.
        shadowOf(order.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        // Delivers the chooser's result as if a photo had been picked; the form then uploads it
        // and shows the uploaded toast.
        shadowOf(order).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(order.getString(R.string.uploaded)), 10000));
        assertNotSame(placeholder, image.getDrawable());
        // The drawable is replaced and the stored name ends in ".jpg" whatever format was picked.
        assertTrue(Globals.order_image_name.endsWith(".jpg"));

        // Sending stores the row and shows the success toast.
        order.findViewById(R.id.send_order_btn).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(order.getString(R.string.order_successfully)), 5000));
        List<String> stored = lastRow("orders");
        // Columns 1 to 8 hold the ids and the chosen project and apartment, with "" for the unused
        // new-project fields; columns 9 to 11 end with today's date in MM/dd/yyyy.
        assertEquals(Arrays.asList("1", "1", "1", "1", "", "2", "", ""), stored.subList(1, 9));
        assertEquals(Arrays.asList("1", "2", new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.ROOT).format(new Date())),
                stored.subList(9, 12));
        // The photo is uploaded under its file name, and the order carries that name.
        assertTrue(backend.uploads.get(stored.get(13)).length > 0);
        // Column 14 is the status; a new order starts at "0", shown as Pending on the details
        // page.
        assertEquals("0", stored.get(14));

        // After a successful order the form moves on to the account, which lists this order beside
        // the seeded one.
        UserAccountActivity account = Driver.follow(order, UserAccountActivity.class, 5000);
        GridView orders = waitForView(account, GridView.class, g -> g.getCount() == 2);
        List<String> texts = Driver.texts(orders);
        assertTrue(texts.contains("المشروع: فلل الواحة"));
        assertTrue(texts.contains("المشروع: برج الخليج"));
    }

    @Test
    public void aServiceOfferTakesDateTimeDescriptionAndANewProjectOrApartment() {
        loadLists();
        logIn();
        // Company offers and the offer notifications start the form with offer_type "2".
        Intent intent = orderIntent("2", "الكهرباء");
        intent.putExtra("offer_type", "2");
        OrderActivity order = open(OrderActivity.class, intent);
        // An offer shows the date, time and description fields and hides the quantity.
        assertEquals(View.VISIBLE, order.findViewById(R.id.date_time_lo).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.description_lo).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.quntity_lo).getVisibility());

        DatePickerDialog date = (DatePickerDialog) openPicker(order, R.id.orderDate);
        // DatePicker months count from 0, so month 2 shows as 3; the field has no zero padding.
        date.updateDate(2027, 2, 15);
        confirm(date);
        assertEquals("3/15/2027", ((EditText) order.findViewById(R.id.orderDate)).getText().toString());
        TimePickerDialog time = (TimePickerDialog) openPicker(order, R.id.orderTime);
        // The time is also written unpadded, hour then minutes.
        time.updateTime(9, 30);
        confirm(time);
        assertEquals("9:30", ((EditText) order.findViewById(R.id.orderTime)).getText().toString());

        // No project yet: without its name and apartment the order is refused.
        click(order, R.id.checkifthereisnotproject);
        assertEquals(View.VISIBLE, order.findViewById(R.id.lo_ifthereisnotproject).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.lo_ifthereisproject).getVisibility());
        // The row count before sending proves the refused order stored nothing.
        int before = backend.table("orders").rows.size();
        click(order, R.id.send_order_btn);
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(order.getString(R.string.wrong_order_parameters)), 5000));
        assertEquals(before, backend.table("orders").rows.size());

        // With the new project's name, apartment, address and description filled in, sending is
        // accepted.
        type(order, R.id.et_estate, "بيت الشاطئ");
        type(order, R.id.et_apartment, "الطابق الأرضي");
        type(order, R.id.et_address, "دبي مارينا");
        type(order, R.id.etDescription, "تمديد نقاط كهرباء");
        click(order, R.id.send_order_btn);
        assertTrue(Driver.waitFor(() -> backend.table("orders").rows.size() == before + 1, 5000));
        // The new project name lands in column 5 and the apartment in column 7, with no project
        // id, since none exists yet.
        assertEquals(Arrays.asList("1", "2", "2", "", "بيت الشاطئ", "", "الطابق الأرضي", "دبي مارينا"),
                lastRow("orders").subList(1, 9));
        // Column 12 holds the description typed for the offer.
        assertEquals("تمديد نقاط كهرباء", lastRow("orders").get(12));

        // A new apartment in a project that exists.
        click(order, R.id.checkifthereisnotapartment);
        assertEquals(View.GONE, order.findViewById(R.id.lo_ifthereisnotproject).getVisibility());
        Spinner projects = order.findViewById(R.id.estate_spinner1);
        assertEquals("مجمع الريم", items(projects).get(3));
        select(projects, 3);
        type(order, R.id.et_apartment1, "شقة 9");
        click(order, R.id.send_order_btn);
        assertTrue(Driver.waitFor(() -> backend.table("orders").rows.size() == before + 2, 5000));
        // The existing project's id is stored, and the typed apartment goes where a new one
        // belongs.
        assertEquals(Arrays.asList("3", "3", "", "", "شقة 9", ""), lastRow("orders").subList(3, 9));

        // The services grid sends no offer type: the next form is a service order again.
        OrderActivity service = open(OrderActivity.class, orderIntent("1", "السباكة"));
        assertEquals(View.GONE, service.findViewById(R.id.date_time_lo).getVisibility());
        assertEquals(View.VISIBLE, service.findViewById(R.id.quntity_lo).getVisibility());
    }

    @Test
    public void loggedOutTheFormIsHiddenAndSendingOpensTheLogin() {
        // Nobody is logged in here, so the form starts in its logged-out state.
        OrderActivity order = open(OrderActivity.class, orderIntent("1", "Plumbing"));

        assertEquals(View.VISIBLE, order.findViewById(R.id.plz_login_lo2).getVisibility());
        // Each part of the form, the send row included, is hidden while logged out.
        for (int id : new int[]{R.id.spinners_lo, R.id.fields_lo, R.id.image_lo, R.id.send_order_btn_lo}) {
            assertEquals(View.GONE, order.findViewById(id).getVisibility());
        }
        // The send buttons are hidden; the one under the form still leads to the login.
        order.findViewById(R.id.send_order_btn).performClick();
        // The tap opens the login, finishes the form, and never calls the backend's insertorder.
        assertEquals(LoginActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(order.isFinishing());
        assertFalse(backend.calls.contains("insertorder"));
    }

    // ---- 4. order details

    @Test
    public void orderDetailsOpenFromTheAccountAndShowTheTextOfEachStatus() {
        logIn();
        // Tab 0 of the account shows the orders.
        Globals.globalTabPosition = 0;
        UserAccountActivity account = Driver.start(UserAccountActivity.class, accountIntent());
        // The logged-in account has one order, whose details button is tapped next.
        waitForView(account, GridView.class, g -> g.getCount() == 1);
        Driver.settle(300);
        account.findViewById(R.id.order_details).performClick();
        DetailsActivity details = Driver.follow(account, DetailsActivity.class, 5000);

        String page = web(waitForView(details, WebView.class, w -> !web(w).isEmpty()));
        // Each line must appear exactly as the page spells it, spacing included.
        for (String line : new String[]{"Project:Oasis Villas", "Apartment  :فيلا 7", "Service  :السباكة",
                "Order Date     :Jan 20, 2026", "Replay Date     :Jan 21, 2026", "Replay     :سيصل الفني غداً",
                "Status :Accepted"}) {
            assertTrue(line, page.contains(line));
        }

        // Statuses are indexed by the number in column 14: 0 gives Pending and 5 gives Canceld by
        // user, spelled as the page spells them.
        String[] statuses = {"Pending", "Accepted", "Refused", "Deliveried", "Compleated", "Canceld by user"};
        for (int status = 0; status < statuses.length; status++) {
            // Changing the stored status and opening a fresh details screen checks each mapping in
            // turn.
            backend.table("orders").rows.get(0).set(14, String.valueOf(status));
            DetailsActivity shown = Driver.start(DetailsActivity.class, detailsIntent("1"));
            assertTrue(statuses[status], web(waitForView(shown, WebView.class, w -> !web(w).isEmpty()))
                    .contains("Status :" + statuses[status] + "</p>"));
        }
    }

    @Test
    public void anOrderIsRatedAndCommentedOn() {
        logIn();
        DetailsActivity details = Driver.start(DetailsActivity.class, detailsIntent("1"));
        waitForView(details, WebView.class, w -> !web(w).isEmpty());

        // The code keeps the rating row hidden; its bar and button are driven directly.
        ((RatingBar) details.findViewById(R.id.rating)).setRating(4f);
        details.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(details.getString(R.string.rating_successfully)), 5000));
        // The stored rating row ends with the rating 4 given on the bar.
        assertEquals(Arrays.asList("1", "1", "4"), lastRow("ratings").subList(1, 4));
        // A newly opened screen loads the stored rating back into the bar.
        DetailsActivity again = Driver.start(DetailsActivity.class, detailsIntent("1"));
        RatingBar bar = again.findViewById(R.id.rating);
        assertTrue(Driver.waitFor(() -> bar.getRating() == 4f, 5000));

        // For an unknown order the rating is refused with an error toast and no row is added.
        DetailsActivity missing = Driver.start(DetailsActivity.class, detailsIntent("99"));
        missing.findViewById(R.id.btnSubmit).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(missing.getString(R.string.error_while_reetriving_data)), 5000));
        assertEquals(1, backend.table("ratings").rows.size());

        // An empty comment is marked and still sent; the server refuses it.
        EditText comment = details.findViewById(R.id.add_comment);
        int comments = backend.table("comments").rows.size();
        details.findViewById(R.id.add).performClick();
        // The error is the first of the English error messages.
        assertEquals(details.getResources().getStringArray(R.array.error_messages_en)[0], comment.getError().toString());
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(details.getString(R.string.wrong_comment)), 5000));
        // The refused comment leaves the table as it was.
        assertEquals(comments, backend.table("comments").rows.size());
        comment.setText("شكراً على السرعة");
        details.findViewById(R.id.add).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(details.getString(R.string.admin_approval_comment)), 5000));
        // An accepted comment clears the field and is stored with status "0", awaiting approval.
        assertEquals("", comment.getText().toString());
        assertEquals(Arrays.asList("1", "شكراً على السرعة", "0"), lastRow("comments").subList(1, 4));
    }

    // ---- 5. order reports

    @Test
    public void orderReportsOpenTheAlbumPhotosAndTheVideo() {
        logIn();
        // The reports screen takes the same extras as the details screen.
        OrderReportsActivity reports = Driver.start(OrderReportsActivity.class, detailsIntent("1"));
        GridView albums = waitForView(reports, GridView.class, g -> g.getCount() == 2);
        Driver.settle(300);
        assertTrue(Driver.texts(albums).containsAll(Arrays.asList("صور الموقع", "فيديو سير العمل")));

        // The first album opens the photo pager, which loads its two photos.
        albums.performItemClick(null, 0, 0);
        PhotoPagerActivity photos = Driver.follow(reports, PhotoPagerActivity.class, 5000);
        android.support.v4.view.ViewPager pager = photos.findViewById(R.id.photo_pager);
        assertTrue(Driver.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 5000));

        // The second album opens the player with its video address and title, and embeds the
        // video.
        albums.performItemClick(null, 1, 1);
        PlayerActivity player = Driver.follow(reports, PlayerActivity.class, 5000);
        assertEquals("https://www.youtube.com/watch?v=k3Jf9xQ2pLs", player.getIntent().getStringExtra("albumURL"));
        assertEquals("فيديو سير العمل", player.getTitle().toString());
        assertTrue(web(player.findViewById(R.id.webView)).contains("youtube.com/embed/k3Jf9xQ2pLs"));
    }

    // ---- 6. requests for quotation

    @Test
    public void thePaymentModesOfARequestShowInArabic() {
        logIn();
        // Arabic is set before the screen starts, so its lists come in Arabic.
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        AddRequestActivity add = Driver.start(AddRequestActivity.class, new Intent());
        Spinner payment = add.findViewById(R.id.emerate_spinner);
        assertTrue(Driver.waitFor(() -> items(payment).size() == 2, 5000));
        assertEquals(Arrays.asList("تحويل بنكي", "اعتماد مستندي"), items(payment));
    }

    @Test
    public void aRequestForQuotationIsSentWithTheChoicesOfTheFiveLists() {
        logIn();
        AddRequestActivity add = Driver.start(AddRequestActivity.class, new Intent());
        Spinner categories = add.findViewById(R.id.category_spinner);
        Spinner types = add.findViewById(R.id.type_spinner);
        Spinner shipping = add.findViewById(R.id.nationality_spinner);
        Spinner payment = add.findViewById(R.id.emerate_spinner);
        Spinner currencies = add.findViewById(R.id.currency_spinner);
        // Only the payment and currency lists are awaited; the other three are asserted right away
        // once these two arrive.
        assertTrue(Driver.waitFor(() -> items(currencies).size() == 2 && items(payment).size() == 2, 5000));
        assertEquals(Arrays.asList("Building materials", "Sanitary ware"), items(categories));
        assertEquals(Arrays.asList("20 feet container", "40 feet container", "Kilogram", "Ton"), items(types));
        assertEquals(Arrays.asList("Sea freight", "Air freight"), items(shipping));
        assertEquals(Arrays.asList("Bank transfer", "Letter of credit"), items(payment));
        assertEquals(Arrays.asList("UAE dirham", "US dollar"), items(currencies));

        // Every text field is filled and each spinner is moved to position 1 before submitting.
        type(add, R.id.keyword, "Copper pipes");
        type(add, R.id.qty, "3");
        type(add, R.id.message, "20 mm pipes");
        type(add, R.id.price, "5000");
        type(add, R.id.destination_port, "Jebel Ali");
        select(categories, 1);
        select(types, 1);
        select(shipping, 1);
        select(payment, 1);
        select(currencies, 1);
        click(add, R.id.addition_submit);

        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(add.getString(R.string.success)), 5000));
        // Columns 1 to 13 hold the kind "rfq", the keyword and the other typed and chosen values
        // in the order the server stores them.
        assertEquals(Arrays.asList("rfq", "Copper pipes", "2", "20 mm pipes", "3", "3", "0", "2", "5000", "2",
                "Jebel Ali", "2", "1"), lastRow("rfq_requests").subList(1, 14));
        // A successful request opens the account and finishes this screen.
        assertEquals(UserAccountActivity.class.getName(),
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aRequestWithoutKeywordIsRefused() {
        logIn();
        AddRequestActivity add = Driver.start(AddRequestActivity.class, new Intent());
        Spinner currencies = add.findViewById(R.id.currency_spinner);
        assertTrue(Driver.waitFor(() -> items(currencies).size() == 2, 5000));

        // Without a keyword the request is refused with data_error, the button stays enabled, and
        // the table keeps its single seeded row.
        click(add, R.id.addition_submit);
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(add.getString(R.string.data_error)), 5000));
        assertTrue(add.findViewById(R.id.addition_submit).isEnabled());
        assertEquals(1, backend.table("rfq_requests").rows.size());
    }

    @Test
    public void requestDetailsShowTheRequestTakeACommentAndDeleteIt() {
        logIn();
        // As a request row (Order.JSONAdapter 6665: Keywords, category, Quantity, type) hands it on.
        Intent intent = new Intent();
        intent.putExtra("menu_id", "6665");
        intent.putExtra("detailID", "1");
        intent.putExtra("detailName", "أنابيب نحاس");
        intent.putExtra("type", "1");
        intent.putExtra("qty", "3");
        intent.putExtra("message", "أنابيب نحاس قطر 20 مم");
        intent.putExtra("category", "Sanitary ware");
        RequestDetailsActivity request = Driver.start(RequestDetailsActivity.class, intent);

        // The page lines begin with a space, and type "1" reads as a 20 feet container with square
        // meters appended.
        String page = web(request.findViewById(R.id.webView));
        for (String line : new String[]{" Keyword: أنابيب نحاس", " Category: Sanitary ware", " Quantity: 3",
                " Type: 20 feet container square meters ", " Message: أنابيب نحاس قطر 20 مم"}) {
            assertTrue(line, page.contains(line));
        }

        // The comment is stored with the request id and shows the approval toast.
        type(request, R.id.add_comment, "متى يصل العرض؟");
        request.findViewById(R.id.add).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(request.getString(R.string.admin_approval_comment)), 5000));
        assertEquals(Arrays.asList("1", "متى يصل العرض؟"), lastRow("comments").subList(1, 3));

        // The button deletes the request, empties the table and returns to the account.
        request.findViewById(R.id.fab).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(request.getString(R.string.success)), 5000));
        assertTrue(backend.table("rfq_requests").rows.isEmpty());
        assertEquals(UserAccountActivity.class.getName(),
                shadowOf(request).getNextStartedActivity().getComponent().getClassName());

        // Deleting it a second time finds nothing.
        request.findViewById(R.id.fab).performClick();
        // The second delete reports data_error.
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(request.getString(R.string.data_error)), 5000));
    }

    // ---- helpers

    /** Waits for a view of the type on the screen that meets the condition, and returns it. */
    private static <T extends View> T waitForView(Activity activity, Class<T> type, java.util.function.Predicate<T> condition) {
        // Each poll clears the list and walks the view tree again from the decor view, for up to
        // 10 s.
        List<T> found = new ArrayList<>();
        Driver.waitFor(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), type, condition, found);
            return !found.isEmpty();
        }, 10000);
        // Throws an AssertionError naming the type when nothing matched in time; otherwise it
        // returns the first match in depth-first order.
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " as expected on " + activity);
        }
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, java.util.function.Predicate<T> condition,
                                                 List<T> found) {
        // The condition is only tested on views of the wanted type, so it may rely on that type's
        // methods.
        if (type.isInstance(view) && condition.test(type.cast(view))) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, condition, found);
            }
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before setup, so the teardown after the test still reaches it
        // if setup throws.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        Driver.settle(300);
        return controller.get();
    }

    /** The intent ServicesFragment and the home tiles start the order screen with. */
    private static Intent orderIntent(String serviceId, String name) {
        // An explicit component, so the intent names OrderActivity itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        intent.putExtra("menu_id", serviceId);
        intent.putExtra("detailID", serviceId);
        intent.putExtra("detailName", name);
        intent.putExtra("c_id", "9999");
        return intent;
    }

    /** The start-up: the splash screen loads the look-up lists and opens the main screen. */
    private void loadLists() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Waits up to 20 s for the main screen, by which time the look-up lists are loaded.
        Driver.follow(splash.get(), MainActivity.class, 20000);
        // The main screen covers the splash screen, which then pauses (and finishes itself).
        splash.pause();
    }

    private static void logIn() {
        // Sets the login fields directly, without the login screen or any backend call.
        Globals.logged = true;
        Globals.accountId = "1";
        Globals.loginMode = "0";
        Globals.userName = "أحمد علي";
    }

    private static Intent accountIntent() {
        // The extras the main screen's account item sends for a logged-in user.
        Intent intent = new Intent();
        intent.putExtra("logged", "logged");
        intent.putExtra("accountId", Globals.accountId);
        intent.putExtra("accountUserName", Globals.userName);
        return intent;
    }

    /** The extras an order row's buttons (Order.JSONAdapter, orders tab 6661) send. */
    private static Intent detailsIntent(String orderId) {
        Intent intent = new Intent();
        // menu_id 6661 marks the orders tab; the order id goes into both detailID and itemID.
        intent.putExtra("menu_id", "6661");
        intent.putExtra("detailID", orderId);
        intent.putExtra("itemID", orderId);
        intent.putExtra("detailName", "Oasis Villas");
        return intent;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Focuses the field, which shows its picker, and returns the picker's dialog. */
    private static Dialog openPicker(OrderActivity order, int field) {
        // Both the date and the time picker are looked up under the tag "datePicker"; the
        // assertion fails early if focusing showed none.
        order.findViewById(field).requestFocus();
        Driver.settle(200);
        DialogFragment picker = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertNotNull(picker);
        return picker.getDialog();
    }

    /**
     * Takes the framework AlertDialog, which both DatePickerDialog and TimePickerDialog extend, so
     * one helper confirms either.
     */
    private static void confirm(android.app.AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.settle(200);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Driver.settle(200);
    }

    /**
     * The settle lets the listener's selection run, since spinners here report it only after their
     * layout.
     */
    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        Driver.settle(200);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        // A spinner without an adapter gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static void chooseFromDialog(String item) {
        // Clicks every entry whose text equals the given one; when none matches nothing is
        // clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getAdapter().getItem(i).toString().equals(item)) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
        Driver.settle(200);
    }

    private static String web(WebView view) {
        // Returns "" when the view never loaded data, so waits can test isEmpty and contains.
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private List<String> lastRow(String table) {
        // Throws on an empty table, so callers use it only after a row is known to exist.
        List<List<String>> rows = backend.table(table).rows;
        return rows.get(rows.size() - 1);
    }

    private static byte[] png() throws Exception {
        // A new 4×4 RGB image has all pixels zero, so it encodes as a tiny black PNG the form can
        // decode.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
