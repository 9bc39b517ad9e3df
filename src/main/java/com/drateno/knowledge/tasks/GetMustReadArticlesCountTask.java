/*
 * Counts the must-read articles in a folder through the injected ArticleService on a background
 * thread. The count, or an ErrorResponse, goes to a weakly held MustReadCountCallback on the UI
 * thread.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class GetMustReadArticlesCountTask extends AsyncTask<Void, Void, Integer> {
	private final static String TAG = "af";
	ArticleService service;

	private WeakReference<MustReadCountCallback> listener;
	private int folderId;
	private ErrorResponse error;

	public GetMustReadArticlesCountTask(MustReadCountCallback listener, int folderId) {
		this.listener = new WeakReference<MustReadCountCallback>(listener);
		this.folderId = folderId;

		// Fills service before execute is called, since doInBackground uses it.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	protected Integer doInBackground(Void... params) {

		// Stays 0 on failure, so the Integer passed to onPostExecute is never null and intValue
		// below never meets null.
		int count = 0;

		try	{
			count = service.getMustReadArticlesCount(folderId); 	
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException(TAG, "failed to get must read articles count ", e);
			error = new ErrorResponse();
			// Only the ApiException path sets an error code.
			error.setErrorCode(e.getErrorCode());
		}
		catch(Exception e) {
			error = new ErrorResponse();
			AppLogger.logErrorWithException(TAG, "failed to get must read articles count ", e);
		} 

		return count;
	}

	protected void onPostExecute(Integer result) {

		if (listener != null) {
			MustReadCountCallback callback = listener.get();
			if (callback != null) {
				// Failure is judged by error because a failed load still returns 0, which is also
				// a valid count.
				if (error == null) {
					callback.onCountLoaded(result.intValue());
				} else {
					callback.onMustReadCountError(error);
				}
			}
		}
	}

	public interface MustReadCountCallback {
		public void onCountLoaded(int mustReadCount);
		public void onMustReadCountError(ErrorResponse error);
	}

}
