/*
 * Drives LauncherActivity's version check by resending the connectivity broadcast while the test
 * server answers with a chosen update status. check() counts version requests before the
 * broadcast, waits until another has been made and the AsyncTask pool is idle, then idles the main
 * looper so the resulting dialog or sync start is delivered. syncStarted() drains every queued
 * started service, so each call reports only services started since the previous call.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * LauncherActivity checks the app version against the server each time it is online: 1 starts the
 * sync, 2 offers the update (at most three times, then syncs without asking; declining still syncs), 3 forces it (declining
 * closes the screen, no sync).
 */
public class VersionCheckTest extends JobTestSupport {

    @Test
    public void statusOneSyncsTwoOffersAtMostThreeTimesThreeForces() throws Exception {
        // The restored database must exist before the launcher is built.
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        Intent launch = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        ShadowAlertDialog.reset(); // the play-services dialog of registerDevice: this host has no Play services

        server.setUpdateStatus(1);
        check();
        // Status 1 shows no dialog and starts the sync directly.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(syncStarted());

        server.setUpdateStatus(2);
        String offer = app.getString(R.string.update_available_message, app.getString(R.string.app_name));
        // Each of three declined offers still starts the sync; the fourth check finds the limit
        // reached and syncs with no dialog.
        for (int i = 0; i < 3; i++) {
            check();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(offer, shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(syncStarted());
            // Reset so the null check after the loop proves no new dialog appeared.
            ShadowAlertDialog.reset();
        }
        check();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(syncStarted());

        server.setUpdateStatus(3);
        check();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.version_update_message, app.getString(R.string.app_name)),
                shadowOf(forced).getMessage().toString());
        // The forced dialog cannot be cancelled. Declining it finishes the launcher, and no sync
        // is started.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertFalse(syncStarted());
    }

    /** Goes online again, as the host's connectivity broadcast does, and waits for the check's answer. */
    private void check() throws Exception {
        final int before = versionRequests();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A rising request count shows only that the call was sent; an idle pool shows the task
        // has also finished and posted its answer.
        waitFor("the version check", () -> versionRequests() > before
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int versionRequests() {
        int n = 0;
        for (String request : server.requests()) {
            // Only calls to the update endpoint are counted; the log also holds sync and other
            // requests.
            if (request.contains("/org-client-updates/")) n++;
        }
        return n;
    }

    private boolean syncStarted() {
        boolean started = false;
        // Loops until the queue is empty, so every pending start is consumed even when the sync
        // service is not first.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started |= SyncBooksService.class.getName().equals(i.getComponent().getClassName());
        }
        return started;
    }
}
