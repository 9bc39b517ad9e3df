/*
 * Static setters assign BookManagerImpl's package-visible attachmentManager and preferences fields
 * from outside the class.
 */
package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.AttachmentManager;
import com.drateno.knowledge.api.PreferenceStore;

public final class BookManagerImplInjector {
    public static void setAttachmentManager(BookManagerImpl bookManagerImpl, AttachmentManager attachmentManager) {
        bookManagerImpl.attachmentManager = attachmentManager;
    }

    public static void setPreferences(BookManagerImpl bookManagerImpl, PreferenceStore preferences) {
        bookManagerImpl.preferences = preferences;
    }
}
