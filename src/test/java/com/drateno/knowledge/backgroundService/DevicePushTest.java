/*
 * Drives device registration and push handling end to end against the server object the tests
 * inherit. KA_FirebaseMessagingService is started with a token intent or handed a RemoteMessage,
 * and the service or activity it starts is taken from the Robolectric application shadow and run
 * by hand. IntentService work runs on a separate thread while the test thread polls with waitFor,
 * so blocking network and database calls stay off the main looper. The push test restores the
 * database, signs in, grants a subscription and syncs before any notification is opened, because
 * the article screens read that state.
 */
package com.drateno.knowledge.backgroundService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drateno.knowledge.DeviceWebViewShadow;
import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.tasks.LoginTask;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.dialogs.BaseDialog;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.TokenStore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Device registration (LauncherActivity's Play services check; RegisterDeviceIntentService, also
 * started on a new push token) and a push message that leads through the notification to the
 * article, online from the server and offline from the database.
 */
@Config(shadows = DeviceWebViewShadow.class)
public class DevicePushTest extends JobTestSupport {

    /**
     * Registration and sign-in results are read back from the default preferences of the test
     * application.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void deviceIsRegisteredAndRegisteredAgainOnANewToken() throws Exception {
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        Intent launch = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS");
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        // Without Play services the launcher shows the library's dialog and registers nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No started service shows that the Play services check returned before
        // RegisterDeviceIntentService was requested.
        assertNull(shadowOf(app).getNextStartedService());

        newToken();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The expected token comes from FirebaseInstanceId rather than from the intent's extra, so
        // the check compares against the token the instance reports.
        assertEquals(token, prefs().getString("PREF_FCM_TOKEN", null));
        assertEquals(1, server.devices().size());
        assertEquals(token, server.devices().get(0).get("deviceToken").getAsString());
        // The id the server gave the device record must equal the one saved locally, which shows
        // that the registration response was parsed and stored.
        assertEquals(server.devices().get(0).get("id").getAsInt(), prefs().getInt("PREF_DEVICE_ID", 0));

        newToken();
        // A second refresh adds a second device entry rather than replacing the first, so the
        // count goes from 1 to 2.
        assertEquals(2, server.devices().size());
    }

    /** The push host hands KA_FirebaseMessagingService a new token; the registration it starts runs. */
    private void newToken() throws Exception {
        // Counting before the refresh lets the wait below detect a new device even when earlier
        // registrations exist.
        final int before = server.devices().size();
        Intent refresh = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t");
        Robolectric.buildService(KA_FirebaseMessagingService.class, refresh).create().startCommand(0, 1);
        final Intent[] register = new Intent[1];
        // The one-element array lets the polling lambda pass out the intent it found, because a
        // lambda can only capture effectively final locals.
        waitFor("the registration to be started", () -> (register[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(RegisterDeviceIntentService.class.getName(), register[0].getComponent().getClassName());
        final RegisterDeviceIntentService service = Robolectric.buildService(RegisterDeviceIntentService.class).create().get();
        // Robolectric's controller only creates the service, so its work is run here by calling
        // onHandleIntent on a separate thread, as the host's worker would.
        Thread worker = new Thread(() -> service.onHandleIntent(register[0]));
        worker.start();
        // Both conditions are needed, because the server seeing the device and the id being saved
        // happen at different moments of the same call.
        waitFor("the device to be registered", () -> server.devices().size() > before && prefs().getInt("PREF_DEVICE_ID", 0) > 0);
        // Joining ensures this registration has fully finished before a following refresh starts.
        worker.join();
    }

    @Test
    public void pushMessageOpensTheArticleOnlineAndOffline() throws Exception {
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        signIn("reader@example.com", "reader-pass");
        server.grantCurrentSubscription(11, 1);
        // Device id and last visited book are set directly, so the push path does not depend on
        // registration having run.
        prefs().edit().putInt("PREF_DEVICE_ID", 5001).putInt("PREF_LAST_VISITED_BOOK_ID", 1).commit();
        // The books sync and then the content sync of book 1 run in order, so the offline case can
        // later find article 102 in the database.
        syncOffMain(new Intent(app, SyncBooksService.class), new Intent(app, SyncBookContentService.class).putExtra("KEY_BOOK_ID", 1));

        LauncherActivity online = openFromNotification(1, 101);
        assertEquals(101, openedArticle(online).getArticleId());
        // The exact request line shows that the online path fetched the article from the server
        // with details.
        assertTrue(server.requests().contains("GET /KnowledgeApps/books/1/articles/101?requireDetails=true"));
        // The book check runs again after the sync the launcher starts: two results for the pushed
        // article can arrive before the screen of the first has attached.
        Article pushed = openedArticle(online);
        // The same result is delivered twice, and afterwards the details fragment found by tag
        // must still show 101.
        online.onSuccess(pushed);
        online.onSuccess(pushed);
        assertEquals(101, openedArticle(online).getArticleId());

        // Clearing the active network makes the next article come from the synced database, and
        // the request check below confirms this.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LauncherActivity offline = openFromNotification(1, 102);
        assertEquals(102, openedArticle(offline).getArticleId());
        assertFalse(server.requests().toString(), server.requests().toString().contains("/articles/102"));

        // book 3: the reader's subscription has ended, so the book check stops at its dialog
        LauncherActivity ended = openFromNotification(3, 301);
        // The instanceof check skips any other dialog, and ShadowDialog.reset in
        // openFromNotification drops dialogs left from earlier pushes.
        waitFor("the subscription dialog", () -> ShadowDialog.getLatestDialog() instanceof BaseDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.subscription_expired_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitleTV)).getText().toString());
        // No details fragment means the subscription check stopped the navigation.
        assertFalse(ended.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ARTICLE_DETAILS") != null);
    }

    private void signIn(String user, String password) throws Exception {
        // The callbacks are empty, so completion is detected by polling for the saved user id
        // instead.
        new LoginTask(new LoginTask.LoginListener() {
            @Override public void onLoginSuccess() { }
            @Override public void onError(ErrorResponse error) { }
        }, user, password, AppConstants.APP_ID).execute();
        waitFor("the sign-in", () -> prefs().getInt("PREF_USER_ID", 0) > 0);
    }

    private void syncOffMain(final Intent books, final Intent content) throws Exception {
        final SyncBooksService booksService = Robolectric.buildService(SyncBooksService.class).create().get();
        final SyncBookContentService contentService = Robolectric.buildService(SyncBookContentService.class).create().get();
        Thread worker = new Thread(() -> {
            booksService.onHandleIntent(books);
            contentService.onHandleIntent(content);
        });
        worker.start();
        waitFor("the sync", () -> !worker.isAlive());
    }

    /** A push for the article arrives from the expected sender; its notification is tapped. */
    private LauncherActivity openFromNotification(int bookId, int articleId) throws Exception {
        // Clears recorded dialogs so that later checks of the latest dialog see only what this
        // push produced.
        ShadowDialog.reset();
        Bundle push = new Bundle();
        push.putString("from", AppConstants.FCM_SENDER);
        // Article id, type, book id and text are wrapped as JSON under data in the message field,
        // next to the configured sender.
        push.putString("message", "{\"data\":{\"articleId\":" + articleId + ",\"articleType\":1,\"bookId\":" + bookId
                + ",\"message\":\"New article\"}}");
        Robolectric.buildService(KA_FirebaseMessagingService.class).create().get().deliver(new RemoteMessage(push));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each push here is read back under notification id 1, so every call sees the newest one.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        assertEquals("New article", shadowOf(notification).getContentText().toString());
        // Clearing first means that only activities started by the tap are scanned below.
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        Intent opened = null;
        // Drains every started activity and keeps the last one carrying the push flag, because the
        // tap may start others as well.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (i.getBooleanExtra("NAVIGATED_FROM_PUSH_NOTIFICATION", false)) opened = i;
        }
        assertNotNull(opened);
        return Robolectric.buildActivity(LauncherActivity.class, opened).setup().get();
    }

    private Article openedArticle(final LauncherActivity launcher) throws Exception {
        waitFor("the article", () -> launcher.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ARTICLE_DETAILS") != null);
        Fragment article = launcher.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_ARTICLE_DETAILS");
        // The fragment's arguments hold only a counter, and the Article itself is looked up in
        // TokenStore by that key.
        return TokenStore.getInstance().getRequest(article.getArguments().getInt("KEY_DATA_COUNTER"));
    }
}
