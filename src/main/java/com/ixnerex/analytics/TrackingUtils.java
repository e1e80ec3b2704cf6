/*
 * Turns the gap from CoreDateUtils.today() to a date into whole days, returned as text.
 */
package com.ixnerex.analytics;

import com.ixnerex.core.util.CoreDateUtils;

import java.util.Date;

public class TrackingUtils {

	/*
	 * returns the amount of days until the given date
	 */
	public static String getAnticipation(Date date){
		Date today = CoreDateUtils.today();
		long anticipation = date.getTime() - today.getTime();
		return convertMillisecondsToDays(anticipation);
	}
	
	private static String convertMillisecondsToDays(long milliseconds){
		// Integer division truncates toward zero: 36 hours gives "1" and minus 36 hours gives
		// "-1".
		int days = (int) (milliseconds / (1000 * 60 * 60 * 24));
		return String.valueOf(days);
	}
}
