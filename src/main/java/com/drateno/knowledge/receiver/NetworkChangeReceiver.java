/*
 * A broadcast receiver that the caller registers and unregisters on the WAKApplication instance.
 * It turns each connectivity broadcast into a call to onConnected or onDisconnected on a single
 * listener.
 */
package com.drateno.knowledge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.drateno.knowledge.app.WAKApplication;

/**
 * Tells its listener about connectivity changes. CONNECTIVITY_ACTION is sticky, so register() is
 * followed by one callback with the current state.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onConnected();

        void onDisconnected();
    }

    private NetworkChangeListener listener;
    /**
     * Guards both calls. Repeated register() calls do not add the receiver twice, and unregister()
     * without registration never reaches unregisterReceiver, which throws for a receiver it does
     * not know.
     */
    private boolean registered;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            WAKApplication.getInstance().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            WAKApplication.getInstance().unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's own extras are ignored; the current state comes from isNetworkAvailable
        // at delivery time.
        if (WAKApplication.getInstance().isNetworkAvailable()) {
            listener.onConnected();
        } else {
            listener.onDisconnected();
        }
    }
}
