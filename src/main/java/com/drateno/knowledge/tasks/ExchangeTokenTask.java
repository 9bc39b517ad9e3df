/*
 * Runs userService.exchangeToken for orgId off the main thread, saves the returned token, expiry
 * and user id into tokenStore, and reports the outcome to a weakly held listener. Both services
 * are injected in the constructor, so the task must be built once the application component is
 * ready. exchangeToken returns true only when every write finished. Any exception leaves false and
 * an error, which deliverResult forwards on the main thread.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.TokenDetails;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

/**
 * Exchanges the stored token for new token details and stores them for later requests.
 */
public class ExchangeTokenTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Weak so a listener that has gone away is skipped rather than kept alive.
     */
    private WeakReference<TokenExchangeListener> listenerRef;
    private int orgId;
    private ErrorResponse error;

    PreferenceStore tokenStore;

    UserManager userService;

    public ExchangeTokenTask(TokenExchangeListener listener, int orgId) {
        this.listenerRef = new WeakReference<TokenExchangeListener>(listener);
        this.orgId = orgId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface TokenExchangeListener {
        void onTokenExchanged();

        void onError(ErrorResponse error);
    }

    protected Boolean exchangeToken(Void... params) {
        try {
            TokenDetails tokenDetails = userService.exchangeToken(orgId);
            tokenStore.putString("PREF_TOKEN", tokenDetails.getTokenStr());
            tokenStore.putLong("PREF_TOKEN_EXPIRY", tokenDetails.getExpiryDate());
            // A user id of zero or less is not written, so any previously saved PREF_USER_ID
            // stays.
            if (tokenDetails.getUserId() > 0) {
                tokenStore.putInt("PREF_USER_ID", tokenDetails.getUserId());
            }
            return true;
        } catch (ApiException ae) {
            AppLogger.logErrorWithException("ExchangeTokenTask", "Error while exchanging token :", ae);
            error = new ErrorResponse();
            // Only ApiException carries an error code; other exceptions produce an ErrorResponse
            // without one.
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            AppLogger.logErrorWithException("ExchangeTokenTask", "Error : ", e);
            error = new ErrorResponse();
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        if (listenerRef != null) {
            TokenExchangeListener listener = listenerRef.get();
            if (listener != null) {
                // exchangeToken returns only true or false, so unboxing here never meets null.
                if (result == true) {
                    listener.onTokenExchanged();
                } else {
                    listener.onError(error);
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return exchangeToken(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

}
