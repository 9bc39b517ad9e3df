/*
 * A TextView that sets the regular asset font whichever of its three constructors runs, so
 * XML-inflated and code-built instances match.
 */
package com.drateno.knowledge.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// This class is custom view of simple text view with the regular app font
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		setFont(context);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	private void setFont(Context context) {
		// The asset font is skipped in layout editor preview, where isInEditMode is true.
		if (!isInEditMode()) {
			// Every constructor ends here once, so each view makes its own createFromAsset call;
			// no Typeface is kept between instances.
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
		}
	}
}
