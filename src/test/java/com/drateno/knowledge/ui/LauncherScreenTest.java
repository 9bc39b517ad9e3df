/*
 * Exercises LauncherActivity's action bar and its Back handling, then the checks it keeps when a
 * book is opened from a push notification. push builds the launch intent a notification would
 * carry, subscribe stores a subscription through BookProvider, and dialogTitle tells waitFor when
 * the latest dialog shows a given title. Each test syncs first, so the books it opens are known
 * locally.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.Subscription;
import com.drateno.knowledge.nlp.provider.BookProvider;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LoginActivity;
import com.drateno.knowledge.ui.activities.SearchActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The host screen's bar and Back, and the checks LauncherActivity.onBook keeps. */
public class LauncherScreenTest extends BookScreensSupport {

    @Test
    public void barOpensSearchAndSecondBackWithinTwoSecondsExits() throws Exception {
        sync(1);
        // Launched without a fragment tag, the screen keeps the search bar (messageLL) hidden; the
        // folder screen shows it.
        assertEquals(View.GONE, launch(new Intent(app, LauncherActivity.class)).get().getMessageLL().getVisibility());
        openBook(1);
        // restored (as after the process was ended): the folder screen keeps its exit confirmation
        LauncherActivity activity = launch(new Intent(app, LauncherActivity.class)
                .putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_FOLDER")).recreate().get();
        // Tapping the bar starts SearchActivity.
        activity.getMessageLL().performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        // The first Back only warns with a toast and leaves the activity running.
        assertEquals(app.getString(R.string.msg_confirm_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing the main looper by 2.1 seconds lets the two-second window lapse, so the next
        // press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();   // the first press has lapsed
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedBookChecksStayInForce() throws Exception {
        sync();
        push(5);   // unpublished
        waitFor("unpublished dialog", () -> dialogTitle(R.string.book_unpublished_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissing, showing again and dismissing once more checks that the dialog can be reused
        // after its first dismissal.
        dialog.dismiss();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dismiss();   // shown again, it detaches again

        // Subscription times are epoch milliseconds; starting a day ago and ending 30 days ahead
        // makes the subscription current now.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        subscribe(3, now - day, now + 30 * day);   // Paid, current, but nobody is logged in
        LauncherActivity activity = push(3);
        // Started activities are polled until LoginActivity appears, since other starts may come
        // first.
        waitFor("login", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /**
     * Starts LauncherActivity with the extras a push notification carries, so onBook's checks run
     * on the given book.
     */
    private LauncherActivity push(int bookId) {
        return start(new Intent(app, LauncherActivity.class).putExtra("NAVIGATED_FROM_PUSH_NOTIFICATION", true)
                .putExtra("KEY_BOOK_ID", bookId).putExtra("KEY_ARTICLE_ID", 0));
    }

    private void subscribe(int bookId, long start, long end) {
        // Builds a Subscription from JSON with Gson, so only the book id and the date range are
        // set, then stores it through BookProvider.
        new BookProvider(app).updateSubscription(new Gson().fromJson("{\"bookId\":" + bookId
                + ",\"startDateInMillis\":" + start + ",\"endDateInMillis\":" + end + "}", Subscription.class));
    }

    private boolean dialogTitle(int title) {
        // Returns true only while the latest dialog is showing and its dialogTitleTV reads the
        // given string. waitFor polls it, so false means "not yet".
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && app.getString(title).equals(text(dialog.findViewById(android.R.id.content), R.id.dialogTitleTV));
    }
}
