package com.group.nerva.myhomecontracting;

import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Starts the backend stand-in for each test and points the app (Globals) at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        backend.pointAppHere();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Whether the screen's drawer shows the group open. */
    protected static boolean drawerOpens(android.app.Activity screen, int group) {
        return ((android.widget.ExpandableListView) screen.findViewById(R.id.nav_drawer)).isGroupExpanded(group);
    }

    /** The titles of a pager's pages. */
    protected static java.util.List<String> titles(android.support.v4.view.ViewPager pager) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        return titles;
    }
}
