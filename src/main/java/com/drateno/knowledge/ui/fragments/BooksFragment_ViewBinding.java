/*
 * Looks up the four views the fragment needs by ID and assigns them to its package-private fields.
 * Each lookup throws if the view is missing or has the wrong type. unbind sets those fields to
 * null and drops the link to the fragment.
 */
package com.drateno.knowledge.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class BooksFragment_ViewBinding implements Unbinder {
    private BooksFragment target;

    public BooksFragment_ViewBinding(BooksFragment target, View source) {
        this.target = target;

        target.booksRV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.booksRV, "field 'booksRV'", RecyclerView.class);
        target.progressLL = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressLL, "field 'progressLL'", LinearLayout.class);
        target.booksPB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.booksPB, "field 'booksPB'", ProgressBar.class);
        target.progressTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressTV, "field 'progressTV'", FontTextView.class);
    }

    @Override
    public void unbind() {
        BooksFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.booksRV = null;
        target.progressLL = null;
        target.booksPB = null;
        target.progressTV = null;
    }
}
