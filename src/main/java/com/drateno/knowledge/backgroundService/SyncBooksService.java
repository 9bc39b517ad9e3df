package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.data.event.ArticlesUpdatedEvent;
import com.drateno.knowledge.data.event.SyncCompletedEvent;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Syncs the book list from just after its last sync time, marks the first book sync as done, and
 * then queues a content sync for the last visited book.
 */
public class SyncBooksService extends IntentService {

    private static final String TAG = SyncBooksService.class.getName();

    public SyncBooksService() {
        super("SyncBooksService");
    }

    public SyncBooksService(String name) {
        super(name);
    }

    @Inject PreferenceStore preferences;
    @Inject SyncManager syncManager;
    @Inject BookManager contentSyncer;

    /**
     * Content sync runs in SyncBookContentService, which the system queues separately from this
     * service.
     */
    private void startContentSync(int bookId) {
        Intent contentSync = new Intent(this, SyncBookContentService.class);
        contentSync.putExtra("KEY_BOOK_ID", bookId);
        startService(contentSync);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WAKApplication.getInstance().getComponent().inject(this);
        try {
            int appId = AppConstants.APP_ID;
            long bookSyncTime = syncManager.getLongValue(appId, 0, "Book");
            // The book list uses book id 0, like the other shared tables.
            syncManager.syncEntity(appId, 0, "Book", ++bookSyncTime);

            // The first-sync flag is set right after the book list sync, even if a later step
            // throws.
            preferences.putBoolean("PREF_FIRST_TIME_BOOK_SYNC_DONE", true);

            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)) {
                EventBus.getDefault().post(new SyncCompletedEvent());
            }

            // Attachments are synced with a start time of 0, and a second SyncCompletedEvent follows.
            syncManager.syncEntity(appId, 0, "Attachment", 0);
            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)){
                EventBus.getDefault().post(new SyncCompletedEvent());
            }

            // Subscriptions are synced only for a NonCorporate account with a logged-in user, followed
            // by ArticlesUpdatedEvent.
            if("NonCorporate".equalsIgnoreCase(AppConstants.ACCOUNT_TYPE) && new KnowledgeUtils().isUserLoggedIn()){
                contentSyncer.syncSubscriptions(appId);
                if(EventBus.getDefault().hasSubscriberForEvent(ArticlesUpdatedEvent.class)){
                    EventBus.getDefault().post(new ArticlesUpdatedEvent());
                }
            }

            // Also sync the content of the book the user visited last
            int bookId = preferences.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
            // 0 means no book was visited, so no content sync starts.
            if(bookId > 0){
                startContentSync(bookId);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithException(TAG, "error : ", e);
        }
    }
}
