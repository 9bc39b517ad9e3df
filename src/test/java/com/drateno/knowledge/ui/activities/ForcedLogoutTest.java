/*
 * Signs in with LoginTask against the test server and opens LauncherActivity on its books
 * fragment. It then expires all tokens and runs SyncBooksService, so the service's call is
 * rejected. The test waits for the launcher to start LoginActivity and checks that the stored user
 * id and token are gone.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.tasks.LoginTask;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A 401 from a call made with the stored token logs the user out of LauncherActivity to the login screen. */
public class ForcedLogoutTest extends JobTestSupport {

    @Test
    public void rejectedTokenLogsOutToLogin() throws Exception {
        new KnowledgeDatabase(app, null).restoreFromAssets(app); // as the first start does
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The listener is left empty, and the test detects the finished login by polling for the
        // stored user id.
        new LoginTask(new LoginTask.LoginListener() {
            @Override public void onLoginSuccess() { }
            @Override public void onError(ErrorResponse error) { }
        }, "reader@example.com", "reader-pass", AppConstants.loginAppCode).execute();
        // The server returns user id 11 for this account, so reading 11 means the login has been
        // stored.
        waitFor("the login", () -> prefs.getInt("PREF_USER_ID", 0) == 11);
        Intent intent = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS");
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();

        server.expireAllTokens();
        // The service is run by hand, so its rejected call happens while the launcher is open.
        Robolectric.buildService(SyncBooksService.class).create().startCommand(0, 1);
        // peekNextStartedActivity reads the started intent without removing it, so the same intent
        // can be checked twice in one poll.
        waitFor("the login screen", () -> shadowOf(launcher).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(launcher).peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(launcher.isFinishing());
        assertEquals(0, prefs.getInt("PREF_USER_ID", 0));
        assertFalse(prefs.contains("PREF_TOKEN"));
    }
}
