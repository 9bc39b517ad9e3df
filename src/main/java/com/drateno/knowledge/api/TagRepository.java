package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Folder;

import java.util.List;

public interface TagRepository {

    void saveTag(int tagId, String tagName);

    List<Folder> getTags(int courseId, int offset, int limit);

    String getTagName(int tagId, int tagTypeId);

    /**
     * Incremental sync from lastSyncTime, paged by offset and limit, like the other FileInfo
     * syncs.
     */
    FileInfo syncTags(int courseId, long lastSyncTime, int offset, int limit);
}
