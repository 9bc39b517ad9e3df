package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.SettingsRepository;

/**
 * Sets ExchangeTokenTask's injected fields directly, so this class must stay in that package.
 */
public final class ExchangeTokenTaskSetter {
    public static void setTokenStore(ExchangeTokenTask target, PreferenceStore value) {
        target.tokenStore = value;
    }
    public static void setUserService(ExchangeTokenTask target, SettingsRepository value) {
        target.userService = value;
    }
}
