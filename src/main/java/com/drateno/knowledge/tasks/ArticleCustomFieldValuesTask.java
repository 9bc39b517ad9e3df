/*
 * Fetches one page of an article's custom field values on a background thread and hands them to a
 * listener on the main thread. The constructor stores the article id, page number and a weak
 * reference to the listener. It then has the application component fill the injected service, so
 * the application instance must already exist. doInBackground returns the list, or null with the
 * failure recorded in the error field, and onPostExecute passes that result to deliverResult,
 * which picks onSuccess or onFailure.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.TemplateFieldManager;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ArticleAttribute;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

public class ArticleCustomFieldValuesTask extends AsyncTask<Void, Void, List<ArticleAttribute>> {

    private static final String TAG = "n";

    /**
     * Filled by the component injection in the constructor, or directly through the injector
     * class; it must be set before doInBackground runs.
     */
    @Inject
    TemplateFieldManager service;

    public interface ArticleCustomFieldValuesListener {
        void onSuccess(List<ArticleAttribute> articleAttributes);
        void onFailure(ErrorResponse error);
    }

    /**
     * Held weakly so a pending task does not keep the listener reachable; if it has been
     * collected, the result is dropped.
     */
    private WeakReference<ArticleCustomFieldValuesListener> listenerRef;

    private ErrorResponse error;
    private int articleId;
    private int pageNumber;

    public ArticleCustomFieldValuesTask(ArticleCustomFieldValuesListener listener, int articleId, int pageNumber) {
        this.listenerRef = new WeakReference<>(listener);
        this.articleId = articleId;
        this.pageNumber = pageNumber;
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected List<ArticleAttribute> doInBackground(Void... params) {
        // Stays null when the call throws, and null is what deliverResult treats as failure.
        List<ArticleAttribute> value = null;
        try {
            value = service.getArticleCustomFields(
                    this.articleId, this.pageNumber);
        } catch (ApiException apie) {
            AppLogger.logErrorWithException(TAG, "failed to get articleCustomFieldValues list ", apie);
            error = new ErrorResponse();
            error.setErrorCode(apie.getErrorCode());

        } catch (Exception e) {
            // Non-API failures produce an ErrorResponse with no error code set.
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to get articleCustomFieldValues list ", e);
        }
        return value;
    }

    protected void deliverResult(List<ArticleAttribute> values) {
        ArticleCustomFieldValuesListener listener = listenerRef.get();
        if (listener != null) {
            // Only null means failure; an empty list still goes to onSuccess.
            if (values != null) {
                listener.onSuccess(values);
            } else {
                listener.onFailure(error);
            }
        }
    }

    @Override
    protected void onPostExecute(List<ArticleAttribute> values) {
        deliverResult(values);
    }
}
