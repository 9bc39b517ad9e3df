/*
 * Runs the startup gate: it asks for external storage write permission if needed, then starts the
 * initialization task and the app data service, and after initialization succeeds waits about a
 * second before choosing a screen. With a network, a stored token, plus a manufacturer list when
 * AppConstants requires one, leads to a token exchange whose success opens the folder or books
 * launcher fragment; anything missing goes to navigateToHome. Offline, an unexpired stored token
 * opens the folder fragment directly. navigateToHome sends Corporate app types to login and all
 * others to the books fragment.
 */
package com.drateno.knowledge.ui.activities;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.tasks.AppInitializationTask;
import com.drateno.knowledge.tasks.ExchangeTokenTask;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.PermissionUtil;
import com.drateno.knowledge.util.UIUtil;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements
        AppInitializationTask.InitializationCallback, ExchangeTokenTask.TokenExchangeListener {

    private Unbinder unbinder;

    @Inject
    PreferenceStore prefs;

    private void scheduleNavigation() {
        // new Handler() uses the calling thread's looper, so routeByAuthState runs on that thread
        // 1000 ms after onSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeByAuthState();
            }
        }, 1000L);
    }

    private void routeByAuthState() {

        if (WAKApplication.getInstance().isNetworkAvailable()) {
            String token = prefs.getString("PREF_TOKEN", null);
            boolean isTokenNull = KnowledgeUtils.isNullOrEmpty(token);
            boolean isManufacturerListMissing = false;
            if (AppConstants.MANUFACTURER_LIST_REQUIRED) {
                String manifactureListStr = prefs.getString("PREF_ALLOW_MANUFACTURER_LIST", null);
                isManufacturerListMissing = KnowledgeUtils.isNullOrEmpty(manifactureListStr);
            }
            // Either a missing token or, when required, a missing manufacturer list skips the
            // exchange; with MANUFACTURER_LIST_REQUIRED false, only the token counts.
            if (isTokenNull || isManufacturerListMissing) {
                navigateToHome();
            } else {
                refreshSession();
            }
        } else {
            boolean isTokenValid = isTokenValid();
            if (isTokenValid) {
                UIUtil.openLauncherFragment(this, "TAG_FRAGMENT_FOLDER");
            } else {
                navigateToHome();
            }
        }
    }

    private void fetchInitialData() {
        AppLogger.logInfo("SplashActivity", "onCreate()");
        AppInitializationTask appInitializationTask = new AppInitializationTask(this);
        appInitializationTask.execute();
        startSendAppDataService();
    }

    private boolean isTokenValid() {
        long currentTimeMillis = System.currentTimeMillis();
        // Expiry is compared against epoch milliseconds, and a missing value defaults to 0, which
        // is always in the past, so no saved expiry means invalid. Example: an expiry 5000 ms
        // ahead gives 5000 > 0, so the token is valid.
        return (prefs.getLong("PREF_TOKEN_EXPIRY", 0L) - currentTimeMillis) > 0L;
    }

    private void refreshSession() {
        final int orgId = AppConstants.orgId;
        ExchangeTokenTask exchangeTokenTask = new ExchangeTokenTask(this, orgId);
        exchangeTokenTask.execute();
    }

    public void onInitializationFailed(ErrorResponse errorResponse) {
        AppLogger.logInfo("SplashActivity", "SOMETHING WENT WRONG" + errorResponse);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        // Callbacks arriving after the activity began finishing are ignored, so no screen opens
        // from a closing splash.
        if (!isFinishing()) {
            AppLogger.logInfo("SplashActivity", "onCreate()");
            int errorCode = errorResponse.getErrorCode();
            if (errorCode == 401 || errorCode == 1025) {
                navigateToHome();
            } else {
                boolean isTokenValid = isTokenValid();
                if (isTokenValid) {
                    navigateToHome();
                } else {
                    navigateToHome();
                }
            }
        }
    }

    @Override
    public void onSuccess() {
        if (!isFinishing()) {
            AppLogger.logInfo("SplashActivity", "onCreate()");
            scheduleNavigation();
        }
    }

    @Override
    public void onTokenExchanged() {
        if (!isFinishing()) {
            AppLogger.logInfo("SplashActivity", "onCreate()");
            int lastVisitedBookId = prefs.getInt("PREF_LAST_VISITED_BOOK_ID", 0);
            String mode = "TAG_FRAGMENT_BOOKS";
            // Example: a saved book id of 12 opens the folder fragment, while the default 0 opens
            // the books list.
            if (lastVisitedBookId > 0) {
                mode = "TAG_FRAGMENT_FOLDER";
            }
            UIUtil.openLauncherFragment(this, mode);
        }
    }

    public void navigateToHome() {
        // equalsIgnoreCase means both "Corporate" and "corporate" route to login.
        if (AppConstants.APP_TYPE.equalsIgnoreCase("Corporate")) {
            UIUtil.goToLogin(this, true);
        } else {
            UIUtil.openLauncherFragment(this, "TAG_FRAGMENT_BOOKS");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo("SplashActivity", "onCreate()");
        setContentView(R.layout.activity_splash);

        WAKApplication.getInstance().getComponent().inject(this);
        unbinder = ButterKnife.bind(this);

        // Only one of the two branches runs fetchInitialData here; when permission must be
        // requested, onRequestPermissionsResult starts it instead.
        if (!PermissionUtil.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtil.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1000);
        } else {
            fetchInitialData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("SplashActivity", "onDestroy()");
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        // The arrays are empty when the permission request was interrupted
        if (permission.length > 0 && permission[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The match is on the permission name alone, so startup continues once the request
            // made in onCreate returns.
            fetchInitialData();
        }
    }

}
