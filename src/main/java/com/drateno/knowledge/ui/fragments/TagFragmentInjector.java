package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class TagFragmentInjector {
    public static void injectErrorReporter(TagFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
