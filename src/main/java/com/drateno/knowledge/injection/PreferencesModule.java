/*
 * Holds a Context and returns the default SharedPreferences for it on each call.
 */
package com.drateno.knowledge.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Supplies the app's SharedPreferences, behind the PreferenceStore every component reads and
 * writes its settings through.
 */
public class PreferencesModule {

    private final Context context;

    public PreferencesModule(Context context) {
        this.context = context;
    }

    public SharedPreferences provideSharedPreferences() {
        // getDefaultSharedPreferences uses the package's default preferences file, so every caller
        // reads and writes the same store.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
