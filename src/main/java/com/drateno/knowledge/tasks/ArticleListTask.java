/*
 * Fetches a page of articles for one folder in the background and returns them to a weakly held
 * listener on the main thread. A null list is the failure signal. doInBackground leaves it null
 * and stores an ErrorResponse when the service throws, and deliverResult then passes that error to
 * onFailure. The injected service must be present before execute, which the constructor arranges
 * through the application component.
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
import java.util.List;

import javax.inject.Inject;

public class ArticleListTask extends AsyncTask<Void, Void, List<Article>> {

    @Inject
    ArticleService service;

    public interface ArticleListListener {
        void onSuccess(List<Article> articles);
        void onFailure(ErrorResponse error);
    }

    private WeakReference<ArticleListListener> listenerRef;

    private ErrorResponse error;
    /**
     * These four values are stored only to be passed unchanged, in this order, to
     * getArticlesByFolderId.
     */
    private int categoryId = 0;
    private int offset = 0;
    private int limit = 0;
    private int sortOrder = 0;

    public ArticleListTask(ArticleListListener listener, int categoryId, int offset, int limit, int sortOrder) {
        this.listenerRef = new WeakReference<>(listener);
        this.categoryId = categoryId;
        this.offset = offset;
        this.limit = limit;
        this.sortOrder = sortOrder;
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected List<Article> doInBackground(Void... params) {

        // A null returned by the service itself also reaches deliverResult as failure, with error
        // left null.
        List<Article> articles = null;
        try {


            articles = service.getArticlesByFolderId(this.categoryId,
                    this.offset,
                    this.limit,
                    this.sortOrder);

        } catch (ApiException apie) {
            AppLogger.logErrorWithException("GetArticleListTask", "failed to get article list ", apie);
            error = new ErrorResponse();
            // The API error code is carried to the listener through the shared error field.
            error.setErrorCode(apie.getErrorCode());

        } catch (Exception e) {
            // Other failures produce an ErrorResponse without an error code.
            error = new ErrorResponse();
            AppLogger.logErrorWithException("GetArticleListTask", "failed to get article list ", e);
        }
        return articles;
    }

    protected void deliverResult(List<Article> articles) {
        if (listenerRef != null) {
            ArticleListListener listener = listenerRef.get();

            if (listener != null) {
                // An empty list still counts as success.
                if (articles != null) {
                    listener.onSuccess(articles);
                } else {
                    listener.onFailure(error);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(List<Article> articles) {

        deliverResult(articles);
    }
}
