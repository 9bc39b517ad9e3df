/*
 * Looks up a parent folder's name from a folder ID and a parent ID, using the injected
 * FolderManager on a background thread. The name, or an ErrorResponse, goes to a weakly held
 * ParentFolderNameCallback. A null name is treated as failure.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class GetParentFolderNameTask extends AsyncTask<Void, Void, String> {
	FolderManager service;
	private WeakReference<ParentFolderNameCallback> listener;
	private int folderId;
	private int parentId;
	private ErrorResponse error;

	/**
	 * folderId and parentId are passed to getParentFolderName as given.
	 */
	public GetParentFolderNameTask(ParentFolderNameCallback listener, int folderId, int parentId) {
		this.listener = new WeakReference<ParentFolderNameCallback>(listener);
		this.folderId = folderId;
		this.parentId = parentId;

		// Sets service before the task can execute.
		WAKApplication.getInstance().getComponent().inject(this);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		
		// Remains null when the lookup throws, and onPostExecute treats null as failure.
		String folderName = null;
		 
		try	 {
			folderName = service.getParentFolderName(folderId, parentId);			
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException("GetParentFolderNameTask", "failed to get folder parent name ", e);
			this.error = new ErrorResponse();
			// ApiException keeps its code; the generic catch leaves it unset.
			this.error.setErrorCode(e.getErrorCode());

		}
		catch (Exception e) {
			this.error = new ErrorResponse();
			AppLogger.logErrorWithException("GetParentFolderNameTask", "failed to get folder parent name", e);
		}

		return folderName;

	}
	
	protected void onPostExecute(String folderName) {
		
		super.onPostExecute(folderName);
		
		if (listener != null) {
			ParentFolderNameCallback callback = listener.get();
			if (callback != null) {
				// A null name returned without an exception reaches onParentFolderNameError with a
				// null error, because error is set only in the catch blocks.
				if (folderName != null) {
					callback.onParentFolderNameLoaded(folderName);
				}
				else {
					callback.onParentFolderNameError( this.error);
				}
			}
		}
	}

	public interface ParentFolderNameCallback {
		public void onParentFolderNameLoaded(String folderName);
		public void onParentFolderNameError(ErrorResponse error);
	}	

}
