package com.drateno.knowledge.api;

import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.FileInfo;

import java.util.List;

/**
 * Book lookups are keyed by org id. Sync pages from a start time.
 */
public interface ArticleRepository {

    Book getItem(int orgId);

    void deleteItem(int orgId);

    List<Book> getItems(int orgId, int offset, int limit);

    FileInfo syncItems(int orgId, long lastSyncTime, int offset, int limit);
}
