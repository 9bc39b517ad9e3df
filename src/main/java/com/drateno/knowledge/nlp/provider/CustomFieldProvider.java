/*
 * Reads and writes custom-field data through the app's ContentResolver. Article field values are
 * queried per article and turned into ArticleAttribute objects, template field definitions are
 * inserted and deleted, and the full-text table is cleared and queried again. cursorToCustomField
 * accepts any projection, so getArticleCustomFields can ask for just the name and value columns.
 * customFieldValues builds the row that insertCustomField writes. The two article-value operations
 * catch and log exceptions, while template inserts and deletes let resolver exceptions reach the
 * caller.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.CustomField;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldProvider {

    private static final String tag = "k";

    private Context context;

    public CustomFieldProvider(Context context) {
        this.context = context;
    }

    /**
     * Maps the cursor's current row, so the caller must already have moved onto a row. Each column
     * is read only if getColumnIndex finds it in the projection, and otherwise the default stays.
     * A cursor holding only customFieldName and customFieldValue gives templateId, articleId,
     * customFieldId and sequence of -1 and isSearchable false.
     */
    private ArticleAttribute cursorToCustomField(Cursor cursor) {

        int templateId = -1;
        int articleId = -1;
        int customFieldId = -1;
        String customFieldName = null;
        String customFieldValue = null;
        int sequence = -1;
        boolean isSearchable = false;


        if (cursor.getColumnIndex("templateId") != -1) {
            templateId = CursorUtils.getIntColumn(cursor, "templateId");
        }
        if (cursor.getColumnIndex("articleId") != -1) {
            articleId = CursorUtils.getIntColumn(cursor, "articleId");
        }
        if (cursor.getColumnIndex("customFieldId") != -1) {
            customFieldId = CursorUtils.getIntColumn(cursor, "customFieldId");
        }
        if (cursor.getColumnIndex("customFieldName") != -1) {
            customFieldName = CursorUtils.getStringColumn(cursor, "customFieldName");
        }
        if (cursor.getColumnIndex("customFieldValue") != -1) {
            customFieldValue = CursorUtils.getStringColumn(cursor, "customFieldValue");
        }
        if (cursor.getColumnIndex("sequence") != -1) {
            sequence = CursorUtils.getIntColumn(cursor, "sequence");
        }
        if (cursor.getColumnIndex("isSearchable") != -1) {
            isSearchable = CursorUtils.getBooleanColumn(cursor, "isSearchable");
        }

        // The constructor takes templateId, customFieldId, name, isSearchable, sequence,
        // articleId, value in this order, which is not the order the columns are read above.
        // Swapping two of the int arguments would still compile.
        return new ArticleAttribute(templateId, customFieldId, customFieldName, isSearchable, sequence, articleId, customFieldValue);

    }

    /**
     * Builds the row for insertCustomField. An id or sequence equal to -999, or a name equal to
     * AppConstants.NO_VALUE, is left out, so that column is not written. For example, templateId
     * 5, customFieldId -999 and sequence 2 give templateId=5, sequence=2, isSearchable and the
     * name.
     */
    private ContentValues customFieldValues(CustomField customField) {

        ContentValues values = new ContentValues();
        if (customField.getTemplateId() != -999) {
            values.put("templateId", customField.getTemplateId());
        }
        if (customField.getCustomFieldId() != -999) {
            values.put("customFieldId", customField.getCustomFieldId());
        }
        if (customField.getCustomFieldName() != AppConstants.NO_VALUE) {
            values.put("customFieldName", customField.getCustomFieldName());
        }
        if (customField.getSequence() != -999) {
            values.put("sequence", customField.getSequence());
        }
        // isSearchable has no skip value, so every row built here sets it.
        values.put("isSearchable", customField.isSearchable());
        return values;

    }

    /**
     * Only name and value are projected, so each returned attribute keeps the defaults from
     * cursorToCustomField for its other fields. The selection uses the alias afv, so the
     * provider's query for this URI must name the table afv. Rows come back ordered by sequence,
     * and the result is an empty list when the cursor is null or has no rows.
     */
    public List<ArticleAttribute> getArticleCustomFields(int userId, int articleId) {
        String[] projection = {"customFieldName",
                "customFieldValue"};

        String[] args = new String[]{String.valueOf(articleId)};
        Cursor cursor = context.getContentResolver().query(ContentContract.ArticleFieldValue.articleFieldValueUri, projection, "afv.articleId = ?", args, "sequence");
        List<ArticleAttribute> attributes = new ArrayList<ArticleAttribute>();
        if (cursor != null) {
            // The count check is needed because the do-while reads a row before any move is
            // tested.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    attributes.add(cursorToCustomField(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return attributes;
    }

    // Clears the full-text index, then queries it again
    public void updateCustomFieldFts() {
        // If the delete throws, the query is skipped. Either failure is only logged, and the
        // query's cursor is closed without being read.
        try {
            context.getContentResolver().delete(ContentContract.ArticleFieldValue.articleFieldValueFtsUri, null, null);
            Cursor cursor = context.getContentResolver().query(ContentContract.ArticleFieldValue.articleFieldValueFtsUri, null, null, null, null);
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            AppLogger.logErrorWithException(tag, "updateArticleCustomFieldFTSTable failed:", e);
        }
    }

    /**
     * Removes every field value of the article. Any exception is logged and swallowed, so the
     * caller cannot tell whether rows were removed.
     */
    public void deleteArticleCustomFields(int articleId) {
        String whereClause = "articleId = ? ";
        String[] whereArgs = new String[]{String.valueOf(articleId)};
        try {
            context.getContentResolver().delete(ContentContract.ArticleFieldValue.articleFieldValueUri, whereClause, whereArgs);
        } catch (Exception e) {
            AppLogger.logErrorWithException(tag, "deleteFromArticleCustomFieldTable failed:", e);
        }
    }

    public void insertCustomField(CustomField customField) {
        context.getContentResolver().insert(ContentContract.TemplateField.templateFieldUri, customFieldValues(customField));
    }

    /**
     * Both ids must match, so the same customFieldId under another template is kept.
     */
    public void deleteCustomField(CustomField customField) {
        String whereClause = "templateId = ? AND customFieldId = ?";
        String[] whereArgs = new String[]{String.valueOf(customField.getTemplateId()), String.valueOf(customField.getCustomFieldId())};
        context.getContentResolver().delete(ContentContract.TemplateField.templateFieldUri, whereClause, whereArgs);
    }


}
