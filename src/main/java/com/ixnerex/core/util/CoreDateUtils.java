/*
 * Adds app-specific date helpers on top of the inherited DateUtils format and parse methods,
 * mostly pairing them with patterns from CoreDateTimeFormat. Calendar arithmetic goes through
 * java.util.Calendar in the default time zone. Duration labels are built with String.format.
 */
package com.ixnerex.core.util;

import com.jdroid.java.date.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class CoreDateUtils extends DateUtils {
	
	/**
	 * Hours are not padded and minutes always have two digits: 1 hour and 5 minutes gives "1hs
	 * 05m".
	 */
	private static final String HOURS_MINUTES_WITH_UNITS = "%01dhs %02dm";

	public static String formatFormLabel(Date date) {
		return format(date, CoreDateTimeFormat.DATE_FORMAT);
	}

	public static String formatShortFormLabel(Date date) {
		return format(date, CoreDateTimeFormat.SHORT);
	}
	
	public static String formatInfoLabel(Date date) {
		return format(date, CoreDateTimeFormat.INFO);
	}
	
	public static Date parseFromInfoLabel(String date) {
		return parse(date, CoreDateTimeFormat.INFO);
	}

	public static String getTimeFormat(Date date) {
		return format(date, CoreDateTimeFormat.TIME_FORMAT);
	}

	public static String getApiFormat(Date date) {
		return format(date, CoreDateTimeFormat.API);
	}

	public static String getExpirationDateFormat(Date date) {
		return format(date, CoreDateTimeFormat.API_EXPIRATION);
	}

	@Deprecated
	public static Date parseBannerDate(String date) {
		return parse(date, CoreDateTimeFormat.API);
	}

	public static String formatTime(int hours, int minutes) {
		return String.format(CoreDateTimeFormat.HOURS_MINUTES, hours, minutes);
	}

	public static Date changeToLocalTimezone(Date date) {
		// The pattern includes milliseconds, so the round trip through text does not drop them.
		String result = format(date, "yyyy-MM-dd'T'HH:mm:ss.SSS", true);
		return parse(result, "yyyy-MM-dd'T'HH:mm:ss.SSS");
	}

	public static Date parseMapiCreationDate(String date) {
		return parse(date, CoreDateTimeFormat.MAPI_CREATION, true);
	}

	public static String formatMapiCreationDate(Date date) {
		return format(date, CoreDateTimeFormat.MAPI_CREATION);
	}
	
	public static String formatDestinationServiceTravelDate(Date date) {
		return format(date, CoreDateTimeFormat.DESTINATION_SERVICE_TRAVEL);
	}

	public static Date parseBookingDate(String date) {
		return parse(date, CoreDateTimeFormat.MAPI_CREATION, false);
	}
	
	public static Date changeHourAndResetMinutesAndSeconds(Date date, int hour) {
		// Only hour, minute and second are set. Milliseconds keep their original value.
		return changeHourMinutesAndSeconds(date, hour, 0, 0, true);
	}

	public static Date changeHourMinutesAndSeconds(Date date, int hour, int minutes, int seconds, Boolean twentyFourHourFormat) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// HOUR_OF_DAY takes 0-23, while HOUR takes 0-11 within the date's current AM/PM half.
		calendar.set(twentyFourHourFormat ? Calendar.HOUR_OF_DAY : Calendar.HOUR, hour);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, seconds);
		return calendar.getTime();
	}

	public static int getYearsToNow(Date date) {
		return differenceInYears(date, now());
	}

	public static int differenceInYears(Date date1, Date date2) {
		Calendar firstCalendar = Calendar.getInstance();
		firstCalendar.setTime(date1);
		Calendar secondCalendar = Calendar.getInstance();
		secondCalendar.setTime(date2);
		// Subtracts calendar years, then takes one off when the second date has not reached the
		// first date's month and day. Day 15 of month 6 in year Y against day 14 of month 6 in
		// year Y+24 gives 23.
		int diff = secondCalendar.get(Calendar.YEAR) - firstCalendar.get(Calendar.YEAR);
		if (secondCalendar.get(Calendar.MONTH) < firstCalendar.get(Calendar.MONTH)) {
			diff--;
		} else if (secondCalendar.get(Calendar.MONTH) == firstCalendar.get(Calendar.MONTH) && secondCalendar.get(Calendar.DAY_OF_MONTH) < firstCalendar.get(Calendar.DAY_OF_MONTH)) {
			diff--;
		}
		return diff;
	}

	public static boolean isSameYear(Date date1, Date date2) {
		return getYear(date1) == getYear(date2);
	}

	public static boolean isBeforeOrEqualsTomorrow(Date date) {
		// The bound is tomorrow() plus one more day. Dates up to and including that bound return
		// true.
		return isBeforeEquals(date, addDays(tomorrow(), 1));
	}
	
	public static String formatTimeWithUnits(int minutes) {
		// 150 minutes splits into 2 and 30, which gives "2hs 30m".
		return formatTimeWithUnits(minutes / 60, minutes % 60);
	}
	
	public static String formatTimeWithUnits(String time) {
		String timeWithInits = null;
		if (time != null) {
			// Accepts "H:M" text, so "02:45" gives "2hs 45m". Any other number of parts returns
			// null, and non-numeric parts make Integer.valueOf throw NumberFormatException.
			String[] data = time.split(":");
			if (data.length == 2) {
				int h = Integer.valueOf(data[0]);
				int m = Integer.valueOf(data[1]);
				timeWithInits = formatTimeWithUnits(h, m);
			}
		}
		return timeWithInits;
	}

	public static String formatTimeWithUnits(int hours, int minutes) {
		return String.format(HOURS_MINUTES_WITH_UNITS, hours, minutes);
	}
}
