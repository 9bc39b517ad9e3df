/*
 * Exposes a local SQLite knowledge base (books, folders, articles, attachments, tags, template
 * fields, code tables, sync markers and their full-text tables) through one content-provider
 * authority. Each call maps the URI to an integer code with a shared matcher, and a switch on that
 * code picks a table or a hand-written statement. Plain table codes go through the generic
 * SQLiteDatabase insert, update, delete or query helpers. Search, paging, reordering and
 * index-filling codes run raw SQL whose positional selectionArgs must line up with its
 * placeholders. Writes call notifyChange on the request URI, and every returned cursor registers
 * that same URI for change notification.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.drateno.knowledge.nlp.database.KnowledgeDatabase;

/**
 * A single database helper, set in onCreate, serves every call, and the URI code alone decides
 * which table or statement is used; codes the matcher does not know throw IllegalArgumentException
 * in every method.
 */
public class DbContentProvider extends ContentProvider {

    static private final String TAG = "DbContentProvider";

    private Context context;
    /**
     * Static, so every instance of the provider shares the helper that the most recent onCreate
     * obtained.
     */
    private static KnowledgeDatabase database;

    /**
     * Built once when the class loads; every method matches against it, so a path added here also
     * needs a case in each method that should accept it.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    /**
     * Registers one path per code under a single authority, using steps of 100 from 100 to 2400. A
     * URI that matches none of these paths yields NO_MATCH, which falls to the default branch and
     * throws in every switch.
     */
    private static UriMatcher buildUriMatcher() {

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "book", 100);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "folder", 200);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "article", 300);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "attachment", 400);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "bookIndex", 500);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "unSyncedAttachments", 600);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "hsn", 700);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "sac", 800);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "entity_sync", 900);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleFTS", 1000);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "attachmentFTS", 1100);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "folderOrder", 1200);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleOrder", 1300);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "searchCount", 1400);

        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "searchArticleNameFTS", 1500);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "searchArticleTextFTS", 1600);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "searchAttachmentFTS", 1700);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "singleFolder", 1800);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "tag", 1900);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleTag", 2000);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleByTagId", 2100);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "templateField", 2200);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleFieldValue", 2300);
        matcher.addURI("com.drateno.knowledge.finPlanYadnya.nlp.contentprovider", "articleFieldValueFTS", 2400);


        return matcher;
    }

    /**
     * Accepts only codes that map to a single real table. Paging, search, reorder and joined-view
     * codes such as 500, 1400 or 2100 fall to the default branch and throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String tableName;
        SQLiteDatabase db = database.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 100:
                tableName = "book";
                break;
            case 200:
                tableName = "folder";
                break;
            case 300:
                tableName = "article";
                break;
            case 400:
                tableName = "attachment";
                break;
            case 700:
                tableName = "hsn_code";
                break;
            case 800:
                tableName = "sac_code";
                break;
            case 900:
                tableName = "entity_sync";
                break;
            case 1000:
                tableName = "article_fts";
                break;
            case 1100:
                tableName = "attachment_fts";
                break;
            case 1900:
                tableName = "tag";
                break;
            case 2000:
                tableName = "article_tag";
                break;
            case 2200:
                tableName = "template_field";
                break;
            case 2300:
                tableName = "article_field_value";
                break;
            case 2400:
                tableName = "article_field_value_fts";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Selection and arguments pass straight to SQLiteDatabase.delete; a null selection removes
        // every row of the table, and the return value is the number of rows removed.
        int nRows = db.delete(tableName, selection,
                selectionArgs);
        // Observers of the request URI are notified even when no row was removed.
        context.getContentResolver().notifyChange(uri, null);
        return nRows;
    }

    /**
     * Every URI returns null here, so no MIME type is reported.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Each accepted code first tries a plain insert that fails on a constraint conflict. The catch
     * then turns the call into an update keyed by that table's identity columns, read from the
     * same ContentValues. On success the result is the relative path "table/rowId", for example
     * "book/5". After a caught failure the result is always "table/0".
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {

        String tableName = null;
        long id;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        // on a failed insert the existing row is updated instead and "<table>/0" is returned without notifying
        switch (uriType) {
            case 100:
                try {
                    tableName = "book";
                    // tableName is set before the insert runs, so the catch block can still build
                    // its result path from it.
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);

                } catch (Exception e) {
                    // The fallback goes through this provider's own update, so it uses the same
                    // table mapping and its own notifyChange on the URI. If bookId is absent from
                    // the values, the bound argument is null.
                    update(uri, contentValues, "bookId = ?", new String[]{contentValues.getAsString("bookId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 200:
                try {
                    tableName = "folder";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "folderId = ?", new String[]{contentValues.getAsString("folderId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 300:
                try {
                    tableName = "article";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "articleId = ?", new String[]{contentValues.getAsString("articleId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 400:
                try {
                    tableName = "attachment";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "attachmentId = ?", new String[]{contentValues.getAsString("attachmentId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 700:
                try {
                    tableName = "hsn_code";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "Id = ?", new String[]{contentValues.getAsString("Id")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 800:
                try {
                    tableName = "sac_code";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "Id = ?", new String[]{contentValues.getAsString("Id")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 900:
                try {
                    tableName = "entity_sync";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    // entity_sync rows are identified by the three columns OrgId, BookId and
                    // EntityType together, so all three must be present in the values for the
                    // fallback update to find the row.
                    update(uri, contentValues, "OrgId = ? AND BookId = ? AND EntityType = ?", new String[]{contentValues.getAsString("OrgId"),
                            contentValues.getAsString("BookId"), contentValues.getAsString("EntityType")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 1000:
                try {
                    tableName = "article_fts";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);

                } catch (Exception e) {
                    update(uri, contentValues, "articleId = ?", new String[]{contentValues.getAsString("articleId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 1100:
                try {
                    tableName = "attachment_fts";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);

                } catch (Exception e) {
                    update(uri, contentValues, "attachmentId = ?", new String[]{contentValues.getAsString("attachmentId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 1900:
                try {
                    tableName = "tag";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "tagId = ?", new String[]{contentValues.getAsString("tagId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 2000:
                try {
                    tableName = "article_tag";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    // Tag links are identified by the articleId and tagId pair; the other
                    // pair-keyed tables below follow the same pattern with their own two columns.
                    update(uri, contentValues, "articleId = ? AND tagId = ? ", new String[]{contentValues.getAsString("articleId"),
                            contentValues.getAsString("tagId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 2200:
                try {
                    tableName = "template_field";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "templateId = ? AND customFieldId = ?",
                            new String[]{contentValues.getAsString("templateId"), contentValues.getAsString("customFieldId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 2300:
                try {
                    tableName = "article_field_value";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "articleId = ? AND customFieldId = ?",
                            new String[]{contentValues.getAsString("articleId"), contentValues.getAsString("customFieldId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            case 2400:
                try {
                    tableName = "article_field_value_fts";
                    id = db.insertWithOnConflict(tableName, null, contentValues, SQLiteDatabase.CONFLICT_FAIL);
                } catch (Exception e) {
                    update(uri, contentValues, "articleId = ? AND customFieldId = ?",
                            new String[]{contentValues.getAsString("articleId"), contentValues.getAsString("customFieldId")});
                    return Uri.parse(tableName + "/" + 0L);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // notify all listeners of changes and return itemUri:
        context.getContentResolver().notifyChange(uri, null);
        // The id comes straight from insertWithOnConflict, and the path has no scheme or
        // authority, only the table name and the row id.
        return Uri.parse(tableName + "/" + id);
    }

    /**
     * Stores the context used for all notifications and fetches the shared database helper; the
     * database itself is only opened later by the getReadable or getWritable calls.
     */
    @Override
    public boolean onCreate() {
        this.context = getContext();
        database = KnowledgeDatabase.getInstance(context, null);
        return false;
    }

    /**
     * Codes that need custom SQL build it, run it with rawQuery and return early. Only the simple
     * table or join codes reach the SQLiteQueryBuilder at the end, which applies the caller's
     * projection, selection, sort order and optional limit. The selectionArgs layout therefore
     * depends on the code, and each raw case documents the order it expects.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor;
        SQLiteDatabase db = database.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String tableName;
        String limit = null;
        switch (uriMatcher.match(uri)) {
            case 100:
                tableName = "book";
                break;
            case 200:
                // Expects four arguments: bookId, bookId, offset and page size. The inner union
                // collects top-level folders (parentFolderId 0) that have an accessible published
                // article, either directly or through a child folder, or that are type 2. It then
                // pages those folders by orderNo. The outer query returns each selected folder and
                // every child of it, with a count of its published, accessible articles. The sort
                // keys group children under their parent: a parent with orderNo 3 gets keys (3,
                // 3), and its child with orderNo 1 gets (3, 4).
                String sql = "SELECT  f.folderId, f.folderName, f.orderNo, f.folderType, f.iFrameURL, f.fileExt, f.iconUrl, f.modifiedDate, f.bookId, f.parentFolderId,   (SELECT COUNT(1) From  article a  WHERE a.folderId = f.folderId AND a.articleState  = 1 AND a.isAccessible = 1) AS totalPublishedArticlesCount  FROM folder f  LEFT OUTER JOIN folder pf   ON pf.folderId = f.parentFolderId   WHERE EXISTS (          SELECT 1         FROM (                SELECT xx.FolderId               FROM (               SELECT f.folderId, f.orderNo, f.parentFolderId               FROM folder f                LEFT OUTER JOIN article a                ON a.folderId = f.folderId                AND a.ArticleState = 1                WHERE f.bookId = ?               AND ( a.isAccessible = 1 OR f.folderType = 2 )                 GROUP BY f.bookId,f.folderId, f.orderNo, f.parentFolderId                 UNION                 SELECT f.parentFolderId, pf.orderNo, pf.parentFolderId                 FROM folder f                  INNER JOIN folder pf                 ON pf.folderId = f.parentFolderId                 LEFT OUTER JOIN article a                  ON a.folderId = f.folderId                  AND a.ArticleState = 1                  WHERE f.bookId = ?                 AND ( a.isAccessible = 1 OR f.folderType = 2 )                 GROUP BY f.bookId, f.parentFolderId, pf.orderNo, pf.parentFolderId                ) AS xx             WHERE xx.parentFolderId = 0             ORDER BY xx.orderNo             LIMIT ?,?         ) AS x     WHERE ( x.folderId = f.folderId OR x.folderId = f.parentFolderId )      ) ORDER BY IFNULL(pf.orderNo,f.orderNo), IFNULL(pf.orderNo,0) + f.orderNo;";
                // selectionArgs is bound as given, so its length must equal the four placeholders.
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 300:
                tableName = "article LEFT JOIN folder ON article.folderId = folder.folderId";
                break;
            case 400:
                tableName = "attachment";
                break;
            case 500:
                // Expects five arguments: bookId three times, then offset and page size. Folder
                // rows get OrderNo -1, so within the same Seq they sort ahead of their articles.
                // For example, a top-level folder with orderNo 2 has Seq 2 and ParentOrderNo 2,
                // while its child folder with orderNo 3 has Seq 5 and the same ParentOrderNo, so
                // the child follows its parent. The LIMIT pages the combined list.
                sql = "SELECT x.EntityId, x.EntityType, x.Name, x.ContentType, x.iFrameURL, x.ParentFolderId  FROM  (   SELECT IFNULL(pf.OrderNo,0) + f.OrderNo AS Seq, f.FolderId AS EntityId, 'Folder' AS EntityType, f.FolderName AS Name,  f.FolderType AS ContentType, f.iFrameURL, -1 AS OrderNo, IFNULL(pf.OrderNo,f.OrderNo) AS ParentOrderNo, f.parentFolderId    FROM folder f  LEFT OUTER JOIN folder pf  ON pf.FolderId = f.parentFolderId  WHERE f.BookId = ?    AND ( EXISTS (           SELECT 1            FROM article a            INNER JOIN folder ff          ON ff.folderId = a.folderId          AND ff.bookId = ?          WHERE ( a.FolderId = f.folderId OR ff.parentfolderId = f.folderId )    AND a.ArticleState = 1    AND a.isAccessible = 1    )    OR f.FolderType = 2)    UNION ALL  SELECT IFNULL(pf.OrderNo,0) + f.OrderNo AS Seq, a.ArticleId,   'ARTICLE'  AS EntityType, a.ArticleName AS Name, a.ArticleType, a.iFrameURL,   a.OrderNo AS ArticleOrderNo, IFNULL(pf.OrderNo,f.OrderNo) AS ParentOrderNo, f.parentFolderId    FROM folder f   LEFT OUTER JOIN folder pf    ON pf.FolderId = f.parentFolderId   INNER JOIN article a    ON a.FolderId = f.FolderId    AND a.ArticleState = 1    AND a.isAccessible = 1    WHERE f.BookId = ?    ORDER BY ParentOrderNo, Seq, OrderNo   LIMIT ?,?    ) AS x;";
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 600:
                // Element 0 is parsed as the mode switch, so it must be numeric; a non-numeric
                // value throws NumberFormatException.
                int isFetchAll = Integer.parseInt(selectionArgs[0]);
                if (isFetchAll > 0) {
                    // With a positive flag, the whole array is still bound, so element 0 also
                    // fills the bookId placeholder and element 1 fills isSync. Folder attachments
                    // are ordered before all others.
                    sql = "SELECT * FROM  attachment WHERE NOT EXISTS ( " +
                            "SELECT 1 FROM attachment WHERE originalAttachmentId = attachmentId ) AND " +
                            "fileType = 'image' AND bookId = ? AND isSync = ? " +
                            "ORDER BY ( CASE WHEN entityType = 'Folder' THEN 1 ELSE 2 END);";
                } else {
                    // This branch has a single placeholder, so only a one-element array binds.
                    // That one value is both the non-positive flag and the isSync value, and
                    // book-level images are returned across all books.
                    sql = "SELECT * FROM  attachment WHERE NOT EXISTS ( " +
                            "SELECT 1 FROM attachment WHERE originalAttachmentId = attachmentId ) AND " +
                            "isSync = ? AND " +
                            "fileType = 'image' AND entityType = 'Book';";
                }

                // Both statements skip any attachment whose attachmentId equals the
                // originalAttachmentId of some attachment row.
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 700:
                tableName = "hsn_code";
                // for code lookups the sort order argument is applied as the row limit
                limit = sortOrder;
                sortOrder = null;
                break;
            case 800:
                tableName = "sac_code";
                limit = sortOrder;
                sortOrder = null;
                break;
            case 900:
                tableName = "entity_sync";
                break;
            case 1000:
                // Only the first argument is bound. The CAST lets a string argument compare
                // numerically with articleId.
                sql = "select * from article_fts where articleId = CAST(? AS NUMERIC)";
                cursor = db.rawQuery(sql, new String[]{selectionArgs[0]});
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 1200:
                // reorders folders from the caller-supplied sub query of entityId/orderNo rows
                StringBuilder sb = new StringBuilder();
                // selectionArgs[0] is inserted as SQL text and must produce entityId and orderNo
                // columns; selectionArgs[1] is inserted literally as the bookId. IFNULL leaves
                // orderNo unchanged for folders the sub query does not mention. For example, a sub
                // query returning (7, 2) sets folder 7 of that book to orderNo 2.
                sb.append("Update folder SET orderNo = IFNULL(( SELECT x.orderNo FROM ( ")
                        .append(selectionArgs[0]).append(" ) AS x WHERE ")
                        .append("folder").append(".").append("folderId")
                        .append(" = x.entityId AND ").append("folder").append(".")
                        .append("bookId").append(" = ").append(selectionArgs[1])
                        .append("),").append("orderNo");

                // The finished UPDATE text reuses the sortOrder variable and runs with no bound
                // arguments.
                sortOrder = sb.append(")").toString();

                cursor = db.rawQuery(sortOrder, null);
                // The statement runs when the cursor is first read; the callers never read it.
                cursor.getCount();
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 1300:
                // reorders articles from the caller-supplied sub query of entityId/orderNo rows
                StringBuilder sb2 = new StringBuilder();
                // Works like the folder reorder but has no bookId condition, so any article id
                // returned by the sub query is renumbered. Articles that are not returned keep
                // their orderNo through IFNULL.
                sb2.append("Update article SET orderNo = IFNULL(( SELECT x.orderNo FROM ( ")
                        .append(selectionArgs[0]).append(" ) AS x WHERE ")
                        .append("article").append(".").append("articleId")
                        .append(" = x.entityId ),").append("orderNo");

                cursor = db.rawQuery(sb2.append(")").toString(), null);
                cursor.getCount();
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;


            case 1400:
                sb = new StringBuilder();
                // Returns one row per category (articleName, articleText, attachmentName) with its
                // match count. The inner UNION merges article ids from text matches and custom
                // field matches, so an article matching both is counted once.
                sb.append("SELECT 'articleName' AS EntityType, COUNT(1) AS COUNT   FROM article_fts   WHERE articleName MATCH ?")
                        .append(" AND bookId = CAST(? AS NUMERIC)")
                        .append(" UNION   SELECT 'articleText' AS EntityType, COUNT(1) AS COUNT   FROM (      SELECT articleId      FROM article_fts       WHERE text MATCH ?")
                        .append(" AND bookId = CAST(? AS NUMERIC)")

                        .append("    UNION      SELECT articleId      FROM article_field_value_fts      WHERE customFieldValue MATCH ?")
                        .append(" AND articleId IN (SELECT articleId FROM article WHERE bookId = ?)")
                        .append("   ) AS x   UNION   SELECT 'attachmentName' AS EntityType, COUNT(1) AS COUNT   FROM attachment_fts   WHERE attachmentName MATCH ?")
                        .append(" AND bookId = CAST(? AS NUMERIC)")
                        .append(";");
                // Expects seven arguments: name term, bookId, text term, bookId, field value term,
                // attachment term and bookId. Element 3 is bound twice, because the field value
                // branch filters by the same book through the article table.
                cursor = db.rawQuery(sb.toString(), new String[]{selectionArgs[0], selectionArgs[1], selectionArgs[2],
                        selectionArgs[3], selectionArgs[4], selectionArgs[3], selectionArgs[5], selectionArgs[6]});
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            case 1500:
                // Expects five arguments: articleState, bookId, name term, offset and page size.
                // The snippet function wraps matched words in the highlight span, for use as
                // display text.
                sql = "SELECT t.articleId, t.articleName, t.description, t.link, t.lastPublishedDate, t.orderNo, t.articleState, t.folderId, f.folderName, t.modifiedDate, t.bookId, " +
                        "snippet(article_fts,'<span class=\"articleSearchHighlight\">','</span>') AS snippetText" +
                        " FROM article_fts a INNER JOIN article t ON t.articleId = a.articleId AND t.articleState = ? AND t.isAccessible = 1" +
                        " INNER JOIN folder f ON f.folderId = t.folderId WHERE t.bookId = ? AND a.articleName MATCH ? LIMIT ?,?";
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            case 1600:
                // Expects six arguments: bookId and text term, then bookId and field value term,
                // then offset and page size. Text matches carry NULL as customFieldName. Field
                // matches carry the template field's name. The final LIMIT pages the combined
                // result.
                sql = "SELECT   t.articleId, t.articleName, t.description, t.link, t.lastPublishedDate, t.orderNo, t.articleState, t.folderId, f.folderName, t.modifiedDate, t.bookId,       NULL AS customFieldName, snippet(article_fts,'<span class=\"searchHighlight\">','</span>') AS snippetText  FROM article_fts a   INNER JOIN article t     ON t.articleId = a.articleId    AND t.articleState = 1     AND t.isAccessible = 1   INNER JOIN folder f     ON f.folderId = t.folderId  WHERE t.bookId = ?     AND a.text MATCH ?   UNION ALL  SELECT   t.articleId, t.articleName, t.description, t.link, t.lastPublishedDate, t.orderNo, t.articleState, t.folderId, f.folderName, t.modifiedDate, t.bookId,       tf.customFieldName, snippet(article_field_value_fts,'<span class=\"searchHighlight\">','</span>') AS snippetText  FROM article_field_value_fts a   INNER JOIN article t     ON t.articleId = a.articleId    AND t.articleState = 1     AND t.isAccessible = 1  INNER JOIN folder f     ON f.folderId = t.folderId   INNER JOIN template_field tf    ON tf.templateId = t.templateId    AND tf.customFieldId = a.customFieldId  WHERE t.bookId = ?     AND a.customFieldValue MATCH ?  LIMIT ?,?";

                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            case 1700:
                StringBuilder sb1 = new StringBuilder();
                // Matches only attachments on published articles whose originalAttachmentId is
                // zero or more, and reports the owning article and folder for each hit.
                sb1.append("select t.attachmentId, t.attachmentName, t.s3Name, t.size, t.fileType, t.modifiedDate, t.bookId, a.articleId, a.articleName, f.folderId, f.folderName")
                        .append(" from attachment_fts tf INNER JOIN attachment t ON t.attachmentId = tf.attachmentId")
                        .append(" AND t.entityType = 'Article'").append(" AND t.originalAttachmentId >= 0")
                        .append(" INNER JOIN article a ON a.articleId = t.entityId AND a.articleState = 1")
                        .append(" INNER JOIN folder f ON f.folderId = a.folderId")
                        .append(" Where tf.attachmentName MATCH ?").append(" AND tf.bookId = CAST(? AS NUMERIC)")
                        .append(" LIMIT ?,?");

                // Only the first four arguments are bound: search term, bookId, offset and page
                // size. Any further elements are ignored.
                cursor = db.rawQuery(sb1.toString(), new String[]{selectionArgs[0], selectionArgs[1],
                        selectionArgs[2], selectionArgs[3]});
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 1800:
                // Expects folderId and then bookId, and adds the parent's name, which is null for
                // a folder without a parent.
                sql = "select f.*, pf.folderName AS parentFolderName from folder f LEFT OUTER JOIN folder pf ON f.parentFolderId =  pf.folderId " +
                        "  WHERE f.folderId = ? AND f.bookId = ?";
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;
            case 1900:
                tableName = "tag";
                break;
            case 2100:
                // The join becomes the query builder's table, so the caller's projection and
                // selection must qualify columns that are ambiguous, using article, f, ta or t.
                tableName = "article INNER JOIN folder f      ON f.folderId = article.folderId" +
                        "   INNER JOIN article_tag ta      ON ta.articleId = article.articleId" +
                        "   INNER JOIN tag t      ON t.tagId = ta.tagId";
                break;
            case 2200:
                tableName = "template_field";
                break;
            case 2300:
                // Joins each article with its field values and the matching template field
                // definitions; columns must be qualified with article, afv or tf.
                tableName = "article INNER JOIN article_field_value afv    ON afv.articleId = article.articleId" +
                        "  INNER JOIN template_field tf    ON tf.templateId = article.templateId" +
                        "    AND tf.customFieldId = afv.customFieldId";
                break;
            case 2400:
                // Copies values of searchable template fields into the full-text table, but only
                // article and field pairs not already indexed. Running it again therefore adds
                // only new values and does not refresh values that have changed.
                sql = "INSERT INTO article_field_value_fts  (   articleId, customFieldId, customFieldValue  )  " +
                        "  SELECT afv.articleId, afv.customFieldId, afv.customFieldValue  FROM article a " +
                        " INNER JOIN article_field_value afv    ON afv.articleId = a.articleId " +
                        "    INNER JOIN template_field tf    ON tf.templateId = a.templateId" +
                        "    AND tf.customFieldId = afv.customFieldId   AND tf.IsSearchable = 1    " +
                        "WHERE NOT EXISTS (     SELECT 1      FROM article_field_value_fts tafv" +
                        "     WHERE tafv.articleId = afv.articleId      AND tafv.customFieldId = afv.customFieldId   );";

                // The statement has no placeholders, so selectionArgs must be null or empty. The
                // getCount call that follows is what makes the INSERT run.
                cursor = db.rawQuery(sql, selectionArgs);
                cursor.getCount();
                cursor.setNotificationUri(context.getContentResolver(), uri);
                return cursor;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Reached only by the table and join codes; the caller's selection and arguments apply
        // unchanged.
        queryBuilder.setTables(tableName);
        // No grouping is applied. Limit is non-null only for codes 700 and 800.
        cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder, limit);
        // make sure that potential listeners are getting notified
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    /**
     * Accepts the same table codes as delete. The insert fallback also relies on this method, so a
     * code missing here would make that fallback throw.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {

        String tableName;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        switch (uriType) {
            case 100:
                tableName = "book";
                break;
            case 200:
                tableName = "folder";
                break;
            case 300:
                tableName = "article";
                break;
            case 400:
                tableName = "attachment";
                break;
            case 700:
                tableName = "hsn_code";
                break;
            case 800:
                tableName = "sac_code";
                break;
            case 900:
                tableName = "entity_sync";
                break;
            case 1000:
                tableName = "article_fts";
                break;
            case 1100:
                tableName = "attachment_fts";
                break;
            case 1900:
                tableName = "tag";
                break;
            case 2000:
                tableName = "article_tag";
                break;
            case 2200:
                tableName = "template_field";
                break;
            case 2300:
                tableName = "article_field_value";
                break;
            case 2400:
                tableName = "article_field_value_fts";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Returns the number of rows changed, which is 0 when the selection matches nothing; a
        // null selection updates every row.
        int nRows = db.update(tableName, contentValues, selection, selectionArgs);
        // Observers of the request URI are notified whether or not any row changed.
        context.getContentResolver().notifyChange(uri, null);
        return nRows;
    }
}
