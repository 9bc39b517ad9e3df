/*
 * Manages tags and their links to articles through the ContentResolver. It can count or page the
 * tags used by a book's articles whose state and access flags are both 1, and list one article's
 * tags by name. It also inserts and deletes tag rows and article_tag link rows. cursorToTag maps
 * rows, and tagToValues and articleTagValues build insert rows that leave out -999 fields.
 * Removing a tag row and removing its links are separate calls.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class TagProvider {

    private static final String tag = "j";

    private Context context;

    public TagProvider(Context context) {
        this.context = context;
    }


    /**
     * Maps the cursor's current row. A column missing from the projection leaves tagId at -1 or
     * tagName null.
     */
    private Tag cursorToTag(Cursor cursor) {

        int tagId = -1;
        String tagName = null;

        if (cursor.getColumnIndex("tagId") != -1) {
            tagId = CursorUtils.getIntColumn(cursor, "tagId");
        }
        if (cursor.getColumnIndex("tagName") != -1) {
            tagName = CursorUtils.getStringColumn(cursor, "tagName");
        }
        return new Tag(tagId, tagName);
    }

    /**
     * A tagId of -999 or a name equal to AppConstants.NO_VALUE is left out, so that column is not
     * written by insertTag.
     */
    private ContentValues tagToValues(Tag tag) {

        ContentValues values = new ContentValues();
        if (tag.getTagId() != -999) {
            values.put("tagId", tag.getTagId());
        }

        if (tag.getTagName() != AppConstants.NO_VALUE) {
            values.put("tagName", tag.getTagName());
        }

        return values;

    }

    /**
     * Builds a link row. For example, articleId 7 with tagId -999 gives a row holding only
     * articleId=7.
     */
    private ContentValues articleTagValues(int articleId, int tagId) {

        ContentValues values = new ContentValues();
        if (articleId != -999) {
            values.put("articleId", articleId);
        }

        if (tagId != -999) {
            values.put("tagId", tagId);
        }

        return values;

    }

    /**
     * Counts tags with at least one article in the book whose articleState and isAccessible are
     * both 1. It does this by fetching every matching row and taking getCount. The subquery refers
     * to tag.tagId, so the provider's query must name the table tag. bookId is an int written
     * straight into the SQL. The result is 0 when the cursor is null.
     */
    public int getTagCount(int userId, int bookId) {
        String where = "exists(select 1 from article a inner join article_tag ta on ta.articleId = a.articleId "
                + " where a.bookId = " + bookId
                + " and  a.articleState = 1 "
                + " and  a.isAccessible = 1 "
                + " and ta.tagId = tag.tagId) ";

        Cursor cursor = context.getContentResolver().query(ContentContract.Tag.tagUri, null, where, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same filter as getTagCount. The selection has no placeholders, so the two arguments
     * fill the "limit ?,?" in the sort clause. For example, offset 40 with total 20 returns the
     * 41st to 60th tags in name order, ignoring case. The list is empty when the cursor is null or
     * empty.
     */
    public List<Tag> getTags(int userId, int bookId, int offset, int total) {
        String whereClause = "exists(select 1 from article a inner join article_tag ta on ta.articleId = a.articleId "
                + " where a.bookId = " + bookId
                + " and  a.articleState = 1 "
                + " and  a.isAccessible = 1 "
                + " and ta.tagId = tag.tagId) ";

        String[] args = new String[]{String.valueOf(offset), String.valueOf(total)};
        Cursor cursor = context.getContentResolver().query(ContentContract.Tag.tagUri, null, whereClause, args, "tag.tagName COLLATE NOCASE limit ?,?");
        List<Tag> tags = new ArrayList<Tag>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tags.add(cursorToTag(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return tags;
    }

    /**
     * Removes only the article's links, so the tag rows themselves remain.
     */
    public void deleteArticleTags(int articleId) {
        String whereClause = "articleId = ? ";
        String[] whereArgs = new String[]{String.valueOf(articleId)};
        context.getContentResolver().delete(ContentContract.ArticleTag.articleTagUri, whereClause, whereArgs);
    }

    public void insertTag(Tag tag) {

        context.getContentResolver().insert(ContentContract.Tag.tagUri, tagToValues(tag));
    }

    /**
     * Selects the tags linked to the article through article_tag, sorted by name in ascending
     * order, ignoring case. The list is empty when the cursor is null or empty.
     */
    public List<Tag> getArticleTags(int userId, int articleId) {
        String whereClause = "tagId IN (select tagId from article_tag where articleId = ?)";
        String[] args = new String[]{String.valueOf(articleId)};
        Cursor cursor = context.getContentResolver().query(ContentContract.Tag.tagUri, null, whereClause, args, "Tag.tagName COLLATE NOCASE ASC");
        List<Tag> tags = new ArrayList<Tag>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tags.add(cursorToTag(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return tags;
    }

    /**
     * Removes this tag's links from every article, but leaves the tag row.
     */
    public void deleteTagLinks(int tagId) {
        String whereClause = "tagId = ? ";
        String[] whereArgs = new String[]{String.valueOf(tagId)};

        context.getContentResolver().delete(ContentContract.ArticleTag.articleTagUri, whereClause, whereArgs);

    }

    /**
     * Removes only the tag row. article_tag rows with its id remain unless deleteTagLinks is also
     * called.
     */
    public void deleteTag(Tag tag) {
        String whereClause = "tagId = ? ";
        String[] whereArgs = new String[]{String.valueOf(tag.getTagId())};
        context.getContentResolver().delete(ContentContract.Tag.tagUri, whereClause, whereArgs);
    }


    /**
     * Exceptions from the insert are not caught here.
     */
    public void insertArticleTag(int articleId, int tagId) {
        context.getContentResolver().insert(ContentContract.ArticleTag.articleTagUri, articleTagValues(articleId, tagId));
    }

}
