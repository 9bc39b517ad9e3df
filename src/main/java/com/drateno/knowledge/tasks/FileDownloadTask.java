/*
 * Downloads one URL to a local file path in the background over HttpURLConnection and reports
 * progress and the result to a weakly held listener. Each request sends the client id and a random
 * request id, plus the session token when one is stored. doInBackground streams the body in 1 KB
 * chunks and publishes percentages that onProgressUpdate turns back into ints. It returns true
 * only when the stream was read to its end without cancellation. A failure or cancellation deletes
 * the partly written file, and a 401 response code posts a LogoutEvent if anything subscribes to
 * it.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.core.events.LogoutEvent;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.KnowledgeUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

/**
 * Download file asynchronously
 */
public class FileDownloadTask extends AsyncTask<String, String, Boolean> {

    private static String TAG = "FileDownloadTask";

    /**
     * Preference store read for the token key and token; filled in the constructor or by the
     * injector class.
     */
    @Inject
    PreferenceStore service;

    public interface FileDownloadListener {
        void onDownloadFailure(ErrorResponse error);
        void onDownloadSuccess(String filePath);
        void onProgress(int progress);
    }

    private WeakReference<FileDownloadListener> listenerRef;

    /**
     * Set only for ApiException and SSLException; other failures leave it null for the listener.
     */
    private ErrorResponse error;
    private String url;
    private String destinationPath;

    public FileDownloadTask(FileDownloadListener listener, String url, String destinationPath) {
        this.url = url;
        this.destinationPath = destinationPath;
        this.listenerRef = new WeakReference<>(listener);
        // Get a reference to the API Java client as service
        WAKApplication.getInstance().getComponent().inject(this);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HttpURLConnection connection = null;
        File destinationFile = null;
        OutputStream output = null;
        String responseBody = null;
        int statusCode = 0;
        // Becomes true only after the whole body is written and the task was not cancelled; it is
        // the returned result.
        boolean completed=false;
        // set once a failure has been handled, so the partial file gets removed
        boolean failed = false;
        try {
            // A malformed url makes URI.create throw IllegalArgumentException, which lands in the
            // general Exception handler before any file exists.
            URL downloadUrl = URI.create(url).toURL();
            AppLogger.logDebug(TAG, "url : " + url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setRequestProperty("client-id", AppConstants.CLIENT_ID);
            connection.setRequestProperty("x-request-id", KnowledgeUtils.randomAlphanumeric());
            // Both the header name and its value come from preferences; the token is sent in a
            // Cookie header and as a header named by the key, and only when both are stored.
            String tokenKey = service.getString("PREF_TOKEN_KEY", null);
            String token = service.getString("PREF_TOKEN", null);
            if(tokenKey != null && token != null) {
                connection.setRequestProperty("Cookie", "client-id="+ AppConstants.CLIENT_ID+";"+tokenKey+"="+token);
                connection.setRequestProperty(tokenKey, token);
            }
            connection.connect();

            // getContentLength returns -1 when the server sends no length, in which case no
            // progress is published.
            int fileLength = connection.getContentLength();
            AppLogger.logDebug(TAG, "length of content : "+fileLength);

            // download the file
            InputStream input = connection.getInputStream();
            destinationFile= new File(destinationPath);
            output = new FileOutputStream(destinationFile);

            byte data[] = new byte[1024];
            // A long total keeps total * 100 from overflowing an int on files over about 21 MB;
            // e.g. 512000 of 1024000 bytes gives 51200000 / 1024000 = 50 percent.
            long total = 0;
            int count;
            // Cancellation is checked before each read, so a cancel stops the copy within one
            // chunk.
            while (input != null && !isCancelled() && (count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength > 0)
                    publishProgress(""+(int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }

            // Closed here on success; the finally block closes output again, and closing an
            // already closed FileOutputStream has no effect.
            output.flush();
            output.close();
            input.close();
            // Checked again because the loop also exits on cancellation, not only at end of
            // stream.
            completed=!isCancelled();
            // a cancelled download leaves a partial file, removed below
            failed=!completed;
        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG, "FileDownloadTask failed ", ae);
            failed = true;
            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());

        } catch (SSLException e) {
            AppLogger.logErrorWithException(TAG, " FileDownloadTask failed ", e);
            failed = true;
            error = new ErrorResponse();
            // SSL failures get the app's SSL error code instead of one taken from an exception.
            error.setErrorCode(AppConstants.SSL_ERROR_CODE);

        } catch (Exception ex) {
            AppLogger.logErrorWithException(TAG, " FileDownloadTask failed ", ex);
            // Leaves error null, so onDownloadFailure receives null.
            failed = true;
        } finally {
            if (connection != null)
                connection.disconnect();
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if(failed){
               // Null when the failure came before the file was created, such as during connect.
               if(destinationFile!=null){
                   destinationFile.delete();
               }
            }
            try {
                // Runs after disconnect; when connection is null or the call fails, the exception
                // is logged and statusCode stays 0.
                statusCode = connection.getResponseCode();
            } catch (Exception e) {
                AppLogger.logErrorWithException(TAG, "Exception", e);
            }
            AppLogger.logDebug(TAG, "statusCode:" + statusCode + " responseBody :" + responseBody);

            // A 401 triggers LogoutEvent whether or not the download succeeded, but only while a
            // subscriber for that event is registered.
            if (statusCode == 401) {
                if (EventBus.getDefault().hasSubscriberForEvent(LogoutEvent.class)){
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
        }
        return completed;
    }

    protected void deliverResult(Boolean result) {
        if (listenerRef != null) {
            FileDownloadListener listener = listenerRef.get();
            if (listener != null) {
                if (result) {
                    // Reports the destination path exactly as given to the constructor.
                    listener.onDownloadSuccess(destinationPath);

                } else {
                    listener.onDownloadFailure(error);
                }
            }
        }
    }



    @Override
    protected void onProgressUpdate(String... progress) {
        if (listenerRef != null) {
            FileDownloadListener listener = listenerRef.get();
            if (listener != null) {
                // progress[0] is the percent string from publishProgress, such as "50", parsed
                // back to an int.
                listener.onProgress(Integer.parseInt(progress[0]));
            }
        }
    }

    /**
     * AsyncTask calls onCancelled instead of this method after cancel, so a cancelled download
     * reaches neither result callback.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
