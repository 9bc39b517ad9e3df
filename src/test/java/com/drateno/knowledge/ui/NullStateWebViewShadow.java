/*
 * Replaces Robolectric's WebView shadow with one whose restoreState returns null for a null
 * bundle, as a device does, and otherwise defers to ShadowWebView.
 */
package com.drateno.knowledge.ui;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The device's WebView.restoreState(null) restores nothing and returns null; Robolectric's shadow
 * dereferences the bundle, so a reader screen created without a saved state would fail here only.
 */
@Implements(WebView.class)
public class NullStateWebViewShadow extends ShadowWebView {

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
