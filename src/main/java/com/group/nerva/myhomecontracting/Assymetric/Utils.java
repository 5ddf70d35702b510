/*
 * Converts dp to pixels by handing off to the asymmetric grid library's own Utils.dpToPx.
 */
package com.group.nerva.myhomecontracting.Assymetric;

import android.content.Context;

public class Utils {
    public static int dpToPx(Context context, float dp) {
        return com.felipecsl.asymmetricgridview.library.Utils.dpToPx(context, dp);
    }
}
