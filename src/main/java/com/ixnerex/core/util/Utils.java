/*
 * Shared formatting and parsing helpers for prices, distances, percentages, text fallbacks and
 * document numbers, plus a width split for a two-view flight row. Most number output goes through
 * one lazily built DecimalFormat. It uses ',' for decimals and '.' for grouping, so parsePrice
 * reads the same convention that formatPrice writes. Distances switch from meters to kilometers at
 * 1000.
 */
package com.ixnerex.core.util;

import android.content.Context;
import android.view.View;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.List;

public class Utils {

	private static final char DECIMAL_SEPARATOR = ',';
	private static final char GROUPING_SEPARATOR = '.';

	private static DecimalFormat decimalFormat;
	
	private static int METERS_PER_KILOMETER = 1000;
	private static String KILOMETERS_SI_SYMBOL = "km";
	private static String METERS_SI_SYMBOL = "m";
	private static String PERCENTAGE_SYMBOL = "%";
	private static String MINUS_SYMBOL = "-";

	private static DecimalFormat getDecimalFormat() {
		if (decimalFormat == null) {
			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
			dfs.setDecimalSeparator(DECIMAL_SEPARATOR);
			dfs.setGroupingSeparator(GROUPING_SEPARATOR);
			// Groups thousands and keeps up to two fraction digits, so 1234.5 gives "1.234,5".
			decimalFormat = new DecimalFormat("#,###.##", dfs);
		}
		return decimalFormat;
	}

	public static String getText(Context context, String text, int resource) {
		// Text that is null or only whitespace falls back to the resource string.
		return text == null || text.trim().length() == 0 ? context.getString(resource) : text;
	}

	public static String getText(String text, String alternativeText) {
		return text == null || text.trim().length() == 0 ? alternativeText : text;
	}

	public static String formatPrice(int price) {
		return formatDecimal(price);
	}

	public static int parsePrice(String price) {
		try {
			// Uses the same symbols as the output, so "1.234,56" parses to 1234.56 and intValue
			// drops the fraction, giving 1234.
			return getDecimalFormat().parse(price).intValue();
		} catch (ParseException e) {
			throw new UnexpectedException("Error parsing the priceFormatted: " + price + " pattern: double value", e);
		}
	}

	public static int parsePriceSafe(String price) {
		// Removes every '.' grouping character before parsing, so "1.234" becomes "1234" and gives
		// 1234.
		return parsePrice(price.replace(String.valueOf(GROUPING_SEPARATOR), ""));
	}

	public static String formatPrice(double price) {
		return formatDecimal(price);
	}

	public static String formatPrice(ICurrency currencyInfo, int price) {
		// Trims the currency mask and adds one space, giving the mask, a space, then for example
		// "1.500".
		return currencyInfo.getMask().trim() + " " + formatDecimal(price);
	}

	public static String formatPrice(ICurrency currencyInfo, double price) {
		return currencyInfo.getMask().trim() + " " + formatDecimal(price);
	}

	public static String formatPriceNoDecimals(double price) {
		// Rounds up before formatting, so 10.01 gives "11".
		return formatDecimal(Math.ceil(price));
	}

	public static String formatDecimal(double decimal) {
		return getDecimalFormat().format(decimal);
	}

	public static String formatDocumentNumber(String documentNumber) {
		String documentToDisplay = null;
		// Null or blank input returns null. Numeric strings are reformatted with thousands
		// grouping, and any other text is returned unchanged.
		if (StringUtils.isNotBlank(documentNumber)) {
			documentToDisplay = documentNumber;
			if (StringUtils.isNumeric(documentToDisplay)) {
				documentToDisplay = NumberUtils.formatThousand(documentToDisplay);
			}
		}
		return documentToDisplay;
	}

	public static String formatMeters(long meters) {
		// Whole meters only, with a single "0" for zero.
		DecimalFormat metersFormat = new DecimalFormat("##0");
		return metersFormat.format(meters) + " " + METERS_SI_SYMBOL;
	}

	public static String formatKilometers(double km) {
		return getDecimalFormat().format(km) + " " + KILOMETERS_SI_SYMBOL;
	}

	public static String formatDistance(int meters) {
		return formatDistance(meters, false);
	}

	public static String formatDistance(int meters, boolean ceiling) {

		String distanceFormatted;

		// Below 1000 the value is shown in meters, so 999 gives "999 m". Otherwise it is converted
		// to kilometers, so 1500 gives "1,5 km", or "2 km" when ceiling is true.
		if (meters < METERS_PER_KILOMETER) {
			distanceFormatted = formatMeters(meters);
		} else {
			double km = (double) meters / (double) METERS_PER_KILOMETER;
			if (ceiling) {
				km = Math.ceil(km);
			}

			distanceFormatted = formatKilometers(km);
		}

		return distanceFormatted;
	}

	public static double getPercentageOf(double number, int percentage) {
		// For example, percentage 15 of 200 gives 30.0.
		return (percentage * number) / 100;
	}

	public static int[] getFlightRowWidths(int widthMeasure, int departureViewWidth, int destinationViewWidth, int separatorWidth) {

		// no width limit unless the texts don't fit together
		int[] widths = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
		// Reads the pixel size out of the measure spec, then subtracts the separator and halves
		// the rest. For example, a spec of 300 and a separator of 20 give an available width of
		// 280 and a half of 140. With views of 100 and 200, the sum of 300 exceeds 280, so the
		// destination view is limited to 180.
		int specWidth = View.MeasureSpec.getSize(widthMeasure);

		int availableWidth = specWidth - separatorWidth;
		int halfAvailableWidth = availableWidth / 2;

		// if the text of both of the buttons together doesn't fit in the available width
		if (departureViewWidth + destinationViewWidth > availableWidth) {

			if (departureViewWidth < halfAvailableWidth) {
				// the departure button keeps its width, so the destination button gets the rest
				widths[1] = availableWidth - departureViewWidth;
			} else if (destinationViewWidth < halfAvailableWidth) {
				// the destination button keeps its width, so the departure button gets the rest
				widths[0] = availableWidth - destinationViewWidth;
			} else {
				// both need more than half, so each one gets half
				widths[0] = halfAvailableWidth;
				widths[1] = halfAvailableWidth;
			}
		}
		return widths;
	}

	public static String formatDiscountPercentage(int percentage) {
		// For example, 20 gives "-20%".
		return MINUS_SYMBOL + percentage + PERCENTAGE_SYMBOL;
	}

	public static Currency getCurrency(String defaultCurrencyId, List<Currency> currencies) {

		// Matches ids ignoring case and returns the first match. It returns null when no currency
		// matches or the list is empty.
		for (Currency currency : currencies) {
			if (currency.getId().equalsIgnoreCase(defaultCurrencyId)) {
				return currency;
			}
		}
		return null;
	}
}
