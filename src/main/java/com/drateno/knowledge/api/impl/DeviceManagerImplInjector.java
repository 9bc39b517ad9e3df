package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.PreferenceStore;

public final class DeviceManagerImplInjector {
    /**
     * Sets the preferences field of DeviceManagerImpl from outside the class.
     */
    public static void setPreferences(DeviceManagerImpl deviceManagerImpl, PreferenceStore preferences) {
        deviceManagerImpl.preferences = preferences;
    }
}
