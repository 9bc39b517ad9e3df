package com.drateno.knowledge.backgroundService;

import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.Notifier;
import com.drateno.knowledge.api.PreferenceStore;

// Field injection helpers for KA_FirebaseMessagingService
public final class FirebaseMessagingServiceInjector {
  /**
   * Plain assignment into a package-private field; a null argument leaves that field null.
   */
  public static void injectDeviceApi(KA_FirebaseMessagingService instance, DeviceManager deviceApi) {
    instance.deviceApi = deviceApi;
  }

  public static void injectMessageHandler(KA_FirebaseMessagingService instance, Notifier messageHandler) {
    instance.messageHandler = messageHandler;
  }

  /**
   * The message handler checks preferences for null before reading the device id.
   */
  public static void injectPreferences(KA_FirebaseMessagingService instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }
}
