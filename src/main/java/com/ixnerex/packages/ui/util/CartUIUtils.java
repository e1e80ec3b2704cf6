/*
 * Static helpers for the package cart screens. One inflates an amenity icon view, one delegates
 * rating colours to the shopping UI, and the rest parse the API's date and time strings or format
 * dates for display.
 */
package com.ixnerex.packages.ui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.ui.ShoppingUIUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public final class CartUIUtils {

	private static final String FLIGHT_AVAILABILITY_DATE_FORMAT = "EEEE d 'de' MMM 'de' yyyy";
	private static final String MAPI_DATE_FORMAT = "yyyy-MM-dd";
	private static final String PACKAGE_DATES_DATE_FORMAT = "dd MMM";
	private static final String PACKAGE_DATES_DATE_FORMAT_WITH_YEAR = "dd MMM 'de' yyyy";
	private static final String MAPI_TIME_FORMAT = "HH:mm";
	/**
	 * Date and time joined by a single space, which is how parseFlightDateTime concatenates its
	 * two inputs.
	 */
	private static final String MAPI_DATE_TIME_FORMAT = MAPI_DATE_FORMAT + " " + MAPI_TIME_FORMAT;

	private CartUIUtils() {
		// Nothing to do
	}

	public static View createAmenityIcon(Drawable icon, boolean circle, boolean faded, Context context) {
		// The view is inflated with no parent, so the caller must add the returned view to a
		// layout itself.
		View amenityIcon = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pkg_amenity_view, null);
		ImageView amenityImage = (ImageView) amenityIcon.findViewById(R.id.pkg_amenity_image);
		amenityImage.setImageDrawable(icon);
		amenityImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// circle adds a round background behind the image, and faded draws it at half opacity.
		if (circle) {
			amenityImage.setBackgroundResource(R.drawable.pkg_amenity_circle_background);
		}
		if (faded) {
			amenityImage.setAlpha(.5f);
		}
		return amenityIcon;
	}

	public static int getRatingColorResId(float rating) {
		return ShoppingUIUtils.getRatingColorResId(rating);
	}

	public static String formatPackageDates(String departureDate, String arrivalDate, Context context) {
		Date startDate = DateUtils.parse(departureDate, MAPI_DATE_FORMAT, true);
		Date endDate = DateUtils.parse(arrivalDate, MAPI_DATE_FORMAT, true);
		String formattedStartDate;
		// The start date shows its year only when the two dates fall in different years, while the
		// end date always shows it. A late-December departure returning in January of the next
		// year formats both dates with the year. A trip within one month shows the start as day
		// and month only.
		boolean sameYear = CoreDateUtils.isSameYear(startDate, endDate);
		if (sameYear) {
			formattedStartDate = DateUtils.format(startDate, PACKAGE_DATES_DATE_FORMAT, true);
		} else {
			formattedStartDate = DateUtils.format(startDate, PACKAGE_DATES_DATE_FORMAT_WITH_YEAR, true);
		}
		String formattedEndDate = DateUtils.format(endDate, PACKAGE_DATES_DATE_FORMAT_WITH_YEAR, true);

		return context.getString(R.string.pkgPackageDates, formattedStartDate, formattedEndDate);
	}

	public static Date parseFlightDateTime(String dateString, String timeString) {
		// A blank time parses only the date. Otherwise the date and time are joined, such as a
		// yyyy-MM-dd date plus "14:30", and parsed together with MAPI_DATE_TIME_FORMAT.
		return StringUtils.isBlank(timeString) ? DateUtils.parse(dateString, MAPI_DATE_FORMAT, true)
				: DateUtils.parse(dateString + " " + timeString, MAPI_DATE_TIME_FORMAT, true);
	}

	public static String formatFlightDate(Date date) {
		return DateUtils.format(date, FLIGHT_AVAILABILITY_DATE_FORMAT, true);
	}
}
