/* Stand-in for firebase-jobdispatcher 0.8 (not served by any registry): only the members this app calls. */
package com.firebase.jobdispatcher;

/** How long to wait before a job that asked for it runs again. */
public final class RetryStrategy {
    public static final int RETRY_POLICY_EXPONENTIAL = 1;
    public static final int RETRY_POLICY_LINEAR = 2;
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30, 3600);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(RETRY_POLICY_LINEAR, 30, 3600);

    final int policy;
    final int initialBackoff;
    final int maximumBackoff;

    RetryStrategy(int policy, int initialBackoff, int maximumBackoff) {
        this.policy = policy;
        this.initialBackoff = initialBackoff;
        this.maximumBackoff = maximumBackoff;
    }

    /** Seconds to wait before retry number attempt (1, 2, ...). */
    long backoffSeconds(int attempt) {
        // The wait is computed here by the stub; in the library, Google Play services works it out
        // from these fields.
        long backoff = policy == RETRY_POLICY_LINEAR ? (long) initialBackoff * attempt
                : (long) initialBackoff << Math.min(attempt - 1, 20);
        return Math.min(backoff, maximumBackoff);
    }
}
