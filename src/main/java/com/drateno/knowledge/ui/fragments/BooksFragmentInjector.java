/*
 * Hands a PreferenceStore to a BooksFragment by writing it straight into the fragment's
 * appPreferences field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class BooksFragmentInjector {
    public static void injectPreferences(BooksFragment target, PreferenceStore preferenceStore) {
        target.appPreferences = preferenceStore;
    }
}
