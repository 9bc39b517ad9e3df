/*
 * Sets up and tears down each job test around a BackendServer and the app's database singleton.
 * startServer clears any database left open, starts the server, fixes the device maker and
 * initialises Firebase. stopServer runs pending main-thread work, destroys the launched screens,
 * restores the database from assets, stops the server and clears the singleton again. Subclasses
 * launch screens through launch so teardown can find them, run service work with handle, and block
 * on background results with waitFor.
 */
package com.drateno.knowledge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the job tests: the backend stand-in runs in-process on HOST_KA's port for each test, the
 * test device is a maker on the server's allow-list, and waitFor drives the main looper while the
 * app's background tasks talk to the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected BackendServer server;
    protected WAKApplication app;
    /**
     * Holds every controller made by launch, so that stopServer can destroy the ones still alive.
     */
    private final List<ActivityController<LauncherActivity>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The singleton is dropped before the server starts, so no database handle from an earlier
        // test is reused.
        dropDatabaseSingleton();
        server = new BackendServer().start();
        ShadowBuild.setManufacturer("samsung");
        app = (WAKApplication) RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(app);
    }

    @After
    public void stopServer() throws Exception {
        // Runs what the test's last taps posted (ButterKnife re-enables clicks in a posted task).
        shadowOf(Looper.getMainLooper()).idle();
        // The test's screens leave the (process-wide) event bus, and the database is left as at
        // first start for the tests that follow.
        for (ActivityController<LauncherActivity> controller : launched) {
            // Skipping screens that are already destroyed avoids running their lifecycle a second
            // time.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // restoreDatabase reopens the singleton through getInstance, so the drop after it is
        // needed to close that handle.
        restoreDatabase();
        server.stop();
        dropDatabaseSingleton();
    }

    /**
     * Robolectric keeps static fields from one test to the next (a device starts a new process), and
     * KnowledgeDatabase's singleton keeps the previous test's database file open: each test starts and
     * leaves without it.
     */
    private static void dropDatabaseSingleton() throws Exception {
        Field instance = KnowledgeDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // There is nothing to close when no instance was created; otherwise the open database is
        // closed before the field is reset to null.
        if (instance.get(null) != null) {
            ((KnowledgeDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** Starts LauncherActivity as the app starts it; it is ended when the test ends. */
    protected ActivityController<LauncherActivity> launch(Intent intent) {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent);
        // The controller is registered before setup runs its create-to-resume lifecycle.
        launched.add(controller);
        return controller.setup();
    }

    /** The asset database over the app's own database, as at first start. */
    /** Runs an IntentService's work for the intent, as the service's worker thread does. */
    protected static void handle(Class<? extends IntentService> type, Intent intent) throws Exception {
        // onHandleIntent is protected, hence the reflective lookup; the service is created through
        // Robolectric, and its work runs on the calling thread rather than a worker thread.
        Method onHandleIntent = type.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(Robolectric.buildService(type).create().get(), intent);
    }

    protected void restoreDatabase() throws Exception {
        KnowledgeDatabase.getInstance(app, null).restoreFromAssets(app);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs the main-thread work the background tasks posted, and only then is
            // the condition checked, so a condition that is already true returns after one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which is what ends this otherwise endless loop.
                fail("timed out waiting for " + what);
            }
            // The short sleep gives background threads time to reach the server and post their
            // results between checks.
            Thread.sleep(20);
        }
    }
}
