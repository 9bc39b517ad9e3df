package com.drateno.knowledge.wms.services;

import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.wms.api.WmsClient;

/**
 * Assign the package-private fields that SendLogsIntentService reads in onHandleWork. jobScheduler
 * cancels the upload job after a send attempt and when the logs are not handled.
 */
public final class SendLogsIntentServiceInjector {

    public static void setPrefs(
            SendLogsIntentService instance,
            PreferenceStore prefs) {
        instance.prefs = prefs;
    }

    public static void setWmsClient(
            SendLogsIntentService instance,
            WmsClient wmsClient) {
        instance.wmsClient = wmsClient;
    }

    public static void setJobScheduler(
            SendLogsIntentService instance,
            JobSchedulerManager jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

}
