/*
 * Hands a PreferenceStore to an ArticleFragment by writing it straight into the fragment's prefs
 * field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class ArticleFragmentInjector {
    public static void injectPreferences(ArticleFragment target, PreferenceStore preferenceStore) {
        target.prefs = preferenceStore;
    }
}
