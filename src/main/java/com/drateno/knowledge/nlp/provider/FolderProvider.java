/*
 * Saves, removes and reads a book's folders through the ContentResolver, using the URIs in
 * ContentContract.Folder. saveFolders inserts each active folder and deletes each inactive one by
 * folderId. getFolderTree pages over a book's folder rows and groups them into top-level folders,
 * each holding the rows that follow it. getParentFolderName reads a single named column from one
 * folder row. Each query closes its cursor, and a missing result gives an empty list or null
 * instead of an exception.
 */
package com.drateno.knowledge.nlp.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.nlp.database.ContentContract;
import com.drateno.knowledge.nlp.database.CursorUtils;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder ContentProvider Sqlite Database Access class.
 */
public class FolderProvider {

	private Context context;

    public FolderProvider(Context context) {
        this.context = context;
    }

    /**
     * Most fields are skipped when they hold -999 or UNSET_STRING. bookId, iconUrl, folderType and
     * iFrameURL have no such check and are always written.
     */
    private ContentValues toFolderValues(Folder folder){
        ContentValues values = new ContentValues();
        if (folder.getFolderId() != -999){
            values.put("folderId", folder.getFolderId());
        }
        if (folder.getParentFolderId() != -999){
            values.put("parentFolderId", folder.getParentFolderId());
        }
        if (AppConstants.UNSET_STRING != folder.getFolderName()){
            values.put("folderName", folder.getFolderName());
        }
        values.put("bookId", folder.getBookId());

        if (folder.getOrderNo() != -999){
            values.put("orderNo", folder.getOrderNo());
        }
        values.put("iconUrl", folder.getIconUrl());

        if (AppConstants.UNSET_STRING != folder.getFileExt()){
            values.put("fileExt", folder.getFileExt());
        }
        values.put("folderType", folder.getFolderType());
        values.put("iFrameURL", folder.getIFrameURL());

        return values;
    }
    /**
     * Copies only the columns the cursor has. totalPublishedArticlesCount has no counterpart in
     * toFolderValues, so it is read here but never written by this class.
     */
    private Folder readFolder (Cursor cursor){
        Folder folder = new Folder();
        if (cursor.getColumnIndex("bookId") != -1){
            folder.setBookId(CursorUtils.getIntColumn(cursor,"bookId"));
        }

        if (cursor.getColumnIndex("folderId") != -1){
            folder.setFolderId(CursorUtils.getIntColumn(cursor,"folderId"));
        }

        if (cursor.getColumnIndex("parentFolderId") != -1){
            folder.setParentFolderId(CursorUtils.getIntColumn(cursor,"parentFolderId"));
        }

        if (cursor.getColumnIndex("folderName") != -1){
            folder.setFolderName(CursorUtils.getStringColumn(cursor,"folderName"));
        }

        if (cursor.getColumnIndex("orderNo") != -1){
            folder.setOrderNo(CursorUtils.getIntColumn(cursor,"orderNo"));
        }

        if (cursor.getColumnIndex("iconUrl") != -1){
            folder.setIconUrl(CursorUtils.getStringColumn(cursor,"iconUrl"));
        }

        if (cursor.getColumnIndex("fileExt") != -1){
            folder.setFileExt(CursorUtils.getStringColumn(cursor,"fileExt"));
        }

        if (cursor.getColumnIndex("totalPublishedArticlesCount") != -1){
            folder.setTotalPublishedArticlesCount(CursorUtils.getIntColumn(cursor,"totalPublishedArticlesCount"));
        }
        if (cursor.getColumnIndex("folderType") != -1){
            folder.setFolderType(CursorUtils.getIntColumn(cursor,"folderType"));
        }
        if (cursor.getColumnIndex("iFrameURL") != -1){
            folder.setIFrameURL(CursorUtils.getStringColumn(cursor,"iFrameURL"));
        }

        return folder;
    }

    /**
     * Looks up the row whose folderId equals parentFolderId and returns its parentFolderName
     * column. The result is null when the cursor is null or empty, or when that column is absent.
     */
    public String getParentFolderName(int bookId, int parentFolderId){
        String[] selectionArgs = {String.valueOf(parentFolderId), String.valueOf(bookId)};

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Folder.singleFolderUri,
                null,
                "folderId = ? AND bookId = ?",
                selectionArgs,
                null);

        String folderName = null;
        if (cursor != null){
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                if (cursor.getColumnIndex("parentFolderName") != -1) {
                    folderName = CursorUtils.getStringColumn(cursor, "parentFolderName");
                }
            }
            cursor.close();
        }
        return folderName;
    }

    public ArrayList<Folder> getFolderTree(int bookId,
                                           int offset,
                                           int limit) {

		// bookId is sent twice, followed by offset and limit. With no selection string, only this
		// order links the values to the provider's query.
		String[] selectionArgs = {String.valueOf(bookId),
                String.valueOf(bookId),
                String.valueOf(offset),
                String.valueOf(limit)
        };

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Folder.folderUri, null, null,
                selectionArgs, null);

        ArrayList<Folder> folderList = new ArrayList<>();
        if (cursor != null){
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                // Collects non-top-level rows until the next top-level folder, or the last row,
                // closes the group.
                List<Folder> subFolderList = new ArrayList<>();
                do {
                    Folder folder = readFolder(cursor);
                    // A parentFolderId of 0 marks a top-level folder. Children go to the closest
                    // preceding top-level folder by row position, not by matching parentFolderId.
                    // The cursor must therefore list each top-level folder right before its
                    // descendants. For example, rows A(0), B(A), C(B), D(0) give A with [B, C] and
                    // D with no list.
                    if (folder.getParentFolderId() == 0){
                        if (!subFolderList.isEmpty()){
                            Folder lastArrayFolder = folderList.get(folderList.size()-1);
                            lastArrayFolder.setSubFolderList(subFolderList);
                            subFolderList = new ArrayList<>();
                        }
                        folderList.add(folder);
                    }
                    else{
                        subFolderList.add(folder);
                    }
                    // The last row has no following top-level folder to close its group, so any
                    // pending children are attached here.
                    if (cursor.isLast()){
                        if (!subFolderList.isEmpty()) {
                            Folder lastArrayFolder = folderList.get(folderList.size() - 1);
                            lastArrayFolder.setSubFolderList(subFolderList);
                            subFolderList = new ArrayList<>();
                        }
                    }

                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        return folderList;
    }

    /**
     * Passes sortOrder as the first selection argument and bookId as the second. The returned
     * cursor is closed without being read.
     */
    public void queryFolders(int bookId, String sortOrder) {

		String[] selectionArgs = {sortOrder,
                String.valueOf(bookId)
        };

        Cursor cursor = context.getContentResolver().query(
                ContentContract.Folder.folderOrderUri, null, null,
                selectionArgs, null);
        // The cursor is only closed; nothing from it is returned or read.
        if (cursor != null) cursor.close();
    }

    /**
     * A null or empty list does nothing. Each folder is handled on its own, so one failure is
     * logged and the loop goes on to the next folder.
     */
    public void saveFolders(List<Folder> folderList){
        if (folderList != null && folderList.size() > 0){
            for (Folder folder : folderList){
                ContentValues values = toFolderValues(folder);

                try {
                    // Active folders are inserted with the full value set. Inactive ones are
                    // deleted by folderId only, and their computed values go unused.
                    if (folder.isActive()) {
                        context.getContentResolver().insert(ContentContract.Folder.folderUri, values);
                    } else {
                        String[] selectionArgs = {String.valueOf(folder.getFolderId())};
                        context.getContentResolver().delete(ContentContract.Folder.folderUri, "folderId = ? ", selectionArgs);
                    }
                } catch(Exception ex){
                    AppLogger.logErrorWithException("FolderProvider","insert failed for folder :" + folder.getFolderId(), ex);
                }
            }
        }
    }
}
