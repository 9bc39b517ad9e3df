/*
 * A public static setter that lets code outside this package assign HttpBase's package-private
 * preferences field.
 */
package com.drateno.knowledge.core.http;

import com.drateno.knowledge.api.PreferenceStore;

public final class HttpBaseHelper {

    /**
     * openConnection re-injects this field on every non-/wms/ call, overwriting the value set
     * here.
     */
    public static void setPreferences(HttpBase httpBase, PreferenceStore preferences) {
        httpBase.preferences = preferences;
    }
}
