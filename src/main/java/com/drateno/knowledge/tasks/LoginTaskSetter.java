/*
 * Write LoginTask's package-visible tokenStore and userService fields directly, so they can be set
 * without the constructor's injection.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;

public final class LoginTaskSetter {
    public static void setTokenStore(LoginTask target, PreferenceStore value) {
        target.tokenStore = value;
    }
    public static void setUserService(LoginTask target, UserManager value) {
        target.userService = value;
    }
}
