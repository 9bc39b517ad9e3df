package com.google.firebase.components;

/**
 * Implements double-checked locking on a provided {@link com.google.firebase.c.a_2} to ensure
 * that the encapsulated provider is evaluated only once over its first {@link #a()} call.
 */
final class q<T> implements com.google.firebase.c.a_2<T> {
    private static final Object a = new Object();

    /**
     * The private sentinel marks "not yet computed", so a provider that returns null is still
     * called only once.
     */
    private volatile Object b = a;
    private volatile com.google.firebase.c.a_2<T> c;

    q(c<T> initializer, b componentContainer) {
        c = r.a(initializer, componentContainer);
    }

    @Override
    public final T a() {
        Object currentValue = b;
        if (currentValue == a) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have computed the value while
                // this one waited.
                currentValue = b;
                if (currentValue == a) {
                    currentValue = c.a();
                    b = currentValue;

                    // clear the provider so the container can be gc-ed.
                    c = null;
                }
            }
        }

        return (T) currentValue;
    }
}
