/*
 * Opens video article 105 in a LauncherActivity under Robolectric, clicks its image to start the
 * player, and reads the player's state back from the content description of its view inside the
 * fullscreen dialog. The first test follows the player through activity pause and resume, a closed
 * dialog and a destroyed activity. The second test checks the toast shown when offline and the one
 * shown when the fetch fails. Both rely on ReadingTestSupport's server, syncBook, open and
 * waitFor, and on the dialogs Robolectric records as shown.
 */
package com.drateno.knowledge.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drateno.knowledge.DeviceWebViewShadow;
import com.drateno.knowledge.ReadingTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppConstants;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The video article (105, its text marks video "induction-2024") opened as the app opens an
 * article: the player comes from the server stand-in's video details, in the fullscreen dialog.
 */
@Config(shadows = DeviceWebViewShadow.class)
public class VideoArticleTest extends ReadingTestSupport {

    /**
     * Looks through every dialog Robolectric has recorded as shown, not only the latest, and
     * returns the first that holds a player_view. Returns null when there is none, so callers must
     * check before using the result.
     */
    private static Dialog fullscreen() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.player_view) != null) return d;
        }
        return null;
    }

    /**
     * Gives the player's state as text, which the assertions search for ready, playing, paused or
     * released and for the media and licence URLs. Throws NullPointerException while fullscreen()
     * is null.
     */
    private static String player() {
        return String.valueOf(fullscreen().findViewById(R.id.player_view).getContentDescription());
    }

    @Test
    public void playsAVideoArticle() throws Exception {
        syncBook(1);
        ActivityController<LauncherActivity> controller = open(article(10, 105));
        LauncherActivity activity = controller.get();
        assertEquals("Induction video", ((TextView) activity.findViewById(R.id.articleNameTV)).getText().toString());
        assertEquals("Welcome", ((TextView) activity.findViewById(R.id.folderNameTV)).getText().toString());
        assertNotEquals("", ((TextView) activity.findViewById(R.id.lastPublishedDateTV)).getText().toString());
        // The recorded script holds backslash-escaped single quotes around the video key from the
        // article text, so the expected Java string doubles the backslash.
        assertTrue(pageLoaded(activity).scripts().contains("removeVideoImgBg(\\'induction-2024\\')"));

        activity.findViewById(R.id.imageBgIV).performClick();
        // fullscreen() is tested for null before player() is called, because player() dereferences
        // the dialog without a check.
        waitFor("the player", () -> fullscreen() != null && fullscreen().isShowing() && player().contains("ready"));
        assertTrue(player(), player().startsWith("media " + AppConstants.BASE_URL + "media/induction.mp4"));
        assertTrue(player(), player().contains("licence " + AppConstants.BASE_URL + "drm/license with [Authorization]"));
        assertTrue(player().contains("playing"));
        // A bitwise test: any other window flags may also be set.
        assertTrue((fullscreen().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // Kept in locals so the same dialog and view can still be read after the dialog is closed
        // and the activity destroyed.
        Dialog dialog = fullscreen();
        View playerView = dialog.findViewById(R.id.player_view);
        controller.pause();
        assertTrue(playerView.getContentDescription().toString().contains("paused"));
        controller.resume();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("resumed", () -> playerView.getContentDescription().toString().contains("playing"));
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertTrue(playerView.getContentDescription().toString().contains("paused"));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs all queued main-looper work first, so a restart triggered by the broadcast would
        // already show up in the check below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(playerView.getContentDescription().toString().contains("paused"));   // not behind the article

        controller.pause().stop().destroy();
        assertTrue(playerView.getContentDescription().toString().contains("released"));
    }

    @Test
    public void offlineOrAFailedFetchShowsItsMessage() throws Exception {
        // The article text now names the key 'withdrawn'; once online, the click on it ends in the
        // error_message toast instead of a player.
        server.put("article", "{\"articleId\": 105, \"text\": \"<div onclick=\\\"removeVideoImgBg('withdrawn')\\\"></div>\"}");
        syncBook(1);
        LauncherActivity activity = open(article(10, 105)).get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network reads as offline; the saved NetworkInfo is put back before the
        // second click.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.imageBgIV).performClick();
        // The toast is checked with no wait, so the offline message comes straight from the click.
        assertEquals(activity.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        activity.findViewById(R.id.imageBgIV).performClick();
        waitFor("the error", () -> activity.getString(R.string.error_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fullscreen() == null || !fullscreen().isShowing());
    }
}
