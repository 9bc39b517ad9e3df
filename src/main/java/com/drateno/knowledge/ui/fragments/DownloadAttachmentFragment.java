/*
 * Runs one file download in a retained fragment and passes its progress, success and failure
 * callbacks on to the host activity. onCreate starts a FileDownloadTask from the KEY_URL and
 * KEY_TARGET_FILE_PATH arguments, with this fragment as its listener. Each callback is forwarded
 * only while an activity is attached, because onDetach clears the listener and onAttach sets it
 * again. Because the instance is retained, the task keeps running while the activity is
 * re-created.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.tasks.FileDownloadTask;
import com.drateno.knowledge.ui.activities.DownloadAttachmentActivity;

public class DownloadAttachmentFragment extends Fragment implements FileDownloadTask.FileDownloadListener
{
    /**
     * The attached activity, or null between onDetach and the next onAttach; callbacks that arrive
     * while it is null are dropped.
     */
    private FileDownloadTask.FileDownloadListener listener;
    private FileDownloadTask downloadTask;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a DownloadAttachmentActivity, or this cast throws ClassCastException.
        listener = (DownloadAttachmentActivity)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Bundle bundle = getArguments();
        // Without arguments no task is started and downloadTask stays null, which onDestroy
        // checks.
        if (bundle != null)
        {
            String url = bundle.getString("KEY_URL");
            String targetFilePath = bundle.getString("KEY_TARGET_FILE_PATH");
            downloadTask = new FileDownloadTask(this, url, targetFilePath);
            downloadTask.execute();
        }
    }

    @Override
    public void onProgress(int progress)
    {
        if (listener != null)
        {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onDownloadSuccess(String path)
    {
        if (listener != null)
        {
            listener.onDownloadSuccess(path);
        }
    }

    @Override
    public void onDownloadFailure(ErrorResponse errorResponse)
    {
        if (listener != null)
        {
            listener.onDownloadFailure(errorResponse);
        }
    }

    // Retained, so destroyed only when its screen closes for good (Cancel, back): the transfer stops
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (downloadTask != null)
        {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
