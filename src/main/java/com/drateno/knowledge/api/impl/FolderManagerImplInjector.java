package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.FolderSyncer;

public final class FolderManagerImplInjector {
    /**
     * Sets the attachmentManager field of FolderManagerImpl from outside the class.
     */
    public static void setAttachmentManager(FolderManagerImpl folderManagerImpl, FolderSyncer attachmentManager) {
        folderManagerImpl.attachmentManager = attachmentManager;
    }
}
