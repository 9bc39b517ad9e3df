/*
 * Loads a page of must-read articles for a folder through the injected ArticleService on a
 * background thread. The result is reported to a weakly held ArticleListTask.ArticleListListener.
 * Success or failure is decided by the error field.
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
import java.util.ArrayList;
import java.util.List;

public class GetMustReadArticlesTask extends AsyncTask<Void, Void, List<Article>> {

	private final static String TAG = "ah";
	ArticleService service;

	/**
	 * Uses the listener type declared in ArticleListTask, so one listener can receive results from
	 * the other article tasks in this package.
	 */
	private WeakReference<ArticleListTask.ArticleListListener> listener;
	private int pageSize;
	private int pageOffset;
	private int folderId;
	private ErrorResponse error;

	public GetMustReadArticlesTask(ArticleListTask.ArticleListListener listener, int folderId, int offset, int pageSize) {
		this.listener = new WeakReference<ArticleListTask.ArticleListListener>(listener);
		this.folderId = folderId;
		this.pageOffset = offset;
		this.pageSize = pageSize;

		// Injection fills service here, before execute can run doInBackground.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	protected List<Article> doInBackground(Void... params) {
		// The empty-list default means a failed call still returns a non-null list. Failure is
		// detected through error in onPostExecute.
		List<Article> articleList = new ArrayList<Article>();

		try	{
			articleList = service.getMustReadArticles(folderId, pageOffset, pageSize); 	

		}
		catch (ApiException e) {
			AppLogger.logErrorWithException(TAG, "failed to get must read articles ", e);
			error = new ErrorResponse();
			// ApiException keeps its code; other exceptions give an ErrorResponse without one.
			error.setErrorCode(e.getErrorCode());
		}
		catch(Exception e) {
			error = new ErrorResponse();
			AppLogger.logErrorWithException(TAG, "failed to get must read articles ", e);
		} 

		return articleList;

	}

	protected void onPostExecute(List<Article> articleList) {

		if (listener != null) {
			ArticleListTask.ArticleListListener callback = listener.get();
			if (callback != null) {
				// A null list returned by getMustReadArticles without an exception still goes to
				// onSuccess.
				if (error == null) {
					callback.onSuccess(articleList);
				} else {
					callback.onFailure(error);
				}
			}
		}
	}
	
}
