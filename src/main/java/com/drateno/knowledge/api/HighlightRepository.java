package com.drateno.knowledge.api;

import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.CustomField;
import com.drateno.knowledge.model.FileInfo;

import java.util.List;

public interface HighlightRepository {

    List<ArticleAttribute> getHighlights(int articleId, int offset);

    /**
     * ArticleServiceImpl passes ArticleAttribute values here, so they must be assignable to
     * CustomField.
     */
    void saveHighlight(CustomField customField);

    FileInfo syncHighlights(int articleId, long lastSyncTime, int offset, int limit);
}
