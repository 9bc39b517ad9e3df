/* Stand-in for firebase-jobdispatcher 0.8 (not served by any registry): only the members this app calls. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs jobs through Android itself rather than Google Play services: a scheduled job waits on
 * the main looper until its window starts, then its JobService is started with an Intent (action
 * com.firebase.jobdispatcher.ACTION_EXECUTE, extra "tag"). A job whose network constraint is not
 * met or whose service cannot be started, or that asks for it through jobFinished, runs again
 * after its retry strategy's backoff, at most MAX_RETRIES times in a row; a recurring job is
 * scheduled again after each run. Jobs live as long as the process (the lifetime is kept only).
 */
public final class GooglePlayDriver implements Driver {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final int MAX_RETRIES = 5;
    private static final int ON_UNMETERED_NETWORK = 1;
    private static final int ON_ANY_NETWORK = 2;
    private static final String TAG = "FJD.GooglePlayDriver";
    /** The scheduled or running job of each tag. */
    private static final Map<String, Scheduled> scheduled = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(Job job) {
        synchronized (scheduled) {
            // Without replaceCurrent a job already scheduled under the tag (by this app) stays as it is.
            Scheduled current = scheduled.get(job.tag);
            if (job.replaceCurrent || current == null || current.context != context) {
                // Only windowStart sets the delay and windowEnd is never read, so a job always
                // runs at the start of its window, whereas Google Play services may run it
                // anywhere within the window.
                post(context, job, 0, job.trigger.windowStart);
            }
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        synchronized (scheduled) {
            Scheduled old = scheduled.remove(tag);
            if (old != null) {
                old.handler.removeCallbacks(old);
            }
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    /** The job a started JobService is to run under the tag; null once it is cancelled. */
    static Job running(String tag) {
        synchronized (scheduled) {
            Scheduled s = scheduled.get(tag);
            return s == null ? null : s.job;
        }
    }

    static void finished(JobParameters job, boolean needsReschedule) {
        synchronized (scheduled) {
            Scheduled s = scheduled.get(job.getTag());
            if (s != null && s.job == job) {
                again(s, needsReschedule);
            }
        }
    }

    private static void post(Context context, Job job, int retries, long delaySeconds) {
        Scheduled s = new Scheduled(context, job, retries);
        Scheduled old = scheduled.put(job.tag, s);
        if (old != null) {
            old.handler.removeCallbacks(old);
        }
        s.handler.postDelayed(s, delaySeconds * 1000);
    }

    private static void again(Scheduled s, boolean retry) {
        if (retry && s.retries < MAX_RETRIES) {
            post(s.context, s.job, s.retries + 1, s.job.retryStrategy.backoffSeconds(s.retries + 1));
        } else if (s.job.recurring) {
            post(s.context, s.job, 0, s.job.trigger.windowStart);
        } else {
            scheduled.remove(s.job.tag);
        }
    }

    /**
     * Only the two network constraints are tested; any other value, such as the library's
     * Constraint.DEVICE_CHARGING, counts as met, whereas Google Play services would hold the job
     * until it is.
     */
    private static boolean constraintsMet(Context context, int[] constraints) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int constraint : constraints) {
            if (constraint == ON_ANY_NETWORK || constraint == ON_UNMETERED_NETWORK) {
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()
                        || (constraint == ON_UNMETERED_NETWORK && cm.isActiveNetworkMetered())) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final class Scheduled implements Runnable {
        final Context context;
        final Job job;
        final int retries;
        final Handler handler = new Handler(Looper.getMainLooper());

        Scheduled(Context context, Job job, int retries) {
            this.context = context;
            this.job = job;
            this.retries = retries;
        }

        @Override
        public void run() {
            synchronized (scheduled) {
                if (scheduled.get(job.tag) != this) {
                    return;
                }
                if (constraintsMet(context, job.constraints)) {
                    try {
                        context.startService(new Intent(ACTION_EXECUTE).setClassName(context, job.service)
                                .putExtra("tag", job.tag));
                        return;
                    } catch (RuntimeException e) {
                        Log.w(TAG, "cannot start " + job.service, e);
                    }
                }
                again(this, true);
            }
        }
    }
}
