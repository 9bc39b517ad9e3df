/*
 * Thin wrappers over the support library's permission calls: checks use the application instance,
 * while requests need an activity to receive the answer.
 */
package com.drateno.knowledge.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.drateno.knowledge.app.WAKApplication;

/**
 * Runtime permission checks on the application context, and requests through an activity (the
 * result arrives in that activity's onRequestPermissionsResult).
 */
public class PermissionUtil {

    public static boolean isPermissionGranted(String permission) {
        // Because the check uses the application context, it can be called from code that has no
        // activity.
        return ContextCompat.checkSelfPermission(WAKApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
