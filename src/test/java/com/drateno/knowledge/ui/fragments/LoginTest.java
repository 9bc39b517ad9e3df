/*
 * Submits credentials through LoginFragment and checks either the stored session or the toast each
 * refusal produces. submit() builds a fresh LoginActivity each time while the device manufacturer
 * is set to an allowed value, then restores the previous value. The screen therefore always opens,
 * and only the check made after login sees the value the test set. For example, a manufacturer set
 * just before submit is saved, swapped out for the build, and put back before the click.
 */
package com.drateno.knowledge.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.drateno.knowledge.JobTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.ui.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Log in on LoginActivity's LoginFragment against the server stand-in. */
public class LoginTest extends JobTestSupport {

    private LoginActivity login;

    private void submit(String user, String password) {
        String maker = Build.MANUFACTURER;
        ShadowBuild.setManufacturer("samsung");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowBuild.setManufacturer(maker);
        ((EditText) login.findViewById(R.id.kaLoginUserNameET)).setText(user);
        ((EditText) login.findViewById(R.id.kaLoginPasswordET)).setText(password);
        login.findViewById(R.id.loginTV).performClick();
    }

    private void waitForToast(int resId) throws Exception {
        String text = app.getString(resId);
        // endsWith lets a toast carry text before the expected message; the null check avoids
        // calling endsWith before any toast exists.
        waitFor("toast " + text, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().endsWith(text));
    }

    @Test
    public void loginStoresTheSessionAndOpensTheLauncher() throws Exception {
        submit("staff@example.com", "staff-pass");
        // Login completes asynchronously, so the test waits for the launcher start before reading
        // preferences.
        waitFor("the launcher", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The session stored from the server's answer: the token header key, a non-empty token, an
        // expiry in the future and user id 12.
        assertEquals("x-kapps-token", prefs.getString("PREF_TOKEN_KEY", null));
        assertTrue(prefs.getString("PREF_TOKEN", "").length() > 0);
        assertTrue(prefs.getLong("PREF_TOKEN_EXPIRY", 0) > System.currentTimeMillis());
        assertEquals(12, prefs.getInt("PREF_USER_ID", 0));
    }

    @Test
    public void loginRefusalsShowTheirMessages() throws Exception {
        // An empty user and a blank password are refused; a wrong password and a lapsed
        // subscription each get their own message.
        submit("", "x");
        waitForToast(R.string.msg_empty_email_id);
        submit("staff@example.com", " ");
        waitForToast(R.string.msg_enter_password);
        submit("staff@example.com", "wrong");
        waitForToast(R.string.invalid_credentials);
        submit("lapsed@example.com", "lapsed-pass");
        waitForToast(R.string.subscription_needed_error_message);
        // The screen opens on an allowed maker; the check after login sees another.
        ShadowBuild.setManufacturer("Acme");
        submit("staff@example.com", "staff-pass");
        // The block toast is the app name, a space, then the block message.
        String blocked = app.getString(R.string.app_name) + " " + app.getString(R.string.block_manufacturer_message);
        waitFor("the block", () -> blocked.equals(ShadowToast.getTextOfLatestToast()));
        // A blocked login finishes the screen and starts nothing.
        assertTrue(login.isFinishing());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
        // With no active network the attempt is refused with the internet error.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("staff@example.com", "staff-pass");
        waitForToast(R.string.error_internet);
    }

    @Test
    public void registerViewsTheRegistrationPageInABrowser() {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "pages/register.html"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        // A resolve entry for this exact view intent gives the click a handler to start; the test
        // then compares the started intent's action and address.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, browser);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerTV).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(page.getData(), next.getData());
    }
}
