/*
 * Measures an ImageView so its height comes from its layout params and its width follows the
 * drawable's aspect ratio; with no drawable it uses the standard ImageView measurement.
 */
package com.ixnerex.commons.ui.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedHeightImageView extends ImageView {

	public FixedHeightImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedHeightImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// Keep the layout height and scale the width to the drawable's aspect ratio
			int desiredHeight = getLayoutParams().height;
			int measuredHeight = resolveSizeAndState(desiredHeight, heightMeasureSpec, MeasureSpec.EXACTLY);
			// Example: a layout height of 100 and a 50x200 drawable give a ratio of 0.5 and a
			// width of 25, raised to the suggested minimum width if that is larger.
			float imageScaleRatio = (float)desiredHeight / (float)drawable.getIntrinsicHeight();
			double scaledWidth = drawable.getIntrinsicWidth() * imageScaleRatio;
			int desiredWidth = Math.max((int)Math.ceil(scaledWidth), getSuggestedMinimumWidth());
			// The parent's width spec can still cap or override the width computed from the ratio.
			int measuredWidth = resolveSizeAndState(desiredWidth, widthMeasureSpec, MeasureSpec.EXACTLY);
			setMeasuredDimension(measuredWidth, measuredHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
