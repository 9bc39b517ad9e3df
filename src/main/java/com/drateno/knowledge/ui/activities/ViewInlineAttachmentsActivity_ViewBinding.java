/*
 * Looks up the three views of the attachment layout by id in the given root and assigns them, cast
 * to their types, to the activity's fields. unbind sets those fields back to null.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain all three ids.
 */
package com.drateno.knowledge.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.CustomTouchImageView;
import com.drateno.knowledge.finPlanYadnya.R;

public class ViewInlineAttachmentsActivity_ViewBinding implements Unbinder {
    private ViewInlineAttachmentsActivity target;

    public ViewInlineAttachmentsActivity_ViewBinding(ViewInlineAttachmentsActivity target, View source) {
        this.target = target;

        target.attachmentImageView = Utils.findRequiredViewAsType(source, R.id.attachmentImageView, "field 'attachmentImageView'", CustomTouchImageView.class);
        target.attachmentVideoView = Utils.findRequiredViewAsType(source, R.id.attachmentVideoView, "field 'attachmentVideoView'", VideoView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ViewInlineAttachmentsActivity target = this.target;
        // Calling unbind a second time throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attachmentImageView = null;
        target.attachmentVideoView = null;
        target.progressBar = null;
    }
}
