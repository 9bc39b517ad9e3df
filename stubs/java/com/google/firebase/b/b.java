/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.b;

/** An event handler: a(event) handles one event. */
public interface b<T> {
    void a(a_2<T> event);
}
