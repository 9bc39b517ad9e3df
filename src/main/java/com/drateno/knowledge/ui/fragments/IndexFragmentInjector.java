/*
 * Hands a PreferenceStore to an IndexFragment by writing it straight into the fragment's
 * preferences field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class IndexFragmentInjector {
    public static void injectPreferences(IndexFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
