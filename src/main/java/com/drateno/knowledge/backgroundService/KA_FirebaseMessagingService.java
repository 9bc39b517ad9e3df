/*
 * Handles Firebase Cloud Messaging callbacks: incoming messages become notifications through the
 * injected Notifier, and a new token triggers device re-registration. The fields are injected in
 * onCreate, before either callback runs. onNewToken clears the stored token and starts
 * RegisterDeviceIntentService, which fetches and saves a token and stores the device id that
 * onMessageReceived requires to be positive.
 */
package com.drateno.knowledge.backgroundService;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.Notifier;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import java.util.Map;

import javax.inject.Inject;

public class KA_FirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = KA_FirebaseMessagingService.class.getName();

    @Inject PreferenceStore preferences;
    @Inject DeviceManager deviceApi;
    @Inject Notifier messageHandler;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppLogger.logDebug(TAG, "FireBase onMessageReceived called");

        String sender = remoteMessage.getFrom();
        Map messageData = remoteMessage.getData();

        int deviceId = 0;
        // A null preference store leaves deviceId at 0, so the message is ignored.
        if(preferences != null) {
            deviceId = preferences.getInt("PREF_DEVICE_ID", 0);
        }

        // Only handle messages from the expected sender once the device is registered
        if(deviceId > 0 && AppConstants.FCM_SENDER.equals(sender)){
            // A payload without a "message" key is dropped without logging, and the value is
            // converted with toString.
            if(messageData.containsKey("message")){
                String message = messageData.get("message").toString();
                messageHandler.showNotification(message);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        AppLogger.logDebug(TAG, "FireBase onNewToken called");
        // Clearing the token makes RegisterDeviceIntentService re-register, because it skips
        // registration only when both a token and a device id are stored.
        preferences.remove("PREF_FCM_TOKEN");

        try {
            Intent registerDevice = new Intent(getApplicationContext(), RegisterDeviceIntentService.class);
            registerDevice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(registerDevice);
        } catch (Exception e){
            AppLogger.logError(TAG, "failed to start RegisterDeviceIntentService");
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        WAKApplication.getInstance().getComponent().inject(this);
    }
}
