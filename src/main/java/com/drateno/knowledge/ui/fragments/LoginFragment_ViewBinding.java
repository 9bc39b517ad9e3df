/*
 * Wires a LoginFragment to its inflated layout: it fills the view fields and routes clicks on the
 * login text, the show-password box, the register text and the reset-password text to the
 * fragment's handler methods. The four clickable views are kept in fields so unbind can remove
 * their listeners and clear every reference; LoginFragment calls unbind from onDestroyView.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginTVView;
  private View showPasswordView;
  private View registerView;
  private View resetPasswordView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView gives both the typed field and the raw view whose listener is
    // set below.
    view = Utils.findRequiredView(source, R.id.loginTV, "field 'loginTV' and method 'loginClickHandler'");
    target.loginTV = Utils.castView(view, R.id.loginTV, "field 'loginTV'", FontTextView.class);
    loginTVView = view;
    // DebouncingOnClickListener drops repeat taps that come before the next frame, so a quick
    // double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View pView) {
        target.loginClickHandler();
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.kaLoginPasswordET = Utils.findRequiredViewAsType(source, R.id.kaLoginPasswordET, "field 'kaLoginPasswordET'", FontEditText.class);
    target.kaLoginUserNameET = Utils.findRequiredViewAsType(source, R.id.kaLoginUserNameET, "field 'kaLoginUserNameET'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.kaLoginShowPasswordCheckIV, "field 'kaLoginShowPasswordCheckIV' and method 'showPasswordCheck'");
    target.kaLoginShowPasswordCheckIV = Utils.castView(view, R.id.kaLoginShowPasswordCheckIV, "field 'kaLoginShowPasswordCheckIV'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View pView) {
        target.showPasswordCheck();
      }
    });
    target.loginProgressPB = Utils.findRequiredViewAsType(source, R.id.loginProgressPB, "field 'loginProgressPB'", ProgressBar.class);
    target.contactUsTV = Utils.findRequiredViewAsType(source, R.id.contactUsTV, "field 'contactUsTV'", FontTextView.class);
    target.visitUsTV = Utils.findRequiredViewAsType(source, R.id.visitUsTV, "field 'visitUsTV'", FontTextView.class);
    // The register text has no field in the fragment; only its click is bound, and registerView
    // keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.registerTV, "method 'register'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View pView) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.kaLoginResetPasswordTV, "method 'resetPassword'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View pView) {
        target.resetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTV = null;
    target.kaLoginPasswordET = null;
    target.kaLoginUserNameET = null;
    target.kaLoginShowPasswordCheckIV = null;
    target.loginProgressPB = null;
    target.contactUsTV = null;
    target.visitUsTV = null;

    // Listeners are removed so the views no longer reference the fragment through target.
    loginTVView.setOnClickListener(null);
    loginTVView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
