/*
 * Shadows WebView in tests. It records every URL passed to loadUrl before the inherited handling
 * runs, and lets a test read back the javascript: ones in call order.
 */
package com.drateno.knowledge;

import android.webkit.WebView;

import com.drateno.knowledge.ui.NullStateWebViewShadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device-like WebView of NullStateWebViewShadow that also keeps every loaded URL, so a test can
 * read the page's javascript: calls in order (Robolectric keeps only the last one).
 */
@Implements(WebView.class)
public class DeviceWebViewShadow extends NullStateWebViewShadow {

    private final List<String> loadedUrls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Recording comes first, so the URL is kept even if the inherited loadUrl throws.
        loadedUrls.add(url);
        super.loadUrl(url);
    }

    /** The javascript: calls made so far, one a line. */
    public String scripts() {
        StringBuilder out = new StringBuilder();
        for (String url : loadedUrls) {
            // Other URLs are skipped, so with no javascript: calls the result is an empty string.
            if (url.startsWith("javascript:")) out.append(url).append('\n');
        }
        return out.toString();
    }
}
