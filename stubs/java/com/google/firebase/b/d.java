/* Stand-in for the shrunk firebase-common internals (not served under these names): only what components/o, q and r use. */
package com.google.firebase.b;

import java.util.concurrent.Executor;

/** An event subscriber: subscribes a handler to a type, on an executor or the default one. */
public interface d {
    <T> void a(Class<T> type, Executor executor, b<? super T> handler);

    <T> void a(Class<T> type, b<? super T> handler);
}
