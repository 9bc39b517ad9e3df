/*
 * Fetches a manufacturer string from the version service's getDesktopInfo in the background and
 * passes it to a weakly held listener on the main thread. An empty string is the failure signal.
 * doInBackground starts from an empty string and keeps it when the call throws, storing an
 * ErrorResponse, and deliverResult routes an empty result to onManufacturerListFailure. A call
 * that succeeds but returns an empty string is therefore also reported as a failure, with a null
 * error.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.VersionService;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

//AsyncTask to get the manufacturer list from server.
public class GetAllowedManufacturerListTask extends AsyncTask<Void, Void, String> {

    @Inject
    VersionService service;

    public interface ManufacturerListListener {
        void onSuccess(String manufacturers);
        void onManufacturerListFailure(ErrorResponse error);
    }

    private WeakReference<ManufacturerListListener> listenerRef;

    /**
     * Written in doInBackground only on exceptions; an ApiException carries its code, other
     * exceptions give none.
     */
    private ErrorResponse error;

    public GetAllowedManufacturerListTask(ManufacturerListListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected String doInBackground(Void... params) {
        AppLogger.logInfo("GetAllowedManufacturerListTask", "doInBackground()");
        String sManufacturers = "";
        try {
            sManufacturers = service.getDesktopInfo();

        } catch (ApiException apie) {
            AppLogger.logErrorWithException("GetAllowedManufacturerListTask", "failed to get allowed android manufacturer list ", apie);
            error = new ErrorResponse();
            error.setErrorCode(apie.getErrorCode());

        } catch (Exception e) {
            AppLogger.logErrorWithException("GetAllowedManufacturerListTask", "failed to get allowed android manufacturer list ", e);
            // No code is set for non-API failures.
            error = new ErrorResponse();
        }
        return sManufacturers;
    }

    protected void deliverResult(String result) {
        AppLogger.logInfo("GetAllowedManufacturerListTask", "onPostExecute()");
        if (listenerRef != null) {
            ManufacturerListListener listener = listenerRef.get();
            if (listener != null) {
                // isEmpty() is the only success test; the content is passed on unparsed.
                if (!result.isEmpty()) {
                    listener.onSuccess(result);
                } else {
                    listener.onManufacturerListFailure(error);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
