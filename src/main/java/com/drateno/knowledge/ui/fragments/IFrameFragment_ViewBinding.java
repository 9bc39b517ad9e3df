/*
 * Looks up the web view, progress bar and error text view of an IFrameFragment in its inflated
 * layout and writes them into the fragment's fields; unbind later clears those fields so the
 * fragment no longer holds the views.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class IFrameFragment_ViewBinding implements Unbinder {
  private IFrameFragment target;

  public IFrameFragment_ViewBinding(IFrameFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorMessageTV = Utils.findRequiredViewAsType(source, R.id.errorMessageTV, "field 'errorMessageTV'", TextView.class);
  }

  @Override
  public void unbind() {
    IFrameFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.errorMessageTV = null;
  }
}
