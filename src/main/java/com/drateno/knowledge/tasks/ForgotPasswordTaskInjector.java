/*
 * Assigns a given user manager straight to the task's package-private service field.
 */
package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.UserManager;

public final class ForgotPasswordTaskInjector {

    public static void injectService(ForgotPasswordTask target, UserManager service) {
        target.service = service;
    }
}
