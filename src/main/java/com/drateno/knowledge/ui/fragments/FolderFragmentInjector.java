/*
 * Hands a PreferenceStore to a FolderFragment by writing it straight into the fragment's prefs
 * field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class FolderFragmentInjector {
    public static void injectPreferences(FolderFragment target, PreferenceStore preferenceStore) {
        target.prefs = preferenceStore;
    }
}
