/*
 * Hands a PreferenceStore to a TagFragment by writing it straight into the fragment's preferences
 * field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class TagFragmentInjector {
    public static void injectPreferences(TagFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
