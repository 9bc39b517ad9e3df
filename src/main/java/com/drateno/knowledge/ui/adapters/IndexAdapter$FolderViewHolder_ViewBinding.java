/*
 * Binds the folderNameTV FontTextView of an IndexAdapter.FolderViewHolder from the row view passed
 * in, which must contain that id. It keeps the holder so unbind can later null that field, and a
 * second unbind finds the target already null and throws IllegalStateException.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class IndexAdapter$FolderViewHolder_ViewBinding implements Unbinder {
  private IndexAdapter.FolderViewHolder target;

  public IndexAdapter$FolderViewHolder_ViewBinding(IndexAdapter.FolderViewHolder target,
      View source) {
    this.target = target;

    target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderNameTV, "field 'folderNameTV'", FontTextView.class);
  }

  @Override
  public void unbind() {
    IndexAdapter.FolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderNameTV = null;
  }
}
