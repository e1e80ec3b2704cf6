/*
 * Holds a card expiration as a year and an optional month string, parsed from one string or set
 * directly. It turns them into a Date, or into the API string, which is the year alone when there
 * is no month.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.util.CoreDateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ExpirationDefinition implements Serializable {

	private static final long serialVersionUID = -1098957116787740957L;

	private String month;
	private String year;

	public ExpirationDefinition() {
	}
	
	/**
	 * The year is read from the first four characters and, if the string is longer, the month from
	 * characters 5 and 6; for example, "2027-09" gives year 2027 and month 09. A string shorter
	 * than four characters throws.
	 */
	public ExpirationDefinition(String expiration) {
		super();
		this.year = expiration.substring(0,4);
		if (expiration.length() > 4) {
			this.month = expiration.substring(5,7);
		}
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getApiFormattedDate() {
		return month != null ? CoreDateUtils.getExpirationDateFormat(getExpirationDate()) : year;
	}

	public Date getExpirationDate() {
		Calendar cal = Calendar.getInstance();
		int calendarYear = Integer.valueOf(year);
		int calendarMonth = 0;
		if (month != null) {
			calendarMonth = Integer.valueOf(month);
		}
		cal.set(Calendar.YEAR, calendarYear);
		if (calendarMonth != 0) {
			// Calendar months are zero-based, so month 09 becomes 8. A month of 0 or no month
			// leaves the calendar's current month in place.
			calendarMonth--;
			cal.set(Calendar.MONTH, calendarMonth);
		}
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}
}
