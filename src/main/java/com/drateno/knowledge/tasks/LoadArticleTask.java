/*
 * The article comes from articleService.getArticleByArticleId in the background. The result alone
 * decides which listener method runs: deliverResult checks the returned article's id, not the
 * error field. When the service call throws, the Article created before it is returned, and the
 * failure is kept in error for onArticleLoadFailed. articleService is injected in the constructor.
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

/**
 * Loads one article of a book and reports it to a weakly held listener.
 */
public class LoadArticleTask extends AsyncTask<Void, Void, Article> {

    private WeakReference<LoadArticleListener> listenerRef;
    private int bookId;
    private int articleId;
    private ErrorResponse error;

    /**
     * Package-visible so LoadArticleTaskSetter can assign it.
     */
    ArticleService articleService;

    public LoadArticleTask(LoadArticleListener listener, int bookId,
                           int articleId) {
        this.listenerRef = new WeakReference<LoadArticleListener>(listener);
        this.bookId = bookId;
        this.articleId = articleId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface LoadArticleListener {
        void onArticleLoaded(Article article);

        void onArticleLoadFailed(ErrorResponse error);
    }

    protected Article loadArticle(Void... params)
    {
        // Logs are named after the AsyncTask callback each method runs inside.
        AppLogger.logInfo("LoadArticleTask", "doInBackground()");
        // Returned unchanged when the service call throws; deliverResult then judges it by its
        // article id.
        Article article = new Article();
        try {
            article = articleService.getArticleByArticleId(bookId, articleId);
        } catch (ApiException e) {
            AppLogger.logErrorWithException("LoadArticleTask",
                    "failed to load article ", e);
            error = new ErrorResponse();
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            AppLogger.logErrorWithException("LoadArticleTask",
                    "failed to load article", e);
            error = new ErrorResponse();
        }
        return article;
    }

    protected void deliverResult(Article result) {
        AppLogger.logInfo("LoadArticleTask", "onPostExecute()");
        if (listenerRef != null) {
            LoadArticleListener listener = listenerRef.get();
            if (listener != null) {
                // Any article whose id is 0 goes to onArticleLoadFailed, even when no exception
                // set error, in which case the listener receives null.
                if (result.getArticleId() != 0) {
                    listener.onArticleLoaded(result);
                } else {
                    listener.onArticleLoadFailed(error);
                }

            }
        }
    }
    @Override
    protected Article doInBackground(Void... params) {
        return loadArticle(params);
    }

    @Override
    protected void onPostExecute(Article result) {
        deliverResult(result);
    }
}
