/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.b;

/** An event publisher: a(event) publishes an event. */
public interface c {
    void a(a_2<?> event);
}
