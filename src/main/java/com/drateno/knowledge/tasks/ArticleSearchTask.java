/*
 * Runs an article search in the background, choosing between a remote and a local search, and
 * delivers the results to a weakly held listener on the main thread. The constructor records the
 * category, query, filter and paging values and has the application component inject the search
 * manager. doInBackground uses the remote call when the application reports a network and falls
 * back to the local call on a ConnectivityException. On other failures it stores an ErrorResponse.
 * deliverResult treats a null list as failure.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.data.exception.ConnectivityException;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

public class ArticleSearchTask extends AsyncTask<Void, Void, List<ArticleSearchResult>> {

    @Inject
    SearchManager service;

    public interface ArticleSearchListener {
        void onSuccess(List<ArticleSearchResult> articleSearchResult);

        void onFailure(ErrorResponse error);
    }

    private WeakReference<ArticleSearchListener> listenerRef;

    /**
     * Written only in doInBackground and read afterwards in deliverResult; stays null when no
     * exception was thrown.
     */
    private ErrorResponse error;
    private int categoryId = 0;
    private String query = "";
    private String filter = "";
    private int offset = 0;
    private int limit = 0;

    public ArticleSearchTask(ArticleSearchListener listener, int categoryId, String query, String filter, int offset, int limit) {
        this.listenerRef = new WeakReference<>(listener);
        this.categoryId = categoryId;
        this.filter = filter;
        this.offset = offset;
        this.limit = limit;
        this.query = query;
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected List<ArticleSearchResult> doInBackground(Void... params) {

        // Remains null unless a search call returns a value.
        List<ArticleSearchResult> articleSearchResult = null;
        try {
            // A null or empty query skips both searches, so the task returns null and the listener
            // gets onFailure with a null error.
            if (query != null && !query.isEmpty()) {
                // When the network is reported available, getArticleSearchResults is used; otherwise
                // getLocalArticleSearchResults is called with the same arguments.
                if (WAKApplication.getInstance().isNetworkAvailable()) {
                    // For example, categoryId 5, query "pump", offset 0 and limit 20 go to the
                    // remote search when online and to the local one offline, with identical
                    // arguments.
                    articleSearchResult = service
                            .getArticleSearchResults(this.categoryId, this.query, this.filter, this.offset, this.limit);
                } else {
                    articleSearchResult = service
                            .getLocalArticleSearchResults(this.categoryId, this.query, this.filter, this.offset, this.limit);
                }

            }
        } catch (ConnectivityException ce) {
            // If the first call throws ConnectivityException, it is retried with
            // getLocalArticleSearchResults. This catch must stay ahead of the general Exception handler.
            articleSearchResult = service
                    .getLocalArticleSearchResults(this.categoryId, this.query, this.filter, this.offset, this.limit);
        } catch (ApiException apie) {
            // Reached for API failures from either first call; the code from the exception is kept
            // for the listener.
            AppLogger.logErrorWithException("GetArticleSearchResultsTask", "failed to get articleSearchList ", apie);
            error = new ErrorResponse();
            error.setErrorCode(apie.getErrorCode());

        } catch (Exception e) {
            // Any other failure yields an ErrorResponse without an error code.
            error = new ErrorResponse();
            AppLogger.logErrorWithException("GetArticleSearchResultsTask", "failed to get articleSearchList ", e);
        }
        return articleSearchResult;
    }

    protected void deliverResult(List<ArticleSearchResult> articleSearchResult) {
        if (listenerRef != null) {
            ArticleSearchListener listener = listenerRef.get();

            if (listener != null) {
                // An empty result list still counts as success; only null goes to onFailure.
                if (articleSearchResult != null) {
                    listener.onSuccess(articleSearchResult);
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(List<ArticleSearchResult> articleSearchResult) {

        deliverResult(articleSearchResult);
    }
}
