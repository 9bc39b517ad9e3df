/*
 * Hands a PreferenceStore to an OtherDetailsFragment by writing it straight into the fragment's
 * preferences field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class OtherDetailsFragmentInjector {
    public static void injectPreferences(OtherDetailsFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
