package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.BookSearcher;

/**
 * Stores the given BookSearcher in the receiver's package-private presenter field.
 */
public final class LauncherActivityInjector {
    public static void setSessionStore(LauncherActivity receiver, BookSearcher presenter) {
        receiver.presenter = presenter;
    }
}
