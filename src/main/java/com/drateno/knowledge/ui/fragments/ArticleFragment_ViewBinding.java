/*
 * Binds the fragment's list and progress bar from the inflated view and clears both fields on
 * unbind. A second unbind throws, so each binding is unbound only once, from onDestroyView.
 */
package com.drateno.knowledge.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.finPlanYadnya.R;

public class ArticleFragment_ViewBinding implements Unbinder
{
	private ArticleFragment target;

	public ArticleFragment_ViewBinding(ArticleFragment target, View source)
	{
		this.target = target;

		// Throws when the id is absent or the view has another type.
		target.articlesRV = Utils.findRequiredViewAsType(source, R.id.articlesRV, "field 'articlesRV'", RecyclerView.class);
		target.articlesPB = Utils.findRequiredViewAsType(source, R.id.articlesPB, "field 'articlesPB'", ProgressBar.class);
	}

	@Override
	public void unbind()
	{
		ArticleFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.articlesRV = null;
		target.articlesPB = null;
	}
}
