package com.drateno.knowledge.wms.services;

import android.app.IntentService;
import android.content.Intent;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.model.ApplicationData;

/**
 * Service that will get the app data from the WMS. Presently gets only the error
 * reporting log level and stores it in the app prefernce
 */

public class GetAppDataService extends IntentService {

    public static String  TAG = "GetAppDataService";

    PreferenceStore prefs;
    WmsClient wmsClient;

    public GetAppDataService() {
        super("GetAppDataService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens in onCreate, so prefs and wmsClient are set before onHandleIntent
        // runs.
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // This stays null on any failure, so a failed fetch leaves the stored preferences
        // unchanged.
        ApplicationData applicationDetails = null;
        try {
            // With no stored id the default "" is used and the URL ends in "/apps/".
            applicationDetails = wmsClient.getApplicationData(prefs.getString("PREF_WMS_APPLICATION_ID", ""),
                    AppConstants.defaultTenantId
            );
        } catch (Exception ex) {
            AppLogger.logErrorWithException(TAG, "failed to get application data from WMS", ex);
        }
        if(applicationDetails != null) {
            // The response's log level is stored and passed to setLogLevel.
            prefs.putString("PREF_LOG_LEVEL", applicationDetails.getLogLevel());
            WAKApplication.getInstance().setLogLevel(applicationDetails.getLogLevel());
        }
    }
}
