package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;

/**
 * Notes and bookmarks share the same start-time, offset and limit paging.
 */
public interface NoteSyncer {

    FileInfo syncNotes(int bookId, long lastSyncTime, int offset, int limit);

    FileInfo syncBookmarks(int bookId, long lastSyncTime, int offset, int limit);
}
