/*
 * Loads the tag list for a parent and type id through tagService.getArticleTags, without paging
 * arguments, in the background. It passes the list, or an error, to a weakly held listener.
 * fetchTags returns null after recording any exception in error, and deliverResult on the main
 * thread takes null as failure. tagService is injected in the constructor.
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

public class TagListTask extends AsyncTask<Void, Void, List<Tag>> {

    private WeakReference<TagListListener> listenerRef;
    private int parentId;
    private int typeId;
    private static final String TAG = "av";
    private ErrorResponse error;

    /**
     * Package-visible so TagListTaskSetter can assign it.
     */
    TagManager tagService;

    public TagListTask(TagListListener listener, int parentId,
                       int typeId) {
        this.listenerRef = new WeakReference<TagListListener>(listener);
        this.parentId = parentId;
        this.typeId = typeId;
        WAKApplication.getInstance().getComponent().inject(this);
    }

    public interface TagListListener {
        void onTagsLoaded(List<Tag> itemList);
        void onError(ErrorResponse error);
    }

    protected List<Tag> fetchTags(Void... params) {
        try {
            return tagService.getArticleTags(parentId, typeId);

        } catch (ApiException ae) {
            AppLogger.logErrorWithException(TAG, "failed to get tag list ",
                    ae);

            error = new ErrorResponse();
            error.setErrorCode(ae.getErrorCode());
        } catch (Exception e) {
            // Non-API failures leave the ErrorResponse without an error code.
            error = new ErrorResponse();
            AppLogger.logErrorWithException(TAG, "failed to get tag list ", e);
        }
        return null;
    }

    protected void deliverResult(List<Tag> tagList) {
        // listenerRef is assigned once in the constructor, so only the referent is checked for
        // null.
        TagListListener listener = listenerRef.get();
        if (listener != null) {
            // A null list returned without an exception also goes to onError, passing a null
            // error.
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
