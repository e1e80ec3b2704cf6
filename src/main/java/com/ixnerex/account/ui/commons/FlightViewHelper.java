package com.ixnerex.account.ui.commons;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.ItineraryType;

/**
 * Contiene métodos de ayuda para las vistas de información de vuelo
 *
 */
public class FlightViewHelper {

	/**
	 * One character that the ImageSpan replaces with the arrow drawable.
	 */
	private static final String IMAGE_SPAN_TEXT = " ";
	private static final String ADDITIONAL_TEXT_PADDING = "  ";

	/**
	 * Construye un SpannedString con el header de una vista de vuelo. Ejemplo: 'BUE  ->  MVD'
	 *
	 * @param context
	 *            contexto
	 * @param departureCity
	 *            código de aeropuerto de origen
	 * @param arrivalCity
	 *            código de aeropuerto de destino
	 * @param itineraryType
	 *            tipo de itinerario, para elegir la imágen correspondiente
	 *
	 * @return SpannedString con flecha
	 */
	public static SpannedString buildFlightViewHeader(Context context, String departureCity, String arrivalCity, ItineraryType itineraryType) {
		SpannedString spannedHeaderText = new SpannedString("");

		// Example: "BUE" gives "BUE" + 2 spaces + " " + 2 spaces + "MVD". The span covers index 5
		// to 6, the single image character.
		String fullHeader = departureCity + ADDITIONAL_TEXT_PADDING + IMAGE_SPAN_TEXT + ADDITIONAL_TEXT_PADDING + arrivalCity;
		SpannableString spannedRouteHeaderText = new SpannableString(fullHeader);

		int arrowResId;
		// Round trips use the double arrow. Any other type, null included, uses the one-way arrow.
		if (ItineraryType.ROUND_TRIP.equals(itineraryType)) {
			arrowResId = R.drawable.acc_arrows_flight_medium_gray;
		} else {
			arrowResId = R.drawable.acc_travel_arrow_normal;
		}
		spannedRouteHeaderText.setSpan(new ImageSpan(context, arrowResId, DynamicDrawableSpan.ALIGN_BASELINE), departureCity.length()
				+ ADDITIONAL_TEXT_PADDING.length(),
			departureCity.length() + ADDITIONAL_TEXT_PADDING.length() + IMAGE_SPAN_TEXT.length(), 0);

		// The concat result is cast to SpannedString, relying on TextUtils.concat returning one
		// when the inputs have spans.
		SpannedString headerText = (SpannedString) TextUtils.concat(spannedHeaderText, spannedRouteHeaderText);

		return headerText;
	}
}
