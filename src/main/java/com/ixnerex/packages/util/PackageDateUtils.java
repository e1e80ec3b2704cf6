/*
 * Date helpers for package screens that format and parse dates with fixed patterns, using the
 * inherited format and parse helpers or DateUtils directly.
 */
package com.ixnerex.packages.util;

import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class PackageDateUtils extends CoreDateUtils {
	
	public static final String PACKAGE_DATE_FORMAT = "yyyy-MM";
	public static final String PACKAGE_ITEM_FORMAT = "yyyy-MM-dd";
	public static final String EEE_D_MMM = "EE d MMM";
	 
	/**
	 * Unlike the other methods here, this calls DateUtils.format with no trailing true flag.
	 */
	public static String formatPackagesDate(Date date){
		return DateUtils.format(date, PACKAGE_DATE_FORMAT);
	}
 
	public static Date parsePackageItemDate(String dateString) {
		return parse(dateString, PACKAGE_ITEM_FORMAT, true);
	}
	
	public static String formatPackageItemDate(Date date) {
		return format(date, PACKAGE_ITEM_FORMAT, true);
	}

	public static String formatPackagesShortDate(Date date) {
		return format(date, "d MMM", true);
	}

	/**
	 * Both month and year must match, so the same month in different years returns false.
	 */
	public static boolean isSameMonthAndYear(Date d1, Date d2){
		return getMonth(d1) == getMonth(d2) && PackageDateUtils.getYear(d1) == PackageDateUtils.getYear(d2);
	}

	public static String formatFormLabelUTC(Date date) {
        return format(date, "EEE dd MMM yyyy", true);
    }

	/**
	 * Return the time part in format HH:mm in GMT-0 (UTC) 
	 */
	public static String getTimeformatUTC(Date date) {
		return format(date, "HH:mm", true);
	}

	/**
	 * Uses the same pattern and flag as parsePackageItemDate, so both parse a given string the
	 * same way.
	 */
	public static Date parseCartBookingFlightDate(String date) {
		return parse(date, "yyyy-MM-dd", true);
	}
	
	
}
