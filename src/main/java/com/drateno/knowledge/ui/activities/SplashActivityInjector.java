/*
 * Assigns a PreferenceStore to SplashActivity's package-private prefs field from outside the
 * class.
 */
package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.PreferenceStore;

public final class SplashActivityInjector {
    public static void setPreferences(SplashActivity receiver, PreferenceStore prefs) {
        receiver.prefs = prefs;
    }
}
