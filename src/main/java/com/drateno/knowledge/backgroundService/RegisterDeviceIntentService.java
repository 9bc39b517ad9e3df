/*
 * Makes sure the device is registered for push messages. onHandleIntent checks the stored FCM
 * token and device id, and when either is missing it asks Firebase for the instance id token
 * asynchronously. The completion listener saves the token and passes it, with the stored user id,
 * to registerDevice. registerDevice calls the device manager on its own HandlerThread and saves a
 * positive returned id. The fields are injected in onCreate, so they are set before onHandleIntent
 * runs.
 */
package com.drateno.knowledge.backgroundService;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.DeviceManager;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.model.DeviceInfo;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

import javax.inject.Inject;

public class RegisterDeviceIntentService extends IntentService {

    @Inject PreferenceStore preferences;
    @Inject DeviceManager deviceApi;

    private static final String TAG = RegisterDeviceIntentService.class.getName();

    public RegisterDeviceIntentService() {
        super("RegisterDeviceIntentService");
    }

    // Registers the device with the server on a background thread and stores the returned device id.
    private void registerDevice(final int userId, final String token) {
        // Each call starts a new HandlerThread that runs the one posted Runnable and then quits,
        // so every registration gets its own short-lived thread; getLooper waits until that
        // thread's looper exists.
        final HandlerThread backHandlerThread = new HandlerThread("deviceRegister");
        backHandlerThread.start();
        Looper backLooper = backHandlerThread.getLooper();

        Handler backHandler = new Handler(backLooper);
        backHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    DeviceInfo deviceInfo = deviceApi.registerDevice(
                        AppConstants.APP_ID, userId,
                        AppConstants.DEVICE_PLATFORM, "com.example.knowledge.planner",
                        token);

                    // A null result or an id of 0 or less leaves the stored id unchanged, so the
                    // next intent tries registration again.
                    if(deviceInfo != null && deviceInfo.getId() > 0) {
                        preferences.putInt("PREF_DEVICE_ID", deviceInfo.getId());
                    }
                } catch(Exception e){
                    // Every exception is only logged, and because quit sits outside the try, the
                    // thread is stopped on both success and failure.
                    AppLogger.logError(TAG, e.getMessage());
                }
                backHandlerThread.quit();
            }
        });
    }

    @Override public void onCreate() {
        super.onCreate();
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.logDebug(TAG, "onHandleIntent called");

        String fcmToken = preferences.getString("PREF_FCM_TOKEN", null);

        // Either gap triggers a fetch: for example, a stored token with a device id of 0 still
        // fetches a token again and re-registers.
        if(fcmToken == null || preferences.getInt("PREF_DEVICE_ID", 0) == 0){
            FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (task.isSuccessful()) {
                        String token = task.getResult().getToken();
                        preferences.putString("PREF_FCM_TOKEN", token);

                        // With no stored user, 0 is passed to the server call as is.
                        int userId = preferences.getInt("PREF_USER_ID", 0);
                        registerDevice(userId, token);

                        AppLogger.logDebug(TAG, "FCM token received");
                    } else {
                        AppLogger.logErrorWithException(TAG, "getInstanceId failed", task.getException());
                    }
                }
            });
        } else{
            AppLogger.logDebug(TAG, "Device already registered");
            stopSelf();
        }
    }
}
