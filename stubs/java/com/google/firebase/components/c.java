/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.components;

/** A component factory: a(container) builds the component. */
public interface c<T> {
    T a(b container);
}
