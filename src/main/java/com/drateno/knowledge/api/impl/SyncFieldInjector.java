package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.ArticleRepository;
import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.api.FolderRepository;
import com.drateno.knowledge.api.FolderSyncer;
import com.drateno.knowledge.api.HighlightRepository;
import com.drateno.knowledge.api.NoteSyncer;
import com.drateno.knowledge.api.TagRepository;
import com.drateno.knowledge.core.http.HttpClient;

/**
 * Static setters that fill SyncManagerImpl's package-private fields, so they only work from within
 * the same package. Each call overwrites the previous value.
 */
public final class SyncFieldInjector {

    public static void setArticleSync(SyncManagerImpl targetClass, ArticleService articleSync) {
        targetClass.articleSync = articleSync;
    }

    public static void setHttpClient(SyncManagerImpl targetClass, HttpClient httpClient) {
        // In SyncManagerImpl this client is used only by order sync.
        targetClass.httpClient = httpClient;
    }

    public static void setAttachmentSync(SyncManagerImpl targetClass, FolderSyncer attachmentSync) {
        targetClass.attachmentSync = attachmentSync;
    }

    public static void setBookSync(SyncManagerImpl targetClass, ArticleRepository bookSync) {
        targetClass.bookSync = bookSync;
    }

    public static void setFolderSync(SyncManagerImpl targetClass, TagRepository folderSync) {
        targetClass.folderSync = folderSync;
    }

    public static void setCodeSync(SyncManagerImpl targetClass, NoteSyncer codeSync) {
        targetClass.codeSync = codeSync;
    }

    public static void setTagSync(SyncManagerImpl targetClass, FolderRepository tagSync) {
        targetClass.tagSync = tagSync;
    }

    public static void setTemplateFieldSync(SyncManagerImpl targetClass, HighlightRepository templateFieldSync) {
        targetClass.templateFieldSync = templateFieldSync;
    }
}
