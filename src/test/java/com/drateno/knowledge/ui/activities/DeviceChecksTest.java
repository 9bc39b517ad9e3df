/*
 * Builds LoginActivity under different device conditions to check the start-up checks of
 * BaseActivity: a rooted build, a second display, and a manufacturer missing from the allow-list.
 * Each test stores a user or a database beforehand, so it can show what a check removes or
 * reports. prefs reads the default SharedPreferences that the checks use.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.BlockUserService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;

/** The checks every screen (BaseActivity) runs, as config.properties turns them on. */
public class DeviceChecksTest extends JobTestSupport {

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void rootedDeviceIsWipedAndClosed() throws Exception {
        // The database is restored from assets first, so its deletion can be observed.
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        prefs().edit().putInt("PREF_USER_ID", 12).commit();
        // test-keys among the build tags marks the device as rooted.
        ShadowBuild.setTags("release-keys,test-keys");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.rooted_devices_message), ShadowToast.getTextOfLatestToast());
        // The check removes both the stored user id and the database file.
        assertFalse(prefs().contains("PREF_USER_ID"));
        assertFalse(app.getDatabasePath("knowledgeApp.db").exists());
    }

    @Test
    public void mirroredScreenReportsTheUserAndCloses() throws Exception {
        prefs().edit().putInt("PREF_USER_ID", 12).commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no extra display, the window is created with FLAG_SECURE and the screen stays open.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertFalse(screen.isFinishing());

        // A second display makes the next screen close and start BlockUserService.
        ShadowDisplayManager.addDisplay("w320dp-h480dp");
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.screen_sharing_not_allowed), ShadowToast.getTextOfLatestToast());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BlockUserService.class.getName(), service.getComponent().getClassName());
        // The recorded service start is run by hand with its own intent, because Robolectric
        // records the start without running the service.
        Robolectric.buildService(BlockUserService.class, service).create().startCommand(0, 1);
        waitFor("the recording-monitor report", () -> !server.monitorReports().isEmpty());
        // The report carries the user id stored earlier, 12.
        assertEquals(12, server.monitorReports().get(0).get("userId").getAsInt());
    }

    @Test
    public void unlistedMakerIsClosed() throws Exception {
        LoginActivity allowed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The allow-list is fetched and stored in preferences, and the first screen, built with
        // the default manufacturer, stays open.
        waitFor("the allow-list", () -> prefs().contains("PREF_ALLOW_MANUFACTURER_LIST"));
        assertFalse(allowed.isFinishing());

        // A manufacturer missing from that list closes the next screen once its check completes.
        ShadowBuild.setManufacturer("Acme");
        final LoginActivity blocked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the block", blocked::isFinishing);
        assertEquals(app.getString(R.string.block_manufacturer_message), ShadowToast.getTextOfLatestToast());
    }
}
