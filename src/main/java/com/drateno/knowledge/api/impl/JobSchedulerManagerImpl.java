/*
 * Wraps a FirebaseJobDispatcher built on a GooglePlayDriver. scheduleJob turns the caller's
 * service class, tag, recurrence, lifetime and execution window into a Job, with a fixed
 * exponential retry and one constraint. It schedules the Job with mustSchedule, and any failure is
 * logged rather than thrown to the caller. cancelJob removes a scheduled job by its tag.
 */
package com.drateno.knowledge.api.impl;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.JobSchedulerManager;
import com.drateno.knowledge.util.AppLogger;

public class JobSchedulerManagerImpl implements JobSchedulerManager {

    private FirebaseJobDispatcher jobDispatcher;

    public JobSchedulerManagerImpl(WAKApplication context) {
        GooglePlayDriver driver = new GooglePlayDriver(context);
        jobDispatcher = new FirebaseJobDispatcher(driver);
    }

    @Override
    public void scheduleJob(Class job, String jobTag, boolean isRecurring, int lifetime, boolean replaceCurrent,
                              Bundle extras, int windowStart, int windowEnd) {
        Job.Builder builder = jobDispatcher.newJobBuilder();

        try {
            Job myJob = builder.setService(job)
                    .setTag(jobTag)
                    .setRecurring(isRecurring)
                    .setLifetime(lifetime)
                    .setTrigger(Trigger.executionWindow(windowStart, windowEnd))
                    .setReplaceCurrent(replaceCurrent)
                    .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    // 2: run on any network
                    .setConstraints(new int[]{2})
                    .setExtras(extras)
                    .build();

            // mustSchedule throws when the dispatcher cannot schedule the job; the catch below
            // logs it, so the caller gets no failure signal.
            jobDispatcher.mustSchedule(myJob);

        } catch (Exception e) {
            AppLogger.logErrorWithException("JobSchedulerManagerImp", "Error while scheduling job :", e);
        }
    }

    /**
     * Cancels the job with the given tag.
     */
    @Override
    public void cancelJob(String jobTag) {
        // The result code returned by cancel is not checked.
        jobDispatcher.cancel(jobTag);
    }
}
