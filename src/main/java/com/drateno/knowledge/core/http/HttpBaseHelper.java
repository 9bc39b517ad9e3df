package com.drateno.knowledge.core.http;

import com.drateno.knowledge.api.PreferenceStore;

public final class HttpBaseHelper {

    public static void setCallback(HttpBase httpBase, PreferenceStore callback) {
        httpBase.callback = callback;
    }
}
