/*
 * Declares three operations: reading the ArticleAttribute values of one article, saving one custom
 * field, and the paged incremental sync of an org's template fields.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.CustomField;
import com.drateno.knowledge.model.FileInfo;

import java.util.List;

/**
 * The template custom fields of an org and the values an article holds for them.
 */
public interface TemplateFieldManager {

    List<ArticleAttribute> getArticleCustomFields(int orgId, int articleId);

    /**
     * ArticleServiceImpl passes ArticleAttribute values here, so they must be assignable to
     * CustomField.
     */
    void saveCustomField(CustomField customField);

    FileInfo syncCustomFields(int orgId, long lastSyncTime, int offset, int limit);
}
