/*
 * Formats flight dates into fixed label and availability patterns, parses API date and date-time
 * strings, and splits combined date-time text at a separator into date and time parts. Most calls
 * pass the true flag to DateUtils; formatDayAndShortDate and formatApiResponseDate do not.
 */
package com.ixnerex.packages.util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class PkgDuplicateFlightDateUtils extends CoreDateUtils {

	private static final String FLIGHT_AVAILABILITY_DATE_FORMAT = "EEEE d 'de' MMM 'de' yyyy";
	private static final String FLIGHT_AVAILABILITY_FULL_DATE_FORMAT = "EEEE d 'de' MMMM 'de' yyyy";
	private static final String DAY_AND_SHORT_DATE_FORMAT = "EEE dd MMM";
	private static final String MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	private static final String API_RESPONSE = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String API_FLIGHT_LOCATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	public static String formatFormLabelUTC(Date date) {
		return DateUtils.format(date, "EEE dd MMM yyyy", true);
	}

	public static String formatDayAndShortDate(Date date) {
		return DateUtils.format(date, DAY_AND_SHORT_DATE_FORMAT);
	}

	public static String formatShortFormLabelFlight(Date date) {
		return DateUtils.format(date, "dd MMM", true);
	}

	/**
	 * Return the time part in format HH:mm in GMT-0 (UTC)
	 */
	public static String getTimeformatUTC(Date date) {
		return DateUtils.format(date, "HH:mm", true);
	}

	public static Date parseFlightLocation(String dateString) {
		return DateUtils.parse(dateString, "yyyy-MM-dd'T'HH:mm:ss", true);
	}

	/**
	 * A blank time parses the date alone. Otherwise the date and time are joined with a single
	 * space to fit the "yyyy-MM-dd HH:mm" pattern, so the time must be in HH:mm form.
	 */
	public static Date parseFlightDateTime(String dateString, String timeString) {
		if (StringUtils.isBlank(timeString)) {
			return DateUtils.parse(dateString, "yyyy-MM-dd", true);
		} else {
			return DateUtils.parse(dateString + " " + timeString, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
		}
	}

	/**
	 * Returns null for null input, for a missing separator, or for a separator at index 0, because
	 * only a positive index leaves text before it.
	 */
	public static String extractDatePart(String dateTime, String separator) {
		String datePart = null;
		if (dateTime != null) {
			int dateIndex = dateTime.indexOf(separator);
			if (dateIndex > 0) {
				datePart = dateTime.substring(0, dateIndex);
			}
		}
		return datePart;
	}

	/**
	 * Takes the five characters after the first separator, an HH:mm time. It returns null if the
	 * separator is missing, comes first, or has fewer than five characters after it. For example,
	 * a separator at index 10 needs a string length of at least 16.
	 */
	public static String extractTimePart(String dateTime, String separator) {
		String timePart = null;
		if (dateTime != null) {
			int dateIndex = dateTime.indexOf(separator);
			int timeLength = 5;
			if (dateIndex > 0 && dateIndex + timeLength + 1 <= dateTime.length()) {
				timePart = dateTime.substring(dateIndex + 1, dateIndex + timeLength + 1);
			}
		}
		return timePart;
	}

	public static String formatFlightAvailabilityDate(Date date) {
		return DateUtils.format(date, FLIGHT_AVAILABILITY_DATE_FORMAT, true);
	}

	public static String formatFlightAvailabilityFullDate(Date date) {
		return DateUtils.format(date, FLIGHT_AVAILABILITY_FULL_DATE_FORMAT, true);
	}

	public static String formatApiResponseDate(Date d) {
		return DateUtils.format(d, API_RESPONSE);
	}

	public static boolean isBeforeOrEqualsTomorrow(Date d) {
		return isBeforeEquals(d, addDays(tomorrow(), 1));
	}

}
