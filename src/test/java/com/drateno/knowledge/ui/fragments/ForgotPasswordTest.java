/*
 * Opens ForgotPasswordFragment from the login screen before each test, then submits addresses and
 * waits for the toast each one should produce. shown() reads whichever fragment currently fills
 * the login container; that is how the return to LoginFragment is seen. The server's invitation
 * list records each accepted reset.
 */
package com.drateno.knowledge.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, opened from the login screen's link, posts the invitation to the server stand-in. */
public class ForgotPasswordTest extends JobTestSupport {

    private LoginActivity login;

    @Before
    public void openForgotPassword() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.kaLoginResetPasswordTV).performClick();
        // The fragment swap is asynchronous, so the test waits until the forgot-password fragment
        // fills the container.
        waitFor("the forgot password screen", () -> shown() instanceof ForgotPasswordFragment);
    }

    private Fragment shown() {
        return login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void send(String email, int expectedToast) throws Exception {
        // Clearing toasts keeps an identical message from an earlier send from satisfying this
        // wait.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.kaResetPasswordEmailET)).setText(email);
        login.findViewById(R.id.kaLoginResetPasswordOkTV).performClick();
        String text = app.getString(expectedToast);
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetSendsTheInvitationAndReturnsToLogin() throws Exception {
        send("reader@example.com", R.string.password_reset_success);
        // Exactly one invitation, carrying the submitted address, shows the reset was posted once.
        assertEquals(1, server.invitations().size());
        assertTrue(server.invitations().get(0).toString().contains("reader@example.com"));
        waitFor("the login screen", () -> shown() instanceof LoginFragment);
    }

    @Test
    public void badOrUnknownAddressesShowTheirMessages() throws Exception {
        // A blank address and one without an @ fail validation. An unknown address is refused with
        // its own message, so no invitation is recorded and the screen stays on the
        // forgot-password fragment.
        send(" ", R.string.err_email_validation);
        send("reader.example.com", R.string.err_email_validation);
        send("nobody@example.com", R.string.login_1021);
        assertTrue(shown() instanceof ForgotPasswordFragment);
        assertTrue(server.invitations().isEmpty());
    }
}
