/*
 * Loads one page of folders for a folder ID on a background thread through the injected
 * FolderManager. The list, or an ErrorResponse, is then delivered to a weakly held
 * FolderListCallback on the UI thread. A null result list signals failure to onPostExecute. The
 * error field carries the reason from doInBackground to that callback.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.FolderManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Folder;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetFolderListTask extends AsyncTask<Void, Void, List<Folder>> {
	FolderManager service;
	private WeakReference<FolderListCallback> listener;
	
	private int pageSize;
	private int pageOffset;
	private int folderId;
	/**
	 * Set only in doInBackground's catch blocks and read in onPostExecute; it stays null on
	 * success.
	 */
	private ErrorResponse error;

	/**
	 * Offset and page size are passed unchanged to getFolders, with no range check here.
	 */
	public GetFolderListTask(FolderListCallback listener, int folderId, int offset, int pageSize) {
		this.listener = new WeakReference<FolderListCallback>(listener);
		this.folderId = folderId;
		this.pageOffset = offset;
		this.pageSize = pageSize;

		// Fills service; this runs in the constructor so getFolders has a manager before execute
		// is called.
		WAKApplication.getInstance().getComponent().inject(this);
	}
	
	@Override
	protected List<Folder> doInBackground(Void... params) {
		AppLogger.logInfo("GetFolderListTask", "doInBackground()");
				
		// Stays null when getFolders throws, which onPostExecute treats as failure.
		List<Folder> folderList = null;
		 
		try	 {
			folderList = service.getFolders(folderId, pageOffset, pageSize);
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException("GetFolderListTask", "failed to get folder list ", e);
			error = new ErrorResponse();
			// The ApiException path keeps its error code. The generic catch below leaves the code
			// unset.
			error.setErrorCode(e.getErrorCode());

		}
		catch (Exception e) {
			error = new ErrorResponse();
			AppLogger.logErrorWithException("GetFolderListTask", "failed to get folder list ", e);
		}

		return folderList;
	}

	protected  void onPostExecute(List<Folder> folderList) {
		AppLogger.logInfo("GetFolderListTask", "onPostExecute()");

		// No callback runs if the caller has been garbage collected while the task ran.
		if (listener != null) {
			FolderListCallback callback = listener.get();
			if (callback != null) {
				// An empty list counts as success. If getFolders returns null without throwing,
				// onFolderListFailed runs with a null error, since error was never set.
				if (folderList != null) {
					callback.onFolderListLoaded(folderList);
				}
				else {
					callback.onFolderListFailed(error);
				}
			}
		}
	}

	public interface FolderListCallback {
		public void onFolderListLoaded(List<Folder> folderList);
		public void onFolderListFailed(ErrorResponse error);
	}	
}
