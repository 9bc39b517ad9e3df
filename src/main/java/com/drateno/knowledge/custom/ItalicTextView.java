/*
 * TextView that applies a Roboto italic typeface, loaded from assets, in each of its constructors.
 * Font loading is skipped in the layout editor, where isInEditMode is true.
 */
package com.drateno.knowledge.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

// This class is custom view of simple text view, which provides italic font
public class ItalicTextView extends TextView{

	public ItalicTextView(Context context) {
		super(context);
		setFont(context);
	}

	public ItalicTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public ItalicTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		setFont(context);
	}

	private void setFont(Context context){
		if(!isInEditMode()){
			// Creates a new Typeface for every instance; if the asset is missing, createFromAsset
			// throws.
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf"));
		}
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

}
