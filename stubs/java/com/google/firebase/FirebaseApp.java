/* Stand-in for firebase-common 16 (not served for this support-library app): only what this app needs. */
package com.google.firebase;

import android.content.Context;

/** The default app, set up at process start by FirebaseInitProvider (declared in the manifest). */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // A new application object (as each Robolectric test makes) gets a new default app.
        if (defaultApp == null || defaultApp.applicationContext != context.getApplicationContext()) {
            // Firebase instead keeps an existing default app, and returns null when resources hold
            // no options.
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
