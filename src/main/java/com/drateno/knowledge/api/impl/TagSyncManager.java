/*
 * Fetches one page of tag changes since a start time and applies them to the local tag store. It
 * reports the page size and the last tag's modified time as a FileInfo, which the caller uses for
 * paging. Inactive tags are deleted together with their links, and active ones are inserted. The
 * count and list reads pass straight through to TagProvider.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.converter.ItemListConverter;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.TagProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.List;

/**
 * Syncs tags from the server into TagProvider and reads them back.
 */
public class TagSyncManager implements TagManager {

    /**
     * Log tag passed to AppLogger for every message from this class.
     */
    private final static String TAG = "u";
    private HttpClient httpClient;
    private ItemListConverter tagParser;
    private TagProvider tagStore;

    public TagSyncManager(HttpClient httpClient, ItemListConverter tagParser, TagProvider tagStore) {
        this.httpClient = httpClient;
        this.tagParser = tagParser;
        this.tagStore = tagStore;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public FileInfo syncTags(int orgId, long startTime, int offset, int max) {
        AppLogger.logInfo(TAG, "syncTags");
        String url = AppConstants.BASE_URL + "KnowledgeApps/orgs/" + orgId +
                "/tags/sync?" + "startTime=" + startTime + "&" +
                "offset=" + offset + "&" +
                "limit=" + max;
        // A plain get with no extra headers, unlike the book-scoped searches and order sync.
        String responseString = httpClient.get(url);
        List<Tag> tagList = tagParser.parseList(responseString);
        // Tags are stored before the FileInfo is built, so the page is saved even if the caller
        // stops paging.
        saveTags(tagList);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(tagList.size());
        if (!tagList.isEmpty()) {
            // The last entry's time is taken as the newest, which relies on the server returning
            // tags in ascending modified order. syncEntity saves it and starts the next page one
            // millisecond later. An empty page leaves the date unset, so nothing is saved.
            fileInfo.setDate(tagList.get(tagList.size() - 1).getModifiedDateInMillis());
        }
        return fileInfo;
    }

    @Override
    public List<Tag> getArticleTags(int orgId, int articleId) {
        AppLogger.logInfo(TAG, "getTagListByArticleId");
        List<Tag> tagList = tagStore.getArticleTags(orgId, articleId);
        return tagList;
    }

    @Override
    public List<Tag> getTags(int orgId, int bookId, int offset, int max) {
        List<Tag> tags = tagStore.getTags(orgId, bookId, offset, max);
        AppLogger.logDebug(TAG, "getTagList" + tags.toString());
        return tags;
    }

    @Override
    public void saveTags(List<Tag> tagList) {
        // For an inactive tag, deleting its links by tag id removes the tag's article associations
        // as well, so getArticleTags no longer returns it.
        for (Tag tag : tagList) {
            if (tag.isActive()) {
                tagStore.insertTag(tag);
            } else {
                tagStore.deleteTag(tag);
                tagStore.deleteTagLinks(tag.getTagId());
            }
        }
    }

    @Override
    public int getTagCount(int orgId, int bookId) {
        AppLogger.logInfo(TAG, "getTagListCount");
        int tagCount = tagStore.getTagCount(orgId, bookId);
        return tagCount;
    }
}
