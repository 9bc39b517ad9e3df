package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.TemplateFieldManager;

/**
 * Sets the package-private dependency fields of ArticleServiceImpl. Each call overwrites the
 * previous value.
 */
public final class ArticleServiceInjector {

    /**
     * ArticleServiceImpl calls saveAttachments on this value during sync, so it must be set
     * before any sync.
     */
    public static void setAttachmentManager(ArticleServiceImpl target, AttachmentManager attachmentManager) {
        target.attachmentManager = attachmentManager;
    }

    public static void setTagManager(ArticleServiceImpl target, TagManager tagManager) {
        target.tagManager = tagManager;
    }

    public static void setTemplateFieldManager(ArticleServiceImpl target, TemplateFieldManager templateFieldManager) {
        target.templateFieldManager = templateFieldManager;
    }
}
