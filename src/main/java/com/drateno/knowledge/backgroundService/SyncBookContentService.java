package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.data.event.SyncCompletedEvent;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Syncs one book's content and the shared template field and tag tables, each from just after its
 * last sync time, posting SyncCompletedEvent after each stage.
 */
public class SyncBookContentService extends IntentService {

    public SyncBookContentService() {
        super("SyncBookContentService");
    }

    public SyncBookContentService(String name) {
        super(name);
    }

    @Inject SyncManager syncManager;

    @Override protected void onHandleIntent(Intent intent) {
        int appId = AppConstants.APP_ID;

        // Without KEY_BOOK_ID the book id is 0, the same key the shared tables use.
        int bookId = intent.getIntExtra("KEY_BOOK_ID", 0);
        // Injection must come before the first use of syncManager below.
        WAKApplication.getInstance().getComponent().inject(this);

        try {
            long folderSyncTime = syncManager.getLongValue(appId, bookId, "Folder");
            // Each entity is synced from one past its last sync time, so a last sync at 4 syncs
            // from 5; reading the time and syncing are separate calls.
            syncManager.syncEntity(appId, bookId, "Folder", ++folderSyncTime);

            // Template fields and tags always use book id 0, so they are shared by all books.
            long templateFieldSyncTime = syncManager.getLongValue(appId, 0, "TemplateField");
            syncManager.syncEntity(appId, 0, "TemplateField", ++templateFieldSyncTime);

            long tagsSyncTime = syncManager.getLongValue(appId, 0, "Tag");
            syncManager.syncEntity(appId, 0, "Tag", ++tagsSyncTime);

            long articleSyncTime = syncManager.getLongValue(appId, bookId, "Article");
            syncManager.syncEntity(appId, bookId, "Article", ++articleSyncTime);

            // articleAccessibility and Attachment are synced with a start time of 0.
            syncManager.syncEntity(appId, bookId, "articleAccessibility", 0);

            long orderSyncTime = syncManager.getLongValue(appId, bookId, "Order");
            syncManager.syncEntity(appId, bookId, "Order", ++orderSyncTime);

            // The event is posted only when something subscribes to it.
            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)) {
                EventBus.getDefault().post(new SyncCompletedEvent());
            }

            // Book 2 additionally syncs the HSN and SAC code tables
            if(bookId == 2){
                long hsnSyncTime = syncManager.getLongValue(appId, bookId, "hsn_code");
                syncManager.syncEntity(appId, bookId, "hsn_code", ++hsnSyncTime);

                long sacSyncTime = syncManager.getLongValue(appId, bookId, "sac_code");
                syncManager.syncEntity(appId, bookId, "sac_code",++sacSyncTime);
            }

            syncManager.syncEntity(appId, bookId, "Attachment", 0);
            // A second event follows the attachment sync, so subscribers see both stages.
            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)){
                EventBus.getDefault().post(new SyncCompletedEvent());
            }
        } catch (Exception e) {
            // Any exception skips the remaining steps; the syncs already done stay done.
            AppLogger.logErrorWithException("SyncBookContentService", "error : ", e);
        }
    }
}
