/*
 * Loads one article's full details by book and article id in the background and reports the
 * outcome to a weakly held listener on the main thread. Unlike the list tasks, doInBackground
 * starts from a new Article and keeps it when the service call throws. deliverResult therefore
 * judges success by getArticleId() being non-zero rather than by null. The error field written in
 * the background is read later in deliverResult on the main thread.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Task to get Full article Details
 */
public class ArticleFullDetailsTask extends AsyncTask<Void, Void, Article> {

    private static final String TAG = "p";

    @Inject
    ArticleService service;

    public interface ArticleFullDetailsListener {
        void onSuccess(Article article);
        void onArticleDetailsFailure(ErrorResponse error);
    }

    private WeakReference<ArticleFullDetailsListener> listenerRef;

    private ErrorResponse error;
    private int bookId = 0;
    private int articleId = 0;

    /**
     * bookId and articleId are passed unchanged to getArticleDetails.
     */
    public ArticleFullDetailsTask(ArticleFullDetailsListener listener, int bookId, int articleId) {

        this.listenerRef = new WeakReference<>(listener);
        this.bookId = bookId;
        this.articleId = articleId;
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected Article doInBackground(Void... params) {

        AppLogger.logInfo(TAG, "doInBackground()");

        // Fetch the Article details from server
        Article art = new Article();
        // The placeholder created above is what reaches deliverResult when this call throws; its
        // article id then decides which callback runs.
        try {
            art = service.getArticleDetails(
                    this.bookId, this.articleId);
        } catch (ApiException apie) {
            AppLogger.logErrorWithException(TAG, "failed to get article full details from push notification", apie);
            error = new ErrorResponse();
            // Keeps the API error code so the listener can tell kinds of failure apart.
            error.setErrorCode(apie.getErrorCode());

        } catch (Exception e) {
            AppLogger.logErrorWithException(TAG, "failed to get article full details from push notification", e);
            // Non-API failures leave the error code unset, so the listener gets an ErrorResponse
            // without a code.
            error = new ErrorResponse();
        }
        return art;
    }

    protected void deliverResult(Article article) {
        // Logged under the onPostExecute name because it runs from there on the main thread.
        AppLogger.logInfo(TAG, "onPostExecute()");
        if (listenerRef != null) {
            ArticleFullDetailsListener listener = listenerRef.get();
            if (listener != null) {
                // Any article whose id is 0 goes to onArticleDetailsFailure, with error still null
                // if nothing was thrown.
                if (article.getArticleId() != 0) {
                    listener.onSuccess(article);
                } else {
                    listener.onArticleDetailsFailure(error);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Article result) {
        deliverResult(result);
    }
}
