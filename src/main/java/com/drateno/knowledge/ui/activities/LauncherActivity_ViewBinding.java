/*
 * Binds the launcher's toolbar, loading spinner and search bar to LauncherActivity's fields, and
 * routes taps on the search bar to onMessageLLClicked. The constructor looks up each required id
 * under source and throws if one is missing. It keeps the clicked view so unbind can detach its
 * listener. unbind runs once: it nulls the fields, removes the listener and throws on a second
 * call.
 */
package com.drateno.knowledge.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  /**
   * Kept only so unbind can remove the listener it set on this view.
   */
  private View messageClickView;

  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.loadingPB = Utils.findRequiredViewAsType(source, R.id.loadingPB, "field 'loadingPB'", ProgressBar.class);
    // messageLL is looked up once and used both as a field and as a click source. The message
    // names both so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.messageLL, "field 'messageLL' and method 'onMessageLLClicked'");
    target.messageLL = Utils.castView(view, R.id.messageLL, "field 'messageLL'", LinearLayout.class);
    messageClickView = view;
    // ButterKnife's debouncing listener lets rapid repeated taps start the search screen only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageLLClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LauncherActivity target = this.target;
    // target is cleared first, so a repeat call throws here before touching messageClickView
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingPB = null;
    target.messageLL = null;

    // Detaching the listener stops the view from calling into the activity after unbind.
    messageClickView.setOnClickListener(null);
    messageClickView = null;
  }
}
