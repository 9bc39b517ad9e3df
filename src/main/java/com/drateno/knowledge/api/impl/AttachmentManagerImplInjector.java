package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.PreferenceStore;

/**
 * Sets the package-visible listener field from outside the class. downloadFile reads this field.
 */
public final class AttachmentManagerImplInjector {
    public static void setListener(AttachmentManagerImpl attachmentManagerImpl, PreferenceStore listener) {
        attachmentManagerImpl.listener = listener;
    }
}
