/*
 * Reads and writes attachment rows through the app's ContentResolver, using URIs from
 * ContentContract. Each query turns its cursor rows into Attachment or AttachmentSearchResult
 * objects, copying only the columns the cursor has. It closes the cursor and returns a list that
 * is empty, not null, when nothing matches. Writes go to two URIs: attachmentUri holds the full
 * record and its isSync flag, while attachmentFtsUri holds only the id, name and book that
 * queryAttachmentDetails searches. markAttachmentSynced sets isSync to 1, and the two unsynced
 * listings pass "0" as an argument.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.Attachment;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment ContentProvider Sqlite Database Access class.
 */
public class AttachmentProvider {

	/**
	 * Used only to reach the ContentResolver for every query, insert, update and delete below.
	 */
	private Context context;

    public AttachmentProvider(Context context) {
        this.context = context;
    }

    /**
     * Reads the cursor's current row without moving it, so callers must position the cursor first.
     */
    private Attachment readAttachment(Cursor cursor){
        Attachment attachment = new Attachment();

        // Each field is copied only when its column is in the cursor, so one reader serves any
        // projection. An absent column leaves the Attachment's own default value.
        if (cursor.getColumnIndex("attachmentId") != -1){
            attachment.setAttachmentId(CursorUtils.getIntColumn(cursor,"attachmentId"));
        }

        if (cursor.getColumnIndex("attachmentName") != -1){
            attachment.setAttachmentName(CursorUtils.getStringColumn(cursor,"attachmentName"));
        }

        if (cursor.getColumnIndex("size") != -1){
            attachment.setSize(CursorUtils.getIntColumn(cursor,"size"));
        }

        if (cursor.getColumnIndex("s3Name") != -1){
            attachment.setS3Name(CursorUtils.getStringColumn(cursor,"s3Name"));
        }

        if (cursor.getColumnIndex("fileType") != -1){
            attachment.setFileType(CursorUtils.getStringColumn(cursor,"fileType"));
        }

        if (cursor.getColumnIndex("entityId") != -1){
            attachment.setEntityId(CursorUtils.getIntColumn(cursor,"entityId"));
        }

        if (cursor.getColumnIndex("entityType") != -1){
            attachment.setEntityType(CursorUtils.getStringColumn(cursor,"entityType"));
        }

        if (cursor.getColumnIndex("modifiedDate") != -1){
            attachment.setModifiedDate(CursorUtils.getStringColumn(cursor,"modifiedDate"));
        }
        if (cursor.getColumnIndex("isSync") != -1){
            attachment.setSynced(CursorUtils.getBooleanColumn(cursor,"isSync"));
        }

        if (cursor.getColumnIndex("articleId") != -1){
            attachment.setArticleId(CursorUtils.getIntColumn(cursor,"articleId"));
        }
        if (cursor.getColumnIndex("articleName") != -1){
            attachment.setArticleName(CursorUtils.getStringColumn(cursor,"articleName"));
        }
        if (cursor.getColumnIndex("folderId") != -1){
            attachment.setFolderId(CursorUtils.getIntColumn(cursor,"folderId"));
        }
        if (cursor.getColumnIndex("folderName") != -1){
            attachment.setFolderName(CursorUtils.getStringColumn(cursor,"folderName"));
        }


        if (cursor.getColumnIndex("originalAttachmentId") != -1){
            attachment.setOriginalAttachmentId(CursorUtils.getIntColumn(cursor,"originalAttachmentId"));
        }

        if (cursor.getColumnIndex("bookId") != -1){
            attachment.setBookId(CursorUtils.getIntColumn(cursor,"bookId"));
        }


        return attachment;
    }

    /**
     * Shared by getUnsyncedAttachments and getAttachmentsForBook, which differ only in the
     * arguments they pass. With a null selection string, those arguments are all the provider
     * receives to filter rows on unSyncedAttachmentsUri.
     */
    private List<Attachment> queryAttachments(String[] selectionArgs){

        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(ContentContract.Attachment.unSyncedAttachmentsUri, null, null,selectionArgs, null);
        }catch (Exception ex){
            AppLogger.logErrorWithException("ContentValues", "Error :", ex);
        }
        List<Attachment> attachmentList = new ArrayList<>();
        if (cursor != null){
            // moveToFirst is called only after checking for rows, so the do-while never reads an
            // empty cursor.
            if (cursor.getCount() > 0 ){
                cursor.moveToFirst();
                do {
                    Attachment attachment = readAttachment(cursor);
                    attachmentList.add(attachment);
                } while (cursor.moveToNext());
            }
            // The cursor is closed only on this path; if readAttachment throws, the close is
            // skipped.
            cursor.close();
        }
        return attachmentList;
    }

    /**
     * Same column-by-column copy as readAttachment, but into an AttachmentSearchResult for
     * full-text search results.
     */
    private AttachmentSearchResult readAttachmentDetail(Cursor cursor){
        AttachmentSearchResult attachment = new AttachmentSearchResult();

        if (cursor.getColumnIndex("attachmentId") != -1){
            attachment.setAttachmentId(CursorUtils.getIntColumn(cursor,"attachmentId"));
        }

        if (cursor.getColumnIndex("attachmentName") != -1){
            attachment.setAttachmentName(CursorUtils.getStringColumn(cursor,"attachmentName"));
        }

        if (cursor.getColumnIndex("size") != -1){
            attachment.setSize(CursorUtils.getIntColumn(cursor,"size"));
        }

        if (cursor.getColumnIndex("s3Name") != -1){
            attachment.setS3Name(CursorUtils.getStringColumn(cursor,"s3Name"));
        }

        if (cursor.getColumnIndex("fileType") != -1){
            attachment.setFileType(CursorUtils.getStringColumn(cursor,"fileType"));
        }

        if (cursor.getColumnIndex("entityId") != -1){
            attachment.setEntityId(CursorUtils.getIntColumn(cursor,"entityId"));
        }

        if (cursor.getColumnIndex("entityType") != -1){
            attachment.setEntityType(CursorUtils.getStringColumn(cursor, "entityType"));
        }

        if (cursor.getColumnIndex("modifiedDate") != -1){
            attachment.setModifiedDate(CursorUtils.getStringColumn(cursor,"modifiedDate"));
        }
        if (cursor.getColumnIndex("isSync") != -1){
            attachment.setSynced(CursorUtils.getBooleanColumn(cursor,"isSync"));
        }

        if (cursor.getColumnIndex("articleId") != -1){
            attachment.setArticleId(CursorUtils.getIntColumn(cursor,"articleId"));
        }
        if (cursor.getColumnIndex("articleName") != -1){
            attachment.setArticleName(CursorUtils.getStringColumn(cursor,"articleName"));
        }
        if (cursor.getColumnIndex("folderId") != -1){
            attachment.setFolderId(CursorUtils.getIntColumn(cursor,"folderId"));
        }
        if (cursor.getColumnIndex("folderName") != -1){
            attachment.setFolderName(CursorUtils.getStringColumn(cursor,"folderName"));
        }


        if (cursor.getColumnIndex("originalAttachmentId") != -1){
            attachment.setOriginalAttachmentId(CursorUtils.getIntColumn(cursor,"originalAttachmentId"));
        }

        if (cursor.getColumnIndex("bookId") != -1){
            attachment.setBookId(CursorUtils.getIntColumn(cursor,"bookId"));
        }

        return attachment;
    }

    /**
     * Pages through full-text matches for one book. Unlike queryAttachments, this method has no
     * try/catch, so a failing query throws to the caller.
     */
    public ArrayList<AttachmentSearchResult> queryAttachmentDetails(int bookId, String query, int offset, int limit){
        // The arguments are positional, with no selection string to name them. Their order (query
        // text, bookId, offset, limit) must stay as it is, for example {"pump", "12", "0", "20"}
        // for the first 20 matches in book 12.
        String[] selectionArgs = {query, String.valueOf(bookId), String.valueOf(offset), String.valueOf(limit)};

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Attachment.searchAttachmentFtsUri, null, null, selectionArgs, null);

        ArrayList<AttachmentSearchResult> attachmentList = new ArrayList<>();
        if (cursor != null){
            if (cursor.getCount() > 0 ){
                cursor.moveToFirst();
                do {
                    AttachmentSearchResult attachment = readAttachmentDetail(cursor);
                    attachmentList.add(attachment);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return attachmentList;
    }

    /**
     * Builds a partial row: int fields holding -999 and string fields holding the UNSET_STRING
     * constant are left out, so only values that were set reach the insert.
     */
    private ContentValues toContentValues(int bookId, Attachment attachment) {
        ContentValues values = new ContentValues();

        if(attachment.getAttachmentId() != -999) {
            values.put("attachmentId", attachment.getAttachmentId());
        }

        if(AppConstants.UNSET_STRING != attachment.getAttachmentName()) {
            values.put("attachmentName", attachment.getAttachmentName());
        }

        if(attachment.getSize() != -999) {
            values.put("size", attachment.getSize());
        }

        if(AppConstants.UNSET_STRING != attachment.getS3Name()) {
            values.put("s3Name", attachment.getS3Name());
        }

        if(AppConstants.UNSET_STRING != attachment.getFileType()) {
            values.put("fileType", attachment.getFileType());
        }

        if(attachment.getEntityId() != -999) {
            values.put("entityId", attachment.getEntityId());
        }
        if(AppConstants.UNSET_STRING != attachment.getEntityType()) {
            values.put("entityType", attachment.getEntityType());
        }
        if(AppConstants.UNSET_STRING != attachment.getModifiedDate()) {
            values.put("modifiedDate", attachment.getModifiedDate());
        }
        // isSync is written only when true; an unsynced attachment carries no isSync value at all.
        if (attachment.isSynced()){
            values.put("isSync",1);
        }

        if (attachment.getOriginalAttachmentId() != -999){
            values.put("originalAttachmentId", attachment.getOriginalAttachmentId());
        }

        // bookId always comes from the parameter, not from the Attachment. articleId, folderId and
        // the name fields are never written here.
        values.put("bookId", bookId);

        return values;
    }

    public List<Attachment> getUnsyncedAttachments(){

        // The single argument "0" is all that tells the provider which rows to return.
        String[] selectionArgs = {String.valueOf(0)};

        return queryAttachments(selectionArgs);
    }

    public List<Attachment> getAttachmentsForBook (int bookId){

        // bookId comes first and "0" second, matching the two-argument form sent to the same URI
        // as getUnsyncedAttachments.
        String[] selectionArgs = {String.valueOf(bookId), String.valueOf(0)};

        return queryAttachments(selectionArgs);
    }

    public void insertAttachment(int bookId, Attachment attachment){

        ContentValues values = toContentValues(bookId, attachment);

        context.getContentResolver().insert(ContentContract.Attachment.attachmentUri, values);
    }

    /**
     * Removes the row only from attachmentUri; the full-text row stays until
     * deleteAttachmentForBook is called.
     */
    public void deleteAttachment(Attachment attachment){
        String[] selectionArgs = {String.valueOf(attachment.getAttachmentId())};

        context.getContentResolver().delete(
                ContentContract.Attachment.attachmentUri, "attachmentId = ?", selectionArgs);
    }

    /**
     * Only isSync is changed, so the other columns of the row keep their values.
     */
    public void markAttachmentSynced(int attachmentId){
        String[] selectionArgs = {String.valueOf(attachmentId)};
        ContentValues values = new ContentValues();
        values.put("isSync", 1);

        context.getContentResolver().update(
                ContentContract.Attachment.attachmentUri, values, "attachmentId = ?", selectionArgs);

    }
    /**
     * Writes id, name and bookId to the full-text URI that queryAttachmentDetails searches. It is
     * separate from insertAttachment, so both are needed for an attachment to be stored and
     * searchable. Values go in without the unset checks; a row the attachment already has is
     * replaced, as the full-text table has no key to update on.
     */
    public void insertAttachmentForBook(int bookId, Attachment attachment){
        deleteAttachmentForBook(attachment);

        ContentValues values = new ContentValues();

        // The id goes in as text, as deleteAttachmentForBook binds it.
        values.put("attachmentId", String.valueOf(attachment.getAttachmentId()));
        values.put("attachmentName", attachment.getAttachmentName());
        values.put("bookId", bookId);

        context.getContentResolver().insert(ContentContract.Attachment.attachmentFtsUri, values);
    }

    /**
     * Binds the id as text, matching how insertAttachmentForBook stores it, so the two calls find
     * the same row.
     */
    public void deleteAttachmentForBook(Attachment attachment){
        String[] selectionArgs = {String.valueOf(attachment.getAttachmentId())};

        context.getContentResolver().delete(
                ContentContract.Attachment.attachmentFtsUri,"attachmentId = ?", selectionArgs);
    }
}
