/*
 * Declares the folder operations within one book: paged listing, the paged incremental sync,
 * lookup of a parent folder's name, and rewriting folder order numbers from one query string.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Folder;

import java.util.List;

/**
 * The folders of a book.
 */
public interface FolderManager {

    void updateOrderNumbers(int bookId, String orderQuery);

    List<Folder> getFolders(int bookId, int offset, int limit);

    String getParentFolderName(int bookId, int folderId);

    /**
     * Incremental sync from lastSyncTime, paged by offset and limit, like the other FileInfo
     * syncs.
     */
    FileInfo syncFolders(int bookId, long lastSyncTime, int offset, int limit);
}
