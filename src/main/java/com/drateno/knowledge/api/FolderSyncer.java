package com.drateno.knowledge.api;

import com.drateno.knowledge.model.Attachment;

import java.util.List;

public interface FolderSyncer {

    void updateArticleFlag(int folderId, int flag);

    /**
     * ArticleServiceImpl calls this only with a non-empty attachment list.
     */
    void saveArticleFolders(int bookId, List<Attachment> folders);
}
