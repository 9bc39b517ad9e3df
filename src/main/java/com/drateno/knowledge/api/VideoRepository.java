package com.drateno.knowledge.api;

import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.SearchResult;

import java.util.List;

/**
 * Pages take an offset but no limit, so the page size is not chosen here.
 */
public interface VideoRepository {

    SearchResult getVideoPage(int attachmentTypeId, String searchQuery, int bookmarkId, int offset);

    SearchResult getVideoPageFiltered(int attachmentTypeId, String searchQuery, boolean allItems, int bookmarkId, int offset);

    List<ArticleSearchResult> getArticleListPage(int careerPathId, String searchQuery, String sortOrder, int articleFilter, int offset);

    List<AttachmentSearchResult> getFolderListPage(int careerPathId, String searchQuery, String sortOrder, int attachmentFilter, int offset);

    /**
     * The search variants take the same filters as the get variants but in a different order.
     * Check positional arguments when switching between them.
     */
    List<ArticleSearchResult> searchArticleListPage(int articleFilter, String sortOrder, String searchQuery, int careerPathId, int offset);

    List<AttachmentSearchResult> searchFolderListPage(int attachmentFilter, String sortOrder, String searchQuery, int careerPathId, int offset);
}
