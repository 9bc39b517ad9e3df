package com.drateno.knowledge.tasks;

import com.drateno.knowledge.api.SettingsRepository;

public final class ForgotPasswordTaskInjector {

    /**
     * Sets the injected settings repository directly, without the application component.
     */
    public static void injectService(ForgotPasswordTask target, SettingsRepository service) {
        target.service = service;
    }
}
