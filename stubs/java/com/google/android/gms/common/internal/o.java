/* Stand-in for the shrunk play-services-basement Preconditions (not served under this name): only what firebase components/o uses. */
package com.google.android.gms.common.internal;

public final class o {
    private o() {
    }

    /** checkNotNull: the reference, or a NullPointerException when it is null. */
    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }
}
