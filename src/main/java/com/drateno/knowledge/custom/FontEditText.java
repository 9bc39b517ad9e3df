/*
 * An EditText that applies the regular asset font from each of its three constructors, which
 * covers both XML inflation and construction in code.
 */
package com.drateno.knowledge.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

// This class is custom view of simple edit text with the regular app font
public class FontEditText extends EditText {

	public FontEditText(Context context) {
		super(context);
		setFont(context);
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	private void setFont(Context context) {
		// The asset font is skipped in layout editor preview, where isInEditMode is true.
		if (!isInEditMode()) {
			// Each instance calls createFromAsset itself; this class shares no Typeface between
			// views.
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
	}
}
