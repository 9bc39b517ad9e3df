/*
 * Signs a user in for orgId in the background, saves the session details in tokenStore, and
 * reports success or an error to a weakly held listener. login decides the outcome: if
 * userService.login returns without an exception, the task counts as a success, whatever the
 * returned user holds. Both services are injected in the constructor. Failures set error, which
 * deliverResult forwards on the main thread when the result is false.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.User;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class LoginTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Weak so a listener that has been collected is skipped instead of kept alive.
     */
    private WeakReference<LoginListener> listenerRef;
    private String username;
    private String password;
    private int orgId;
    private ErrorResponse error;
    private static String TAG = "LoginTask";

    PreferenceStore tokenStore;

    UserManager userService;

    public LoginTask(LoginListener listener, String username, String password, int orgId) {
        this.listenerRef = new WeakReference<LoginListener>(listener);
        this.username = username;
        this.password = password;
        this.orgId = orgId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onError(ErrorResponse error);
    }

    protected Boolean login(Void... params) {
        try {
            User user = userService.login(username, password, orgId);
            // With no token store, nothing is saved, yet the login still returns true.
            if (tokenStore != null) {
                if (user != null) {
                    // Token values are written only when the response carries token details;
                    // otherwise only the login flag below is set.
                    if (user.getTokenDetails() != null) {
                        // customers authenticate with the partner token header
                        boolean isPartnerSection = "Customer".equalsIgnoreCase(user.getUserType());
                        // Example: user type customer, in any case, selects x-partner-token; any
                        // other value, or a null type, selects x-kapps-token, since
                        // equalsIgnoreCase returns false for null.
                        if (isPartnerSection) {
                            tokenStore.putString("PREF_TOKEN_KEY", "x-partner-token");
                        } else {
                            tokenStore.putString("PREF_TOKEN_KEY", "x-kapps-token");
                        }
                        tokenStore.putString("PREF_TOKEN", user.getTokenDetails().getTokenStr());
                        tokenStore.putLong("PREF_TOKEN_EXPIRY", user.getTokenDetails().getExpiryDate());
                        tokenStore.putInt("PREF_USER_ID", user.getUserId());
                    }
                }
                // Set even when the user or its token details were null.
                tokenStore.putBoolean("PREF_IS_LOGIN_SUCCESS", true);
            }
            return true;
        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG, "failed to login ", ae);
            // Only ApiException supplies an error code; other exceptions leave the ErrorResponse
            // without one.
            int errorCode = ae.getErrorCode();
            error = new ErrorResponse();
            error.setErrorCode(errorCode);
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to login : ", e);
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        if (listenerRef != null) {
            LoginListener listener = listenerRef.get();
            if (listener != null) {
                if (result == true) {
                    listener.onLoginSuccess();
                } else {
                    listener.onError(error);
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

}
