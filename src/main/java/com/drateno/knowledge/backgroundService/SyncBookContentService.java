package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.CounterStore;
import com.drateno.knowledge.data.event.SyncCompletedEvent;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * Increments the sync counters for one book and for the shared template field and tag tables,
 * posting SyncCompletedEvent after each stage.
 */
public class SyncBookContentService extends IntentService {

    public SyncBookContentService() {
        super("SyncBookContentService");
    }

    public SyncBookContentService(String name) {
        super(name);
    }

    @Inject CounterStore sequenceStore;

    @Override protected void onHandleIntent(Intent intent) {
        int type = AppConstants.APP_ID;

        // Without KEY_BOOK_ID the book id is 0, the same key the shared counters use.
        int bookId = intent.getIntExtra("KEY_BOOK_ID", 0);
        // Injection must come before the first use of sequenceStore below.
        WAKApplication.getInstance().getComponent().inject(this);

        try {
            long folderSeq = sequenceStore.getLongValue(type, bookId, "Folder");
            // Each counter is read, incremented and written back, so 4 becomes 5; the read and the
            // write are separate calls.
            sequenceStore.setLongValue(type, bookId, "Folder", ++folderSeq);

            // Template fields and tags always use book id 0, so they are shared by all books.
            long templateFieldSeq = sequenceStore.getLongValue(type, 0, "TemplateField");
            sequenceStore.setLongValue(type, 0, "TemplateField", ++templateFieldSeq);

            long tagsSeq = sequenceStore.getLongValue(type, 0, "Tag");
            sequenceStore.setLongValue(type, 0, "Tag", ++tagsSeq);

            long articleSeq = sequenceStore.getLongValue(type, bookId, "Article");
            sequenceStore.setLongValue(type, bookId, "Article", ++articleSeq);

            // articleAccessibility and Attachment are reset to 0, not incremented.
            sequenceStore.setLongValue(type, bookId, "articleAccessibility", 0);

            long orderSeq = sequenceStore.getLongValue(type, bookId, "Order");
            sequenceStore.setLongValue(type, bookId, "Order", ++orderSeq);

            // The event is posted only when something subscribes to it.
            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)) {
                EventBus.getDefault().post(new SyncCompletedEvent());
            }

            // Book 2 additionally syncs the HSN and SAC code tables
            if(bookId == 2){
                long gstSeq = sequenceStore.getLongValue(type, bookId, "hsn_code");
                sequenceStore.setLongValue(type, bookId, "hsn_code", ++gstSeq);

                long sacSeq = sequenceStore.getLongValue(type, bookId, "sac_code");
                sequenceStore.setLongValue(type, bookId, "sac_code",++sacSeq);
            }

            sequenceStore.setLongValue(type, bookId, "Attachment", 0);
            // A second event follows the attachment reset, so subscribers see both stages.
            if(EventBus.getDefault().hasSubscriberForEvent(SyncCompletedEvent.class)){
                EventBus.getDefault().post(new SyncCompletedEvent());
            }
        } catch (Exception e) {
            // Any exception skips the remaining steps; counters already written stay incremented.
            AppLogger.logErrorWithException("SyncBookContentService", "error : ", e);
        }
    }
}
