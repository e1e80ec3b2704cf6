/*
 * Shows a drawable scaled to fit and centered, with user zoom layered on top. baseMatrix fits the
 * drawable into the view, and zoomMatrix holds pinch, double-tap and drag changes in view
 * coordinates. drawMatrix is their product and is handed to setImageMatrix. Every change goes
 * through applyMatrix, which also corrects zoomMatrix so the image never drifts off the view's
 * edges. A new drawable or a new size resets the zoom through init.
 */
package com.ixnerex.commons.android.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of a photo that fits the view and can be zoomed (pinch, or double tap to toggle) and,
 * while zoomed, moved with the finger inside its bounds. init() goes back to the fitted photo.
 */
public class PhotoView extends ImageView {

	/**
	 * Caps the zoom relative to the fitted image; the floor is 1, the fitted size itself.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix baseMatrix = new Matrix();
	private Matrix zoomMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The MATRIX scale type makes ImageView draw with the matrix that applyMatrix sets.
		super.setScaleType(ScaleType.MATRIX);
		scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap while zoomed goes straight back to the fitted image; otherwise it
				// zooms to 2x around the tap.
				if (getZoom() > 1f) {
					zoomMatrix.reset();
					applyMatrix();
				} else {
					zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getZoom() > 1f) {
					// distanceX and distanceY are the previous position minus the current one, so
					// they are negated to move the image with the finger.
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Resets the zoom: the photo fits the view again.
	 */
	public void init() {
		// The image set from the layout arrives before the fields of this class exist
		if (zoomMatrix == null) {
			return;
		}
		zoomMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the parent (a pager) must not take the gesture
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getZoom() > 1f);
		}
		return true;
	}

	private float getZoom() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// The horizontal scale stands for the whole zoom, because zoom always scales both axes
		// equally and translations leave it unchanged.
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// The target is clamped, not the factor. At zoom 2.5 with factor 1.5, the target 3.75
		// becomes 3, so the applied ratio is 1.2. A pinch out at zoom 1 gives ratio 1, and nothing
		// changes.
		float newZoom = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		zoomMatrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
		applyMatrix();
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
			// CENTER scales uniformly so the whole drawable fits, then centers it. For example,
			// 1000x500 in a 500x800 view scales by 0.5 to 500x250, placed at top 275.
			baseMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Applies the zoom over the fitted photo, keeping the photo over the view (no empty borders while
	 * zoomed).
	 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float deltaX = 0;
			float deltaY = 0;
			// An image narrower than the view is centered, and a wider one has any gap at its left
			// or right edge closed. With view width 500 and an image 1000 wide at left 100, deltaX
			// is -100, which moves the image to 0.
			if (rect.width() <= getWidth()) {
				deltaX = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < getWidth()) {
				deltaX = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				deltaY = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < getHeight()) {
				deltaY = getHeight() - rect.bottom;
			}
			// The correction also goes into zoomMatrix, so the next gesture starts from the
			// corrected place instead of carrying the overshoot.
			zoomMatrix.postTranslate(deltaX, deltaY);
			drawMatrix.postTranslate(deltaX, deltaY);
		}
		setImageMatrix(drawMatrix);
	}
}
