/*
 * Hotel search summary header built on AbstractHotelSearchHeaderView. The styled attribute
 * showDestination decides whether the destination block (hotel count title and city) is shown.
 * When the block is hidden, the base class's nights and guests layouts each get weight 0.5 and
 * centred content, so they share the row. All updateView overloads funnel into the three-argument
 * version, which runs the base update and then the title and city updates. Both the layout
 * resource and some of the text sizing depend on isNewHotelSearchHeaderView.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;

public class HotelSearchHeaderView extends AbstractHotelSearchHeaderView {

	/**
	 * Sentinel meaning "no total known"; updateProductTitle hides the title when it sees this
	 * value.
	 */
	private int NO_SEARCH_TOTAL_COUNT = -1;

	private TextView productTitle;
	private TextView productCity;
	private LinearLayout destinationLayout;
	private boolean showDestination = true;

	public HotelSearchHeaderView(final Context context, final AttributeSet atts) {
		super(context, atts);
		TypedArray styledAttributes = getContext().obtainStyledAttributes(atts, R.styleable.htlHotelSearchHeaderView);

		// Read before init runs, because init reshapes the layout according to this flag; the
		// default is to show the destination.
		showDestination = styledAttributes.getBoolean(R.styleable.htlHotelSearchHeaderView_showDestination, true);

		styledAttributes.recycle();
		init(context);
	}

	private void init(final Context context) {
		this.destinationLayout = (LinearLayout) findViewById(R.id.hotelReSearchDestination);
		this.productTitle = (TextView) findViewById(R.id.productTitle);
		this.productCity = (TextView) findViewById(R.id.productCity);

		if (!showDestination) {
			destinationLayout.setVisibility(View.GONE);

			// nightsLayout and guestsLayout come from the base class and are found in the inflated
			// header.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nightsLayout.getLayoutParams();
			layoutParams.weight = 0.5f;
			nightsLayout.setLayoutParams(layoutParams);
			nightsLayout.setGravity(Gravity.CENTER);

			layoutParams = (LinearLayout.LayoutParams) guestsLayout.getLayoutParams();
			layoutParams.weight = 0.5f;
			guestsLayout.setLayoutParams(layoutParams);
			guestsLayout.setGravity(Gravity.CENTER);

		}
	}

	/**
	 * Passes the sentinel count, so the hotel count title ends up hidden.
	 */
	public void updateView(final HotelSearch hotelSearch) {
		this.updateView(hotelSearch, NO_SEARCH_TOTAL_COUNT, null);
	}

	@Override
	public void updateView(HotelSearch hotelSearch, String priceDisclaimerMessage) {
		this.updateView(hotelSearch, NO_SEARCH_TOTAL_COUNT, priceDisclaimerMessage);
	}

	public void updateView(final HotelSearch hotelSearch, int searchTotalCount, String priceDisclaimerMessage) {
		super.updateView(hotelSearch, priceDisclaimerMessage);
		if (showDestination) {
			// The count title is maintained only for the older header layout; the city is updated
			// for both layouts.
			if (!isNewHotelSearchHeaderView()) {
				updateProductTitle(searchTotalCount);
			}

			updateCityTitle(hotelSearch);
		}
	}

	/**
	 * For example, 12 gives the htlNumberOfHotels plural formatted with 12. The sentinel -1 makes
	 * the title INVISIBLE, so its space is kept.
	 */
	private void updateProductTitle(int searchTotalCount) {
		if (searchTotalCount == NO_SEARCH_TOTAL_COUNT) {
			productTitle.setVisibility(View.INVISIBLE);
		} else {
			productTitle.setText(getResources().getQuantityString(R.plurals.htlNumberOfHotels, searchTotalCount, searchTotalCount));
			productTitle.setVisibility(View.VISIBLE);
		}
	}

	private void updateCityTitle(final HotelSearch hotelSearch) {
		String cityTitleText;
		float cityTitleTextSize;
		boolean cityTitleSingleLine;
		// Nearby searches show a fixed label that may wrap, in the nearby font size. Other
		// searches show the first part of the destination name on a single line, with the font
		// chosen by layout variant.
		if (hotelSearch.isLocationSearch()) {
			cityTitleText = getContext().getString(R.string.htlListInfoNearby);
			cityTitleTextSize = ScreenUtils.convertSpDimenToSp(R.dimen.htlNearByFont, getContext());
			cityTitleSingleLine = false;
		} else {
			cityTitleText = hotelSearch.getDestinationNameFirstPart();
			cityTitleTextSize = ScreenUtils.convertSpDimenToSp(isNewHotelSearchHeaderView() ? R.dimen.htlReSearchToolbarDarkGrayFont : R.dimen.shpReSearchDarkGrayFont, getContext());
			cityTitleSingleLine = true;
		}
		productCity.setSingleLine(cityTitleSingleLine);
		// The dimension was converted to an sp value above, so it is applied in COMPLEX_UNIT_SP.
		productCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, cityTitleTextSize);
		productCity.setText(cityTitleText);
	}

	public void setOnDestinationClickListener(final OnClickListener onClickListener) {
		// The listener is attached even when the destination block is hidden.
		destinationLayout.setOnClickListener(onClickListener);
	}

	@Override
	public int getLayoutResourceId() {
		return isNewHotelSearchHeaderView() ? R.layout.htl_search_header_toolbar_view : R.layout.htl_search_header_view;
	}
}
