/*
 * Searches articles for a page off the main thread. When the network is up it calls
 * getArticleFromServer with a query; otherwise it calls getArticleByArticleId, which ignores the
 * query. The query is the first string passed to execute, or null when none is given. An
 * OfflineException from either call triggers one more attempt with getArticleByArticleId.
 * deliverResult reports success only for a non-null result with a non-zero total count, so an
 * empty search reaches onSearchFailed, with error null when nothing threw.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.exception.OfflineException;
import com.drateno.knowledge.model.ArticleSearchResult;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class SearchArticleTask extends
        AsyncTask<String, Void, ArticleSearchResult> {

    /**
     * Weakly held; once the listener is collected, the result is dropped.
     */
    private WeakReference<ArticleSearchListener> listenerRef;
    /**
     * Passed as the first argument on both branches.
     */
    private int page;
    private int pageSize;
    private ErrorResponse error;

    ArticleService articleService;

    public SearchArticleTask(ArticleSearchListener listener, int page, int pageSize) {
        this.listenerRef = new WeakReference<ArticleSearchListener>(listener);
        this.page = page;
        this.pageSize = pageSize;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    protected ArticleSearchResult searchArticles(String... queries) {
        AppLogger.logInfo("GetSearchedArticleTask", "doInBackground()");
        ArticleSearchResult result = null;

        try {
            if (WAKApplication.getInstance().isNetworkAvailable()) {
                // Example: execute("java") searches for java; execute() with no arguments sends a
                // null query.
                String query = queries != null && queries.length > 0 ? queries[0]
                        : null;
                result = articleService.getArticleFromServer(page,
                        pageSize, query);
            } else {
                // without a connection the query is not used
                result = articleService.getArticleByArticleId(page,
                        pageSize);
            }
        } catch (OfflineException oe){
            // Runs the same getArticleByArticleId call as the no-network branch, so an
            // OfflineException on either path ends here.
            try {
                result = articleService.getArticleByArticleId(page,
                        pageSize);
            } catch (Exception e) {
                // This failure is not logged and carries no error code.
                error = new ErrorResponse();
            }
        } catch (ApiException ae) {
            AppLogger.logErrorWithException("GetSearchedArticleTask",
                    "failed to get articleSearch ", ae);
            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            AppLogger.logErrorWithException("GetSearchedArticleTask",
                    "failed to get articleSearch", e);
            error = new ErrorResponse();
        }
        return result;
    }

    protected void deliverResult(ArticleSearchResult result) {
        AppLogger.logInfo("GetSearchedArticleTask", "onPostExecute()");
        if (listenerRef != null) {
            ArticleSearchListener listener = listenerRef.get();
            if (listener != null) {
                // A total count of 0 counts as failure, even when the call succeeded.
                if (result != null && result.getTotalCount() != 0) {
                    listener.onArticlesLoaded(result);
                } else {
                    listener.onSearchFailed(error);
                }
            }
        }
    }

    public interface ArticleSearchListener {
        void onArticlesLoaded(ArticleSearchResult result);

        void onSearchFailed(ErrorResponse error);
    }

    @Override
    protected ArticleSearchResult doInBackground(String... params) {
        return searchArticles(params);
    }

    @Override
    protected void onPostExecute(ArticleSearchResult result) {
        deliverResult(result);
    }
}
