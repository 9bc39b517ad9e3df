/*
 * Shows the login screen. It turns on the online check when enabled, removes the window title,
 * inflates the layout and adds LoginFragment to the container. LoginFragment reports success
 * through onLoginCompleted, which sets RESULT_OK for the caller.
 */
package com.drateno.knowledge.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.fragments.LoginFragment;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.FragmentUtils;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConstants.ENABLE_ONLINE_CHECK) {
            initOnlineMode();
        }
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        initViews();

        // The fragment gets no arguments, and the tag doubles as its back-stack name.
        FragmentUtils.addFragment(this, Fragment.instantiate(this, LoginFragment.class.getName(), null), "TAG_FRAGMENT_LOGIN", R.id.container, false, "TAG_FRAGMENT_LOGIN");

    }

    /**
     * Called by LoginFragment just before it opens the launcher and finishes this screen.
     */
    public void onLoginCompleted() {
        // Only sets the result. Finishing is left to the caller, LoginFragment.
        setResult(RESULT_OK);
    }
}
