/* Stand-in for firebase-jobdispatcher 0.8 (not served by any registry): only the members this app calls. */
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
