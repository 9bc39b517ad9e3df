/* Stand-in for firebase-messaging 17 (not served for this support-library app): only the members this app calls. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service the push host starts (manifest action com.google.firebase.MESSAGING_EVENT). Started
 * with a message's fields as extras it calls onMessageReceived, started with action
 * com.google.firebase.messaging.NEW_TOKEN and extra "token" it calls onNewToken, each on a worker
 * thread, then stops. deliver hands a message over on the caller's thread.
 */
public class FirebaseMessagingService extends Service {
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /** Hands a message to this service as the push host would. */
    public final void deliver(RemoteMessage message) {
        onMessageReceived(message);
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                        onNewToken(intent.getStringExtra("token"));
                    } else if (intent != null && intent.getExtras() != null) {
                        // Every intent with extras becomes a message here; Firebase reads
                        // message_type and sends deleted-message and send events to their own
                        // callbacks.
                        deliver(new RemoteMessage(intent.getExtras()));
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
