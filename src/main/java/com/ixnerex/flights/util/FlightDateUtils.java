/*
 * Date formatting and parsing helpers for flight screens and API payloads, built on the inherited
 * core date utilities and a DateUtils format/parse API. Each method wraps one pattern, and most
 * pass an extra true flag to DateUtils. The availability patterns put the literal word 'de'
 * between weekday and day, month and year.
 */
package com.ixnerex.flights.util;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class FlightDateUtils extends CoreDateUtils {

    private static final String FLIGHT_AVAILABILITY_DATE_FORMAT = "EEEE d 'de' MMM 'de' yyyy";
    /**
     * Differs from the pattern above only in MMMM, which gives the full month name instead of the
     * short one.
     */
    private static final String FLIGHT_AVAILABILITY_FULL_DATE_FORMAT = "EEEE d 'de' MMMM 'de' yyyy";
    private static final String API_FLIGHT_LOCATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DAY_AND_SHORT_DATE_FORMAT = "EEE dd MMM";
    /**
     * Same pattern as API_FLIGHT_LOCATION_DATE_FORMAT, but formatApiResponseDate uses the overload
     * without the extra flag.
     */
    private static final String API_RESPONSE = "yyyy-MM-dd'T'HH:mm:ss";

    public static String formatFormLabelUTC(Date date) {
        return DateUtils.format(date, "EEE dd MMM yyyy", true);
    }

    public static String formatDayAndShortDate(Date date) {
        return DateUtils.format(date, DAY_AND_SHORT_DATE_FORMAT);
    }

    public static String formatShortFormLabelFlight(Date date) {
        return DateUtils.format(date, "dd MMM", true);
    }

    public static String getTimeformatUTC(Date date) {
        return DateUtils.format(date, "HH:mm", true);
    }

    public static Date parseFlightLocation(String date) {
        return DateUtils.parse(date, API_FLIGHT_LOCATION_DATE_FORMAT, true);
    }

    public static Date parseFlightDateTime(String date, String time) {
        // A blank time falls back to the date-only pattern. Otherwise date and time are joined
        // with one space to fit "yyyy-MM-dd HH:mm", so the time must be HH:mm.
        if (StringUtils.isBlank(time)) {
            return DateUtils.parse(date, "yyyy-MM-dd", true);
        } else {
            return DateUtils.parse(date + " " + time, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
        }
    }

    public static String formatFlightAvailabilityDate(Date date) {
        return DateUtils.format(date, FLIGHT_AVAILABILITY_DATE_FORMAT, true);
    }

    public static String formatFlightAvailabilityFullDate(Date date) {
        return DateUtils.format(date, FLIGHT_AVAILABILITY_FULL_DATE_FORMAT, true);
    }

    public static String formatApiResponseDate(Date date) {
        return DateUtils.format(date, API_RESPONSE);
    }

    public static boolean isBeforeOrEqualsTomorrow(Date date) {
        // isBeforeEquals, addDays and tomorrow are inherited static helpers. The bound is one day
        // after tomorrow, and a date equal to it also returns true.
        return isBeforeEquals(date, addDays(tomorrow(), 1));
    }
}
