package com.drateno.knowledge;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView, but as on a device restoreState(null) returns null (the Chromium provider
 * does so, Robolectric's shadow throws), and every loaded URL is kept so a test can read the page's
 * javascript: calls in order.
 */
@Implements(WebView.class)
public class DeviceWebViewShadow extends ShadowWebView {

    public final List<String> loadedUrls = new ArrayList<>();

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loadedUrls.add(url);
        super.loadUrl(url);
    }

    /** The javascript: calls made so far, joined by new lines. */
    public String scripts() {
        StringBuilder out = new StringBuilder();
        for (String url : loadedUrls) {
            if (url.startsWith("javascript:")) out.append(url).append('\n');
        }
        return out.toString();
    }
}
