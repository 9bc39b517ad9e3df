/*
 * The scale detector and onTouchEvent share zoomMatrix and scale. A pinch multiplies the matrix
 * around the focus point, and a drag translates it. The first time scaling begins, the matrix
 * starts as a copy of the fitted image's matrix. The view switches to MATRIX while zoomed and back
 * to FIT_CENTER at 1x.
 */
package com.drateno.knowledge.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with a pinch (1x to 4x) and pans with a drag while zoomed. Back at 1x the
 * image is fitted to the view again.
 */
public class CustomTouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix zoomMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public CustomTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public CustomTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The new scale is clamped to the range 1 to 4. For example, scale 3 with factor 2
				// gives 4, not 6, and scale 1.5 with factor 0.5 gives 1, not 0.75.
				float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				if (getScaleType() != ScaleType.MATRIX) {
					// start from the fitted image as it is drawn now
					zoomMatrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// Scaling by the ratio newScale/scale keeps the matrix's total zoom equal to
				// scale; going from 2 to 3, for example, applies 1.5 around the focus point.
				zoomMatrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
				scale = newScale;
				// At 1x the matrix is dropped by returning to FIT_CENTER, so the next pinch copies
				// the fitted matrix again.
				if (scale <= 1f) {
					setScaleType(ScaleType.FIT_CENTER);
				} else {
					setImageMatrix(zoomMatrix);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reaches the detector first, and the method always returns true so the view
		// keeps receiving the rest of the gesture.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Panning is ignored during a pinch and at 1x, but the last position is still
				// updated so the next drag does not jump.
				if (!scaleDetector.isInProgress() && scale > 1f) {
					zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(zoomMatrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the drag goes on with the finger that stays down
				int index = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(index);
				lastY = event.getY(index);
				break;
		}
		return true;
	}
}
