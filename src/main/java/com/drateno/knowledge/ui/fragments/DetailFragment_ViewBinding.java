/*
 * Connects DetailFragment's pageInfoWV and videoContainerFL fields to the views with those ids in
 * the inflated layout, and clears them again on unbind. ButterKnife.bind in DetailFragment returns
 * an instance of this class as its Unbinder.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;

    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type, and the message names the field.
        target.pageInfoWV = Utils.findRequiredViewAsType(source, R.id.pageInfoWV, "field 'pageInfoWV'", WebView.class);
        target.videoContainerFL = Utils.findRequiredViewAsType(source, R.id.videoContainerFL, "field 'videoContainerFL'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        DetailFragment target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, DetailFragment's null checks on pageInfoWV skip the WebView work.
        target.pageInfoWV = null;
        target.videoContainerFL = null;
    }
}
