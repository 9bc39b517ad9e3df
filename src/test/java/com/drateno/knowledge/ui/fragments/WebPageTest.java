/*
 * Opens the blog through UIUtil.openIFrame in a LauncherActivity started on the books fragment,
 * then checks the toolbar title and the URL the WebView loaded, read from DeviceWebViewShadow.
 * Load failures are fed straight to the page's WebViewClient: first for an image URL, which must
 * leave the page visible, then for the page URL, which must swap the WebView for errorMessageTV.
 * The run ends by opening a second page and sending the activity to the background, with no
 * assertion. It passes as long as pausing, saving state and stopping throw nothing.
 */
package com.drateno.knowledge.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;

import com.drateno.knowledge.DeviceWebViewShadow;
import com.drateno.knowledge.ReadingTestSupport;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.AppConstants;
import com.drateno.knowledge.util.UIUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * A web page (IFrameFragment) opened by UIUtil.openIFrame as the folder list opens the blog.
 */
@Config(shadows = DeviceWebViewShadow.class)
public class WebPageTest extends ReadingTestSupport {

    @Test
    public void showsThePageUnderItsTitleOrTheErrorText() throws Exception {
        restoreDatabase();
        ActivityController<LauncherActivity> controller = launch(new Intent().putExtra("TAG_FRAGMENT", "TAG_FRAGMENT_BOOKS"));
        LauncherActivity activity = controller.get();
        UIUtil.openIFrame(AppConstants.BLOG_URL, 2, null, true, activity);
        // Runs queued main-looper work so the page opened by openIFrame is in place before its
        // toolbar and views are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.title_botterjee), activity.getToolbar().getTitle().toString());
        WebView web = activity.findViewById(R.id.webView);
        DeviceWebViewShadow page = Shadow.extract(web);
        assertEquals(AppConstants.BLOG_URL, page.getLastLoadedUrl());
        View error = activity.findViewById(R.id.errorMessageTV);
        assertEquals(View.GONE, error.getVisibility());

        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP; the same error object is used for both
        // failures, so only the request URL differs.
        WebResourceError failure = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        page.getWebViewClient().onReceivedError(web, ReaderTest.request(AppConstants.BLOG_URL + "logo.png", false), failure);
        assertEquals(View.GONE, error.getVisibility());   // only an image of the page failed
        // The same failure for the page URL itself shows the error text and hides the WebView.
        page.getWebViewClient().onReceivedError(web, ReaderTest.request(AppConstants.BLOG_URL), failure);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // another page opens over this one (its view goes), then the app is sent to the background
        UIUtil.openIFrame(AppConstants.POLICY_MAKER_URL, 3, null, true, activity);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Saving state happens while the first page's view is gone under the second page, which is
        // the case this step exercises.
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
    }
}
