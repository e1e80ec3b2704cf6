/*
 * Keeps both ends of the range as raw strings and converts them only when read. The Date getters
 * parse the whole string with the yyyy-MM pattern, and the year getters turn the first four
 * characters into an int. Both expect the setter to have been given a string of that form.
 */
package com.ixnerex.account.domain;

import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * The range a card expiry may take, both ends as "yyyy-MM" (e.g. "2024-05").
 */
public class ExpirationData implements Serializable {

	private static final long serialVersionUID = 1706334895468154083L;

	private static final String YEAR_MONTH_FORMAT = "yyyy-MM";

	private String from;
	private String to;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * The first day of the "from" month.
	 */
	public Date getDateFrom() {
		return DateUtils.parse(from, YEAR_MONTH_FORMAT);
	}

	/**
	 * The first day of the "to" month.
	 */
	public Date getDateTo() {
		return DateUtils.parse(to, YEAR_MONTH_FORMAT);
	}

	public int getYearFrom() {
		// For "2024-05" the substring(0, 4) is "2024", so the result is 2024. A null string or one
		// shorter than four characters throws instead.
		return Integer.parseInt(from.substring(0, 4));
	}

	public int getYearTo() {
		return Integer.parseInt(to.substring(0, 4));
	}
}
