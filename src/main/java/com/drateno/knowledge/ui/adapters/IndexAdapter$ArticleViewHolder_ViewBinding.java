/*
 * Connects an IndexAdapter.ArticleViewHolder to its inflated row. The constructor finds the
 * required articleNameTV view by id and stores it in the holder as a FontTextView. Unbind clears
 * that field and the held target, and throws IllegalStateException if called a second time.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class IndexAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private IndexAdapter.ArticleViewHolder target;

  public IndexAdapter$ArticleViewHolder_ViewBinding(IndexAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    target.articleNameTV = Utils.findRequiredViewAsType(source, R.id.articleNameTV, "field 'articleNameTV'", FontTextView.class);
  }

  @Override
  public void unbind() {
    IndexAdapter.ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleNameTV = null;
  }
}
