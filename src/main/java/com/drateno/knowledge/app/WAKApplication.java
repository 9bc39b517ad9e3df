/*
 * Sets up app-wide state when the process starts and hands it to the rest of the program through a
 * static instance. onCreate builds the injector, publishes the instance, derives the HTTP user
 * agent and injects configStore and accountStore. It then refreshes configuration and, only if
 * that succeeds, loads the logging flag from preferences. Media code later builds ExoPlayer data
 * source factories from the stored user agent, and other code can query network state and two
 * logging settings held here.
 */
package com.drateno.knowledge.app;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.drateno.knowledge.api.ConfigRefresher;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.injection.AppComponent;
import com.drateno.knowledge.injection.AppInjector;
import com.drateno.knowledge.injection.AppModule;
import com.drateno.knowledge.injection.PreferencesModule;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;

public class WAKApplication extends Application {
    public int launchCount = 0;
    /**
     * Package-private so WAKApplicationInjector can assign it; onCreate dereferences it right
     * after inject, so it must be set during that call.
     */
    ConfigRefresher configStore;
    PreferenceStore accountStore;
    protected String userAgent;
    /**
     * Null until onCreate runs, so getComponent returns null before then.
     */
    private AppInjector component;
    /**
     * Starts as "ERROR" until setLogLevel replaces it.
     */
    private String logLevel = "ERROR";
    /**
     * Defaults to false until setLogUploadScheduled is called.
     */
    private boolean logUploadScheduled;
    /* Use this instance to access the object graph */
    private static WAKApplication instance;

    /* Use this function to access the object graph */
    public static WAKApplication getInstance() {
        // Returns null until onCreate has run; tasks call getInstance().getComponent() in their
        // constructors and rely on this being set.
        return instance;
    }

    /**
     * DefaultDataSourceFactory serves non-HTTP URIs such as files, assets and content itself and
     * passes http(s) URIs to the factory built here; both share the same listener.
     */
    public DataSource.Factory createDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultDataSourceFactory(this, listener, createHttpDataSourceFactory(listener));
    }

    /**
     * Uses userAgent, which is null until onCreate has set it.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /* Create the Object-graph,
         * NOTE : Provide all the required modules here */
        component = AppComponent.builder()
                .setDataModule(new AppModule(this))
                .setPreferencesModule(new PreferencesModule(this))
                .build();
        // Assigned only after the component is built, so once getInstance is non-null,
        // getComponent is never null.
        instance = this;

        // ExoPlayer's Util.getUserAgent combines the given app name with the app version and
        // device and library details.
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));

        /* Inject our own dependencies */
        getComponent().inject(this);

        // If refreshConfig throws, onCreate returns early and AppConstants.logsEnabled keeps
        // whatever value it already had.
        try {
            configStore.refreshConfig();
        } catch (Exception e) {
            // no valid configuration data
            return;
        }

        // The current value is the default, so a missing preference leaves the flag unchanged.
        AppConstants.logsEnabled = accountStore.getBoolean("PREF_LOGS_ENABLED", AppConstants.logsEnabled);
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogUploadScheduled(boolean logUploadScheduled) {
        this.logUploadScheduled = logUploadScheduled;
    }

    /* The actual object graph used throughout the application */
    public AppInjector getComponent() {
        return component;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public boolean isLogUploadScheduled() {
        return logUploadScheduled;
    }

    /**
     * Returns true only when there is an active network that is both available and connected; a
     * null NetworkInfo or any exception, such as a missing permission or a null
     * ConnectivityManager, yields false.
     */
    public boolean isNetworkAvailable(){
        boolean networkAvailable = false;

        try {
            ConnectivityManager cm = (ConnectivityManager)this.getSystemService(this.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                if (info.isAvailable() && info.isConnected()) {
                    networkAvailable = true;
                }
            }
        } catch (Exception e) {
            AppLogger.logDebug("WAKApplication", "Check network connectivity exception : " + e.getMessage());
        }

        return networkAvailable;
    }

    /**
     * Hard-coded false; a subclass can override it.
     */
    public boolean isDebugMode() {
        return false;
    }
}
