/*
 * Runs an attachment search off the main thread and reports the outcome to a weakly held listener.
 * The constructor stores the query and paging values and injects the repository. doInBackground
 * picks an online or local search depending on connectivity and falls back to local search on
 * AttachmentSearchException. Failures are recorded in the error field and signalled by a null
 * result. onPostExecute then calls exactly one listener callback if the listener still exists.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.core.exceptions.AttachmentSearchException;
import com.drateno.knowledge.model.AttachmentSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

public class AttachmentSearchTask extends AsyncTask<Void, Void, List<AttachmentSearchResult>> {

    /**
     * Package-private so AttachmentTaskInjector can assign it; loadAttachments dereferences it, so
     * it must be set before execute.
     */
    SearchManager repository;
    /**
     * Held weakly so the task does not keep the listener alive; once it is collected, results are
     * dropped.
     */
    private WeakReference<AttachmentSearchListener> listener;
    /**
     * Written in the background only on failure paths and read in deliverAttachments after
     * doInBackground returns.
     */
    private ErrorResponse error;

    private int categoryId;
    private String query;
    private String scope;
    private int pageSize;
    private int pageNumber;

    public AttachmentSearchTask(AttachmentSearchListener listener,
                                int categoryId, String query, String scope,
                                int pageSize, int pageNumber) {
        this.listener = new WeakReference<>(listener);
        this.categoryId = categoryId;
        this.query = query;
        this.scope = scope;
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;

        // Requires WAKApplication.onCreate to have finished; otherwise getInstance returns null
        // and this throws.
        WAKApplication
                .getInstance()
                .getComponent()
                .inject(this);
    }

    @Override
    protected List<AttachmentSearchResult> doInBackground(Void... params) {
        return loadAttachments(params);
    }

    @Override
    protected void onPostExecute(List<AttachmentSearchResult> stringList) {
        deliverAttachments(stringList);
    }

    /**
     * Returns null on every failure. Example: network up, the online search throws
     * AttachmentSearchException, the local search returns two results, so those two are delivered
     * and error stays null.
     */
    protected List<AttachmentSearchResult> loadAttachments(Void... params) {
        AppLogger.logInfo("GetAttachmentSearchResultsTask","doInBackground()");
        try {
            // Without a network, getLocalAttachmentSearchResults is used directly. An
            // AttachmentSearchException from the online call also falls back to it. Exceptions
            // thrown by that fallback call are caught there and reported to the error callback
            // without an error code.
            if (WAKApplication.getInstance().isNetworkAvailable())
                return repository.getAttachmentSearchResults(categoryId, query, scope, pageSize, pageNumber);
            else
                return repository.getLocalAttachmentSearchResults(categoryId, query, scope, pageSize, pageNumber);
        } catch (AttachmentSearchException e2){
            // fall back to the local search
            try {
                return repository.getLocalAttachmentSearchResults(categoryId, query, scope, pageSize, pageNumber);
            } catch (Exception fallbackFailure) {
                // This error has no code, and the fallback exception is not logged.
                error = new ErrorResponse();
            }
        } catch (ApiException e) {
            AppLogger.logErrorWithException("GetAttachmentSearchResultsTask", "failed to get attachment list ", e);
            error = new ErrorResponse();
            // Only the ApiException path copies an error code into the response.
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException("GetAttachmentSearchResultsTask", "failed to get attachment list ", e);
        }
        // Reached only after one of the catch blocks.
        return null;
    }

    protected void deliverAttachments(List<AttachmentSearchResult> articles) {
        AppLogger.logInfo("GetAttachmentSearchResultsTask","onPostExecute()");
        if (listener != null) {
            AttachmentSearchListener target = listener.get();
            if (target != null) {
                // Null means failure, but an empty list still goes to onAttachments.
                if (articles != null) {
                    target.onAttachments(articles);
                } else
                    target.onError(error);
            }
        }
    }

    /**
     * Both callbacks run on the main thread, at most one per task run.
     */
    public interface AttachmentSearchListener {
        void onAttachments(List<AttachmentSearchResult> articles);
        void onError(ErrorResponse error);
    }
}
