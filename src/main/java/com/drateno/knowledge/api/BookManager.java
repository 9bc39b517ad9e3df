/*
 * Declares lookup of one book by id, paged listing of an org's books, the subscription sync, and a
 * paged incremental book sync that answers with FileInfo.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.Book;
import com.drateno.knowledge.model.FileInfo;

import java.util.List;

/**
 * The books of an org and their subscriptions. Sync pages from a start time.
 */
public interface BookManager {

    Book getBook(int bookId);

    void syncSubscriptions(int orgId);

    List<Book> getBooks(int orgId, int offset, int limit);

    FileInfo syncBooks(int orgId, long lastSyncTime, int offset, int limit);
}
