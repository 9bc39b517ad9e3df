/*
 * Runs a paged search within a folder on a background thread through the injected SearchManager.
 * It reports a SearchResult or an ErrorResponse to a weakly held SearchResultsCallback. With a
 * network available it calls getSearchResults with the exact-match flag; otherwise it calls
 * getLocalSearchResults, which takes no such flag. A FilteredSearchException leads to one local
 * retry. A null result is treated as failure.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.SearchManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.data.exception.FilteredSearchException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.SearchResult;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class GetSearchResultsTask extends AsyncTask<Void, Void, SearchResult> {
	SearchManager service;
	private WeakReference<SearchResultsCallback> listener;

	private int pageSize;
	private int pageOffset;
	private int folderId;
	/**
	 * Passed only to the networked search; getLocalSearchResults has no such parameter.
	 */
	private boolean exactMatch;
	private String query;
	private ErrorResponse error;

	public GetSearchResultsTask(SearchResultsCallback listener, int folderId, String query, boolean exactMatch, int offset, int pageSize) {
		this.listener = new WeakReference<SearchResultsCallback>(listener);
		this.folderId = folderId;
		this.query = query;
		this.pageOffset = offset;
		this.exactMatch = exactMatch;
		this.pageSize = pageSize;

		// Fills service before execute.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	/**
	 * An exception thrown by the retry inside the FilteredSearchException handler is caught there
	 * and reported to onError without an error code.
	 */
	protected SearchResult doInBackground(Void... params) {

		// Stays null for a null or empty query, so that search reaches onError with a null error.
		SearchResult searchResult = null;

		try {
			if (query != null && !query.isEmpty()) {
				// Network availability is checked when the task runs, not when it is built.
				if (WAKApplication.getInstance().isNetworkAvailable()) {
					searchResult = service.getSearchResults(folderId, query, exactMatch, pageOffset, pageSize);
				}
				else {
					searchResult = service.getLocalSearchResults(folderId, query, pageOffset, pageSize);	
				}
			}
		}
		catch (FilteredSearchException e) {
			// retry the same search without the exact-match flag
			try {
				searchResult = service.getLocalSearchResults(folderId, query, pageOffset, pageSize);
			} catch (Exception retryFailure) {
				error = new ErrorResponse();
			}
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException("GetSearchResultsTask", "failed to get searchResult ", e);
			error = new ErrorResponse();
			// Only this branch gives the ErrorResponse an error code.
			error.setErrorCode(e.getErrorCode());

		}
		catch (Exception e) {
			error = new ErrorResponse();
			AppLogger.logErrorWithException("GetSearchResultsTask", "failed to get searchResult ", e);
		}

		return searchResult;
	}

	protected  void onPostExecute(SearchResult searchResult) {

		if (listener != null) {
			SearchResultsCallback callback = listener.get();
			if (callback != null) {
				// Success is a non-null result; every failure path leaves searchResult null.
				if (searchResult != null) {
					callback.onResultsLoaded(searchResult);
				}
				else {
					callback.onError(error);
				}
			}
		}
	}

	public interface SearchResultsCallback {
		public void onResultsLoaded(SearchResult searchResult);
		public void onError(ErrorResponse error);
	}	
}
