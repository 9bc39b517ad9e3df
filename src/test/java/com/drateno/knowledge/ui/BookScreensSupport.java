package com.drateno.knowledge.ui;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.backgroundService.SyncBookContentService;
import com.drateno.knowledge.backgroundService.SyncBooksService;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.ui.activities.LauncherActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/**
 * The book screens work on synced data: the database is restored from the asset as at first start,
 * the app's own sync services fill it from the server stand-in, then LauncherActivity is started as the app starts it.
 */
public abstract class BookScreensSupport extends JobTestSupport {

    /** Runs the books sync, then the content sync of each given book. */
    protected void sync(int... bookIds) throws Exception {
        new KnowledgeDatabase(app, null).restoreFromAssets(app);
        handle(SyncBooksService.class, new Intent());
        for (int bookId : bookIds) {
            handle(SyncBookContentService.class, new Intent().putExtra("KEY_BOOK_ID", bookId));
        }
    }

    private static void handle(Class<? extends IntentService> type, Intent intent) throws Exception {
        Method onHandleIntent = type.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(Robolectric.buildService(type).create().get(), intent);
    }

    protected LauncherActivity launch(String tagFragment) {
        Intent intent = new Intent(app, LauncherActivity.class).putExtra("TAG_FRAGMENT", tagFragment);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }
}
