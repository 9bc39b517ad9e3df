/*
 * Static setters that fill WAKApplication's package-private configStore and accountStore; both
 * must be assigned before onCreate reaches refreshConfig.
 */
package com.drateno.knowledge.app;

import com.drateno.knowledge.api.ConfigRefresher;
import com.drateno.knowledge.api.PreferenceStore;

public final class WAKApplicationInjector {

    public static void setConfigStore(WAKApplication application, ConfigRefresher configStore) {
        application.configStore = configStore;
    }

    public static void setAccountStore(WAKApplication application, PreferenceStore accountStore) {
        application.accountStore = accountStore;
    }
}
