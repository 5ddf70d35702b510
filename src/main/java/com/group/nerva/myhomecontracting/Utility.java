package com.group.nerva.myhomecontracting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Utility {
    /**
     * Request code answered in OrderFragment.onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;

    /**
     * True when the photo can be taken or picked now (storage permission granted, or Android
     * before 6.0). Otherwise asks the activity for the permission and returns false.
     */
    public static boolean checkPermission(Context context) {
        // Before Android 6.0 the permission is granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // context must be an Activity; the answer comes later in onRequestPermissionsResult with
        // the request code above, so the caller stops here and goes on there.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }
}
