/*
 * Fetches a page of recently published articles for a folder through the injected ArticleService
 * on a background thread. They are reported to a weakly held ArticleListTask.ArticleListListener.
 * Here a null list marks failure, whereas the must-read task checks error.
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

public class GetRecentlyPublishedArticlesTask extends AsyncTask<Void, Void, List<Article>> {

	ArticleService service;

	private WeakReference<ArticleListTask.ArticleListListener> listener;
	private int pageSize;
	private int pageOffset;
	private int folderId;
	private ErrorResponse error;

	public GetRecentlyPublishedArticlesTask(ArticleListTask.ArticleListListener listener, int folderId, int offset, int pageSize) {
		this.listener = new WeakReference<ArticleListTask.ArticleListListener>(listener);
		this.folderId = folderId;
		this.pageOffset = offset;
		this.pageSize = pageSize;

		// Fills service before execute is called.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	protected List<Article> doInBackground(Void... params) {

		// Set only when the service call returns. A throw leaves it null, so onPostExecute calls
		// onFailure.
		List<Article> articleList = null;

		try	{
			articleList = service.getRecentlyPublishedArticles(folderId, pageOffset, pageSize); 	

		}
		catch (ApiException e) {
			AppLogger.logErrorWithException("GetRecentlyPublishedArticlesTask", "failed to get article list ", e);
			error = new ErrorResponse();
			// The error code comes from the ApiException; other exceptions give an ErrorResponse
			// without one.
			error.setErrorCode(e.getErrorCode());
		}
		catch(Exception e) {
			error = new ErrorResponse();
			AppLogger.logErrorWithException("GetRecentlyPublishedArticlesTask", "failed to get article list ", e);
		} 

		return articleList;

	}

	protected void onPostExecute(List<Article> articleList) {

		if (listener != null) {
			ArticleListTask.ArticleListListener callback = listener.get();
			if (callback != null) {
				// An empty list counts as success. A null list returned without an exception gives
				// onFailure a null error.
				if (articleList != null) {
					callback.onSuccess(articleList);
				}
				else {
					callback.onFailure(error);
				}
			}
		}
	}	
}
