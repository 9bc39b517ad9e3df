/*
 * Hands a PreferenceStore to a LoginFragment by writing it straight into the fragment's
 * preferences field.
 */
package com.drateno.knowledge.ui.fragments;

import com.drateno.knowledge.api.PreferenceStore;

public final class LoginFragmentInjector {
    public static void injectPreferences(LoginFragment target, PreferenceStore preferenceStore) {
        target.preferences = preferenceStore;
    }
}
