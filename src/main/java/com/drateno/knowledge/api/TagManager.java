/*
 * Declares tag reads by article and by book, a per-book tag count, saving a list of tags, and the
 * paged incremental sync of an org's tags.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Tag;

import java.util.List;

/**
 * The tags of an org: those of one article, and those in use in a book.
 */
public interface TagManager {

    List<Tag> getArticleTags(int orgId, int articleId);

    FileInfo syncTags(int orgId, long lastSyncTime, int offset, int limit);

    int getTagCount(int orgId, int bookId);

    void saveTags(List<Tag> tags);

    /**
     * Unlike getArticleTags, this is scoped by book and pages by offset and limit.
     */
    List<Tag> getTags(int orgId, int bookId, int offset, int limit);
}
