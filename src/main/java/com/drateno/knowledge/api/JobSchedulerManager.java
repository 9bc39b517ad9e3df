/*
 * Declares how background jobs are scheduled and cancelled, with cancellation addressed by the job
 * tag alone, not by the service class.
 */
package com.drateno.knowledge.api;

import android.os.Bundle;

public interface JobSchedulerManager {

    /**
     * Schedules a job for the given service class, with every job option passed in one call.
     */
    void scheduleJob(Class<?> jobService, String jobTag, boolean isRecurring, int lifetime, boolean replaceCurrent, Bundle extras, int windowStart, int windowEnd);

    void cancelJob(String jobTag);
}
