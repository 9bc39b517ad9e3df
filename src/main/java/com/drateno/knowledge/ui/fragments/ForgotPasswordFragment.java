/*
 * Lets a user request a password reset by email. The OK tap checks the network, then that the
 * trimmed email is present and well formed, then starts ForgotPasswordTask and shows the progress
 * bar; isRequesting blocks a second request until onSuccess or onFailure clears it. Success shows
 * a toast and returns to LoginFragment through back(), the same path the cancel and back taps
 * take; failure shows a message chosen from the error code.
 */
package com.drateno.knowledge.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drateno.knowledge.tasks.ForgotPasswordTask;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

public class ForgotPasswordFragment extends Fragment implements ForgotPasswordTask.ForgotPasswordListener{

	@BindView(R.id.kaResetPasswordEmailET)
	FontEditText kaResetPasswordEmailET;
	@BindView(R.id.kaLoginResetPasswordCancelTV)
	FontTextView kaLoginResetPasswordCancelTV;
	@BindView(R.id.kaLoginResetPasswordOkTV)
	FontTextView kaLoginResetPasswordOkTV;
	@BindView(R.id.kaLauncherResetPasswordrogressPB)
	ProgressBar kaLauncherResetPasswordrogressPB;

	private static final String TAG = "ForgotPasswordFragment";
	/**
	 * True from the start of a reset request until either callback. Both callbacks clear it before
	 * their attached check, so a later tap can retry even if the result came after the view was
	 * gone.
	 */
	private boolean isRequesting;

	public ForgotPasswordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forgot_password,
				container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick({R.id.kaLoginResetPasswordCancelTV, R.id.resetBackIV})
    void back() {
		UIUtil.hideKeyboard(getActivity(), kaResetPasswordEmailET);
		Fragment loginFragment = Fragment.instantiate(getActivity(), LoginFragment.class.getName());
		FragmentUtils.replaceFragment(getActivity(), loginFragment,
                "TAG_FRAGMENT_LOGIN", R.id.container, false,
                "TAG_FRAGMENT_LOGIN");
	}

	@OnClick(R.id.kaLoginResetPasswordOkTV)
    void resetPassword() {
		UIUtil.hideKeyboard(getActivity(), kaResetPasswordEmailET);
		// The network check comes before the isRequesting check, so a tap without a connection
		// always shows the error and returns.
		if (!WAKApplication.getInstance().isNetworkAvailable()) {
			MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_internet);
			return;
		}
		if (!isRequesting) {
			String email = kaResetPasswordEmailET.getText().toString().trim();

			// An empty email and a malformed one show the same validation message and start no
			// request.
			if (KnowledgeUtils.isNullOrEmpty(email)) {
				MessageHelper.showToast(WAKApplication.getInstance(), R.string.err_email_validation);
				return;
			} else if (!KnowledgeUtils.isValidEmail(email)) {
				MessageHelper.showToast(WAKApplication.getInstance(), R.string.err_email_validation);
				return;
			}
			UIUtil.hideKeyboard(getActivity(), kaResetPasswordEmailET);
			requestPasswordReset(email);
		}
	}

	private void requestPasswordReset(String email) {
		// Checked again here so that this method cannot start a second task by itself.
		if (!isRequesting) {
			isRequesting = true;
			kaLauncherResetPasswordrogressPB.setVisibility(View.VISIBLE);
			new ForgotPasswordTask(ForgotPasswordFragment.this,
                    email, AppConstants.REQUEST_TYPE)
					.execute();
		}
	}


	@Override
	public void onSuccess() {
		AppLogger.logInfo(TAG, "onForgotPasswordInvitationSuccess");
		isRequesting = false;
		// The result can arrive after the fragment has left its activity; then only the flag is
		// reset and no view is touched.
		if (getActivity() == null || !isAdded())
			return;
		// INVISIBLE keeps the bar's space in the layout, unlike GONE.
		kaLauncherResetPasswordrogressPB.setVisibility(View.INVISIBLE);
		MessageHelper.showToast(WAKApplication.getInstance(), R.string.password_reset_success);
		back();
	}

	@Override
	public void onFailure(ErrorResponse errorResponse) {
		AppLogger.logInfo(TAG, "onForgotPasswordInvitationFailed"+ errorResponse);
		isRequesting = false;
		if (getActivity() == null || !isAdded())
			return;
		kaLauncherResetPasswordrogressPB.setVisibility(View.INVISIBLE);
        int errorMessage;
        // A server error code is mapped to a message through the "login" group of MessageHelper;
        // with no error response a general message is shown.
        if (errorResponse != null) {
            errorMessage = MessageHelper.getStringId("login", errorResponse.getErrorCode());
            MessageHelper.showToast(WAKApplication.getInstance(), errorMessage);
        } else {
            MessageHelper.showToast(WAKApplication.getInstance(),R.string.error_message);
        }


	}
}
