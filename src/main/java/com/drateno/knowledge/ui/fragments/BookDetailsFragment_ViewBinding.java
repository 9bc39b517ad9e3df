/*
 * Binds the book detail views into the fragment's fields and routes clicks on the read-more text
 * and the view-book button to the fragment's handlers. It keeps its own references to those two
 * clickable views so that unbind can remove their listeners after clearing the fragment's fields.
 * A second unbind throws.
 */
package com.drateno.knowledge.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.BoldTextView;
import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class BookDetailsFragment_ViewBinding implements Unbinder
{
	private BookDetailsFragment target;

	/**
	 * Held so unbind can detach this view's click listener after the fragment's field has been
	 * nulled.
	 */
	private View readMoreTV;

	/**
	 * The button has no field on the fragment; this reference exists only so its listener can be
	 * cleared.
	 */
	private View viewBookBtn;

	public BookDetailsFragment_ViewBinding(final BookDetailsFragment target, View source)
	{
		this.target = target;

		View view;
		target.bookCoverIV = Utils.findRequiredViewAsType(source, R.id.bookCoverIV, "field 'bookCoverIV'", ImageView.class);
		target.bookNameTV = Utils.findRequiredViewAsType(source, R.id.bookNameTV, "field 'bookNameTV'", BoldTextView.class);
		target.bookDescriptionTV = Utils.findRequiredViewAsType(source, R.id.bookDescriptionTV, "field 'bookDescriptionTV'", FontTextView.class);
		target.updatedDateValueTV = Utils.findRequiredViewAsType(source, R.id.updatedDateValueTV, "field 'updatedDateValueTV'", FontTextView.class);
		target.publishedDateTV = Utils.findRequiredViewAsType(source, R.id.publishedDateTV, "field 'publishedDateTV'", FontTextView.class);
		target.authorLabelTV = Utils.findRequiredViewAsType(source, R.id.authorLabelTV, "field 'authorLabelTV'", FontTextView.class);
		target.authorNameTV = Utils.findRequiredViewAsType(source, R.id.authorNameTV, "field 'authorNameTV'", FontTextView.class);
		// Looked up once and used both for the field and for the click handler; the description
		// string names both for the error message.
		view = Utils.findRequiredView(source, R.id.readMoreTV, "field 'readMoreTV' and method 'redirectToBookInformation'");
		target.readMoreTV = Utils.castView(view, R.id.readMoreTV, "field 'readMoreTV'", FontTextView.class);
		readMoreTV = view;
		// DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
		// double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.redirectToBookInformation();
			}
		});
		view = Utils.findRequiredView(source, R.id.viewBookBtn, "method 'viewBook'");
		viewBookBtn = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.viewBook();
			}
		});
	}

	@Override
	public void unbind()
	{
		BookDetailsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.bookCoverIV = null;
		target.bookNameTV = null;
		target.bookDescriptionTV = null;
		target.updatedDateValueTV = null;
		target.publishedDateTV = null;
		target.authorLabelTV = null;
		target.authorNameTV = null;
		target.readMoreTV = null;

		// Removing the listeners stops the views from holding the fragment through the anonymous
		// click handlers.
		readMoreTV.setOnClickListener(null);
		readMoreTV = null;
		viewBookBtn.setOnClickListener(null);
		viewBookBtn = null;
	}
}
