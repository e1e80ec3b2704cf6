/*
 * Turns dates into text in three ways. Each call builds its own formatter, so no SimpleDateFormat
 * instance is shared between threads.
 */
package com.ixnerex.whitelabel.auth.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts of the auth module: ISO instants in UTC for logs, date-times with the device's offset
 * for the token refresh, and the device's own short form for the screens.
 */
public final class DateUtils {

    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String OFFSET_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private DateUtils() {
    }

    /**
     * For example 2024-01-31T16:45:00.000Z.
     */
    public static String isoFormat(Date date) {
        // Locale.US keeps ASCII digits whatever the device language. The literal Z is true only
        // because the zone is set to UTC on the next line.
        SimpleDateFormat format = new SimpleDateFormat(ISO_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * For example 2024-01-31T13:45:00.000-03:00, in the device's time zone.
     */
    public static String offsetDateTimeFormat(Date date) {
        // XXX prints the device zone's offset and prints Z for a zero offset, for example
        // 2024-01-31T16:45:00.000Z on a device set to UTC.
        return new SimpleDateFormat(OFFSET_DATE_TIME_PATTERN, Locale.US).format(date);
    }

    /**
     * Medium date and short time in the device's locale; an empty text for no date.
     */
    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
