package com.drateno.knowledge.api.impl;

import com.drateno.knowledge.api.PreferenceStore;

public final class DeviceManagerImplInjector {
    /**
     * Sets the listener field of DeviceManagerImpl from outside the class.
     */
    public static void setListener(DeviceManagerImpl deviceManagerImpl, PreferenceStore listener) {
        deviceManagerImpl.listener = listener;
    }
}
