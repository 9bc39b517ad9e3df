/*
 * Folder sync for one book is a paged GET. syncFolders parses the response with folderParser and
 * saves every folder through folderProvider in one call. It then passes each folder's attachments
 * to attachmentManager.saveAttachments under the same bookId. The remaining methods delegate
 * straight to folderProvider, and attachmentManager is filled by the inject call in the
 * constructor.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.converter.FolderConverter;
import com.drateno.knowledge.model.FileInfo;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.core.http.HttpClient;
import com.drateno.knowledge.nlp.provider.FolderProvider;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class FolderManagerImpl implements FolderManager {

    AttachmentManager attachmentManager;

    private HttpClient apiClient;
    private FolderConverter folderParser;
    private FolderProvider folderProvider;

    public FolderManagerImpl(HttpClient apiClient, FolderConverter folderParser,
                             FolderProvider folderProvider) {
        this.apiClient = apiClient;
        this.folderParser = folderParser;
        this.folderProvider = folderProvider;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public FileInfo syncFolders(int bookId, long date, int version, int start) {
        AppLogger.logInfo("FolderManagerImpl", "syncFolders");
        // bookId 3, date 0, version 20 and start 50 give BOOKS_BASE_URL +
        // 3/folders/sync?startTime=0&offset=20&limit=50; version goes into offset and start into
        // limit.
        String url = AppConstants.BOOKS_BASE_URL + bookId + "/folders/sync?startTime=" + date + "&offset="
                + version + "&limit=" + start;
        Map<String, String> params = new HashMap<>();
        params.put("book-id", String.valueOf(bookId));

        String response = apiClient.get(url, null, params);
        List<Folder> folders = folderParser.parseFolderList(response);
        // All parsed folders go to saveFolders together, with no active and inactive split as in
        // syncBooks.
        folderProvider.saveFolders(folders);
        for (Folder folder : folders) {
            // size() is called directly, so each parsed folder must carry a non-null attachment
            // list.
            if (folder.getAttachments().size() > 0) {
                attachmentManager.saveAttachments(bookId, folder.getAttachments());
            }
        }

        FileInfo fileInfo = new FileInfo();
        fileInfo.setSize(folders.size());
        // The returned date comes from the last folder in response order; an empty list sets only
        // the size 0.
        if (folders != null && folders.size() > 0) {
            Folder folder = folders.get(folders.size() - 1);
            fileInfo.setDate(folder.getModifiedDateInMillis());
        }
        return fileInfo;
    }

    @Override
    public String getParentFolderName(int bookId, int folderId) {
        return folderProvider.getParentFolderName(bookId, folderId);
    }

    @Override
    public List<Folder> getFolders(int bookId, int offset, int limit) {
        AppLogger.logInfo("FolderManagerImpl", "getFoldersByBookId");
        return folderProvider.getFolderTree(bookId, offset, limit);
    }

    /**
     * Passes bookId and orderQuery straight to queryFolders.
     */
    @Override
    public void updateOrderNumbers(int bookId, String orderQuery) {
        AppLogger.logInfo("FolderManagerImpl", "updateOrderNumber");
        folderProvider.queryFolders(bookId, orderQuery);
    }
}
