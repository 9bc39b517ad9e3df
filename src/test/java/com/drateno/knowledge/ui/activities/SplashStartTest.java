/*
 * Starts SplashActivity under different storage, auth and network states and checks which screen
 * it routes to. launched() advances the main looper clock in 100 ms steps inside waitFor, so
 * delayed posts run while it polls. logIn() creates a stored session by really logging in through
 * LoginActivity. startSplash() grants storage first so no permission request interrupts the start.
 * The static AppConstants.APP_TYPE is changed in one test and restored in finally, so other tests
 * see the original value.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.CopyAssetsService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppConstants;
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
        // Mounted external storage gives the asset copy somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog
        // The user denies; the flow goes on.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        final Intent[] service = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. getNextStartedService
        // consumes services in order, so any other service is skipped until the copy service
        // comes.
        waitFor("the copy service", () -> (service[0] = shadowOf(app).getNextStartedService()) != null
                && CopyAssetsService.class.getName().equals(service[0].getComponent().getClassName()));
        // Robolectric records started services without running them, so the copy service is
        // created and started by hand.
        Robolectric.buildService(CopyAssetsService.class, service[0]).create().startCommand(0, 1);
        // With no token the launcher opens the books list, and the splash finishes itself after
        // routing.
        assertEquals("TAG_FRAGMENT_BOOKS", launched(LauncherActivity.class).getStringExtra("TAG_FRAGMENT"));
        assertTrue(splash.isFinishing());
        assertTrue(app.getDatabasePath("knowledgeApp.db").exists());
        // The asset copy ends asynchronously; a non-empty icon file in the app folder shows it
        // ran.
        waitFor("the copied assets", () -> new File(UIUtil.getAppFolderPath(), "assets/images/iconPdf.png").length() > 0);
    }

    @Test
    public void storedTokenIsRenewedOnlineAndOpensTheLastBook() throws Exception {
        SharedPreferences prefs = logIn();
        String token = prefs.getString("PREF_TOKEN", null);
        prefs.edit().putInt("PREF_LAST_VISITED_BOOK_ID", 1).commit();
        // Online, with a last visited book, the splash opens the folder screen and exchanges the
        // stored token for a new one; the request log shows the exchange call.
        assertEquals("TAG_FRAGMENT_FOLDER", startSplash().getStringExtra("TAG_FRAGMENT"));
        assertNotEquals(token, prefs.getString("PREF_TOKEN", null));
        assertTrue(server.requests().toString().contains("orgs/" + AppConstants.orgId + "/users/exchange-token"));
    }

    @Test
    public void offlineOpensTheFolderOnlyWhileTheTokenLasts() throws Exception {
        SharedPreferences prefs = logIn();
        // No active network makes the splash rely on the stored token and its expiry.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("TAG_FRAGMENT_FOLDER", startSplash().getStringExtra("TAG_FRAGMENT"));
        // An expiry one millisecond in the past makes the token count as lapsed, so the offline
        // start falls back to the books list.
        prefs.edit().putLong("PREF_TOKEN_EXPIRY", System.currentTimeMillis() - 1).commit();
        assertEquals("TAG_FRAGMENT_BOOKS", startSplash().getStringExtra("TAG_FRAGMENT"));
    }

    @Test
    public void corporateAppWithoutTokenOpensLogin() throws Exception {
        String type = AppConstants.APP_TYPE;
        AppConstants.APP_TYPE = "Corporate";
        try {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Robolectric.buildActivity(SplashActivity.class).setup();
            // A corporate build with no stored token must show the login screen; launched()
            // asserts that is the next activity.
            launched(LoginActivity.class);
        } finally {
            AppConstants.APP_TYPE = type;
        }
    }

    /** Logs in on the login screen, as the user did before this start. */
    private SharedPreferences logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.kaLoginUserNameET)).setText("staff@example.com");
        ((EditText) login.findViewById(R.id.kaLoginPasswordET)).setText("staff-pass");
        login.findViewById(R.id.loginTV).performClick();
        // Consumes the launcher start made by the login, so the splash's own start is the next one
        // that startSplash sees.
        launched(LauncherActivity.class);
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private Intent startSplash() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return launched(LauncherActivity.class);
    }

    /** The next activity the app starts, letting the main looper's clock run (the splash waits a second). */
    private Intent launched(Class<?> activity) throws Exception {
        waitFor(activity.getSimpleName(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // Taking the intent off the queue keeps it from being mistaken for a later start in the
        // same test.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }
}
