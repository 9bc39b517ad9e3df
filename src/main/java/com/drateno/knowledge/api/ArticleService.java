/*
 * Declares the article operations the app uses: reads that page through stored articles by book,
 * tag or folder with offset and limit, and server calls that fetch, sync and store articles,
 * videos and article access lists.
 */
package com.drateno.knowledge.api;

import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.ContentLicense;
import com.drateno.knowledge.model.FileInfo;

import java.util.List;

public interface ArticleService {
    int getMustReadArticlesCount(int bookId);

    ArticleSearchResult getArticleByArticleId(int bookId, int articleId);

    ArticleSearchResult getArticleFromServer(int bookId, int articleId, String searchString);

    /**
     * Pulls one page of changes since lastSyncTime; the returned FileInfo carries the page size
     * and the modification time of the page's last article.
     */
    FileInfo syncArticles(int bookId, long lastSyncTime, int offset, int limit);

    List<Article> getMustReadArticles(int bookId, int offset, int limit);

    List<Article> getArticlesByFolderId(int bookId, int tagId, int offset, int limit);

    List<Article> getArticlesByTagId(int bookId, int tagId, int attachmentTypeId, int offset, int limit);

    void updateOrderNumbers(int bookId, String orderQuery);

    Article getArticleDetails(int bookId, int articleId);

    ContentLicense getVideoDetails(int bookId, String videoId);

    List<Article> getRecentlyPublishedArticles(int bookId, int offset, int limit);

    void syncArticlesAccessibility(int bookId);
}
