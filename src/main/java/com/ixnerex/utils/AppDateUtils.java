/*
 * Formats dates for notification lists as the day, short month name and year, then a dash, then
 * the hour and minutes.
 */
package com.ixnerex.utils;

import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class AppDateUtils extends CoreDateUtils {
	
	private static final String NOTIFICATIONS = "d MMM yyyy '-' H:mm";
	
	public static String formatNotificationsDate(Date date) {
        return DateUtils.format(date, NOTIFICATIONS);
    }
}
