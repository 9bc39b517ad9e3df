/*
 * Assigns a PreferenceStore to SearchActivity's package-private prefs field from outside the
 * class.
 */
package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.PreferenceStore;

public final class SearchActivityInjector {
    public static void setPreferences(SearchActivity receiver, PreferenceStore prefs) {
        receiver.prefs = prefs;
    }
}
