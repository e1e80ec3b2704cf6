/*
 * A compound view that inflates its rating layout into itself and shows a score as a number and as
 * a review tag. Both texts take the same color, chosen from the score. Either constructor runs
 * init to bind the two text views, and setRating can only be called after that.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.packages.R;
import com.ixnerex.packages.ui.util.CartUIUtils;

public class CartHotelRatingView extends RelativeLayout {

	private TextView ratingNumber;
	private TextView ratingDescription;

	public CartHotelRatingView(Context context) {
		super(context);
		init(context);
	}

	public CartHotelRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_cart_hotel_rating_view, this, true);

		ratingNumber = (TextView) findViewById(R.id.ratingNumber);
		ratingDescription = (TextView) findViewById(R.id.ratingDescription);
	}

	public void setRating(float rating) {
		ratingNumber.setText(ScoreFormatter.format(rating));
		// The color resource is looked up from the same rating twice, once per text view, so the
		// number and the tag always match.
		ratingNumber.setTextColor(getContext().getResources().getColor(CartUIUtils.getRatingColorResId(rating)));
		ratingDescription.setText(ScoreFormatter.formatReviewTagOnly(rating, getContext()));
		ratingDescription.setTextColor(getContext().getResources().getColor(CartUIUtils.getRatingColorResId(rating)));
	}
}
