/*
 * Connects ForgotPasswordFragment to its inflated view. The constructor looks up each required
 * view, stores four of them in the fragment's fields and attaches debouncing click listeners: the
 * cancel text and the resetBackIV image both call back(), and the OK text calls resetPassword().
 * unbind clears the fields, detaches the three listeners and drops the fragment, so it can run
 * only once.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners; backView is the only
   * reference to resetBackIV, which has no field in the fragment.
   */
  private View cancelView;

  private View okView;

  private View backView;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.kaResetPasswordEmailET = Utils.findRequiredViewAsType(source, R.id.kaResetPasswordEmailET, "field 'kaResetPasswordEmailET'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.kaLoginResetPasswordCancelTV, "field 'kaLoginResetPasswordCancelTV' and method 'back'");
    target.kaLoginResetPasswordCancelTV = Utils.castView(view, R.id.kaLoginResetPasswordCancelTV, "field 'kaLoginResetPasswordCancelTV'", FontTextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
    // handling the last one, so a quick double tap does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.kaLoginResetPasswordOkTV, "field 'kaLoginResetPasswordOkTV' and method 'resetPassword'");
    target.kaLoginResetPasswordOkTV = Utils.castView(view, R.id.kaLoginResetPasswordOkTV, "field 'kaLoginResetPasswordOkTV'", FontTextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetPassword();
      }
    });
    target.kaLauncherResetPasswordrogressPB = Utils.findRequiredViewAsType(source, R.id.kaLauncherResetPasswordrogressPB, "field 'kaLauncherResetPasswordrogressPB'", ProgressBar.class);
    // resetBackIV is only a click target, so it is looked up with findRequiredView and never
    // stored in the fragment.
    view = Utils.findRequiredView(source, R.id.resetBackIV, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // A second unbind finds target null and throws, because the fields and listeners are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kaResetPasswordEmailET = null;
    target.kaLoginResetPasswordCancelTV = null;
    target.kaLoginResetPasswordOkTV = null;
    target.kaLauncherResetPasswordrogressPB = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
