/*
 * Checks for signs of a rooted device by inspecting the build tags and then probing a fixed list
 * of su and Superuser paths.
 */
package com.drateno.knowledge.util;

import android.os.Build;

import java.io.File;

/**
 * Device checks.
 */
public class NetworkUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"};

    /**
     * A build signed with test keys, or an su binary / Superuser app on the device, counts as rooted.
     */
    public static boolean isDeviceRooted() {
        // Build.TAGS is checked for null first, so a build without tags goes straight to the file
        // probes.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
