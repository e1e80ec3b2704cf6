package com.ixnerex.shopping.util;

import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class ShoppingDateUtils extends CoreDateUtils {
	
	/**
	 * The literal 'de' words make this a Spanish-style pattern; the month name still follows the
	 * formatter's locale.
	 */
	private static final String WISH_LIST_DATE_FORMAT = "d 'de' MMMM 'de' yyyy";
	private static final String MONTH_NAME_DATE_FORMAT = "MMM";
	private static final String MY_ACCOUNT_DATE_FORMAT = "dd MMM yy";
	private static final String ALERT_DATE_FORMAT = "dd MMM yy";

	public enum MonthOfYear {
		JANUARY,
		FEBRUARY,
		MARCH,
		APRIL,
		MAY,
		JUNE,
		JULY,
		AUGUST,
		SEPTEMBER,
		OCTOBER,
		NOVEMBER,
		DECEMBER
	}
	
	/**
	 * Format the date as follow: 'd de MMMM de yyyy'. Ex: '1 de Octubre de 1987'
	 *
	 * @param date the date
	 * @return the formatted date
	 */
	public static String formatWishlistDate(Date date) {
		return DateUtils.format(date, WISH_LIST_DATE_FORMAT);
	}
	
	/**
     * Format the date, the month in uppercase 
     *
     * @param date the date
     * @return the formatted date
     */
    public static String formatMyAccountDate(Date date) {
    	// Upper-casing turns a month such as "oct" into "OCT" in a result like "01 OCT 87".
    	return DateUtils.format(date, MY_ACCOUNT_DATE_FORMAT).toUpperCase();
    }
	
	/**
	 * Indexes the enum by month number, so getMonth must return a zero-based value from 0 to 11.
	 * Anything outside that range throws ArrayIndexOutOfBoundsException.
	 */
	public static MonthOfYear getMonthOfYear(Date date){
		return MonthOfYear.values()[getMonth(date)];
	}

	public static String getMonthName(Date date) {
		return DateUtils.format(date, MONTH_NAME_DATE_FORMAT);
	}
	
	/**
     * Format the date, the month in uppercase 
     *
     * @param date the date
     * @return the formatted date
     */
    public static String formatAlertDate(Date date) {
    	return DateUtils.format(date, ALERT_DATE_FORMAT).toUpperCase();
    }

	/**
	 * Return the departure date from the String date
	 *
	 * @param date the departure date
	 * @return the departure date
	 */
	public static Date formatWishListFlightDate(String date) {
		return DateUtils.parse(date, "yyyy-MM-dd");
	}
}
