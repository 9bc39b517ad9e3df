/*
 * Looks up the subFolderNameTV view in a sub-folder row and assigns it, cast to FontTextView, to
 * the given IndexAdapter.SubFolderViewHolder. Unbind drops both the holder reference and that
 * field, and a repeated unbind throws IllegalStateException because the target is already cleared.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class IndexAdapter$SubFolderViewHolder_ViewBinding implements Unbinder {
  private IndexAdapter.SubFolderViewHolder target;

  public IndexAdapter$SubFolderViewHolder_ViewBinding(IndexAdapter.SubFolderViewHolder target,
      View source) {
    this.target = target;

    target.subFolderNameTV = Utils.findRequiredViewAsType(source, R.id.subFolderNameTV, "field 'subFolderNameTV'", FontTextView.class);
  }

  @Override
  public void unbind() {
    IndexAdapter.SubFolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subFolderNameTV = null;
  }
}
