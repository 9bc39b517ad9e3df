/*
 * Writes the device manager and preference store straight into RegisterDeviceIntentService's
 * fields, the same fields that onHandleIntent and registerDevice read.
 */
package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.PreferenceStore;

// Field injection helpers for RegisterDeviceIntentService
public final class RegisterDeviceServiceInjector {
  public static void injectDeviceApi(RegisterDeviceIntentService instance, DeviceManager deviceApi) {
    instance.deviceApi = deviceApi;
  }

  public static void injectPreferences(RegisterDeviceIntentService instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }
}
