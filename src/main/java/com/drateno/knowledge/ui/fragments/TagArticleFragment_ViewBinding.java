/*
 * Connects a TagArticleFragment's list, tag name text and tag icon to its fields. A debounced
 * click on the icon calls onTagIconClicked. unbind nulls the three fields and removes the icon's
 * listener, and throws IllegalStateException if it is called again.
 */
package com.drateno.knowledge.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.ItalicTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class TagArticleFragment_ViewBinding implements Unbinder {
  private TagArticleFragment target;

  /**
   * Held separately so the click listener can still be removed after the fragment's tagIV field is
   * cleared.
   */
  private View tagIconView;

  public TagArticleFragment_ViewBinding(final TagArticleFragment target, View source) {
    this.target = target;

    View view;
    target.tagArticleRV = Utils.findRequiredViewAsType(source, R.id.tagArticleRV, "field 'tagArticleRV'", RecyclerView.class);
    target.tagNameTV = Utils.findRequiredViewAsType(source, R.id.tagNameTV, "field 'tagNameTV'", ItalicTextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the missing-view error.
    view = Utils.findRequiredView(source, R.id.tagIV, "field 'tagIV' and method 'onTagIconClicked'");
    target.tagIV = Utils.castView(view, R.id.tagIV, "field 'tagIV'", ImageView.class);
    tagIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTagIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TagArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagArticleRV = null;
    target.tagNameTV = null;
    target.tagIV = null;

    tagIconView.setOnClickListener(null);
    tagIconView = null;
  }
}
