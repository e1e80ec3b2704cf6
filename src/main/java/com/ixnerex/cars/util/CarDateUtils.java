/*
 * Converts dates to and from the text patterns used in car URLs and car search API requests, and
 * adds day-level comparisons on top of the inherited core date helpers.
 */
package com.ixnerex.cars.util;

import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class CarDateUtils extends CoreDateUtils {
	
	private static final String API_CAR_SEARCH_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";
	public static final String DMMMYYYY_HHMM = "d MMM yyyy - HH:mm";
	private static final String URL_CAR_DATE_FORMAT = "yyyy-MM-dd'.'HH:mm";

	public static Date parseCarUrlDate(String dateAsString){
		return DateUtils.parse(dateAsString, URL_CAR_DATE_FORMAT);
	}
	public static String formatCarUrlDate(Date date){
		return DateUtils.format(date, URL_CAR_DATE_FORMAT);
	}
	public static String formatCarSearchDate(Date date){
		return DateUtils.format(date, API_CAR_SEARCH_DATE_FORMAT);
	}
	
	/**
	 * Divides the millisecond span by one day and rounds up. For example, 25 hours is 9.0E7 ms,
	 * which gives about 1.04 and so 2 days; a negative span rounds toward zero, so -25 hours gives
	 * -1.
	 */
	public static Integer differenceInDaysRoundedUp(Date fromDate, Date toDate){
		Long diff = toDate.getTime() - fromDate.getTime();
		// 8.64E07 milliseconds in a day
		return Long.valueOf((long) Math.ceil(((double)diff.longValue())/8.64E07)).intValue();
	}
	
    /**
     * Day of month, month and year must all match, so the time of day is ignored.
     */
    public static boolean isSameDay(Date fromDate, Date toDate){
    	return getDayOfMonth(toDate)-getDayOfMonth(fromDate)==0 && getMonth(toDate) - getMonth(fromDate)==0 && getYear(toDate) - getYear(fromDate)==0;
    }
	
	/**
	 * Hours come from hour[0] and minutes from hour[1], and seconds are set to 0. A shorter array
	 * throws ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
	 */
	public static Date changeHourAndResetMinutesAndSeconds(Date date, String[] hour){
		return changeHourMinutesAndSeconds(date, Integer.parseInt(hour[0]), Integer.parseInt(hour[1]), 0, true);
	}
}
