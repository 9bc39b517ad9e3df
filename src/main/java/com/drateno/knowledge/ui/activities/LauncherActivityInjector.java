package com.drateno.knowledge.ui.activities;

import com.drateno.knowledge.api.DeviceManager;

/**
 * Stores the given DeviceManager in the receiver's package-private deviceApi field.
 */
public final class LauncherActivityInjector {
    public static void setDeviceApi(LauncherActivity receiver, DeviceManager deviceApi) {
        receiver.deviceApi = deviceApi;
    }
}
