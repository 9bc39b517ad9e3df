package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class BooksFragmentInjector {
    public static void injectErrorReporter(BooksFragment target, PreferenceStore preferenceStore) {
        target.appPreferences = preferenceStore;
    }
}
