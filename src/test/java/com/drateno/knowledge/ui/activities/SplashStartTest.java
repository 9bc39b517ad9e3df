package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.CopyAssetsService;
import com.drateno.knowledge.util.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** First start: permission request, database restore and asset copy, then routing by auth state. */
public class SplashStartTest extends JobTestSupport {

    @Test
    public void firstStartWithoutTokenRestoresDataAndOpensBooks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        // The user denies; the flow goes on.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        waitFor("the copy service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CopyAssetsService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CopyAssetsService.class, service).create().startCommand(0, 1);
        waitFor("the launcher", () -> started(splash) != null);
        Intent next = started(splash);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TAG_FRAGMENT_BOOKS", next.getStringExtra("TAG_FRAGMENT"));
        assertTrue(splash.isFinishing());
        waitFor("the copied assets", () -> new File(UIUtil.getAppFolderPath()).list().length > 0);
    }

    /** The activity the screen started, letting the main looper's clock run (the splash waits a second). */
    private static Intent started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(activity).peekNextStartedActivity();
    }
}
