package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.EditText;
import android.widget.GridView;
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

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Spinners report a selection after their layout, as on a device. */
    @org.junit.Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Order screens are stopped at the end, so their forms leave the activity-result bus. */
    @After
    public void closeScreens() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    // ---- 1. services list, 2. service description

    @Test
    public void theServicesGridOpensTheOrderScreenOfTheTappedService() {
        Globals.mId = 9999;
        ServiceActivity services = Driver.start(ServiceActivity.class, new Intent());
        GridView grid = waitForView(services, GridView.class, g -> g.getCount() == 6);

        List<String> texts = Driver.texts(grid);
        assertTrue(texts.containsAll(Arrays.asList("Plumbing", "Electricity", "Painting", "Doors and windows")));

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
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), "ar");
        OrderActivity order = open(OrderActivity.class, orderIntent("3", "التكييف"));

        assertEquals("التكييف", order.getTitle().toString());
        WebView page = waitForView(order, WebView.class, w -> !web(w).isEmpty());
        String html = web(page);
        assertTrue(html.contains("<html dir=\"rtl\" lang=\"ar\">"));
        assertTrue(html.contains("SD08/msf/ac.png"));
        assertTrue(html.contains("تركيب وصيانة المكيفات"));
    }

    // ---- 3. place an order

    @Test
    public void aServiceOrderIsStoredWithItsProjectAndApartmentAndListedInTheAccount() throws Exception {
        loadLists();
        logIn();
        OrderActivity order = open(OrderActivity.class, orderIntent("1", "السباكة"));

        assertEquals(View.GONE, order.findViewById(R.id.plz_login_lo2).getVisibility());
        Spinner emirates = order.findViewById(R.id.emerate_spinner);
        Spinner types = order.findViewById(R.id.estate_type_spinner);
        assertEquals(Globals.emerate_list_ar, items(emirates));
        assertFalse(emirates.getAdapter() instanceof android.widget.ArrayAdapter
                && ((android.widget.ArrayAdapter<?>) emirates.getAdapter()).isEnabled(2));
        assertEquals(Globals.estate_type_list_ar, items(types));
        select(emirates, 1);
        select(types, 2);

        Spinner projects = order.findViewById(R.id.estate_spinner);
        assertTrue(Driver.waitFor(() -> items(projects).equals(Arrays.asList("اختر العقار ...", "برج الخليج")), 5000));
        click(order, R.id.checkifthereisproject);
        assertEquals(View.VISIBLE, order.findViewById(R.id.lo_ifthereisproject).getVisibility());
        select(projects, 1);
        Spinner apartments = order.findViewById(R.id.apartment_spinner);
        assertTrue(Driver.waitFor(() -> items(apartments).equals(
                Arrays.asList("اختر الشقة ...", "شقة 101", "شقة 102")), 5000));
        select(apartments, 2);

        // The photo: without the storage permission the form asks for it and opens nothing.
        View image = order.findViewById(R.id.ivImage);
        while (shadowOf(order).getNextStartedActivityForResult() != null) {
            // screens started before this point
        }
        image.performClick();
        chooseFromDialog("Choose from Library");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(order).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(123, shadowOf(order).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(order).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        image.performClick();
        chooseFromDialog("Choose from Library");
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(order.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png()));
        shadowOf(order).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(order.getString(R.string.uploaded)), 10000));
        // The upload host of the code is not reachable here: the order goes on without an image.
        assertEquals("", Globals.order_image_name);

        order.findViewById(R.id.send_order_btn).performClick();
        assertTrue(Driver.waitFor(() -> ShadowToast.showedToast(order.getString(R.string.order_successfully)), 5000));
        List<String> stored = lastRow("orders");
        assertEquals(Arrays.asList("5", "1", "1", "1", "", "2", "", ""), stored.subList(1, 9));
        assertEquals(Arrays.asList("1", "2", new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.ROOT).format(new Date())),
                stored.subList(9, 12));
        assertEquals(Arrays.asList("", "0"), stored.subList(13, 15));

        UserAccountActivity account = Driver.follow(order, UserAccountActivity.class, 5000);
        GridView orders = waitForView(account, GridView.class, g -> g.getCount() == 2);
        List<String> texts = Driver.texts(orders);
        assertTrue(texts.contains("المشروع: فلل الواحة"));
        assertTrue(texts.contains("المشروع: برج الخليج"));
    }

    // ---- helpers

    /** Waits for a view of the type on the screen that meets the condition, and returns it. */
    private static <T extends View> T waitForView(Activity activity, Class<T> type, java.util.function.Predicate<T> condition) {
        List<T> found = new ArrayList<>();
        Driver.waitFor(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), type, condition, found);
            return !found.isEmpty();
        }, 10000);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName() + " as expected on " + activity);
        }
        return found.get(0);
    }

    private static <T extends View> void collect(View view, Class<T> type, java.util.function.Predicate<T> condition,
                                                 List<T> found) {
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        controller.setup();
        Driver.settle(300);
        return controller.get();
    }

    /** The intent ServicesFragment and the home tiles start the order screen with. */
    private static Intent orderIntent(String serviceId, String name) {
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
        Driver.follow(splash.get(), MainActivity.class, 20000);
        // The main screen covers the splash screen, which then pauses (and finishes itself).
        splash.pause();
    }

    private static void logIn() {
        Globals.logged = true;
        Globals.accountId = "5";
        Globals.loginMode = "0";
        Globals.userName = "Salem";
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Driver.settle(200);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        Driver.settle(200);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    private static void chooseFromDialog(String item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (dialog.getListView().getAdapter().getItem(i).toString().equals(item)) {
                dialog.getListView().performItemClick(null, i, i);
            }
        }
        Driver.settle(200);
    }

    private static String web(WebView view) {
        return shadowOf(view).getLastLoadData() == null ? "" : shadowOf(view).getLastLoadData().data;
    }

    private List<String> lastRow(String table) {
        List<List<String>> rows = backend.table(table).rows;
        return rows.get(rows.size() - 1);
    }

    private static byte[] png() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
