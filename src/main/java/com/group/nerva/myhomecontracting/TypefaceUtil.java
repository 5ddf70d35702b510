package com.group.nerva.myhomecontracting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {
    private static final String TAG = "TypefaceUtil";

    /**
     * Replaces the system typeface held in the Typeface field named defaultFontName (e.g. "SERIF")
     * by the font file at assetPath. Runs at application start, so any failure is only logged and
     * the system font stays.
     */
    public static void overrideFont(Context context, String defaultFontName, String assetPath) {
        try {
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), assetPath);
            // The name must be a static field of Typeface such as DEFAULT or SERIF; a wrong name
            // throws and is logged.
            Field field = Typeface.class.getDeclaredField(defaultFontName);
            field.setAccessible(true);
            field.set(null, customFont);
        } catch (Throwable e) {
            Log.e(TAG, "Can not set " + assetPath + " as " + defaultFontName + ": " + e);
        }
    }
}
