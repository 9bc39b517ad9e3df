/*
 * Drives a full app start under Robolectric against a BackendServer and reports what a user would
 * see. After preparing the device, it opens the package's launch activity and then loops. Each
 * pass idles the main looper, runs any services the app started, prints new toasts and answers
 * pending permission requests. When the app starts another activity, it shows the current screen
 * and opens the next one. The loop ends once nothing has moved for QUIET_MS, or when MAX_MS has
 * passed in all, and the last screen is then shown.
 */
package com.drateno.knowledge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * Starts the app as Android would, with the backend stand-in on HOST_KA: launches the manifest's
 * launcher activity under Robolectric and does only the host's part (answers the permission request,
 * runs the main looper, creates the activities and services the app starts). For each screen reached
 * it prints the visible texts and toasts and writes target/start-N-Screen.png.
 * Not a test of its own (surefire's default run skips it):
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The run stops after 4 seconds with no new screen, service or permission answer, or after 60
     * seconds overall; for example, a screen opened at second 10 keeps the run going until at
     * least second 14.
     */
    private static final long QUIET_MS = 4000, MAX_MS = 60000;

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        try {
            // Setting the start.log system property sends the app's log output to standard output.
            if (System.getProperty("start.log") != null) {
                ShadowLog.stream = System.out;
            }
            Application app = RuntimeEnvironment.getApplication();
            // The host device: a maker and mounted storage as on a phone; Android creates the
            // manifest's FirebaseInitProvider, which Robolectric does not.
            ShadowBuild.setManufacturer(System.getProperty("device.maker", "samsung"));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            FirebaseApp.initializeApp(app);
            // Android keeps the last connectivity broadcast sticky; a receiver registering gets it.
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

            // getLaunchIntentForPackage resolves the manifest's launcher activity, so the run
            // starts where a tap on the app icon would.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity current = open(launch);
            int screen = 1, toasts = 0;
            long quietSince = System.currentTimeMillis(), end = quietSince + MAX_MS;
            while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < QUIET_MS) {
                // Advancing the clock by 100 ms on each pass lets delayed main-thread messages
                // come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                boolean moved = runStartedServices(app);
                // Output is printed only when the toast count rises, and only the latest text, so
                // two toasts in one pass print once.
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                // An intent with no component names an action for other apps; it cannot be built
                // as one of this app's activities, so it is printed and dropped.
                if (next != null && next.getComponent() == null) {
                    System.out.println("-- the app asks the system: " + next.getAction());
                    next = null;
                }
                // The request is answered on the current screen before any switch, so the result
                // goes to the activity that asked.
                moved |= answerPermissionRequest(current);
                if (next != null) {
                    show(current, screen++);
                    current = open(next);
                    moved = true;
                }
                if (moved) {
                    quietSince = System.currentTimeMillis();
                }
            }
            show(current, screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Holds the controller of the open screen, so that open can take it down before the next one
     * starts.
     */
    private ActivityController<?> controller;

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The previous screen is paused and stopped as on a device, and it is destroyed only when
        // it is finishing, so screens left on the back stack stay alive.
        if (controller != null) {
            controller.pause().stop();
            if (controller.get().isFinishing()) {
                controller.destroy();
            }
        }
        System.out.println("== the app opens " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        return controller.get();
    }

    /** Android grants the storage permission the screen asks for and hands the result back. */
    private boolean answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request, an empty request or a permission that is already granted leaves nothing to
        // answer, so repeated passes never grant twice.
        if (request == null || request.requestedPermissions.length == 0
                || activity.checkSelfPermission(request.requestedPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        System.out.println("-- the user grants " + String.join(", ", request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    /** Android creates each service the app starts and hands it the intent. */
    @SuppressWarnings("unchecked")
    private boolean runStartedServices(Application app) throws Exception {
        boolean any = false;
        Intent intent;
        // The loop drains every queued start, so services that start further services during
        // create or startCommand are handled in this same pass.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("-- the app starts service " + intent.getComponent().getShortClassName());
            // Each service is built from the intent's class name, created and handed a start
            // command, all on this thread.
            Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
            any = true;
        }
        return any;
    }

    private void show(Activity activity, int screen) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + screen + ": " + name + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("   dialog: " + String.join(" | ", dialogTexts));
            }
        }
        // A window that has not been laid out yet has zero size, so no picture is written for it.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + screen + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getAbsolutePath());
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view and its whole subtree are skipped, so only what the user can see is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Text is trimmed and newlines become spaces, which keeps one printed line per
                // view.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
