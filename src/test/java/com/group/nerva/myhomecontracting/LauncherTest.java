package com.group.nerva.myhomecontracting;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherActivityIsCreated() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.loaderImageView)).getDrawable());
    }
}
