/*
 * Static setter that assigns FolderManagerImpl's package-visible attachmentManager field from
 * outside the class.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.AttachmentManager;

public final class FolderManagerImplInjector {
    public static void setAttachmentManager(FolderManagerImpl folderManagerImpl, AttachmentManager attachmentManager) {
        folderManagerImpl.attachmentManager = attachmentManager;
    }
}
