/*
 * Fetches license details for a video in a book through the injected articleService, and reports
 * them, or an error, to a weakly held listener. The video id is the first string passed to
 * execute. deliverResult chooses the callback by whether error was set, so the ContentLicense
 * returned after a failure never reaches onVideoDetails.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.ArticleService;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ContentLicense;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class VideoDetailsTask extends AsyncTask<String, Void, ContentLicense> {

    /**
     * Weak, so a listener that has been collected is skipped.
     */
    private WeakReference<VideoDetailsListener> listenerRef;
    private int bookId;
    private ErrorResponse error;

    ArticleService articleService;

    public VideoDetailsTask(VideoDetailsListener listener, int bookId) {
        this.listenerRef = new WeakReference<VideoDetailsListener>(listener);
        this.bookId = bookId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface VideoDetailsListener {
        void onVideoDetails(ContentLicense details);

        void onError(ErrorResponse error);
    }

    protected ContentLicense fetchVideoDetails(String... params) {
        // Read before the try, so calling execute with no strings throws here, outside the error
        // handling.
        String videoId = params[0];
        // Returned only when the service call throws, in which case error is set as well.
        ContentLicense details = new ContentLicense();
        try {
            details = articleService.getVideoDetails(bookId, videoId);
        } catch (ApiException e) {
            AppLogger.logErrorWithException("GetVideoDetailsTask",
                    "failed to get video details ", e);
            error = new ErrorResponse();
            error.setErrorCode(e.getErrorCode());
        } catch (Exception e) {
            AppLogger.logErrorWithException("GetVideoDetailsTask",
                    "failed to get video details", e);
            error = new ErrorResponse();
        }
        return details;
    }

    protected void deliverResult(ContentLicense details) {
        // AsyncTask's default onPostExecute does nothing.
        super.onPostExecute(details);
        if (listenerRef != null) {
            VideoDetailsListener listener = listenerRef.get();
            if (listener != null) {
                // A null from the service with no exception reaches onVideoDetails as null.
                if (error == null) {
                    listener.onVideoDetails(details);
                } else {
                    listener.onError(error);
                }

            }
        }

    }

    @Override
    protected ContentLicense doInBackground(String... params) {
        return fetchVideoDetails(params);
    }

    @Override
    protected void onPostExecute(ContentLicense details) {
        deliverResult(details);
    }
}
