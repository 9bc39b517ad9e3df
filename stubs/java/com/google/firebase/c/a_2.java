/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.c;

/** A provider: a() gives the instance. */
public interface a_2<T> {
    T a();
}
