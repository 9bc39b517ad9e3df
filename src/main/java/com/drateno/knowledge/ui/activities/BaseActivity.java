/*
 * Base for the app's screens. On creation it injects the preference store, wipes local data and
 * closes the screen on a rooted device, and, when screen protection is on, marks the window secure
 * and watches live-video routes. Each route change and each resume checks for a presentation
 * display or a second display; if one is found, it starts BlockUserService once and finishes the
 * screen. When a manufacturer list is required, it is fetched asynchronously, stored in
 * preferences through onSuccess, and matched against the device manufacturer. Subclasses must call
 * super.onCreate before reading preferences, because the field is assigned there.
 */
package com.drateno.knowledge.ui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.WindowManager;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.backgroundService.BlockUserService;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.tasks.GetAllowedManufacturerListTask;
import com.drateno.knowledge.ui.ScreenMirroringMediaRouterCallback;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.NetworkUtils;
import com.drateno.knowledge.wms.services.GetAppDataService;
import com.drateno.knowledge.wms.services.SendAppDataService;

import java.util.Arrays;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements GetAllowedManufacturerListTask.ManufacturerListListener, ScreenMirroringMediaRouterCallback.RouteChangeListener {

    /**
     * Assigned during onCreate by the component injection, so it is null before super.onCreate has
     * run.
     */
    PreferenceStore preferences;
    private MediaRouter mediaRouter;
    private ScreenMirroringMediaRouterCallback screenSharingCallback;
    private MediaRouter.RouteInfo selectedRoute;
    /**
     * Keeps BlockUserService to one start per activity instance. It is set before the start
     * attempt, so a failed start is not retried.
     */
    private boolean blockServiceStarted;

    // On a rooted device all local data is wiped and the activity is closed
    private void checkRooted() {
        if (NetworkUtils.isDeviceRooted()) {
            new KnowledgeUtils().clearPreferences();
            KnowledgeDatabase.getInstance(WAKApplication.getInstance().getApplicationContext(), null).deleteDatabase();
            MessageHelper.showToast(this, getResources().getString(R.string.rooted_devices_message), true);
            finish();
        }
    }

    // Blocks screenshots and listens for screen mirroring routes
    private void setupMediaRouter() {
        // The same constant guards onResume, so onRouteChanged only runs once mediaRouter has been
        // assigned here.
        if (AppConstants.SCREEN_PROTECTION_ENABLED) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            mediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
            screenSharingCallback = new ScreenMirroringMediaRouterCallback(this);
            // Only live-video routes are watched, and the callback reports changes back through
            // onRouteChanged.
            mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, screenSharingCallback);
        }
    }


    @Override
    public void onSuccess(String allowedManufacturerList) {
        AppLogger.logInfo("BaseActivity", "onGetAllowedManufacturerListSuccess");
        // The fetch is asynchronous, so the screen may already be finishing, for example after the
        // rooted or screen-sharing check. In that case the list is neither stored nor checked.
        if (!isFinishing()) {
            preferences.putString("PREF_ALLOW_MANUFACTURER_LIST", allowedManufacturerList);
            checkManufacturer();
        }
    }

    @Override
    public void onManufacturerListFailure(ErrorResponse errorResponse) {
        // Nothing is stored on failure, so any list saved earlier stays in preferences and no
        // check runs from here.
        AppLogger.logInfo("BaseActivity", "onGetAllowedManufacturerListFailed");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onRouteChanged() {
        // Runs from the route callback and from onResume.
        selectedRoute = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display presentationDisplay = (selectedRoute != null) ? selectedRoute.getPresentationDisplay() : null;
        DisplayManager dm = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        Display[] displays = dm.getDisplays();
        // A presentation display on the selected route counts as sharing, and so does more than
        // one display in total. For example, the built-in screen plus an attached external one
        // gives a length of 2.
        if (presentationDisplay != null || displays.length > 1) {
            if (!blockServiceStarted) {
                blockServiceStarted = true;
                try {
                    startService(new Intent(this, BlockUserService.class));
                } catch (Exception e) {
                    // The flag stays true after a failed start, but the toast and finish below
                    // still run.
                    AppLogger.logError("BaseActivity", "Cannot start service in background " + e);
                }
            }

            MessageHelper.showToast(this, getResources().getString(R.string.screen_sharing_not_allowed), true);
            finish();
        }
    }

    protected void fetchAllowedManufacturerList() {
        AppLogger.logInfo("BaseActivity", "getAllowedManufacturerList");
        // The result arrives later on this activity, through onSuccess or
        // onManufacturerListFailure.
        new GetAllowedManufacturerListTask(this).execute();
    }

    // The stored list holds the allowed manufacturers separated by '|'
    protected void checkManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        String allowedManufacturerList = preferences.getString("PREF_ALLOW_MANUFACTURER_LIST", "");
        // An empty or absent list disables the check and leaves the screen open.
        if (!allowedManufacturerList.isEmpty()) {
            // split takes a regular expression, so the bar is escaped. For example,
            // "samsung|google" gives the entries samsung and google.
            List<String> allowedManufacturer = Arrays.asList(allowedManufacturerList.split("\\|"));
            // Only the device value is lowercased, so entries match only when they are stored in
            // lowercase. A manufacturer of "Google" becomes "google" and passes with the list
            // above, while "Xiaomi" does not match and the screen closes.
            if (!allowedManufacturer.contains(manufacturer.toLowerCase())) {

                MessageHelper.showToast(this, getResources().getString(R.string.block_manufacturer_message), true);
                finish();
            }
        }
    }

    /**
     * Records whether the screen was opened online (AppConstants.ENABLE_ONLINE_CHECK).
     */
    protected boolean onlineMode;

    protected void initOnlineMode() {
        onlineMode = true;
    }

    protected void initOfflineMode() {
        onlineMode = false;
    }

    /**
     * Called once the layout is set; screens that prepare views override it.
     */
    protected void initViews() {
    }

    public void startSendAppDataService() {
        if (AppConstants.SEND_APP_DATA_ENABLED) {
            // With no stored WMS application id, SendAppDataService is started. Once an id exists,
            // GetAppDataService is started instead.
            startService(new Intent(this, preferences.getString("PREF_WMS_APPLICATION_ID", null) == null ? SendAppDataService.class : GetAppDataService.class));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset for each new instance, so this screen may start the block service again.
        blockServiceStarted = false;
        // Must come before the manufacturer path and any subclass code after super.onCreate, which
        // read preferences.
        WAKApplication.getInstance().getComponent().inject(this);
        checkRooted();
        setupMediaRouter();
        if (AppConstants.MANUFACTURER_LIST_REQUIRED) {
            fetchAllowedManufacturerList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mediaRouter is only assigned when screen protection is enabled, so without it there is
        // no callback to remove.
        if (mediaRouter != null) {
            mediaRouter.removeCallback(screenSharingCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConstants.SCREEN_PROTECTION_ENABLED) {
            // A check on every return to the foreground also catches a display that was already
            // present, not only later route changes.
            onRouteChanged();
        }
    }


}
