/*
 * Sends a forgot-password request for an email and organization id in the background and tells a
 * weakly held listener whether it went through. The constructor has the application component
 * inject the user manager, then stores the email and org id. doInBackground returns true only if
 * forgotPassword returns without an exception. deliverResult, called from onPostExecute on the
 * main thread, maps true to onSuccess and false to onFailure with the stored error.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.UserManager;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * To send the forgot password request asynchronously to the server.
 */
public class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean> {

    @Inject
    UserManager service;

    public interface ForgotPasswordListener {
        void onSuccess();
        void onFailure(ErrorResponse error);
    }

    private WeakReference<ForgotPasswordListener> listenerRef;

    private ErrorResponse error;
    private String email;
    private int orgId;

    public ForgotPasswordTask(ForgotPasswordListener listener, String email, int orgId) {
        this.listenerRef = new WeakReference<>(listener);
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
        this.email = email;
        this.orgId = orgId;
    }

    /**
     * Returns true only when forgotPassword completes without throwing. An ApiException passes its
     * error code into error; other exceptions leave error null.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The call's return value, if any, is ignored; not throwing is the only success
            // signal.
            service.forgotPassword(email, orgId);
            return true;

        } catch (ApiException apie) {
            AppLogger.logErrorWithException("ForgotPasswordTask", "failed forget password call", apie);
            error = new ErrorResponse();
            error.setErrorCode(apie.getErrorCode());
        } catch(Exception e) {
            AppLogger.logErrorWithException("ForgotPasswordTask", "Error : ", e);
        }
        return false;
    }

    protected void deliverResult(Boolean result) {
        // Calls AsyncTask's own onPostExecute, not this class's override, so it does not recurse
        // back into deliverResult.
        super.onPostExecute(result);
        if (listenerRef != null) {
            ForgotPasswordListener listener = listenerRef.get();
            if (listener != null) {
                // doInBackground returns true or false on each of its paths, so result reaches
                // here as one of the two.
                if (result) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
