/*
 * Registers or refreshes this app's record on WMS and applies the log level that WMS returns. For
 * each intent it builds the current app info. It creates the record when no application id is
 * stored, or otherwise updates it under the stored id. On success it stores the returned log level
 * and passes it to the application, while a failure is logged and leaves the preferences
 * unchanged.
 */
package com.drateno.knowledge.wms.services;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.model.ApplicationData;

/**
 *Intent service for sending and getting the application data to WMS server
 */

public class SendAppDataService extends IntentService {

    public static String  TAG = "SendAppDataService";

    PreferenceStore prefs;
    WmsClient wmsClient;
    public SendAppDataService() {
        super("SendAppDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApplicationData data = KnowledgeUtils.buildAppInfo();

        ApplicationData appData = null;
        ApplicationData updateAppData = null;
        try {
            // The null default, not "", is what separates a first run from one that has already
            // stored an id.
            String strPackageName = prefs.getString("PREF_WMS_APPLICATION_ID", null);

            if (strPackageName == null) {
                // Send the app data
                AppLogger.logDebug(TAG, "Send application data to WMS");
                appData = wmsClient.sendApplicationData(data, AppConstants.defaultTenantId );
            } else {
                // Update the app data
                AppLogger.logDebug(TAG, "Update application data to WMS");
                // This reads the same preference again, with a "" default. It was non-null just
                // above, so the value equals strPackageName.
                updateAppData = wmsClient.updateApplicationData(data,prefs.getString("PREF_WMS_APPLICATION_ID", ""),
                        AppConstants.defaultTenantId );
            }

        } catch (Exception e) {
            // After any exception both results stay null, so neither block below runs.
            AppLogger.logErrorWithException(TAG, "failed to send/update application data to WMS", e);
        }

        // Only the create path stores an id. A response without the id key gives appIdentifier
        // "", which is not stored, so a later run creates the record again.
        if (appData != null) {
            if (!KnowledgeUtils.isNullOrEmpty(appData.getAppIdentifier()))
                prefs.putString("PREF_WMS_APPLICATION_ID", appData.getAppIdentifier());
            // The level is stored even when empty: a response without the log-level key yields "",
            // which overwrites the previous level.
            prefs.putString("PREF_LOG_LEVEL", appData.getLogLevel());
            WAKApplication.getInstance().setLogLevel(appData.getLogLevel());
        }

        if (updateAppData != null) {
            prefs.putString("PREF_LOG_LEVEL", updateAppData.getLogLevel());
            WAKApplication.getInstance().setLogLevel(updateAppData.getLogLevel());
        }
    }
}
