/*
 * Fills TagAdapter.TagViewHolder.tagNameTV with the TextView found by id in the inflated tag row.
 * On unbind it sets that field and its own target reference to null, and throws
 * IllegalStateException when unbind runs twice.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class TagAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.TagViewHolder target;

  public TagAdapter$TagViewHolder_ViewBinding(TagAdapter.TagViewHolder target, View source) {
    this.target = target;

    target.tagNameTV = Utils.findRequiredViewAsType(source, R.id.tagNameTV, "field 'tagNameTV'", TextView.class);
  }

  @Override
  public void unbind() {
    TagAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagNameTV = null;
  }
}
