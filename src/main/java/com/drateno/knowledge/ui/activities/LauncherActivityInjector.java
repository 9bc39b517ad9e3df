package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.BookSearcher;

/**
 * Stores the given BookSearcher in the receiver's package-private deviceApi field.
 */
public final class LauncherActivityInjector {
    public static void setDeviceApi(LauncherActivity receiver, BookSearcher deviceApi) {
        receiver.deviceApi = deviceApi;
    }
}
