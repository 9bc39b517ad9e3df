/*
 * Fetches one page of ContentEntity index entries for a folder through the injected IndexManager
 * on a background thread. The result goes to a weakly held IndexListCallback. Failure is signalled
 * by the error field, not by a null list.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.IndexManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ContentEntity;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetIndexListTask extends AsyncTask<Void, Void, List<ContentEntity>> {
	IndexManager service;
	private WeakReference<IndexListCallback> listener;
	
	private int pageSize;
	private int pageOffset;
	private int folderId;
	/**
	 * Null means success. It is set only in doInBackground's catch blocks.
	 */
	private ErrorResponse error;

	public GetIndexListTask(IndexListCallback listener, int folderId, int offset, int pageSize) {
		this.listener = new WeakReference<IndexListCallback>(listener);
		this.folderId = folderId;
		this.pageOffset = offset;
		this.pageSize = pageSize;
		
		// Populates service before execute can run doInBackground.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	protected List<ContentEntity> doInBackground(Void... params) {
		
		// Starts as an empty list, so a thrown exception still returns a non-null list.
		// onPostExecute relies on error, not this list, to spot failure.
		List<ContentEntity> noteList = new ArrayList<ContentEntity>();
		 
		try	 {
			noteList = service.getIndex(folderId, pageOffset, pageSize);
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException("GetIndexListTask", "failed to get index list ", e);
			error = new ErrorResponse();
			// Copies the API error code for the callback. The generic catch leaves the code unset.
			error.setErrorCode(e.getErrorCode());

		}
		catch (Exception e) {
			AppLogger.logErrorWithException("GetIndexListTask", "failed to get index list ", e);
			error = new ErrorResponse();
		}

		return noteList;

	}
	
	protected void onPostExecute(List<ContentEntity> noteList) {
		if (listener != null) {
			IndexListCallback callback = listener.get();
			if (callback != null) {
				// Success is decided by error, not by the list. A null list returned by getIndex
				// is passed to onIndexListLoaded as is, and a failure still reports through
				// onError.
				if (error == null) {
					callback.onIndexListLoaded(noteList);
				}
				else {
					callback.onError(error);
				}
			}
		}
	}

	public interface IndexListCallback {
		public void onIndexListLoaded(List<ContentEntity> noteList);
		public void onError(ErrorResponse error);
	}	
}
