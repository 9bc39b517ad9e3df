/*
 * Binds SearchArticleContentFragment's webView field to the CustomWebView with id webView in the
 * given view, and nulls that field again on unbind.
 */
package com.drateno.knowledge.ui.fragments.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.CustomWebView;
import com.drateno.knowledge.finPlanYadnya.R;

public class SearchArticleContentFragment_ViewBinding implements Unbinder {
  private SearchArticleContentFragment target;

  public SearchArticleContentFragment_ViewBinding(SearchArticleContentFragment target,
      View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    SearchArticleContentFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
