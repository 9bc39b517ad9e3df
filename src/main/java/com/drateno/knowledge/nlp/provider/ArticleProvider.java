/*
 * Reads and writes a book's articles through the app's content resolver. It turns Article objects
 * into ContentValues for inserts, and turns cursor rows back into Article or ArticleSearchResult
 * objects. The listing queries (single article, by folder, must-read, by tag and recent) all
 * filter by book and require isAccessible 1, and all share one column projection. All of them
 * except the tag query also require articleState 1. Accessibility is cleared for a whole book by
 * resetAccessibility and set again for a list of ids by markAccessible. Full-text search reads
 * separate FTS URIs, whose rows updateArticle keeps in step with each article.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.Author;
import com.drateno.knowledge.model.Publisher;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query, insert, update and delete goes through the content resolver of the stored Context,
 * so that Context must be non-null for any method to work.
 */
public class ArticleProvider {

    PreferenceStore repository;
    /**
     * Tag passed to AppLogger when an accessibility update or the FTS update throws.
     */
    private final String logTag = "ArticleProvider";

    /**
     * Projection shared by the listing queries. Some names carry the Article table prefix and
     * others are bare; the strings reach the provider exactly as written. The cursor readers below
     * look each column up by its bare name and skip any that are missing.
     */
    private static final String[] articleColumns = {
        String.valueOf("Article.articleId"),
        String.valueOf("Article.articleName"),
        String.valueOf("articleState"),
        String.valueOf("isAccessible"),
        String.valueOf("Article.folderId"),
        String.valueOf("text"),
        String.valueOf("description"),
        String.valueOf("Article.orderNo"),
        String.valueOf("Article.bookId"),
        String.valueOf("link"),
        String.valueOf("lastPublishedDate"),
        String.valueOf("Article.modifiedDate"),
        String.valueOf("articleType"),
        String.valueOf("Article.iFrameURL"),
        String.valueOf("authorId"),
        String.valueOf("authorName"),
        String.valueOf("publisherId"),
        String.valueOf("publisherName"),
        String.valueOf("folderName"),
        String.valueOf("isPublic"),
        String.valueOf("mustReadExpiryDate"),
        String.valueOf("templateId")
    };

    private Context context;

    public ArticleProvider(Context context, PreferenceStore repository) {
        this.repository = repository;
        this.context = context;
    }

    /**
     * Builds one custom-field row. articleId is always put. The field id is left out when it
     * equals -999, and the value is left out when it is the UNSET_STRING instance itself, because
     * != on strings compares references.
     */
    private ContentValues customFieldValues(int articleId, ArticleAttribute articleAttrValues) {
        ContentValues values = new ContentValues();
        values.put("articleId", articleId);
        if (articleAttrValues.getCustomFieldId() != -999)
            values.put("customFieldId", articleAttrValues.getCustomFieldId());
        if (articleAttrValues.getCustomFieldValue() != AppConstants.UNSET_STRING)
            values.put("customFieldValue", articleAttrValues.getCustomFieldValue());
        return values;
    }

    /**
     * Maps an Article to insert values, leaving out every field still at its marker: -999 for
     * numbers and the UNSET_STRING reference for strings. Only bookId and isPublic are always
     * written. For example, an article with id 12, bookId 3 and every other field unset yields
     * just articleId 12, bookId 3 and isPublic 0 or 1.
     */
    private ContentValues articleValues(Article article) {
        ContentValues values = new ContentValues();

        if (article.getArticleId() != -999)
            values.put("articleId", article.getArticleId());
        if (AppConstants.UNSET_STRING != article.getArticleName())
            values.put("articleName", article.getArticleName());
        if (AppConstants.UNSET_STRING != article.getDescription())
            values.put("description", article.getDescription());
        if (AppConstants.UNSET_STRING != article.getText())
            values.put("text", article.getText());
        if (AppConstants.UNSET_STRING != article.getLink())
            values.put("link", article.getLink());
        if (AppConstants.UNSET_STRING != article.getLastPublishedDate())
            values.put("lastPublishedDate", article.getLastPublishedDate());
        if (AppConstants.UNSET_STRING != article.getModifiedDate())
            values.put("modifiedDate", article.getModifiedDate());
        if (article.getOrderNo() != -999) values.put("orderNo", article.getOrderNo());
        if (article.getArticleState() != -999) values.put("articleState", article.getArticleState());
        if (article.getFolderId() != -999)
            values.put("folderId", article.getFolderId());
        values.put("bookId", article.getBookId());
        if (article.getArticleType() != -999) values.put("articleType", article.getArticleType());
        if (AppConstants.UNSET_STRING != article.getIFrameURL())  values.put("iFrameURL",article.getIFrameURL());
        // getAuthor() and, below, getPublisher() are dereferenced without a check, so a null
        // author or publisher throws a NullPointerException here.
        if (article.getAuthor().getAuthorId() != -999) values.put("authorId", article.getAuthor().getAuthorId());
        if(AppConstants.UNSET_STRING != article.getAuthor().getAuthorName()) values.put("authorName", article.getAuthor().getAuthorName());
        if (article.getPublisher().getPublisherId() != -999) values.put("publisherId", article.getPublisher().getPublisherId());
        if(AppConstants.UNSET_STRING != article.getPublisher().getPublisherName()) values.put("publisherName", article.getPublisher().getPublisherName());
        // The expiry is a long, so it is compared against the long form of the marker.
        if (-999L != article.getMustReadExpiryDateInMillis()) values.put("mustReadExpiryDate", article.getMustReadExpiryDateInMillis());
        if(-999 != article.getTemplateId()) values.put("templateId", article.getTemplateId());
        // The boolean is stored as 1 or 0; the cursor readers turn it back into true only for
        // exactly 1.
        values.put("isPublic", article.isPublic() ? 1 : 0);
        return values;
    }

    /**
     * Counts the unexpired must-read articles of a book by the row count of an unprojected query,
     * and returns 0 when the resolver gives no cursor. The filter matches getMustReadArticles, so
     * this count is the total that its pages cover.
     */
    public int countMustReadArticles(int bookId) {
        int count = 0;
        String mustReadSelection = "article.bookId = ? AND article.mustReadExpiryDate > ?  AND " +
                "article.articleState = 1 AND " +
                "article.isAccessible = 1";
        // The current time is read once per call and bound as text. The comparison is strict: with
        // a now of 5000, an expiry of 5001 is counted and an expiry of 5000 is not.
        String[] selectionArgs = new String[]{String.valueOf(bookId),
                String.valueOf(System.currentTimeMillis())};
        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleUri,
                null, mustReadSelection, selectionArgs, null);
        if (cursor != null) {
            count = cursor.getCount();
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
    /**
     * Reads the row the cursor is on now and never moves it, so callers must position it first. A
     * column absent from the cursor leaves that Article field at its default. An Author and a
     * Publisher are always attached, even when none of their columns are present.
     */
    public Article cursorToArticle(Cursor cursor )
    {
        Article article = new Article();
        if (cursor.getColumnIndex("bookId") != -1) {
            article.setBookId(CursorUtils.getIntColumn(cursor, "bookId"));
        }
        if (cursor.getColumnIndex("articleId") != -1) {
            article.setArticleId(CursorUtils.getIntColumn(cursor, "articleId"));
        }
        if (cursor.getColumnIndex("folderId") != -1) {
            article.setFolderId(CursorUtils.getIntColumn(cursor, "folderId"));
        }
        if (cursor.getColumnIndex("articleName") != -1) {
            article.setArticleName(CursorUtils.getStringColumn(cursor, "articleName"));
        }
        if (cursor.getColumnIndex("description") != -1) {
            article.setDescription(CursorUtils.getStringColumn(cursor, "description"));
        }
        if (cursor.getColumnIndex("orderNo") != -1) {
            article.setOrderNo(CursorUtils.getIntColumn(cursor, "orderNo"));
        }
        if (cursor.getColumnIndex("articleState") != -1) {
            article.setArticleState(CursorUtils.getIntColumn(cursor, "articleState"));
        }
        if (cursor.getColumnIndex("text") != -1) {
            article.setText(CursorUtils.getStringColumn(cursor, "text"));
        }
        if (cursor.getColumnIndex("link") != -1) {
            article.setLink(CursorUtils.getStringColumn(cursor, "link"));
        }
        if (cursor.getColumnIndex("lastPublishedDate") != -1) {
            article.setLastPublishedDate(CursorUtils.getStringColumn(cursor, "lastPublishedDate"));
        }
        if (cursor.getColumnIndex("modifiedDate") != -1) {
            article.setModifiedDate(CursorUtils.getStringColumn(cursor, "modifiedDate"));
        }
        if (cursor.getColumnIndex("folderName") != -1) {
            article.setFolderName(CursorUtils.getStringColumn(cursor, "folderName"));
        }
        if(cursor.getColumnIndex("articleType") != -1) {
            article.setArticleType(CursorUtils.getIntColumn(cursor, "articleType"));
        }
        if (cursor.getColumnIndex("iFrameURL") != -1) {
            article.setIFrameURL(CursorUtils.getStringColumn(cursor, "iFrameURL"));
        }
        Author author = new Author();
        if (cursor.getColumnIndex("authorId") != -1) {
            author.setAuthorId(CursorUtils.getIntColumn(cursor, "authorId"));
        }
        if (cursor.getColumnIndex("authorName") != -1) {
            author.setAuthorName(CursorUtils.getStringColumn(cursor, "authorName"));
        }
        article.setAuthor(author);
        Publisher publisher = new Publisher();
        if (cursor.getColumnIndex("publisherId") != -1) {
            publisher.setPublisherId(CursorUtils.getIntColumn(cursor, "publisherId"));
        }
        if (cursor.getColumnIndex("publisherName") != -1) {
            publisher.setPublisherName(CursorUtils.getStringColumn(cursor, "publisherName"));
        }
        article.setPublisher(publisher);
        if (cursor.getColumnIndex("mustReadExpiryDate") != -1) {
            article.setMustReadExpiryDateInMillis(CursorUtils.getLongColumn(cursor, "mustReadExpiryDate"));
        }
        if(cursor.getColumnIndex("templateId") != -1) {
            article.setTemplateId(CursorUtils.getIntColumn(cursor, "templateId"));
        }
        // Any stored value other than 1, including 0 or a null read as 0, gives a non-public
        // article.
        if(cursor.getColumnIndex("isPublic") != -1) {
            article.setPublic(CursorUtils.getIntColumn(cursor, "isPublic")==1);
        }
        return article;
    }
    /**
     * Looks up one visible article and converts it with cursorToArticleEntity. When nothing
     * matches or the cursor is null, the caller gets the fresh, empty ArticleSearchResult made
     * below, never null. Only the first row is read.
     */
    public ArticleSearchResult getArticle(int bookId, int articleId) {
        ArticleSearchResult articleEntity = new ArticleSearchResult();
        String selection = "article.bookId = ? AND article.articleId = ? " +
                "AND article.articleState = 1 AND " +
                "article.isAccessible = 1";
        String[] selectionArgs = new String[]{String.valueOf(bookId), String.valueOf(articleId)};

        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleUri,
                articleColumns, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    articleEntity = cursorToArticleEntity(cursor);
                }
            }
            cursor.close();
        }
        return articleEntity;
    }

    /**
     * Returns one page of a folder's visible articles in orderNo order, as full Articles built by
     * cursorToArticle.
     */
    public ArrayList<Article> getArticlesByFolder(int bookId, int folderId,
                                                  int offSet, int pageSize) {
        ArrayList<Article> entities = new ArrayList<>();
        String selection = "article.bookId = ? AND article.folderId = ? AND " +
                "article.articleState = 1 AND " +
                "article.isAccessible = 1";
        // Paging rides inside the sort-order text. With pageSize 20 and offSet 40 it becomes
        // "Article.orderNo ASC  LIMIT 20 OFFSET 40", which asks for the third page of twenty.
        String sortOrder = "Article.orderNo ASC " + " LIMIT " + pageSize + " OFFSET " + offSet;
        String[] selectionArgs = new String[]{String.valueOf(bookId), String.valueOf(folderId)};
        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleUri,
                articleColumns, selection, selectionArgs, sortOrder);
        // The count check guards the do/while, which would otherwise read a row from an empty
        // cursor after moveToFirst fails. The cursor is closed on both paths.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    entities.add(cursorToArticle(cursor));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * Returns a page of unexpired must-read articles, the soonest-expiring first. The filter and
     * time argument mirror countMustReadArticles.
     */
    public List<Article> getMustReadArticles(int bookId, int offSet, int limit) {
        List<Article> entities = new ArrayList<>();
        String mustReadSelection = "article.bookId = ? AND article.mustReadExpiryDate > ?  AND " +
                "article.articleState = 1 AND " +
                "article.isAccessible = 1";
        // Paging is appended as text: limit 10 and offSet 0 give "mustReadExpiryDate ASC LIMIT 10
        // offset 0".
        String sortOrder = "mustReadExpiryDate ASC"+
                " LIMIT " + limit + " offset " + offSet ;
        String[] selectionArgs = new String[]{String.valueOf(bookId),
                String.valueOf(System.currentTimeMillis())};
        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleUri,
                articleColumns, mustReadSelection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    entities.add(cursorToArticle(cursor));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * Pages through a book's accessible articles that carry a given tag, newest lastPublishedDate
     * first. Unlike the other listings, there is no articleState filter here.
     */
    public List<Article> getArticlesByTag(int loggedInUser, int bookId, int tagId, int offSet, int limit) {
        List<Article> entities = new ArrayList<>();
        // The arguments bind by position to the two "?" in the selection and then the two in the
        // order clause. In SQLite's "LIMIT a,b" form, a is the offset and b the row count, so
        // offSet must come before limit. With offSet 10 and limit 5, rows 11 to 15 are returned.
        String[] selectionArgs = new String[]{String.valueOf(tagId),String.valueOf(bookId),String.valueOf(offSet), String.valueOf(limit)};
        String selection = "t.tagId = ? and article.isAccessible = 1 and article.bookId = ?";
        String orderBy = "article.lastPublishedDate desc limit ?,?";
        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleByTagIdUri,
                articleColumns, selection, selectionArgs, orderBy);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    entities.add(cursorToArticle(cursor));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * Runs a full-text search over names or texts and converts each hit with
     * cursorToArticleEntity, which also picks up a snippetText column. A query of "solar panels"
     * is sent as "solar OR panels". A null query skips the rewrite and is bound as null.
     */
    public List<ArticleSearchResult> searchArticles(int bookId, String query, String searchType, int offset, int pageSize) {
        // Searches article names or article texts, depending on searchType


        if (query != null) {
            // Join the words with OR so that any of them matches
            query = query.replace(" ", " OR ");
        }

        Cursor cursor = null;
        // Both search URIs take no selection, so their arguments are bound purely by position. The
        // name search starts with a literal "1". The text search needs the book and query twice.
        // offset and pageSize come last in both.
        String[] argsA = new String[]{String.valueOf(1), String.valueOf(bookId), query, String.valueOf(offset), String.valueOf(pageSize)};
        String[] argsB = new String[]{String.valueOf(bookId), query, String.valueOf(bookId), query, String.valueOf(offset), String.valueOf(pageSize)};
        // Only a searchType equal to "articleName", ignoring case, picks the name search; any
        // other value, null included, searches the text.
        if("articleName".equalsIgnoreCase(searchType))
        {
            cursor = context.getContentResolver().query(ContentContract.Article.searchArticleNameFtsUri, null, null, argsA, null);
        }
        else
            cursor = context.getContentResolver().query(ContentContract.Article.searchArticleTextFtsUri, null, null, argsB, null);

        // When the cursor is null or empty, the result is an empty list, never null.
        List<ArticleSearchResult> entities = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    entities.add(cursorToArticleEntity(cursor));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * Inserts one custom-field row for the article, built by customFieldValues, so a field id of
     * -999 or an unset value is left out of the row.
     */
    public void insertCustomField(int articleId, ArticleAttribute articleAttrValues) {
        ContentValues values = customFieldValues(articleId, articleAttrValues);

        context.getContentResolver().insert(ContentContract.ArticleFieldValue.articleFieldValueUri, values);
    }

    // Runs the article order query with the given value as its only argument; the result is closed unread
    public void queryByIdentifier(int bookId, String updatedSince) {
        String[] selectionArgs = new String[]{updatedSince};

        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleOrderUri, null, null, selectionArgs, null);
        if (cursor != null) cursor.close();

    }

    /**
     * Inserts whatever articleValues keeps, so fields still at their markers are not written at
     * all.
     */
    public void insertArticle(Article article) {
        ContentValues values = articleValues(article);
        context.getContentResolver().insert(ContentContract.Article.articleUri, values);
    }

    /**
     * Sets isAccessible to 1 for the listed ids; a null or empty list does nothing. Any exception
     * from the update is logged and swallowed, so the caller cannot tell whether rows changed.
     */
    public void markAccessible(List<Integer> articleIdList) {
        if(articleIdList != null && articleIdList.size() > 0) {
        try {
            // The ids are inlined from the list's toString form rather than bound. For example,
            // [3, 7] becomes "articleId IN (3, 7)", so the selection arguments are null.
            String inClause = "articleId IN " + articleIdList.toString().replace("[","(").replace("]", ")");
            ContentValues values = new ContentValues();
            values.put("isAccessible", 1);

            context.getContentResolver().update(ContentContract.Article.articleUri, values, inClause, null);
        } catch (Exception e) {
            AppLogger.logErrorWithException(logTag, "failed to update articles accessibility ", e);
        }
        }
    }

    /**
     * Reads the current row into an ArticleSearchResult, the shape used by getArticle and the
     * searches. It adds two readers that cursorToArticle lacks: snippetText and customFieldName.
     * As in cursorToArticle, the cursor is not moved, and missing columns leave defaults.
     */
    public ArticleSearchResult cursorToArticleEntity(Cursor cursor) {
        ArticleSearchResult res = new ArticleSearchResult();
        if (cursor.getColumnIndex("bookId") != -1) {
            res.setBookId(CursorUtils.getIntColumn(cursor, "bookId"));
        }
        if (cursor.getColumnIndex("articleId") != -1) {
            res.setArticleId(CursorUtils.getIntColumn(cursor, "articleId"));
        }
        if (cursor.getColumnIndex("folderId") != -1) {
            res.setFolderId(CursorUtils.getIntColumn(cursor, "folderId"));
        }
        if (cursor.getColumnIndex("articleName") != -1) {
            res.setArticleName(CursorUtils.getStringColumn(cursor, "articleName"));
        }
        if (cursor.getColumnIndex("description") != -1) {
            res.setDescription(CursorUtils.getStringColumn(cursor, "description"));
        }
        if (cursor.getColumnIndex("orderNo") != -1) {
            res.setOrderNo(CursorUtils.getIntColumn(cursor, "orderNo"));
        }
        if (cursor.getColumnIndex("articleState") != -1) {
            res.setArticleState(CursorUtils.getIntColumn(cursor, "articleState"));
        }
        if (cursor.getColumnIndex("text") != -1) {
            res.setText(CursorUtils.getStringColumn(cursor, "text"));
        }
        if (cursor.getColumnIndex("link") != -1) {
            res.setLink(CursorUtils.getStringColumn(cursor, "link"));
        }
        if (cursor.getColumnIndex("lastPublishedDate") != -1) {
            res.setLastPublishedDate(CursorUtils.getStringColumn(cursor, "lastPublishedDate"));
        }
        if (cursor.getColumnIndex("modifiedDate") != -1) {
            res.setModifiedDate(CursorUtils.getStringColumn(cursor, "modifiedDate"));
        }
        if (cursor.getColumnIndex("folderName") != -1) {
            res.setFolderName(CursorUtils.getStringColumn(cursor, "folderName"));
        }
        // A snippet column yields a one-element list holding that single text.
        if (cursor.getColumnIndex("snippetText") != -1) {
            String snippet = CursorUtils.getStringColumn(cursor, "snippetText");
            List<String> snippets = new ArrayList<>();
            snippets.add(snippet);
            res.setArticleSnippet(snippets);
        }
        // The customFieldName column's text is stored as the value of a single new
        // ArticleAttribute. Its field id is not set here.
        if (cursor.getColumnIndex("customFieldName") != -1) {
            String customFieldValue = CursorUtils.getStringColumn(cursor, "customFieldName");
            ArticleAttribute articleAttr  = new ArticleAttribute();
            articleAttr.setCustomFieldValue(customFieldValue);
            List<ArticleAttribute> articleAttributes = new ArrayList<>();
            articleAttributes.add(articleAttr);
            res.setArticleCustomFieldValues(articleAttributes);
        }
        if(cursor.getColumnIndex("articleType") != -1) {
            res.setArticleType(CursorUtils.getIntColumn(cursor, "articleType"));
        }
        if (cursor.getColumnIndex("iFrameURL") != -1) {
            res.setIFrameURL(CursorUtils.getStringColumn(cursor, "iFrameURL"));
        }
        Author author = new Author();
        if (cursor.getColumnIndex("authorId") != -1) {
            author.setAuthorId(CursorUtils.getIntColumn(cursor, "authorId"));
        }
        if (cursor.getColumnIndex("authorName") != -1) {
            author.setAuthorName(CursorUtils.getStringColumn(cursor, "authorName"));
        }
        res.setAuthor(author);
        Publisher publisher = new Publisher();
        if (cursor.getColumnIndex("publisherId") != -1) {
            publisher.setPublisherId(CursorUtils.getIntColumn(cursor, "publisherId"));
        }
        if (cursor.getColumnIndex("publisherName") != -1) {
            publisher.setPublisherName(CursorUtils.getStringColumn(cursor, "publisherName"));
        }
        res.setPublisher(publisher);
        if (cursor.getColumnIndex("mustReadExpiryDate") != -1) {
            res.setMustReadExpiryDateInMillis(CursorUtils.getLongColumn(cursor, "mustReadExpiryDate"));
        }
        if (cursor.getColumnIndex("templateId") != -1) {
            res.setTemplateId(CursorUtils.getIntColumn(cursor, "templateId"));
        }
        if(cursor.getColumnIndex("isPublic") != -1) {
            res.setPublic(CursorUtils.getIntColumn(cursor, "isPublic")==1);
        }
        return res;
    }

    /**
     * Returns a page of a book's visible articles, newest lastPublishedDate first.
     */
    public ArrayList<Article> getRecentArticles(int bookId,int offset, int pageSize) {
        String selection = "article.bookId = ? AND " +
                "article.articleState = 1 AND " +
                "article.isAccessible = 1";

        // With pageSize 10 and offset 20, the text becomes "lastPublishedDate DESC LIMIT 10 offset
        // 20", the third page of ten.
        String sortOrder = "lastPublishedDate DESC" + " LIMIT " + pageSize + " offset " + offset;
        String[] selectionArgs = new String[]{String.valueOf(bookId)};

        Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleUri,
                articleColumns, selection, selectionArgs, sortOrder);
        ArrayList<Article> entities = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    entities.add(cursorToArticle(cursor));
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * Sets isAccessible to 0 for every article of the book, which hides them all from the listing
     * queries until markAccessible sets chosen ids back to 1. Failures are logged, not thrown.
     */
    public void resetAccessibility(int bookId) {
        try {
            ContentValues values = new ContentValues();
            values.put("isAccessible", 0);
            String inClause = "bookId = ?";
            String[] selectionArgs = new String[]{String.valueOf(bookId)};
            context.getContentResolver().update(ContentContract.Article.articleUri, values, inClause, selectionArgs);
        } catch (Exception e) {
            AppLogger.logErrorWithException(logTag, "failed to reset articles accessibility ", e);
        }
    }
    /**
     * Deletes from the article URI only the row whose bookId and articleId both match.
     */
    public void deleteArticle(int bookId, int articleId) {
        String[] argsA = new String[]{String.valueOf(bookId), String.valueOf(articleId)};
        context.getContentResolver().delete(ContentContract.Article.articleUri,
                "bookId = ? AND articleId = ? ", argsA);
    }

    /**
     * Keeps the article's FTS row in step with it. An active article has any existing FTS row for
     * the same articleId and bookId removed, then a fresh one inserted with its name and plain
     * text. An inactive article has its FTS row deleted.
     */
    public void updateArticle(Article article) {
        ContentValues values = new ContentValues();
        // The ids go in as text, as the selections below bind them (the searches' CAST and joins
        // still match them as numbers).
        values.put("bookId", String.valueOf(article.getBookId()));
        values.put("articleId", String.valueOf(article.getArticleId()));
        values.put("articleName", article.getArticleName());
        values.put("text", article.getPlainText());

        try {
            // The order here, articleId then bookId, must follow the placeholders in the
            // selections below.
            String[] argsA = new String[]{String.valueOf(article.getArticleId()), String.valueOf(article.getBookId())};
            if(article.isActive()) {
                Cursor cursor = context.getContentResolver().query(ContentContract.Article.articleFtsUri,
                        null, "articleId = ? AND bookId = ? ", argsA, null);

                // The delete runs only when the lookup found a row, and the insert always follows.
                // Repeating an update for the same article therefore replaces its FTS row rather
                // than adding a second one.
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        context.getContentResolver().delete(ContentContract.Article.articleFtsUri,
                                "articleId = ? AND bookId = ? ", argsA);
                    }
                    cursor.close();
                }
                context.getContentResolver().insert(ContentContract.Article.articleFtsUri, values);
            }
            else
            {
                // Deleting when no FTS row exists is allowed, so an inactive article that was
                // never indexed passes through here without error.
                context.getContentResolver().delete(ContentContract.Article.articleFtsUri,
                        "articleId = ? AND bookId = ? ", argsA);
            }
        } catch (Exception e) {
            // Any failure in the lookup, delete or insert is logged with the article id and
            // swallowed, so callers see no error.
            AppLogger.logErrorWithException(logTag, "insert failed for article fts :" + article.getArticleId(),
                    e);
        }

    }
}
