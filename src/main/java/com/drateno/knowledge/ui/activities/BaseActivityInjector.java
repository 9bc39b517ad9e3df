/*
 * Assigns a PreferenceStore to BaseActivity's package-private preferences field, which its checks
 * read.
 */
package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.PreferenceStore;

public final class BaseActivityInjector {
    public static void setPreferences(BaseActivity receiver, PreferenceStore preferences) {
        receiver.preferences = preferences;
    }
}
