/*
 * Builds the route header text: the departure city, then padding, a single space that an arrow
 * image covers, more padding, and the arrival city. The arrow is drawn by an ImageSpan placed over
 * exactly that one space.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.TripType;

public class FlightViewHelper {

	private static final String IMAGE_SPAN_TEXT = " ";
	private static final String ADDITIONAL_TEXT_PADDING = "  ";

	public static SpannedString buildFlightViewHeader(Context context, String departureCity, String arrivalCity, TripType itineraryType){
		SpannedString spannedHeaderText =  new SpannedString("");
		// The middle space is replaced by the arrow image
		String fullHeader = departureCity + ADDITIONAL_TEXT_PADDING + IMAGE_SPAN_TEXT + ADDITIONAL_TEXT_PADDING + arrivalCity;

		SpannableString spannedRouteHeaderText =  new SpannableString(fullHeader);
		// Only ROUND_TRIP selects the first drawable. Any other trip type, including null, selects
		// the second.
		int arrowImageResId =  TripType.ROUND_TRIP.equals(itineraryType) ? R.drawable.flg_arrows_flight_medium_gray : R.drawable.flg_travel_arrow_normal ;
		// The span starts right after the departure city and its padding. For a four-letter city
		// with two-space padding it covers index 6 to 7, which is the lone middle space.
		// departureCity must be non-null because its length is read.
		spannedRouteHeaderText.setSpan(new ImageSpan(context, arrowImageResId, ImageSpan.ALIGN_BASELINE), 
				(departureCity.length() + ADDITIONAL_TEXT_PADDING.length()), 
				(departureCity.length() + ADDITIONAL_TEXT_PADDING.length()) + IMAGE_SPAN_TEXT.length(), 
				0);

		// TextUtils.concat returns a SpannedString when any part is Spanned, which is why this
		// cast holds and the image span is kept.
		SpannedString header = (SpannedString) TextUtils.concat(spannedHeaderText, spannedRouteHeaderText);
		return header;
	}
}
