/*
 * Drives the release-details flow end to end. The release key, typed as the login user name, makes
 * the login screen start ReleaseDetailsActivity. That activity's second tab turns logging on and
 * exports the database. The database restore must run first so the export has a file to copy. A
 * plain file placed at the export folder's path makes the first export fail; removing it lets the
 * second succeed. Both exports finish asynchronously, so the test polls the latest toast through
 * waitFor instead of asserting right after each click.
 */
package com.drateno.knowledge.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The release key typed as the login user name opens the release details; logs go on, and the database
 * export reports a failure while its folder cannot be made, then copies the database.
 */
public class ReleaseDetailsJobTest extends JobTestSupport {

    @Test
    public void releaseKeyOpensDetailsWhereLogsGoOnAndDatabaseIsExported() throws Exception {
        // Puts knowledgeApp.db in place; its length is what the exported copy is measured against
        // at the end.
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.kaLoginUserNameET)).setText(AppConstants.releaseDetailsKey);
        login.findViewById(R.id.loginTV).performClick();
        // The login screen does not open the details itself; the shadow records the intent it
        // started, and that intent is reused to build the details activity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ReleaseDetailsActivity.class.getName(), next.getComponent().getClassName());

        ReleaseDetailsActivity details = Robolectric.buildActivity(ReleaseDetailsActivity.class, next).setup().get();
        assertEquals(2, details.tabLayout.getTabCount());
        // The dump switch and export control sit on the second page; idling the main looper lets
        // the pager lay that page out before they are clicked.
        details.viewPager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Starting from false makes the assertion below prove that the click turned logging on;
        // the preference check proves the choice was also persisted.
        AppConstants.logsEnabled = false;
        details.findViewById(R.id.dumpSwitch).performClick();
        assertTrue(AppConstants.logsEnabled);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREF_LOGS_ENABLED", false));

        File folder = new File(Environment.getExternalStorageDirectory(), "wacdb");
        assertTrue(folder.createNewFile()); // a plain file where the export folder goes: the copy fails
        details.findViewById(R.id.saveDumpDatabaseTV).performClick();
        String failure = app.getString(R.string.err_export_fail);
        waitFor("export failure message", () -> failure.equals(ShadowToast.getTextOfLatestToast()));

        // Once the blocking file is gone, the export can make its folder.
        assertTrue(folder.delete());
        details.findViewById(R.id.saveDumpDatabaseTV).performClick();
        String success = app.getString(R.string.msg_export_success);
        waitFor("export message", () -> success.equals(ShadowToast.getTextOfLatestToast()));
        // Equal byte lengths of the source database and KA.db show the whole file was copied.
        File export = new File(folder, "KA.db");
        assertEquals(app.getDatabasePath("knowledgeApp.db").length(), export.length());

        details.findViewById(R.id.buildDetailsBackIV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // lets the click debouncer enable clicks again
        assertTrue(details.isFinishing());
    }
}
