/*
 * Builds a flight route header holding the departure and arrival city names, with a direction icon
 * between them that differs for round trips.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.ItineraryType;

public class FlightViewHelper {
	
	private static final String IMAGE_SPAN_TEXT = " ";
	private static final String ADDITIONAL_TEXT_PADDING = "  ";
	
	public static SpannedString buildFlightViewHeader(Context context, String departureCity, String arrivalCity, ItineraryType itineraryType) {
		SpannedString spannedHeaderText = new SpannedString("");

		// Five spaces separate the cities, and one of them is replaced by the icon. For departure
		// "Rome" (length 4), the span covers index 6 to 7, which is the third space, leaving two
		// spaces on each side.
		String fullHeader = departureCity + "     " + arrivalCity;
		SpannableString spannedRouteHeaderText = new SpannableString(fullHeader);
		int iconResId = ItineraryType.ROUND_TRIP.equals(itineraryType) ? R.drawable.shp_arrows_flight_medium_gray : R.drawable.shp_travel_arrow_normal;
		spannedRouteHeaderText.setSpan(new ImageSpan(context, iconResId, 1), departureCity.length() + ADDITIONAL_TEXT_PADDING.length(), departureCity.length() + ADDITIONAL_TEXT_PADDING.length() + 1, 0);
		
		// Joining with an empty SpannedString makes TextUtils.concat return a SpannedString, which
		// the cast relies on.
		SpannedString concatenatedHeaderText = (SpannedString) TextUtils.concat(spannedHeaderText, spannedRouteHeaderText);
		return concatenatedHeaderText;
	}

}
