/*
 * Connects the views of one folder_list_item row to the fields of a
 * FolderAdapter.FolderViewHolder, and later disconnects them. The constructor fills the five view
 * fields from the row's view tree. unbind clears those fields and the stored holder, and it may
 * run only once per instance.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class FolderAdapter$FolderViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.FolderViewHolder target;

    public FolderAdapter$FolderViewHolder_ViewBinding(
            FolderAdapter.FolderViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the stated type. If an id
        // is absent from the layout, the lookup throws, and the message names the field.
        target.folderThumbnailIV = Utils.findRequiredViewAsType(source, R.id.folderThumbnailIV, "field \'folderThumbnailIV\'", ImageView.class);
        target.expandIV = Utils.findRequiredViewAsType(source, R.id.expandIV, "field \'expandIV\'", ImageView.class);
        target.collapseIV = Utils.findRequiredViewAsType(source, R.id.collapseIV, "field \'collapseIV\'", ImageView.class);
        target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderNameTV, "field \'folderNameTV\'", TextView.class);
        target.articleCountTV = Utils.findRequiredViewAsType(source, R.id.articleCountTV, "field \'articleCountTV\'", TextView.class);
    }

    @Override
    public void unbind() {
        FolderAdapter.FolderViewHolder target = this.target;
        // A second call finds target already nulled and throws, so every binding is cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.folderThumbnailIV = null;
        target.expandIV = null;
        target.collapseIV = null;
        target.folderNameTV = null;
        target.articleCountTV = null;
    }
}
