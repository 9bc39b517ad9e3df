/*
 * Compares the installed app's versionCode with the minimum the server reports for orgId, and
 * delivers a status code plus the server timestamp. The listener is the Activity passed in, cast
 * to VersionCheckListener at delivery, so that Activity must implement the interface. checkVersion
 * runs in the background and leaves its outcome in the result, serverTimestamp and error fields.
 * deliverResult reads them on the main thread, and a non-null error, not the status, marks
 * failure.
 */
package com.drateno.knowledge.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.drateno.knowledge.api.VersionService;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.VersionInfo;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class CheckVersionCodeTask extends AsyncTask<Void, Void, Integer> {
    private WeakReference<Activity> activityRef;
    private int orgId;
    private long serverTimestamp;
    private ErrorResponse error;
    private static String TAG = "CheckVersionCodeSupportTask";

    /**
     * Filled by injection in the constructor; package-visible for direct assignment.
     */
    VersionService versionService;

    public CheckVersionCodeTask(Activity activity, int orgId) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.orgId = orgId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface VersionCheckListener {
        void onVersionChecked(int status, long serverTimestamp);

        void onError(ErrorResponse error);
    }

    public Integer checkVersion(Void... params) {
        // 1: supported, 2: update available, 3: update required
        int result = 1;
        try {
            int curAppVersionCode = WAKApplication.getInstance().getPackageManager()
                    .getPackageInfo(WAKApplication.getInstance().getPackageName(), 0).versionCode;
            VersionInfo versionInfo = versionService.getClientUpdates(orgId);
            serverTimestamp = versionInfo.getServerTimestamp();
            // Example: installed 40 and minimum 42 gives 3 when force update is set and 2
            // otherwise; installed 42 or higher keeps 1.
            if (curAppVersionCode < versionInfo.getMinVersionCode()) {
                result = versionInfo.isForceUpdate() ? 3 : 2;
            }
        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG, "ApplicationException ", ae);
            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to read check version code ", e);
        }
        // On failure result is still 1, which is why deliverResult tests error instead of the
        // status.
        return result;
    }

    public void deliverResult(Integer result) {
        if (activityRef != null && activityRef.get() != null) {
            // Throws ClassCastException if the Activity does not implement VersionCheckListener.
            VersionCheckListener listener = (VersionCheckListener) activityRef
                    .get();
            if (listener != null) {
                if (error == null) {
                    listener.onVersionChecked(result, serverTimestamp);
                } else {
                    listener.onError(error);
                }

            }
        }
    }

    @Override
    public Integer doInBackground(Void... params) {
        return checkVersion(params);
    }

    @Override
    public void onPostExecute(Integer result) {
        deliverResult(result);
    }
}
