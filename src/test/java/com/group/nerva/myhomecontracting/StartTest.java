/*
 * Drives the app's launch under Robolectric from SplashScreen to MainActivity and checks what a
 * start leaves behind: one row in the backend's devices table, the lookup lists filled into
 * Globals, and the pager on its first page. The other tests check that a repeated start registers
 * only once, and that a stopped backend still opens the main screen with a connection-error toast.
 * The backend field is inherited from AppTest.
 */
package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import host.Driver;

public class StartTest extends AppTest {

    /**
     * Sets up SplashScreen, then lets Driver.follow run the main looper for up to 20 seconds until
     * MainActivity is started, and returns it set up; follow throws an AssertionError otherwise.
     */
    private MainActivity start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Driver.follow(splash, MainActivity.class, 20000);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void firstStartRegistersTheDeviceLoadsTheListsAndOpensTheHomePage() {
        MainActivity main = start();

        assertEquals(1, backend.table("devices").rows.size());
        // Column 1 of the registered row must hold the id the app kept in Globals.
        assertEquals(Globals.device_id, backend.table("devices").rows.get(0).get(1));
        assertTrue(ShadowToast.showedToast(text(R.string.device_registered_successfully)));

        assertEquals(Arrays.asList("Select nationality ...", "Emirati", "Saudi", "Egyptian", "Jordanian"),
                Globals.nationality_list_en);
        assertEquals("Select country of residence ...", Globals.country_list_en.get(0));
        // subList(1, 5) compares entries 1 to 4 only, leaving out index 0.
        assertEquals(Globals.nationality_list_ar.subList(1, 5), Globals.country_list_ar.subList(1, 5));
        assertEquals(Arrays.asList("Select prinecdom ...", "Dubai", "Abu Dhabi", "Sharjah"), Globals.emerate_list_en);
        // Unlike emerate_list_en, the request list has no placeholder at index 0.
        assertEquals(Arrays.asList("Dubai", "Abu Dhabi", "Sharjah"), Globals.emerate_request_list_en);
        assertEquals("Villa", Globals.estate_type_list_en.get(1));
        assertEquals("1", Globals.world_estate_types.get(1).getCode());
        // The codes are compared in list order, so loading order matters too.
        assertEquals(Arrays.asList("0", "100", "1", "2", "3", "5", "6", "7"), codes(Globals.world_services));
        assertEquals("السباكة", Globals.service_list_ar.get(2));

        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Driver.texts skips views that are not VISIBLE, so the heading must actually be shown.
        assertTrue(Driver.texts(pager).contains("خدماتنا"));
    }

    @Test
    public void aSecondStartDoesNotRegisterAgain() {
        start();
        // Both starts share this test's backend, so the second one must find the device already
        // registered.
        start();

        assertEquals(1, Collections.frequency(backend.calls, "register"));
        assertEquals(1, backend.table("devices").rows.size());
    }

    @Test
    public void withTheBackendDownTheConnectionErrorShowsAndTheMainScreenStillOpens() {
        // Stopped before the start so that every request of the launch fails.
        backend.stop();

        MainActivity main = start();

        assertTrue(ShadowToast.showedToast(text(R.string.connection_error)));
        assertTrue(Globals.emerate_list_en.isEmpty());
        // The activity must not close itself after the failed loading.
        assertFalse(main.isFinishing());
    }

    /**
     * Keeps the rows' order, so the result lines up with the expected code list.
     */
    private static java.util.List<String> codes(java.util.List<WorldCountries> rows) {
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (WorldCountries row : rows) {
            codes.add(row.getCode());
        }
        return codes;
    }
}
