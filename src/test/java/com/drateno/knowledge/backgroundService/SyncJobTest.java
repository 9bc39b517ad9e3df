/*
 * Runs the app's two-stage sync twice against the server object and checks the database after each
 * run. LauncherActivity is created and a connectivity broadcast is sent; the services it starts
 * are then found on the application shadow and run in turn on worker threads. SyncBooksService
 * runs first, because its handling is what starts SyncBookContentService. Between the runs, server
 * records are edited and deactivated. The second run must update changed rows, remove deactivated
 * ones together with their full-text rows, and never restart from the beginning.
 */
package com.drateno.knowledge.backgroundService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The sync job as LauncherActivity starts it: SyncBooksService syncs the books and starts
 * SyncBookContentService for the last visited book. A fresh install gets what the server holds; a
 * second run asks only for changes since the stored dates and deletes what the server made inactive.
 */
public class SyncJobTest extends JobTestSupport {

    @Test
    public void firstRunFillsTheDatabaseSecondRunTakesOnlyChanges() throws Exception {
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        // Clears services left from setup so that awaitStarted sees only those the launcher
        // starts.
        shadowOf(app).clearStartedServices();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREF_LAST_VISITED_BOOK_ID", 1).commit();

        Intent launch = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS");
        final LauncherActivity books = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runSync(awaitStarted(SyncBooksService.class));
        // Five books are stored while the open list shows four, because the unpublished book is
        // left out of it.
        assertEquals(5, count("select count(*) from book"));
        waitFor("the open books list to show the synced books", () ->
                ((RecyclerView) books.findViewById(R.id.booksRV)).getAdapter().getItemCount() == 4);
        assertEquals(4, count("select count(*) from folder where bookId = 1"));
        assertEquals(6, count("select count(*) from article where bookId = 1"));
        // Book 1 has six articles, but only five are flagged accessible.
        assertEquals(5, count("select count(*) from article where bookId = 1 and isAccessible = 1"));
        assertEquals(4, count("select count(*) from tag"));
        assertEquals(3, count("select count(*) from template_field"));
        assertEquals(1, count("select isSync from attachment where attachmentId = 1002"));
        // The isSync flag and the file under attachments together show that the attachment was
        // downloaded.
        assertTrue(new File(UIUtil.getAppFolderPath() + "attachments/a1002-office-map.png").isFile());

        // Requests before this index belong to the first run, so the loop below checks only the
        // later ones.
        int before = server.requests().size();
        server.put("article", "{articleId:102,articleName:'Leave rules, revised'}");
        server.deactivate("article", 104);
        server.put("article", "{articleId:101}");
        server.deactivate("folder", 13);
        server.put("book", "{bookId:2,bookName:'GST Rates Guide 2024'}");
        runSync(new Intent(app, SyncBooksService.class));
        assertEquals("GST Rates Guide 2024", text("select bookName from book where bookId = 2"));
        // The count is still five because the changed book is updated in place, not added.
        assertEquals(5, count("select count(*) from book"));
        assertEquals("Leave rules, revised", text("select articleName from article where articleId = 102"));
        // The full-text tables compare ids as text, hence the quoted ids.
        assertEquals(1, count("select count(*) from article_fts where articleId = '102'"));
        assertEquals(0, count("select count(*) from article where articleId = 104"));
        assertEquals(0, count("select count(*) from article_fts where articleId = '104'"));
        assertEquals(1, count("select count(*) from attachment_fts where attachmentId = '1002'"));
        assertEquals(0, count("select count(*) from folder where folderId = 13"));
        // Deactivating 104 drops book 1 from six articles to five.
        assertEquals(5, count("select count(*) from article where bookId = 1"));
        for (String request : server.requests().subList(before, server.requests().size())) {
            // No request of the second run may start at startTime 0 or 1, which shows that the
            // stored dates were used.
            assertTrue(request, !request.contains("/sync?startTime=0&") && !request.contains("/sync?startTime=1&"));
        }
        // book 2 also syncs its HSN and SAC tables
        runOffMain(Robolectric.buildService(SyncBookContentService.class).create().get(),
                new Intent(app, SyncBookContentService.class).putExtra("KEY_BOOK_ID", 2));
        // Book 2's content is synced by hand, because the job itself syncs only the last visited
        // book.
        assertEquals(1, count("select count(*) from hsn_code"));
        assertEquals(1, count("select count(*) from sac_code"));
    }

    /** Runs the started sync services on a worker thread, as the host runs an IntentService. */
    private void runSync(Intent books) throws Exception {
        runOffMain(Robolectric.buildService(SyncBooksService.class).create().get(), books);
        runOffMain(Robolectric.buildService(SyncBookContentService.class).create().get(),
                awaitStarted(SyncBookContentService.class));
    }

    private Intent awaitStarted(Class<?> service) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(service.getSimpleName() + " to be started", () -> {
            // The loop stops at the first match and leaves later services queued, and waitFor
            // repeats it until a match appears.
            for (Intent i = shadowOf(app).getNextStartedService(); i != null && found[0] == null;
                 i = shadowOf(app).getNextStartedService()) {
                if (service.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void runOffMain(final IntentService service, final Intent intent) throws Exception {
        final Thread worker = new Thread(() -> {
            // onHandleIntent is called through the concrete type on the worker, while the main
            // thread only polls.
            if (service instanceof SyncBooksService) ((SyncBooksService) service).onHandleIntent(intent);
            else ((SyncBookContentService) service).onHandleIntent(intent);
        });
        worker.start();
        waitFor(service.getClass().getSimpleName(), () -> !worker.isAlive());
    }

    private long count(String sql) {
        Cursor c = KnowledgeDatabase.getInstance(app, null).getReadableDatabase().rawQuery(sql, null);
        // The queries here select a single value, so the first column of the first row is the
        // result.
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    private String text(String sql) {
        Cursor c = KnowledgeDatabase.getInstance(app, null).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }
}
