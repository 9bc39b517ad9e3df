package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.FolderRepository;
import com.drateno.knowledge.api.FolderSyncer;
import com.drateno.knowledge.api.HighlightRepository;

/**
 * Sets the package-private dependency fields of ArticleServiceImpl. Each call overwrites the
 * previous value.
 */
public final class ArticleServiceInjector {

    /**
     * ArticleServiceImpl calls saveAttachments on this value during sync, so it must be set
     * before any sync.
     */
    public static void setFolderSyncer(ArticleServiceImpl target, FolderSyncer folderSyncer) {
        target.folderSyncer = folderSyncer;
    }

    public static void setFolderRepository(ArticleServiceImpl target, FolderRepository folderRepository) {
        target.folderRepository = folderRepository;
    }

    public static void setHighlightRepository(ArticleServiceImpl target, HighlightRepository highlightRepository) {
        target.highlightRepository = highlightRepository;
    }
}
