package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.PreferenceStore;

public final class TaskCallbackSetter {
    /**
     * Writes AppInitializationTask's mPref field directly, so both classes must share this
     * package.
     */
    public static void setTokenStore(AppInitializationTask target, PreferenceStore value) {
        target.mPref = value;
    }
}
