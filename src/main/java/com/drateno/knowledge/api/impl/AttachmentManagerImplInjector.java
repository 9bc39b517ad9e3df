package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.PreferenceStore;

/**
 * Sets the package-visible preferences field from outside the class. downloadFile reads this field.
 */
public final class AttachmentManagerImplInjector {
    public static void setPreferences(AttachmentManagerImpl attachmentManagerImpl, PreferenceStore preferences) {
        attachmentManagerImpl.preferences = preferences;
    }
}
