package com.ixnerex.account.domain;

import com.ixnerex.core.util.CoreDateUtils;

import java.util.Calendar;
import java.util.Date;

public class AccountExpirationDefinition {

	private static final long serialVersionUID = -1098957116787740957L;

	private String month;
	private String year;

	/**
	 * Instantiates a new account expiration definition.
	 */
	public AccountExpirationDefinition() {
		// Constructor por defecto.
	}

	/**
	 * Instantiates a new account expiration definition.
	 * 
	 * @param expirationDate the expiration date
	 */
	public AccountExpirationDefinition(String expirationDate) {
		// Expects the year in the first four characters and the month at characters 5-6, as in
		// "yyyy-MM". Character 4 is skipped. Input shorter than 4, or longer than 4 but shorter
		// than 7, throws StringIndexOutOfBoundsException.
		year = expirationDate.substring(0, 4);
		if (expirationDate.length() > 4) {
			month = expirationDate.substring(5, 7);
		}

	}

	/**
	 * Gets the month.
	 * 
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * Sets the month.
	 * 
	 * @param month the new month
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * Gets the year.
	 * 
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * Sets the year.
	 * 
	 * @param year the new year
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * Gets the formatted String.
	 * 
	 * @return The formatted String
	 */
	public String getApiFormattedDate() {
		// Without a month, the API form is just the raw year string.
		if (month != null) {
			return CoreDateUtils.getExpirationDateFormat(getExpirationDate());
		} else {
			return year;
		}
	}

	/**
	 * Gets the expiration date.
	 * 
	 * @return the expiration date
	 */
	public Date getExpirationDate() {
		// The result starts from the current time, so hour, minute and seconds come from now.
		// Without a month, the current month is kept.
		Calendar cal = Calendar.getInstance();
		int y = Integer.valueOf(year);
		int m = 0;
		if (month != null) {
			m = Integer.valueOf(month);
		}
		cal.set(Calendar.YEAR, y);
		if (m != 0) {
			// Converts the month from 1-based to Calendar's 0-based form, e.g. "07" becomes 6. A
			// month of 0 or null is skipped.
			m--;
			cal.set(Calendar.MONTH, m);
		}
		cal.set(Calendar.DAY_OF_MONTH, 1);

		return cal.getTime();

	}
}
