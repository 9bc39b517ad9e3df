package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Tag;

import java.util.List;

public interface FolderRepository {

    List<Tag> getFolders(int userId, int parentId);

    FileInfo syncFolders(int orgId, long lastSyncTime, int offset, int limit);

    int getFolderCount(int orgId, int parentId);

    void saveFolders(List<Tag> folders);

    /**
     * Unlike getFolders, this is scoped by book and access flag and pages by offset.
     */
    List<Tag> getFoldersByParent(int bookId, int parentFolderId, int accessFlag, int offset);
}
