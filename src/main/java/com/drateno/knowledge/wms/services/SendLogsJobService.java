/*
 * Passes each scheduled job to SendLogsIntentService by enqueuing it. onStartJob returns false to
 * report that no work is still running, and onStopJob returns false to ask for no retry.
 */
package com.drateno.knowledge.wms.services;

import android.content.Intent;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class SendLogsJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // Call the intent services
        SendLogsIntentService.enqueue(this, new Intent(this, SendLogsIntentService.class));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
