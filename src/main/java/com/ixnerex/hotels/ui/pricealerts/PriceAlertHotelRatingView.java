/*
 * Row view that shows the star rating chosen for a hotel price alert and, when tapped, hands the
 * current rating to a listener so the caller can open its own picker. init inflates the layout and
 * must run before updateStars, because updateStars writes to the value text view that init finds.
 * The chosen Stars is kept in the view and read back through getStars.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;

public class PriceAlertHotelRatingView extends LinearLayout {
	
	private TextView starsSelectedValueTextView;
	private Stars selectedStars;

	public PriceAlertHotelRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PriceAlertHotelRatingView(Context context) {
		super(context);
	}
	
	public void init(Context context, Fragment fragment, OnSelectStarsListener onSelectStarsListener) {
		this.init(context, fragment, null, onSelectStarsListener);
	}
	
	/**
	 * With a null rating, the value text stays as the layout defines it, and getStars returns null
	 * until updateStars is called.
	 */
	public void init(Context context, Fragment fragment, Stars selectedStars, final OnSelectStarsListener onSelectStarsListener) {
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.htl_rating_view, this, true);
		
		starsSelectedValueTextView = (TextView) findViewById(R.id.hotelRatingValue);
		
		RelativeLayout hotelRatingRow = (RelativeLayout) this.findViewById(R.id.hotelRatingRow);
		hotelRatingRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onSelectStarsListener != null) {
					onSelectStarsListener.onSelectStars(getStars());
				}
			}
		});
		
		if (selectedStars != null) {
			updateStars(selectedStars);
		}
	}
	
	public void updateStars(Stars selectedStars) {
		this.selectedStars = selectedStars;
		
		if (Stars.ZERO.equals(selectedStars)) {
			starsSelectedValueTextView.setText(LocalizationUtils.getString(R.string.indistinct));
		} else {
			// The ordinal is used as the star count: an ordinal of 3 gives the plural string with
			// 3, and an ordinal of 1 gives the singular one. The argument must be non-null, since
			// its ordinal is read.
			starsSelectedValueTextView.setText(LocalizationUtils.getString(selectedStars.ordinal() > 1 ? R.string.htlRatingStars : R.string.htlRatingStarsSingular, 
					selectedStars.ordinal()));
		}
	}
	
	public Stars getStars() {
		return this.selectedStars;
	}
	
	public static interface OnSelectStarsListener {
		
		public void onSelectStars(Stars selectedStars);
	}
}
