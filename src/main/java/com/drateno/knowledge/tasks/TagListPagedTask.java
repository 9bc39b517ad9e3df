/*
 * Loads one page of tags for a parent and type id from the injected tagService in the background,
 * and passes the list, or an error, to a weakly held listener on the main thread. fetchTags
 * returns null on any exception after filling the error field, and deliverResult treats that null
 * as the failure signal.
 */
package com.drateno.knowledge.tasks;

import android.os.AsyncTask;

import com.drateno.knowledge.api.TagManager;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.core.exceptions.ApiException;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.model.Tag;
import com.drateno.knowledge.util.AppLogger;

import java.lang.ref.WeakReference;
import java.util.List;

public class TagListPagedTask extends AsyncTask<Void, Void, List<Tag>> {

    private WeakReference<TagListPagedListener> listenerRef;
    private int parentId;
    private int typeId;
    private int pageSize;
    private int pageNo;
    private static final String TAG = "at";
    private ErrorResponse error;

    TagManager tagService;

    public TagListPagedTask(TagListPagedListener listener, int parentId,
                            int typeId, int pageNo, int pageSize) {
        this.listenerRef = new WeakReference<TagListPagedListener>(listener);
        this.parentId = parentId;
        this.typeId = typeId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface TagListPagedListener {
        void onTagsLoaded(List<Tag> itemList);
        void onError(ErrorResponse error);
    }

    protected List<Tag> fetchTags(Void... params) {
        try {
            // Arguments go in the constructor's order: parentId, typeId, pageNo, pageSize.
            return tagService.getTags(parentId, typeId, pageNo, pageSize);

        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG, "failed to get tag list ",
                    ae);

            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            // Only ApiException supplies an error code; other failures give an ErrorResponse
            // without one.
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to get tag list ", e);
        }
        return null;
    }

    protected void deliverResult(List<Tag> tagList) {
        // listenerRef is assigned once in the constructor, so only the referent needs a null
        // check.
        TagListPagedListener listener = listenerRef.get();
        if (listener != null) {
            // A null list returned without an exception also reaches onError, with error still
            // null.
            if (tagList != null) {
                listener.onTagsLoaded(tagList);
            } else {
                listener.onError(error);
            }
        }

    }

    @Override
    protected List<Tag> doInBackground(Void... params) {
        return fetchTags(params);
    }

    @Override
    protected void onPostExecute(List<Tag> result) {
        deliverResult(result);
    }

}
