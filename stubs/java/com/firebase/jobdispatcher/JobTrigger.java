/* Stand-in for firebase-jobdispatcher 0.8 (not served by any registry): only the members this app calls. */
package com.firebase.jobdispatcher;

/** When a job runs: between windowStart and windowEnd seconds after it is scheduled. */
public class JobTrigger {
    final int windowStart;
    final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
