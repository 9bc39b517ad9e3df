/*
 * Drives incremental sync from the server, one kind of entity per call. syncEntity maps a key name
 * to a type number and asks the matching manager for one page of changes since the start time. It
 * saves the returned date through SyncProvider and recurses from that date plus one while pages
 * come back full. Order sync is done here: fetchOrderPage reads changed order numbers, groups
 * folder and article entries into UNION ALL select batches of up to 500, and hands each batch to
 * FolderManager or ArticleService. The constructor fills the manager fields through the
 * component's inject call.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.api.SyncManager;
import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.api.HsnSacManager;
import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.converter.ObjectConverter;
import com.drateno.knowledge.model.ChangeSet;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.SyncProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncManagerImpl implements SyncManager {


    /**
     * Package-private so that SyncFieldInjector in the same package can assign them.
     */
    BookManager bookSync;
    FolderManager folderSync;
    TemplateFieldManager templateFieldSync;
    TagManager tagSync;
    ArticleService articleSync;
    HsnSacManager codeSync;
    AttachmentManager attachmentSync;
    HttpClient httpClient;
    private ObjectConverter syncParser;
    private SyncProvider syncStore;

    public SyncManagerImpl(SyncProvider syncStore, ObjectConverter syncParser) {
        this.syncStore = syncStore;
        this.syncParser = syncParser;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    /**
     * syncEntity passes the book id as orgId, and it is used in the URL, the header and the batch
     * updates. The FileInfo reports the change set's date and full result size, although only
     * entries of type 2 and 3 are written.
     */
    private FileInfo fetchOrderPage(int orgId, long lmDate, int offset, int max) {
        FileInfo fileInfo = new FileInfo();
        String url = AppConstants.BOOK_BASE_URL + orgId + "/order/sync?" +
                "startTime=" + lmDate + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(orgId));
        String result = httpClient.getWithHeaders(url, null, params);
        ChangeSet changeSet = syncParser.parseObject(result);
        // A null change set leaves the FileInfo at its defaults, and the batching below is
        // skipped.
        if (changeSet != null) {
            fileInfo.setDate(changeSet.getLmDate());
            if (changeSet.getResult() != null) {
                fileInfo.setSize(changeSet.getResult().size());
            }
        }
        final int maxTagBatch = 500;
        int foldSize = 0;
        int artSize = 0;
        StringBuilder foldBatch = new StringBuilder();
        StringBuilder articleBatch = new StringBuilder();
        List<ChangeSet.ChangeEntry> changes = changeSet != null ? changeSet.getResult() : null;
        if (changes != null) {
            // entity type 2 is a folder, 3 an article
            for (ChangeSet.ChangeEntry data : changes) {
                if (2 == data.getEnType()) {
                    foldBatch.append(toUnionSelect(data));
                    foldSize++;
                } else if (3 == data.getEnType()) {
                    articleBatch.append(toUnionSelect(data));
                    artSize++;
                }
                // The counters are checked after each entry, so a batch is flushed as soon as it
                // reaches 500 and then restarted empty. For example, 1200 folder entries flush at
                // 500 and 1000, and the remaining 200 are flushed after the loop.
                if (maxTagBatch == foldSize) {
                    flushBatch(orgId, foldBatch, 2);
                    foldBatch = new StringBuilder();
                    foldSize = 0;
                }
                if (maxTagBatch == artSize) {
                    flushBatch(orgId, articleBatch, 3);
                    articleBatch = new StringBuilder();
                    artSize = 0;
                }

            }
            // Flushes whatever partial batch is left; the upper bound always holds here because
            // full batches were flushed inside the loop.
            if (foldSize > 0 && foldSize < maxTagBatch) {
                flushBatch(orgId, foldBatch, 2);
            }
            if (artSize > 0 && artSize < maxTagBatch) {
                flushBatch(orgId, articleBatch, 3);
            }
        }
        return fileInfo;
    }

    /**
     * Makes one select row per change, e.g. enId 42 and order 7 give " select 42 AS entityId,7 AS
     * orderNo UNION ALL ". The values are joined into the SQL text as parsed from the response.
     */
    private String toUnionSelect(ChangeSet.ChangeEntry data) {
        return " select " + data.getEnId() + " AS entityId," + data.getOrder() + " AS orderNo UNION ALL ";
    }

    private String buildUnionQuery(StringBuilder batch) {
        String query = null;
        if (batch != null) {
            query = batch.toString();
            if (query != null && !query.isEmpty()) {
                // Cuts at the last "UNION ALL" and also drops the space before it. Two rows thus
                // become " select ... UNION ALL  select ..." with no trailing connector. An empty
                // builder yields "" rather than null.
                query = query.substring(0, query.lastIndexOf("UNION ALL") - 1);
            }
        }
        return query;
    }

    /**
     * Type 2 updates folders and type 3 updates articles; any other type, a null query or an empty
     * query does nothing.
     */
    private void flushBatch(int orgId, StringBuilder batch, int entityType) {
        String query = buildUnionQuery(batch);
        if (query != null && !query.isEmpty()) {
            if (2 == entityType) {
                folderSync.updateOrderNumbers(orgId, query);
            } else if (3 == entityType) {
                articleSync.updateOrderNumbers(orgId, query);
            }
        }
    }

    @Override
    public long getLongValue(int orgId, int bookId, String key) {
        AppLogger.logInfo("SyncManagerImpl", "getLastSyncTime");
        return syncStore.getLastSyncDate(orgId, bookId, key);
    }

    /**
     * value is the start time. Each call syncs one page, saves the newest date, and calls itself
     * again if the page came back full. Keys mapped to 5 and 8, and unmapped keys, return at once
     * and save no date.
     */
    @Override
    public void syncEntity(int orgId, int bookId, String key, long value) {
        AppLogger.logInfo("SyncManagerImpl", "syncEntity");

        int maxResults = 0;
        FileInfo fileInfo;
        // map the entity name to its sync type
        int entityType = -1;
        // Keys are matched case-sensitively, and a null key makes the switch throw
        // NullPointerException.
        switch (key) {
            case "Book": {
                entityType = 0;
                break;
            }
            case "Folder": {
                entityType = 1;
                break;
            }
            case "Article": {
                entityType = 4;
                break;
            }
            case "Tag": {
                entityType = 3;
                break;
            }
            case "TemplateField": {
                entityType = 2;
                break;
            }
            case "articleAccessibility": {
                entityType = 5;
                break;
            }
            case "hsn_code": {
                entityType = 6;
                break;
            }
            case "sac_code": {
                entityType = 7;
                break;
            }

            case "Attachment": {
                entityType = 8;
                break;
            }
            case "Order" :{
                entityType = 9;
                break;
            }

        }
        // Book, Tag and TemplateField syncs are scoped by orgId; Folder, Article, both code kinds
        // and Order are scoped by bookId. Each sync always requests offset 0, because paging
        // advances by start time instead.
        switch (entityType) {
            case 0: {
                maxResults = 20;
                fileInfo = bookSync.syncBooks(orgId, value, 0, maxResults);
                break;
            }
            case 1: {
                maxResults = 50;
                fileInfo = folderSync.syncFolders(bookId, value, 0, maxResults);
                break;
            }
            case 4: {
                maxResults = 50;
                fileInfo = articleSync.syncArticles(bookId, value, 0, maxResults);
                break;
            }
            case 3: {
                maxResults = 50;
                fileInfo = tagSync.syncTags(orgId, value, 0, maxResults);
                break;
            }
            case 2: {
                maxResults = 50;
                fileInfo = templateFieldSync.syncCustomFields(orgId, value, 0, maxResults);
                break;
            }
            case 5: {
                articleSync.syncArticlesAccessibility(bookId);
                return;
            }
            case 6: {
                maxResults = 50;
                fileInfo = codeSync.syncHsnCodes(bookId, value, 0, maxResults);
                break;
            }

            case 7: {
                maxResults = 50;
                fileInfo = codeSync.syncSacCodes(bookId, value, 0, maxResults);
                break;
            }

            case 8: {
                attachmentSync.downloadAttachments(orgId, bookId);
                return;
            }
            case 9: {
                // The page limit is Integer.MAX_VALUE, so the full-page test below only passes if
                // that many entries come back, which normally means order sync ends after one
                // page.
                maxResults = Integer.MAX_VALUE;
                fileInfo = fetchOrderPage(bookId, value, 0, maxResults);
                break;
            }
            default:
                return;
        }

        AppLogger.logDebug("SyncManagerImpl", "sync result size :" + fileInfo.getSize());
        // A date of 0 or less, as from an empty page, leaves the stored last sync date unchanged.
        if (fileInfo.getDate() > 0) {
            syncStore.saveLastSyncDate(fileInfo.getDate(), orgId, bookId, key);
        }
        // Example: an article page of 50 whose last item is dated 1000 saves 1000 and recurses
        // with start 1001, while a page of 30 ends the sync.
        if (fileInfo.getSize() == maxResults) {
            long startTime = fileInfo.getDate() + 1;
            // Stops the recursion if adding one did not give a positive time, which happens for a
            // negative date or when Long.MAX_VALUE wraps around.
            if (startTime > 0)
                syncEntity(orgId, bookId, key, startTime);
        } else {
            AppLogger.logDebug("SyncManagerImpl", "sync completed successfully:" + key);
        }
    }
}
