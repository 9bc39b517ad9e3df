/*
 * Prepares local data on a background thread, using stored version markers from the injected
 * PreferenceStore. When the markers differ from the expected values, it restores the knowledge
 * database from app assets, writes the new markers and starts CopyAssetsService. When they match,
 * it starts that service only if the app folder path is not readable. Any failure becomes an
 * ErrorResponse in mError. onPostExecute then sends either success or that error to the listener,
 * which is held through a weak reference.
 */
package com.drateno.knowledge.tasks;

import android.content.Intent;
import android.os.AsyncTask;

import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.backgroundService.CopyAssetsService;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.UIUtil;

import java.lang.ref.WeakReference;

/**
 * App initialization Task
 */
public class AppInitializationTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Listener to notify client about completion/failure of the initialization
	 * The callbacks are delivered on the UI thread unlike the {@link AppInitializationTask}
	 * which is executed on background thread
	 */
	public static interface InitializationCallback {
		public void onSuccess();
		public void onError(ErrorResponse error);
	}

	/**
	 * Log tag for both failure messages in doInBackground.
	 */
	private static String TAG = "AppInitializationTask";

	/**
	 * Held weakly so the task does not keep the caller alive; see onPostExecute for when no
	 * callback fires.
	 */
	private WeakReference<InitializationCallback> listener;
	PreferenceStore mPref;
	private ErrorResponse mError;

	public AppInitializationTask(InitializationCallback listener) {
		this.listener = new WeakReference<InitializationCallback>(listener);
		// Fills mPref through the application's component. doInBackground reads mPref, so this
		// must happen before execute is called.
		WAKApplication.getInstance().getComponent().inject(this);
	}

	/**
	 * Starts the service with the application context, so it does not depend on the caller still
	 * being alive.
	 */
	private void startCopyService() {
		Intent intent = new Intent(WAKApplication.getInstance(), CopyAssetsService.class);
		WAKApplication.getInstance().startService(intent);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		try	{
			// Exceptions thrown while creating the database helper also fall to the generic catch
			// below.
			KnowledgeDatabase db = new KnowledgeDatabase(WAKApplication.getInstance().getApplicationContext(), null);	

			// The default here is 0, so a stored value of 0 fails the check below (0 is not 5141)
			// and the task takes the restore branch.
			int databaseVersion = mPref.getInt("database_version", 0);
			int appVersionCode = mPref.getInt("app_version_code", 0);
			// Stored app version 5141 and database version 11 mean the database is already in place
			if (appVersionCode == 5141 && databaseVersion >= 11) {

				String folderPath = UIUtil.getAppFolderPath();	

				// On the matching-version path, the copy service is started only when the folder
				// path is not readable.
				if(!KnowledgeUtils.isFileReadable(folderPath)){					
					//Start copy service 
					startCopyService();
				}			
			}
			else {
				//restore the database
				db.restoreFromAssets(WAKApplication.getInstance());

				// The markers are written only after restoreFromAssets returns. If the restore
				// throws, they stay unchanged and the next run tries the restore again.
				mPref.putInt("database_version", 11);
				mPref.putInt("app_version_code", 5141);

				//Start the copying service
				startCopyService();
			}
		}
		catch (ApiException e) {
			AppLogger.logErrorWithException(TAG, "failed to execute AppInitializationTask ", e);	
			// The ApiException's error code reaches the listener through mError.
			int errorCode = e.getErrorCode();
			mError = new ErrorResponse();
			mError.setErrorCode(errorCode);
			return false;
		}
		catch(Exception e) {
			// Other exceptions give an ErrorResponse with no error code set.
			mError = new ErrorResponse();
			AppLogger.logErrorWithException(TAG, "failed to execute AppInitializationTask : ", e);	
			return false;
		} 

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// If the caller has already been garbage collected, get returns null and neither callback
		// runs.
		if (listener != null) {
			InitializationCallback callback = listener.get();
			if (callback != null) {
				if (result) {
					callback.onSuccess();
				} else {
					callback.onError(mError);
				}
			}
		}
	};

}
