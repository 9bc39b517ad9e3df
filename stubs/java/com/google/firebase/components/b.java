/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.components;

/** The container a component factory builds from; o, q and r only pass it on. */
public interface b {
}
