/*
 * Connects a TagFragment's RecyclerView to its tagRV field, with no listeners. unbind clears that
 * field and throws IllegalStateException on a second call.
 */
package com.drateno.knowledge.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class TagFragment_ViewBinding implements Unbinder {
  private TagFragment target;

  public TagFragment_ViewBinding(TagFragment target, View source) {
    this.target = target;

    target.tagRV = Utils.findRequiredViewAsType(source, R.id.tagRV, "field 'tagRV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TagFragment target = this.target;
    // Nulling target after this check is what makes any later unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagRV = null;
  }
}
