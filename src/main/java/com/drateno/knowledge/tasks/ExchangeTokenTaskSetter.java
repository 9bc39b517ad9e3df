/*
 * Write ExchangeTokenTask's package-visible tokenStore and userService fields directly, which
 * works only while both classes share this package.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;

public final class ExchangeTokenTaskSetter {
    public static void setTokenStore(ExchangeTokenTask target, PreferenceStore value) {
        target.tokenStore = value;
    }
    public static void setUserService(ExchangeTokenTask target, UserManager value) {
        target.userService = value;
    }
}
