/*
 * Connects FolderFragment to its inflated view. The constructor finds the required foldersRV view
 * and assigns it to the fragment's field; unbind clears that field and drops the fragment
 * reference, and a second unbind throws.
 */
package com.drateno.knowledge.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class FolderFragment_ViewBinding implements Unbinder {
  private FolderFragment target;

  public FolderFragment_ViewBinding(FolderFragment target, View source) {
    this.target = target;

    target.foldersRV = Utils.findRequiredViewAsType(source, R.id.foldersRV, "field 'foldersRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foldersRV = null;
  }
}
