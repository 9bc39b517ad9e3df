/*
 * Checks the app's WMS traffic against the test's server. The splash screen starts an app-data
 * service; that service's handler is run by hand to register the app, which stores the returned id
 * in PREF_WMS_APPLICATION_ID. On a later start the handler instead reads the log level back. A
 * second test follows a logged line through SendLogsJobService and SendLogsIntentService to the
 * server. Services are built with Robolectric and their handlers called directly, so nothing runs
 * by itself, and started services are read in order from the application's queue.
 */
package com.drateno.knowledge.wms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.ui.activities.SplashActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

/** App data registration with the WMS host at app start, and the log file upload the logger schedules. */
public class WmsJobTest extends JobTestSupport {

    /** The next started service whose class name holds the given text (others started meanwhile are passed over). */
    private Intent nextStarted(String name) {
        // Each call removes entries from the started-service queue. If the queue runs out before a
        // match, started is null and the loop throws NullPointerException.
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().contains(name));
        return started;
    }

    /** Starts the splash screen and returns the WMS app-data service it started. */
    private Intent appDataServiceStartedBySplash() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted("AppDataService");
    }

    private String registerApp() {
        Intent send = appDataServiceStartedBySplash();
        assertEquals(SendAppDataService.class.getName(), send.getComponent().getClassName());
        // onHandleIntent is called directly and finishes before the preference is read, so the id
        // is stored by the time registerApp returns.
        Robolectric.buildService(SendAppDataService.class, send).create().get().onHandleIntent(send);
        return PreferenceManager.getDefaultSharedPreferences(app).getString("PREF_WMS_APPLICATION_ID", null);
    }

    @Test
    public void appStartRegistersTheAppAndLaterReadsTheLogLevelBack() {
        String appId = registerApp();

        List<JsonObject> apps = server.wmsApps();
        assertEquals(1, apps.size());
        // The id kept in preferences must be the one the server holds for the single registered
        // app.
        assertEquals(apps.get(0).get("id").getAsString(), appId);
        assertEquals("samsung", apps.get(0).get("manufacturer").getAsString());
        assertEquals(AppConstants.VERSION_CODE, apps.get(0).get("versionCode").getAsString());
        assertEquals("INFO", app.getLogLevel());

        server.setWmsLogLevel("DEBUG");
        // With an id now stored, a second splash start must pick GetAppDataService instead of
        // registering again.
        Intent get = appDataServiceStartedBySplash();
        assertEquals(GetAppDataService.class.getName(), get.getComponent().getClassName());
        Robolectric.buildService(GetAppDataService.class, get).create().get().onHandleIntent(get);
        assertEquals("DEBUG", app.getLogLevel());
        // Reading the level back adds no second registration.
        assertEquals(1, server.wmsApps().size());
    }

    @Test
    public void loggedLinesAreUploadedByTheScheduledJob() {
        String appId = registerApp();
        // The static flag is set before logging; AppLogger reads it when writing the line.
        AppConstants.logsEnabled = true;
        AppLogger.logInfo("WmsJobTest", "line for the WMS host");

        // Advances the clock 60 seconds so the log job's delayed start runs. The job's window
        // start must be at most 60 seconds for it to be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Intent job = nextStarted(SendLogsJobService.class.getName());
        // startCommand(0, 1) goes through JobService.onStartCommand, which looks up the job by the
        // intent's tag and calls onStartJob.
        Robolectric.buildService(SendLogsJobService.class, job).create().startCommand(0, 1);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The job service hands the work on through JobScheduler, where it waits under job id 1000
        // for SendLogsIntentService.
        assertEquals(SendLogsIntentService.class.getName(), scheduler.getPendingJob(1000).getService().getClassName());
        Intent work = new Intent(app, SendLogsIntentService.class);
        Robolectric.buildService(SendLogsIntentService.class, work).create().get().onHandleWork(work);

        List<JsonObject> logs = server.wmsLogs();
        assertEquals(1, logs.size());
        assertEquals(appId, logs.get(0).get("appId").getAsString());
        assertTrue(logs.get(0).get("message").getAsString().contains("[ WmsJobTest ] line for the WMS host"));
        // After the upload, no further upload stays scheduled.
        assertFalse(app.isLogUploadScheduled());
    }
}
