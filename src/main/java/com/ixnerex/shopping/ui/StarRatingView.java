/*
 * Draws a star count as a horizontal, vertically centered row of same-sized star images,
 * rebuilding the row each time a count is set.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.shopping.R;

/**
 * A hotel's category as a row of stars, one image per star.
 */
public class StarRatingView extends LinearLayout {

	private int stars;

	public StarRatingView(Context context) {
		super(context);
		init();
	}

	public StarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors call this, so inflated and code-built views lay out alike.
	 */
	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Shows the given number of stars; zero or less shows none.
	 */
	public void setStars(int stars) {
		this.stars = Math.max(stars, 0);
		// Old stars are removed first so a smaller count leaves no stale images behind.
		removeAllViews();
		int size = getResources().getDimensionPixelSize(R.dimen.shpStarSize);
		for (int i = 0; i < this.stars; i++) {
			ImageView star = new ImageView(getContext());
			star.setImageResource(R.drawable.shp_star);
			LayoutParams layoutParams = new LayoutParams(size, size);
			// Right margin of a quarter star: with a 16 px star each gap is 4 px.
			layoutParams.setMargins(0, 0, size / 4, 0);
			star.setLayoutParams(layoutParams);
			addView(star);
		}
		setContentDescription(String.valueOf(this.stars));
	}

	/**
	 * Stars as the service sends them in text (packages' clusters, e.g. "4"); null shows none.
	 */
	public void setStars(String stars) {
		// Surrounding spaces are trimmed before parsing; a non-numeric string throws
		// NumberFormatException.
		setStars(stars != null ? Integer.parseInt(stars.trim()) : 0);
	}

	public int getStars() {
		return stars;
	}

}
