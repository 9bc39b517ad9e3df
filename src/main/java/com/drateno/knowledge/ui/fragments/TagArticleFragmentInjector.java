/*
 * Hands a PreferenceStore to a TagArticleFragment by writing it straight into the fragment's
 * preferences field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class TagArticleFragmentInjector {
    public static void injectPreferences(TagArticleFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
