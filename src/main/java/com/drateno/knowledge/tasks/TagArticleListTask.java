/*
 * Runs repository.getArticlesByTagId on AsyncTask's worker thread with the five numbers given to
 * the constructor. It then hands the list, or the recorded error, to the listener on the main
 * thread. The work lives in the protected methods loadArticles and deliverArticles, so
 * doInBackground and onPostExecute only delegate to them. The error field is the state those two
 * share: the first writes it and the second reads it.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.Article;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Loads one page of articles for a category off the main thread and reports the result to a weakly
 * held listener.
 */
public class TagArticleListTask extends AsyncTask<Void, Void, List<Article>> {
    private static final String TAG = TagListPagedTask.class.getSimpleName();

    /**
     * Package-private so that TagArticleListTaskInjector can replace it; the constructor's
     * injection fills it first.
     */
    ArticleService repository;
    private WeakReference<ArticleListListener> listener;
    /**
     * Stays null until loadArticles fails; AsyncTask makes the worker thread's write visible to
     * onPostExecute.
     */
    private ErrorResponse error;

    private int categoryId;
    private int startIndex;
    /**
     * Passed through unchanged. The call order is categoryId, startIndex, sortOrder, pageSize,
     * filterFlags, while the constructor assigns pageSize before sortOrder.
     */
    private int sortOrder;
    private int pageSize;
    private int filterFlags;

    public TagArticleListTask(ArticleListListener listener, int categoryId, int startIndex,
                            int sortOrder, int pageSize, int filterFlags) {
        // Held weakly so a finished task never keeps a destroyed screen alive.
        this.listener = new WeakReference<>(listener);
        this.categoryId = categoryId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.sortOrder = sortOrder;
        this.filterFlags = filterFlags;

        // Fills the repository field; it must run before execute, because loadArticles
        // dereferences it.
        WAKApplication
                .getInstance()
                .getComponent()
                .inject(this);
    }

    @Override
    protected List<Article> doInBackground(Void... params) {
        return loadArticles(params);
    }

    @Override
    protected void onPostExecute(List<Article> ArticleList) {
        deliverArticles(ArticleList);
    }

    /**
     * Returns null on any failure, with error set; deliverArticles takes null as the signal to
     * call the error callback.
     */
    protected List<Article> loadArticles(Void... params) {
        try {
            return repository.getArticlesByTagId(categoryId, startIndex, sortOrder, pageSize, filterFlags);
        } catch (ApiException e) {
            AppLogger.logErrorWithException(TAG, "failed to get article list ", e);
            error = new ErrorResponse();
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to get article list ", e);
        }
        return null;
    }

    protected void deliverArticles(List<Article> articles) {
        // Make sure the parent is still attached
        ArticleListListener target = listener.get();
        // If the listener was collected, the result is dropped without any callback.
        if (target != null) {
            // A repository that returns null without throwing also lands in the else branch, with
            // error still null.
            if (articles != null) {
                target.onArticles(articles);
            } else {
                target.onArticlesError(error);
            }
        }
    }

    /**
     * Both methods are called on the main thread, and at most one of them runs per task.
     */
    public interface ArticleListListener {
        void onArticles(List<Article> articles);

        void onArticlesError(ErrorResponse error);
    }
}
