/*
 * Connects SearchAttachmentFragment's webView field to the R.id.webView view of the inflated
 * layout, and fails at bind time if that view is missing. unbind clears the field again and works
 * only once.
 */
package com.drateno.knowledge.ui.fragments.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.CustomWebView;
import com.drateno.knowledge.finPlanYadnya.R;

public class SearchAttachmentFragment_ViewBinding implements Unbinder {
    private SearchAttachmentFragment target;

    public SearchAttachmentFragment_ViewBinding(SearchAttachmentFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebView.class);
    }

    @Override
    public void unbind() {
        SearchAttachmentFragment target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
