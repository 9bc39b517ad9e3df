/*
 * Static setters that assign SyncManagerImpl's package-private collaborator fields, letting code
 * in the same package supply them without public setters. Each method writes exactly one field on
 * the given instance and checks nothing, so passing null leaves that field null.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.BookManager;
import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.api.HsnSacManager;
import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.core.http.HttpClient;

/**
 * The class only has static methods and relies on sharing SyncManagerImpl's package, because those
 * fields have package access.
 */
public final class SyncFieldInjector {

    public static void setArticleSync(SyncManagerImpl targetClass, ArticleService articleSync) {
        targetClass.articleSync = articleSync;
    }

    public static void setHttpClient(SyncManagerImpl targetClass, HttpClient httpClient) {
        // Among the fields set here, httpClient is used only by the order sync in SyncManagerImpl.
        targetClass.httpClient = httpClient;
    }

    public static void setAttachmentSync(SyncManagerImpl targetClass, AttachmentManager attachmentSync) {
        targetClass.attachmentSync = attachmentSync;
    }

    public static void setBookSync(SyncManagerImpl targetClass, BookManager bookSync) {
        targetClass.bookSync = bookSync;
    }

    public static void setFolderSync(SyncManagerImpl targetClass, FolderManager folderSync) {
        targetClass.folderSync = folderSync;
    }

    public static void setCodeSync(SyncManagerImpl targetClass, HsnSacManager codeSync) {
        // One HsnSacManager serves both the HSN and the SAC branches of syncEntity.
        targetClass.codeSync = codeSync;
    }

    public static void setTagSync(SyncManagerImpl targetClass, TagManager tagSync) {
        targetClass.tagSync = tagSync;
    }

    public static void setTemplateFieldSync(SyncManagerImpl targetClass, TemplateFieldManager templateFieldSync) {
        targetClass.templateFieldSync = templateFieldSync;
    }
}
