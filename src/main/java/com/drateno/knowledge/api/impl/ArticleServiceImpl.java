/*
 * Serves article reads from local storage (ArticleProvider, TagProvider, CustomFieldProvider) and
 * fetches, syncs and stores articles from the server under AppConstants.booksBaseUrl. syncArticles
 * and getArticleDetails share one write path: GET the JSON with the book id in the request map,
 * parse it, insert active articles with their custom fields and tags or delete inactive ones with
 * their tags and fields, update the row, then pass attachments to attachmentManager. The three
 * manager fields are filled by the component injection in the constructor or through
 * ArticleServiceInjector, and booksBaseUrl must be set before any server call.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.converter.ContentConverter;
import com.drateno.knowledge.converter.UrlEncodingConverter;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.Attachment;
import com.drateno.knowledge.model.ContentLicense;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.nlp.provider.ArticleProvider;
import com.drateno.knowledge.nlp.provider.CustomFieldProvider;
import com.drateno.knowledge.nlp.provider.TagProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleServiceImpl implements ArticleService {

    private static final String TAG = "b";

    /**
     * Package-private so ArticleServiceInjector can set them; syncArticles needs attachmentManager
     * and getArticleDetails needs all three.
     */
    TemplateFieldManager templateFieldManager;
    TagManager tagManager;
    AttachmentManager attachmentManager;

    private HttpClient httpClient;
    private ContentConverter articleParser;
    private ArticleProvider articleDao;
    /**
     * fileCache is the custom-field store and resourceCache the tag store, as their types show.
     */
    private CustomFieldProvider fileCache;
    private TagProvider resourceCache;
    private UrlEncodingConverter videoParser;

    public ArticleServiceImpl(HttpClient httpClient,
                              ContentConverter articleParser,
                              ArticleProvider articleDao,
                              CustomFieldProvider fileCache,
                              TagProvider resourceCache,
                              UrlEncodingConverter videoParser) {
        this.httpClient = httpClient;
        this.articleParser = articleParser;
        this.articleDao = articleDao;
        this.fileCache = fileCache;
        this.resourceCache = resourceCache;
        this.videoParser = videoParser;
        // Fills attachmentManager, tagManager and templateFieldManager. They stay null until this
        // line runs, so nothing earlier in the constructor may use them.
        WAKApplication.getInstance().getComponent().inject(this);
    }

    /**
     * Inserts each custom-field value under the article's id; an empty list writes nothing.
     */
    private void saveArticleCustomFields(Article article) {
        List<ArticleAttribute> ArticleAttributeList = article.getArticleCustomFieldValues();
        if (!ArticleAttributeList.isEmpty()) {
            for (ArticleAttribute ArticleAttribute : ArticleAttributeList) {
                articleDao.insertCustomField(article.getArticleId(), ArticleAttribute);
            }
        }
    }

    /**
     * Active tags are linked to this article; for an inactive tag, deleteTagLinks receives only
     * the tag id, not this article's id.
     */
    private void saveArticleTags(Article article) {
        List<Tag> tagList = article.getTags();
        if (!tagList.isEmpty()) {
            for (Tag tag : tagList) {
                if (tag.isActive()) {
                    resourceCache.insertArticleTag(article.getArticleId(), tag.getTagId());
                } else {
                    resourceCache.deleteTagLinks(tag.getTagId());
                }
            }
        }
    }

    @Override
    public int getMustReadArticlesCount(int bookId) {
        AppLogger.logInfo(TAG, "getMustReadArticlesCount");
        return articleDao.countMustReadArticles(bookId);
    }

    @Override
    public ArticleSearchResult getArticleByArticleId(int bookId, int articleId) {
        AppLogger.logInfo(TAG, "getArticleByArticleId");
        // Purely local lookup; no network call is made here.
        return articleDao.getArticle(bookId, articleId);
    }

    @Override
    public ArticleSearchResult getArticleFromServer(int bookId, int articleId, String searchString) {
        AppLogger.logInfo(TAG, "getArticlesFromServer");
        // Encoding happens before the URL is built, so fire safety becomes fire+safety; UTF-8 is a
        // charset every Java platform supports, so the ignored exception leaves the raw text only
        // in theory.
        if (searchString != null) {
            try {
                searchString = URLEncoder.encode(searchString, "UTF-8");
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        // The URL always ends in ? even without a term: book 3, article 12 gives booksBaseUrl +
        // 3/articles/12/search?, and a null or empty term adds nothing after it.
        String url = AppConstants.booksBaseUrl + bookId + "/articles/" + articleId + "/search?";
        if (searchString != null && !searchString.isEmpty()) {
            url += "searchStr=" + searchString;
        }
        Map<String, String> map = new HashMap<>();
        map.put("book-id", String.valueOf(bookId));
        String jsonString = httpClient.get(url, null, map);
        return articleParser.parseDetail(jsonString);
    }

    @Override
    public FileInfo syncArticles(int bookId, long lastSyncTime, int offset, int limit) {
        AppLogger.logInfo(TAG, "syncArticles");
        Map<String, String> map = new HashMap<>();
        map.put("book-id", String.valueOf(bookId));

        // Book 3, lastSyncTime 0, offset 50, limit 50 gives booksBaseUrl +
        // 3/articles/sync?startTime=0&offset=50&limit=50.
        String url = AppConstants.booksBaseUrl + bookId + "/articles/sync?startTime="
                + lastSyncTime + "&offset=" + offset + "&limit=" + limit;
        String jsonString = httpClient.get(url, null, map);
        List<Article> articleList = articleParser.parseList(jsonString);
        for (Article article : articleList) {
            if (article.isActive()) {
                articleDao.insertArticle(article);
                saveArticleCustomFields(article);
                saveArticleTags(article);
            } else {
                articleDao.deleteArticle(bookId, article.getArticleId());
                resourceCache.deleteArticleTags(article.getArticleId());
                fileCache.deleteArticleCustomFields(article.getArticleId());
            }
            // Runs in both branches, so even a just-deleted article is passed to updateArticle.
            articleDao.updateArticle(article);
            List<Attachment> folders = article.getAttachments();
            if (folders.size() > 0) {
                // Attachments are saved for inactive articles too; this call needs
                // attachmentManager set, or it throws NullPointerException.
                attachmentManager.saveAttachments(bookId, folders);
            }
        }
        FileInfo fileInfo = new FileInfo();
        // Size is the parsed count, and the date is the modification time of the list's last
        // article; on an empty page the date stays unset.
        fileInfo.setSize(articleList.size());
        if (articleList != null && articleList.size() > 0) {
            fileInfo.setDate(articleList.get(articleList.size() - 1).getModifiedDateInMillis());
        }

        // Anything other than a full batch of 50 refreshes the full-text index
        if (fileInfo.getSize() != 50) {
            // The check uses the literal 50, not the limit argument, so with limit 20 every page
            // refreshes the index.
            fileCache.updateCustomFieldFts();
        }
        return fileInfo;
    }

    @Override
    public List<Article> getMustReadArticles(int bookId, int offset, int limit) {
        AppLogger.logInfo(TAG, "getMustReadArticles");
        return articleDao.getMustReadArticles(bookId, offset, limit);
    }

    @Override
    public List<Article> getArticlesByFolderId(int bookId, int tagId, int offset, int limit) {
        AppLogger.logInfo(TAG, "getArticlesByFolderId");
        return articleDao.getArticlesByFolder(bookId, tagId, offset, limit);
    }

    @Override
    public List<Article> getArticlesByTagId(int bookId, int tagId, int attachmentTypeId, int offset, int limit) {
        AppLogger.logInfo(TAG, "getArticlesByTagId");
        return articleDao.getArticlesByTag(bookId, tagId, attachmentTypeId, offset, limit);
    }

    @Override
    public void updateOrderNumbers(int bookId, String orderQuery) {
        // Passes orderQuery through unchanged to the article store.
        articleDao.queryByIdentifier(bookId, orderQuery);
    }

    @Override
    public Article getArticleDetails(int bookId, int articleId) {
        AppLogger.logInfo(TAG, "getArticleDetailsByArticleIdForPushNotification");
        String url = AppConstants.booksBaseUrl + bookId + "/articles/" + articleId + "?requireDetails=true";
        Map<String, String> map = new HashMap<>();
        map.put("book-id", String.valueOf(bookId));
        String jsonString = httpClient.get(url, null, map);
        Article article = articleParser.parseItem(jsonString);
        // Unlike syncArticles, this also saves the field values through templateFieldManager and
        // the tags through tagManager before the local article rows are written.
        List<ArticleAttribute> ArticleAttributeList = article.getArticleCustomFieldValues();
        for (ArticleAttribute ArticleAttribute : ArticleAttributeList) {
            templateFieldManager.saveCustomField(ArticleAttribute);
        }
        tagManager.saveTags(article.getTags());
        if (article.isActive()) {
            articleDao.insertArticle(article);
            saveArticleCustomFields(article);
            saveArticleTags(article);
        } else {
            articleDao.deleteArticle(bookId, article.getArticleId());
            resourceCache.deleteArticleTags(article.getArticleId());
            fileCache.deleteArticleCustomFields(article.getArticleId());
        }
        articleDao.updateArticle(article);

        List<Attachment> attachmentList = article.getAttachments();
        if (attachmentList.size() > 0) {
            attachmentManager.saveAttachments(bookId, attachmentList);
        }

        // Returned even when inactive, after its local copy was deleted.
        return article;
    }

    @Override
    public ContentLicense getVideoDetails(int bookId, String videoId) {
        AppLogger.logInfo(TAG, "getVideoDetails");
        // videoId is appended as given, without URL encoding; the parsed result comes from
        // UrlEncodingConverter.parseAndEncode.
        String url = AppConstants.booksBaseUrl + bookId + "/videos/" + videoId;
        Map<String, String> map = new HashMap<>();
        map.put("book-id", String.valueOf(bookId));
        String jsonString = httpClient.get(url, null, map);
        return videoParser.parseAndEncode(jsonString);
    }

    @Override
    public List<Article> getRecentlyPublishedArticles(int bookId, int offset, int limit) {
        AppLogger.logInfo(TAG, "getRecentlyPublishedArticles");
        return articleDao.getRecentArticles(bookId, offset, limit);
    }

    @Override
    public void syncArticlesAccessibility(int bookId) {
        AppLogger.logInfo(TAG, "syncArticlesAccessibility");
        Map map = new HashMap();
        map.put("book-id", String.valueOf(bookId));
        String jsonString = httpClient.get(AppConstants.booksBaseUrl + bookId + "/article-access/sync", null, map);
        List<Integer> articleIdList = articleParser.parseIntegers(jsonString);
        // resetAccessibility runs for the whole book before markAccessible gets only the returned
        // ids, so swapping the two calls would undo the marks; markAccessible receives no book id.
        articleDao.resetAccessibility(bookId);
        articleDao.markAccessible(articleIdList);
    }
}
