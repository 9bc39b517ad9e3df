/*
 * Assigns the package-private prefs and wmsClient fields of a SendAppDataService from outside it.
 * onHandleIntent dereferences both, so each must be set before an intent is handled.
 */
package com.drateno.knowledge.wms.services;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.wms.api.WmsClient;

public final class SendAppDataServiceInjector {

    public static void setPrefs(
            SendAppDataService instance,
            PreferenceStore prefs) {
        instance.prefs = prefs;
    }

    public static void setWmsClient(
            SendAppDataService instance,
            WmsClient wmsClient) {
        instance.wmsClient = wmsClient;
    }
}
