package com.drateno.knowledge.wms.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.wms.api.WmsClient;
import com.drateno.knowledge.wms.model.WmsLog;

import java.io.File;

/**
 * Ships the local log file to WMS. The static File fields are created once and reused by later
 * work in the same process.
 */
public class SendLogsIntentService extends JobIntentService {
    
    private static String LOG_FILE_NAME = "knowledge_apps_logs.txt";
    private static String TEMP_LOG_FILE_NAME = "knowledge_apps_logs_temp.txt" ;
    private static String logsDir = null;
    private static File logFile = null;
    private static File tempLogFile = null;

    PreferenceStore prefs;
    WmsClient wmsClient;
    JobSchedulerManager jobScheduler;

    public static void enqueue(Context context, Intent intent) {
        Log.d("SendLogsIntentService", "enqueueWork");
        // Job id 1000 must be used for every enqueue of this class and no other class in the app.
        JobIntentService.enqueueWork(context, SendLogsIntentService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("SendLogsIntentService", "onHandleWork");
        logsDir = WAKApplication.getInstance().getFilesDir() + File.separator + "knowledge_apps_logs";
        if(logFile == null) {
            logFile = new File(logsDir + File.separator + LOG_FILE_NAME);
        }
        if(tempLogFile == null) {
            tempLogFile = new File(logsDir + File.separator + TEMP_LOG_FILE_NAME);
        }
        // Injection happens here, so prefs, wmsClient and jobScheduler are null before this line.
        WAKApplication.getInstance().getComponent().inject(this);

        // Check if there is a log file
        if(!AppLogger.createLogFile(logFile)) {
            boolean handled = false;
            if(logFile.length() > 0) {
                try {
                    // The content moves to the temp file and the main log is cleared before
                    // sending, so new entries go to an empty file. When createLogFile returns
                    // false for the temp file, new content is appended, so a batch that was not
                    // sent goes out again with the next one.
                    if (AppLogger.createLogFile(tempLogFile)) {
                        AppLogger.copyFile(logFile, tempLogFile);
                    } else {
                        String logContent = AppLogger.readFile(logFile);
                        AppLogger.appendToFile(tempLogFile.getPath(), logContent);
                    }
                    AppLogger.clearFile(logFile);
                    WmsLog logs = AppLogger.createLogEntry("DEBUG", AppLogger.readFile(tempLogFile));
                    String appId = prefs.getString("PREF_WMS_APPLICATION_ID", "");
                    String tenantId = AppConstants.defaultTenantId;
                    // With no stored application id nothing is sent and the temp file is kept.
                    // handled still becomes true, so the job is not cancelled.
                    if (!appId.isEmpty()) {
                        if (wmsClient.sendLogs(logs, appId, tenantId)) {
                            // Delete the temp file once the logs were sent
                            tempLogFile.delete();
                        }
                        jobScheduler.cancelJob("JOB_SEND_LOGS_TO_WMS");
                    }
                    // Any exception leaves handled false, which cancels the job below. The temp
                    // file and the already cleared main log stay as they are.
                    handled = true;
                } catch (Exception e) {

                }
            }
            if (!handled) {
                jobScheduler.cancelJob("JOB_SEND_LOGS_TO_WMS");
            }
        }
        // This runs on every path, including an empty log and a failed send.
        WAKApplication.getInstance().setLogUploadScheduled(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SendLogsIntentService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
