/*
 * Signs the user in from the login form and, after success, may check the device maker against an
 * allowed list before moving to LauncherActivity. loginClickHandler validates the two fields and
 * attemptLogin starts LoginTask. onLoginSuccess either opens the launcher directly or runs
 * GetAllowedManufacturerListTask, whose onSuccess saves the list to preferences and then calls
 * checkManufacturer. Failure callbacks restore the login label, hide the progress bar and show a
 * toast. The host must be a LoginActivity, since both success paths cast to it.
 */
package com.drateno.knowledge.ui.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drateno.knowledge.tasks.LoginTask;
import com.drateno.knowledge.tasks.GetAllowedManufacturerListTask;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.custom.FontEditText;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.model.ErrorResponse;
import com.drateno.knowledge.api.PreferenceStore;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.AppLogger;
import com.drateno.knowledge.util.FragmentUtils;
import com.drateno.knowledge.util.KnowledgeUtils;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LoginActivity;
import com.drateno.knowledge.ui.activities.ReleaseDetailsActivity;

import java.util.Arrays;
import java.util.List;

/***
 * This class is used to get allowed manufacturer list and validate device
 * Before access application
 *
 */
public class LoginFragment extends Fragment
        implements LoginTask.LoginListener, GetAllowedManufacturerListTask.ManufacturerListListener {

    /**
     * Injected at the start of onCreateView; it stores and reads back the allowed manufacturer
     * list.
     */
    PreferenceStore preferences;

    @BindView(R.id.loginTV)
    FontTextView loginTV;
    @BindView(R.id.kaLoginPasswordET)
    FontEditText kaLoginPasswordET;
    @BindView(R.id.kaLoginUserNameET)
    FontEditText kaLoginUserNameET;
    @BindView(R.id.kaLoginShowPasswordCheckIV)
    ImageView kaLoginShowPasswordCheckIV;
    @BindView(R.id.loginProgressPB)
    ProgressBar loginProgressPB;
    @BindView(R.id.contactUsTV)
    FontTextView contactUsTV;
    @BindView(R.id.visitUsTV)
    FontTextView visitUsTV;
    /**
     * Starts false; showPasswordCheck flips it on each tap.
     */
    private boolean passwordVisible;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
        WAKApplication.getInstance().getComponent().inject(this);

        View rootView = pInflater.inflate(R.layout.fragment_login, pContainer, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Email addresses in the contact text and web addresses in the visit text become tappable
        // links.
        Linkify.addLinks(contactUsTV, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(visitUsTV, Linkify.WEB_URLS);
        contactUsTV.setLinkTextColor(UIUtil.getColor(R.color.colorPrimary));

        return rootView;
    }

    /**
     * Handle success response of the login task.
     * - Validates the device manufacturer first when that check is enabled,
     * otherwise opens the launcher.
     */
    @Override
    public void onLoginSuccess() {
        AppLogger.logInfo("LoginFragment", "Login succes");

        if (getActivity() != null && isAdded()) {
            // When the check is on, the progress bar stays visible until checkManufacturer or the
            // failure callback hides it.
            if (AppConstants.manufacturerCheckEnabled) fetchAllowedManufacturers();
            else {
                loginProgressPB.setVisibility(View.GONE);
                ((LoginActivity) getActivity()).onLoginCompleted();
                navigateToLauncher();
            }
        }

    }

    @Override
    public void onError(ErrorResponse pErrorResponse) {
        AppLogger.logInfo("LoginFragment", "Login Failed");

        if (getActivity() != null && isAdded()) {
            loginTV.setText(R.string.label_login);
            loginProgressPB.setVisibility(View.GONE);

            // Default message, replaced for specific codes: 1141 or 1021 pick invalid_credentials,
            // 1094 or 1142 pick the subscription message, and any other positive code is looked up
            // by MessageHelper under the login key. A null response or a code of zero or below
            // keeps the default.
            int errId = R.string.err_login_failed;
            if (pErrorResponse != null && (pErrorResponse
                    .getErrorCode() == 1141 || pErrorResponse.getErrorCode() == 1021))
                errId = R.string.invalid_credentials;
            else if (pErrorResponse != null && (pErrorResponse
                    .getErrorCode() == 1094 || pErrorResponse.getErrorCode() == 1142)) {

                errId = R.string.subscription_needed_error_message;
            } else if (pErrorResponse != null && pErrorResponse.getErrorCode() > 0)
                errId = MessageHelper.getStringId("login", pErrorResponse.getErrorCode());

            String message = getResources().getString(errId);
            MessageHelper.showToast(getActivity(), message);
        }
    }

    @OnClick
    void loginClickHandler() {
        UIUtil.hideKeyboard(getActivity(), kaLoginPasswordET);

        String username = kaLoginUserNameET.getText().toString().trim();
        // Both values are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        String password = kaLoginPasswordET.getText().toString().trim();

        // Entering the releaseDetailsKey as username opens ReleaseDetailsActivity instead of
        // signing in, whatever the password is.
        if (AppConstants.releaseDetailsKey.equals(username.trim())) {
            startActivity(new Intent(getActivity(), ReleaseDetailsActivity.class));
            return;
        }

        // The username is checked before the password, so with both empty only the username
        // message shows.
        if (KnowledgeUtils.isNullOrEmpty(username)) {
            MessageHelper.showToast(getActivity(), R.string.msg_empty_email_id);
        } else if (KnowledgeUtils.isNullOrEmpty(password)) {
            MessageHelper.showToast(getActivity(), R.string.msg_enter_password);
        } else {
            attemptLogin(username, password);
        }
    }

    @Override
    public void onSuccess(String pResponse) {

        AppLogger.logInfo("LoginFragment", "onGetAllowedManufacturerListSuccess");

        if (getActivity() != null && isAdded()) {
            // The raw response is stored first because checkManufacturer reads the list back from
            // preferences, not from this argument.
            preferences.putString("PREF_ALLOW_MANUFACTURER_LIST", pResponse);
            checkManufacturer();
        }
    }

    @Override
    public void onManufacturerListFailure(ErrorResponse pErrorResponse) {

        AppLogger.logInfo("LoginFragment", "onGetAllowedManufacturerListFailed");

        if (getActivity() != null && isAdded()) {
            loginTV.setText(R.string.label_login);
            loginProgressPB.setVisibility(View.GONE);
        }

        // This toast sits outside the guard and uses the application context, so it still appears
        // when the fragment is detached.
        MessageHelper.showToast(WAKApplication.getInstance(), R.string.error_message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Opens the registration page link
     */
    @OnClick
    void register() {
        if (WAKApplication.getInstance().isNetworkAvailable())
            KnowledgeUtils.openLink(AppConstants.registerUrl, getActivity());
        else
            MessageHelper.showToast(
                    WAKApplication.getInstance(), R.string.error_internet);
    }

    /**
     * Opens the forgot password screen in the login container
     */
    @OnClick
    void resetPassword() {
        // Swaps ForgotPasswordFragment into the container view under its own tag; without a
        // network only a toast appears.
        if (WAKApplication.getInstance().isNetworkAvailable())
            FragmentUtils.replaceFragment(getActivity(), Fragment.instantiate(getActivity(), ForgotPasswordFragment.class.getName()),
                    "TAG_FRAGMENT_FORGOT_PASSWORD", R.id.container, false, "TAG_FRAGMENT_FORGOT_PASSWORD");
        else
            MessageHelper.showToast(
                    WAKApplication.getInstance(), R.string.error_internet);
    }

    /**
     * #Triggered when user taps on the show password
     * check box, toggles the password visibility
     */
    @OnClick
    void showPasswordCheck() {
        if (passwordVisible == false) {

            // Switches to visible text and moves the cursor back to the end of the typed password,
            // with the box icon shown as selected.
            kaLoginPasswordET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            kaLoginPasswordET.setSelection(kaLoginPasswordET.getText().toString().length());
            kaLoginShowPasswordCheckIV.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_select_box));
            passwordVisible = true;
        } else {
            // Restores masked input; TYPE_CLASS_TEXT is combined here because the password
            // variation applies to a text class.
            kaLoginPasswordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            kaLoginPasswordET.setSelection(kaLoginPasswordET.getText().toString().length());
            kaLoginShowPasswordCheckIV.setImageDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.ic_unselect_box));
            passwordVisible = false;
        }
    }


    /**
     *                 *       USED PRIVATE METHODS               *
     */
    private void attemptLogin(String pUsername, String pPassword) {
        if (WAKApplication.getInstance().isNetworkAvailable()) {
            UIUtil.hideKeyboard(getActivity(), kaLoginPasswordET);

            // The login label is blanked while the progress bar shows in its place; onError or
            // onManufacturerListFailure restores it.
            loginTV.setText("");
            loginProgressPB.setVisibility(View.VISIBLE);
            // The result returns through onLoginSuccess or onError.
            new LoginTask(this, pUsername, pPassword, AppConstants.loginAppCode).execute();
        } else {
            MessageHelper.showToast(getActivity(), R.string.error_internet);
        }
    }

    private void fetchAllowedManufacturers() {
        AppLogger.logInfo("LoginFragment", "getAllowedManufacturerList");
        new GetAllowedManufacturerListTask(this).execute();
    }

    /**
     * Validate device manufacturer, block device access
     * while the manufacturer is not in the allowed list.
     */
    protected void checkManufacturer() {

        String manufacturerName = Build.MANUFACTURER;
        // The stored list is pipe separated, so 'alpha|beta' becomes two entries.
        List<String> allowedManufacturers = Arrays.asList(
                preferences.getString("PREF_ALLOW_MANUFACTURER_LIST", "")
                        .split("\\|"));

        // Matching uses the lowercased manufacturer, so entries must be stored in lowercase: with
        // entries alpha and beta, a maker reported as Alpha passes and one reported as Gamma is
        // blocked.
        if (!allowedManufacturers.contains(manufacturerName.toLowerCase())) {
            String message = getResources().getString(R.string.app_name)
                    + " " + getResources().getString(R.string.block_manufacturer_message);
            // A blocked device sees the message and the login activity is finished, so the app
            // cannot be used.
            MessageHelper.showToast(getActivity(), message, true);
            getActivity().finish();
        } else {
            loginProgressPB.setVisibility(View.GONE);
            ((LoginActivity) getActivity()).onLoginCompleted();
            navigateToLauncher();
        }
    }

    private void navigateToLauncher() {
        Intent i = new Intent(getActivity(), LauncherActivity.class);
        Bundle b = new Bundle();

        // Tells the launcher which fragment to show: books when appType equals Corporate ignoring
        // case, folders otherwise.
        b.putString("TAG_FRAGMENT", AppConstants.appType.equalsIgnoreCase("Corporate")
                ? "TAG_FRAGMENT_BOOKS" : "TAG_FRAGMENT_FOLDER");
        i.putExtras(b);

        startActivity(i);
        // Finishing the login activity keeps Back from returning to the login screen.
        getActivity().finish();
    }
}
