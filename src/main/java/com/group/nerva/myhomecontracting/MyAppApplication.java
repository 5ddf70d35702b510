/*
 * Records itself in a static field on start, so static code can reach it through getInstance and
 * isLargeScreen. It then logs the device model and version code, writes default preference values,
 * and sets Cairo as the app-wide default font for Calligraphy and for the SERIF typeface. Its
 * other members return fixed values or hold an active tab index.
 */
package com.group.nerva.myhomecontracting;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.group.nerva.myhomecontracting.Nerva.Log;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyAppApplication extends Application {
    public static final String WEB_HOST = "https://contractor-portal.example";

    private static MyAppApplication instance;
    private static Boolean isLargeScreen;
    /**
     * Active tab index; null until setActiveTabInxValue is first called.
     */
    private Integer activeTabInx;


    public Integer getActiveTabInxValue() {
        return activeTabInx;
    }

    public void setActiveTabInxValue(Integer value) {
        activeTabInx = value;
    }


    /**
     * Returns -1 when the package lookup fails, after logging the error.
     */
    private int getVersion() {
        int v = -1;
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 128).versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e("Error retrieving app version code", nnfe);
        }

        return v;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup below, which passes instance to PreferenceManager.
        instance = this;

        Log.d("Application started...");
        Log.d("Model: " + Build.MODEL);
        Log.d("App version: " + getVersion());

        // Load default settings
        PreferenceManager.setDefaultValues(instance, R.xml.preferences, false);
        // Specify default application fonts

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Cairo-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Force override the system default font
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "fonts/Cairo-Regular.ttf");
    }

    /**
     * Null until onCreate has run.
     */
    public static MyAppApplication getInstance() {
        return instance;
    }

    public String getWebHost() {
        return WEB_HOST;
    }

    public boolean isDebugBuild() {
        return false;
    }

    public int getLoginLogoDrawable() {
        return R.drawable.ic_launcher;
    }

    /**
     * Determines if we are running on a large screen.
     *
     * @return Returns the isLargeScreen.
     */
    public static boolean isLargeScreen() {
        // Computed once and cached in isLargeScreen; the lock on instance means calling this
        // before onCreate throws. The longer side minus a margin of max(120 dp, 10% of that side
        // times density) must exceed 600 dp. For example, 2560x1600 at density 2.0 gives 2560 -
        // 512 = 2048 > 1200, so true. 1920x1080 at density 3.0 gives 1920 - 576 = 1344, not above
        // 1800, so false.
        boolean retValue = false;
        synchronized (instance) {
            if (isLargeScreen == null) {
                WindowManager wm = (WindowManager) instance.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Integer screenWidth = display.getWidth();
                Integer screenHeight = display.getHeight();
                screenWidth = Math.max(screenWidth, screenHeight);
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                float density = metrics.density;
                int statusBarHeight = (int) Math.round(Math.max(120 * density, screenWidth * 0.1 * density));
                isLargeScreen = (screenWidth - statusBarHeight) > (600 * density);
            }
            retValue = isLargeScreen;
        }
        return retValue;
    }

    public boolean logToFile() {
        return false;
    }

    public boolean isLogEnabled() {
        return false;
    }

}
