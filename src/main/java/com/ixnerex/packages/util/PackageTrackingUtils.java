/*
 * Works out how many whole days remain until a package search's check-in and returns the count as
 * a decimal string.
 */
package com.ixnerex.packages.util;

import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.packages.domain.PackageSearch2;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class PackageTrackingUtils {

	/**
	 * Exact-date searches always use the exact check-in; other searches count days only when
	 * check-in lies after today, and otherwise return "0".
	 */
	public static String getPackageAnticipation(PackageSearch2 search) {
		if (search.isExactDateSearch()) {
			return getAnticipation(search.getExactCheckin());
		} else {
			long timeDiff = search.getCheckin().getTime() - DateUtils.today().getTime();
			if (timeDiff > 0) {
				return getAnticipation(search.getCheckin());
			}
		}
		return "0";
	}

	public static String getAnticipation(Date checkinDate) {
		long timeRemainingInMillis = checkinDate.getTime() - CoreDateUtils.today().getTime();
		return convertMillisecondsToDays(timeRemainingInMillis);
		
	}
	
    private static String convertMillisecondsToDays(long timeInMillis) {
        // Integer division truncates toward zero, so 36 hours gives "1" and minus 36 hours gives
        // "-1".
        int days = (int) (timeInMillis / (1000 * 60 * 60 * 24));
        return String.valueOf(days);
    }
	
	
}
