/*
 * Runs KnowledgeDatabase.exportDatabase on a background thread and tells a weakly held listener
 * whether it succeeded. Nothing is injected, and the listener gets only success or failure, with
 * no error detail.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.nlp.database.KnowledgeDatabase;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class ExportDatabaseTask extends AsyncTask<Void, Void, Boolean> {

    private WeakReference<ExportListener> listenerRef;

    public ExportDatabaseTask(ExportListener listener) {
        this.listenerRef = new WeakReference<ExportListener>(listener);
    }

    public interface ExportListener {
        void onExportSucceeded();

        void onExportFailed();
    }


    protected Boolean exportDatabase(Void... params) {
        // Stays false when the export throws, so any exception counts as a failed export.
        boolean result = false;
        try {
            result = KnowledgeDatabase.exportDatabase();
        } catch (Exception e) {
            AppLogger.logErrorWithException("ExportDatabaseTask", "Exception", e);
        }
        return result;
    }

    protected void deliverResult(Boolean result) {
        // AsyncTask's default onPostExecute does nothing; the listener call below is what matters.
        super.onPostExecute(result);
        if (listenerRef != null) {
            ExportListener listener = listenerRef.get();
            if (listener != null) {
                // exportDatabase returns only true or false, so this unboxing never meets null.
                if (result == true) {
                    listener.onExportSucceeded();
                } else {
                    listener.onExportFailed();
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return exportDatabase(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
