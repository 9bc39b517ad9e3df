/*
 * Fills the three TextView fields of an article row holder by id from the row view, and clears
 * them again on unbind. Each lookup throws if its id is missing or does not belong to a TextView,
 * so the row layout must define all three ids.
 */
package com.drateno.knowledge.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class ArticleAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
    private ArticleAdapter.ArticleViewHolder target;

    public ArticleAdapter$ArticleViewHolder_ViewBinding(ArticleAdapter.ArticleViewHolder target, View source) {
        this.target = target;

        target.articleNameTV = Utils.findRequiredViewAsType(source, R.id.articleNameTV, "field 'articleNameTV'", TextView.class);
        target.articleCreatedDateTimeTV = Utils.findRequiredViewAsType(source, R.id.articleCreatedDateTimeTV, "field 'articleCreatedDateTimeTV'", TextView.class);
        target.folderNameTV = Utils.findRequiredViewAsType(source, R.id.folderNameTV, "field 'folderNameTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ArticleAdapter.ArticleViewHolder target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.articleNameTV = null;
        target.articleCreatedDateTimeTV = null;
        target.folderNameTV = null;
    }
}
