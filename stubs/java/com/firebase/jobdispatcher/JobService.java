/* Stand-in for firebase-jobdispatcher 0.8 (not served by any registry): only the members this app calls. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the jobs GooglePlayDriver starts it for: onStartJob on the main thread; the job is done
 * when onStartJob returns false or when jobFinished is called, which may ask for a retry.
 * Nothing stops a running job here, so onStopJob is not called.
 */
public abstract class JobService extends Service {
    private final Map<String, Integer> startIds = new HashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Job job = intent == null ? null : GooglePlayDriver.running(intent.getStringExtra("tag"));
        if (job == null) {
            stopSelf(startId);
        } else {
            startIds.put(job.getTag(), startId);
            if (!onStartJob(job)) {
                jobFinished(job, false);
            }
        }
        return START_NOT_STICKY;
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        Integer startId = startIds.remove(job.getTag());
        GooglePlayDriver.finished(job, needsReschedule);
        if (startId != null) {
            stopSelf(startId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, unlike the library's JobService, whose binder is how Google Play services
        // hands it jobs.
        return null;
    }
}
