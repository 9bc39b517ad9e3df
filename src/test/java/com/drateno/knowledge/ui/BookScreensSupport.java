/*
 * Helpers for the book screen tests. sync restores the database and runs each sync service's
 * handling for the listed books. openBook and launch start LauncherActivity with a TAG_FRAGMENT
 * extra. The static helpers find the fragment in fragmentFL, or lay out and tap RecyclerView rows.
 * sync must run before opening any screen that reads the database.
 */
package com.drateno.knowledge.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.provider.BookProvider;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.ui.activities.LauncherActivity;



/**
 * The book screens work on synced data: the database is restored from the asset as at first start,
 * the app's own sync services fill it from the server stand-in, then LauncherActivity is started as the app starts it.
 */
public abstract class BookScreensSupport extends JobTestSupport {

    /** Runs the books sync, then the content sync of each given book. */
    protected void sync(int... bookIds) throws Exception {
        // Restoring first gives every test the same starting database.
        restoreDatabase();
        handle(SyncBooksService.class, new Intent());
        for (int bookId : bookIds) {
            handle(SyncBookContentService.class, new Intent().putExtra("KEY_BOOK_ID", bookId));
        }
    }

    /** Saves the book as last visited, as tapping its cover does, and opens its folder screen. */
    protected LauncherActivity openBook(int bookId) {
        // BookProvider reads the synced row, so sync must have covered this book.
        new KnowledgeUtils().saveLastVisitedBook(new BookProvider(app).getBook(bookId));
        return launch("TAG_FRAGMENT_FOLDER");
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    protected static <F extends Fragment> F shown(LauncherActivity activity, Class<F> type) {
        // Null is returned when the container holds another fragment type or nothing.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentFL);
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    /** The row at the position, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        // The list has no real window, so it is measured and laid out by hand at 1000 by 2000
        // pixels; without this the holder at the position is not created and the lookup returns
        // null.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view with the given id in the row at the position (0: the row itself). */
    protected static void tapInRow(RecyclerView list, int position, int viewId) {
        View row = row(list, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    protected static String text(View parent, int viewId) {
        return ((TextView) parent.findViewById(viewId)).getText().toString();
    }

    protected LauncherActivity launch(String tagFragment) {
        Intent intent = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", tagFragment);
        return start(intent);
    }

    protected LauncherActivity start(Intent intent) {
        // The launch(Intent) overload, inherited here, returns a controller, and get yields the
        // activity.
        return launch(intent).get();
    }
}
