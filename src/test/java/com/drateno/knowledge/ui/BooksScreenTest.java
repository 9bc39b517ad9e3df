/*
 * Exercises the books list of LauncherActivity after a sync: the two-column grid and its cover
 * taps, the login check for a paid book, the details screen in a shifted time zone, the
 * no-internet message on an offline start, and paging. Each test syncs through BookScreensSupport,
 * launches with TAG_FRAGMENT_BOOKS, and polls with waitFor until the list or fragment appears. It
 * then reads views and preferences.
 */
package com.drateno.knowledge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LoginActivity;
import com.drateno.knowledge.ui.fragments.BookDetailsFragment;
import com.drateno.knowledge.ui.fragments.BooksFragment;
import com.drateno.knowledge.ui.fragments.FolderFragment;

import org.junit.Test;

import java.util.TimeZone;

/** The books list, book details and the gates on opening a book. */
public class BooksScreenTest extends BookScreensSupport {

    private RecyclerView books(LauncherActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.booksRV);
        // Polling for an exact count also serves to wait for a page to be appended.
        waitFor(count + " books", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void gridOfActiveBooksAndCoverOpensFolder() throws Exception {
        sync();
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        RecyclerView list = books(activity, 4);   // book 5 is unpublished
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, activity.getMessageLL().getVisibility());

        tapInRow(list, 0, R.id.bookCoverIV);
        waitFor("folder screen", () -> shown(activity, FolderFragment.class) != null);
        // Tapping the cover saves the book as last visited and stores the number of listed books.
        assertEquals(1, prefs().getInt("PREF_LAST_VISITED_BOOK_ID", 0));
        assertEquals("Employee Handbook", activity.getSupportActionBar().getTitle());
        assertEquals(4, prefs().getInt("PREF_NO_OF_BOOKS", 0));
        waitFor("book-switch menu", () -> activity.getToolbar().getMenu().findItem(R.id.bookIV) != null);
    }

    @Test
    public void paidCoverWithoutLoginGoesToLogin() throws Exception {
        sync();
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        // Position 2 is the third listed book, and with no one signed in the tap starts
        // LoginActivity instead of showing folders.
        tapInRow(books(activity, 4), 2, R.id.bookCoverIV);   // book 3, Paid
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shown(activity, FolderFragment.class));
    }

    @Test
    public void titleOpensDetailsAndViewBookOpensFolder() throws Exception {
        sync();
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));   // UTC+14: published 2024-06-01 14:00 there
        // The details are bound while the shifted zone is in force, so the date asserted after the
        // finally was formatted in it, and restoring the zone keeps it from leaking into other
        // tests.
        try {
            tapInRow(books(activity, 4), 0, R.id.bookNameTV);
            waitFor("details", () -> shown(activity, BookDetailsFragment.class) != null);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("01 Jun 2024", ((TextView) activity.findViewById(R.id.publishedDateTV)).getText().toString());
        assertEquals("Employee Handbook", ((TextView) activity.findViewById(R.id.bookNameTV)).getText().toString());
        assertEquals("HR Team", ((TextView) activity.findViewById(R.id.authorNameTV)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.bookCoverIV)).getDrawable());

        // Back to the list (its view made anew): a tap there still opens the book's details.
        activity.onBackPressed();
        waitFor("books list", () -> shown(activity, BooksFragment.class) != null);
        // Tapping the rebuilt list checks that click handling is attached to the new views.
        tapInRow(books(activity, 4), 0, R.id.bookNameTV);
        waitFor("details again", () -> shown(activity, BookDetailsFragment.class) != null);
        activity.findViewById(R.id.viewBookBtn).performClick();
        waitFor("folder screen", () -> shown(activity, FolderFragment.class) != null);
    }

    @Test
    public void offlineNeverSyncedShowsNoInternet() throws Exception {
        // Restoring without syncing leaves no books, so with no network there is nothing to list.
        restoreDatabase();
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        assertEquals(app.getString(R.string.error_internet),
                ((TextView) activity.findViewById(R.id.progressTV)).getText().toString());
        // The progress bar is hidden once the error text replaces it.
        assertEquals(View.GONE, activity.findViewById(R.id.booksPB).getVisibility());
    }

    @Test
    public void secondPageIsAppendedAndCountsAllBooks() throws Exception {
        for (int id = 60; id < 77; id++) {   // 4 active seed books + 17 = 21: pages of 20 and 1
            server.put("book", "{\"bookId\":" + id + ",\"bookName\":\"Extra " + id
                    + "\",\"bookType\":\"Open\",\"bookStatus\":1,\"bookOrder\":" + id + "}");
        }
        sync();
        LauncherActivity activity = launch("TAG_FRAGMENT_BOOKS");
        RecyclerView list = books(activity, 20);
        // The first page holds 20 books, and scrolling far past the end loads the next page,
        // bringing the count to 21.
        list.scrollBy(0, 100000);
        books(activity, 21);
        assertNull(shown(activity, FolderFragment.class));
        // The stored count covers all loaded pages, 20 plus 1.
        assertEquals(21, prefs().getInt("PREF_NO_OF_BOOKS", 0));
    }
}
