/*
 * Connects the three views of a sub_folder_list_item row to the fields of a
 * FolderAdapter.SubFolderViewHolder, and later disconnects them. It works like the folder row
 * binding but without the expand and collapse icons, and unbind throws if called twice.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class FolderAdapter$SubFolderViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.SubFolderViewHolder target;

    public FolderAdapter$SubFolderViewHolder_ViewBinding(
            FolderAdapter.SubFolderViewHolder target, View source) {
        this.target = target;

        // If any of these ids is missing from the inflated row, the lookup throws, and the message
        // names the field.
        target.folderThumbnailIV = Utils.findRequiredViewAsType(source, R.id.folderThumbnailIV, "field \'folderThumbnailIV\'", ImageView.class);
        target.subFolderNameTV = Utils.findRequiredViewAsType(source, R.id.subFolderNameTV, "field \'subFolderNameTV\'", TextView.class);
        target.articleCountTV = Utils.findRequiredViewAsType(source, R.id.articleCountTV, "field \'articleCountTV\'", TextView.class);
    }

    @Override
    public void unbind() {
        FolderAdapter.SubFolderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folderThumbnailIV = null;
        target.subFolderNameTV = null;
        target.articleCountTV = null;
    }
}
