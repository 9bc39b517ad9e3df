/*
 * Fetches the number of tags for a parent and type id from the injected tagService in the
 * background, and hands it, or an error, to a weakly held listener. countTags leaves failures in
 * the error field, and deliverResult uses that field, not the count, to pick the callback.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;

public class TagCountTask extends AsyncTask<Void, Void, Integer> {

    private WeakReference<TagCountListener> listenerRef;
    private static final String TAG = "ar";
    private int parentId;
    private int typeId;
    private ErrorResponse error;

    TagManager tagService;

    public TagCountTask(TagCountListener listener, int parentId, int typeId){
        this.listenerRef = new WeakReference<TagCountListener>(listener);
        this.parentId = parentId;
        this.typeId = typeId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface TagCountListener {
        void onTagCount(int tagCount);
        void onError(ErrorResponse error);
    }

    protected Integer countTags(Void...params){
        // Returned as 0 when the call throws; since error decides the outcome, a real count of 0
        // still reaches onTagCount.
        int tagCount = 0;
        try {
            tagCount = tagService.getTagCount(parentId, typeId);
        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG,"failed to get tag count ",ae);
            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            // Non-API failures yield an ErrorResponse without an error code.
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG,"failed to get tag count ",e);
        }
        return tagCount;
    }

    protected void deliverResult(Integer tagCount) {
        // listenerRef is set in the constructor and never reassigned, so only its referent can be
        // null.
        TagCountListener listener = listenerRef.get();
        if (listener != null) {
            if (error == null) {
                listener.onTagCount(tagCount);
            } else {
                listener.onError(error);
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return countTags(params);
    }

    @Override
    protected void onPostExecute(Integer tagCount) {
        deliverResult(tagCount);
    }
}
