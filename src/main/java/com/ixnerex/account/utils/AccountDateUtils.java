/*
 * Holds the date patterns used by the account module and static helpers that format or parse with
 * them through DateUtils. It also has two string helpers that split a datetime text at a separator
 * without parsing it.
 */
package com.ixnerex.account.utils;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class AccountDateUtils extends CoreDateUtils {

	private static final String API_FLIGHT_LOCATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String MAPI_FLIGHT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	
	public static final String HOTEL_RESERVATION_LOCATION_DATE_FORMAT = "dd/MM/yyyy HH:mm";

    private static final String WISH_LIST_DATE_FORMAT = "d 'de' MMMM 'de' yyyy";
	
	private static final String SOCIAL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final String SPECIAL_REQUEST_DATE_FORMAT = "EEEE dd MMMM yyyy";

	private static final String MY_ACCOUNT_DATE_FORMAT = "dd MMM yy";
	
	/**
	 * @param date
	 * @return "miércoles 05 junio 2013"
	 */
	public static String formatSpecialRequestDate(Date date) {
		return DateUtils.format(date, SPECIAL_REQUEST_DATE_FORMAT, true);
	}

    public static String formatWishlistDate(Date date) {
        return DateUtils.format(date, WISH_LIST_DATE_FORMAT);
    }

    public static Date parseBirth(String date) {
        return DateUtils.parse(date, SOCIAL_DATE_FORMAT);
    }

    public static String formatBirth(Date date) {
        return DateUtils.format(date, SOCIAL_DATE_FORMAT);
    }
	
	/**
	 * @param date
	 * @return "05 JUN 13"
	 */
	public static String formatMyAccountDate(Date date) {
		// The result is uppercased so that the abbreviated month appears in capitals, as in the
		// example above.
		return DateUtils.format(date, MY_ACCOUNT_DATE_FORMAT).toUpperCase();
	}

    /**
     * Returns the text before the first occurrence of the separator, for example "2013-06-05" from
     * "2013-06-05T10:30:00" with "T". It returns null when the input is null, the separator is
     * missing, or the separator is at index 0.
     */
    public static String extractDatePart(String datetime, String separator) {
        String result = null;
        if (datetime != null) {
            int separatorIndex = datetime.indexOf(separator);
            if (separatorIndex > 0) {
                result = datetime.substring(0, separatorIndex);
            }
        }
        return result;
    }

    public static String extractTimePart(String datetime, String separator) {
        String result = null;
        if (datetime != null) {
            int separatorIndex = datetime.indexOf(separator);
            // Takes the five characters after the separator, as in HH:mm. For
            // "2013-06-05T10:30:00" the separator sits at index 10 and 16 <= 19, so the result is
            // "10:30". A shorter tail gives null.
            if (separatorIndex > 0 && separatorIndex + 6 <= datetime.length()) {
                result = datetime.substring(separatorIndex + 1, separatorIndex + 6);
            }
        }
        return result;
    }
    
	public static Date parseFlightDateTime(String date, String time) {
		// A blank time parses the date alone. Otherwise the two parts are joined with a space to
		// match "yyyy-MM-dd HH:mm".
		if (StringUtils.isBlank(time)) {
			return DateUtils.parse(date, "yyyy-MM-dd", true);
		} else {
			return DateUtils.parse(date + " " + time, MAPI_FLIGHT_DATE_TIME_FORMAT, true);
		}
	}
	
	public static Date parseFlightLocation(String date) {
		return DateUtils.parse(date, API_FLIGHT_LOCATION_DATE_FORMAT, true);
	}
	
	public static Date parseHotelReservationLocation(String date) {
		return DateUtils.parse(date, HOTEL_RESERVATION_LOCATION_DATE_FORMAT);
	}

}
