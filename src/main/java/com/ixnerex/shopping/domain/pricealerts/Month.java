/*
 * Holds a month name and a year and turns them into a Date and a short localized month name.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingDateUtils.MonthOfYear;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * A month of a given year in which an alert looks for prices; the month is a MonthOfYear name such
 * as "MARCH".
 */
public class Month implements Serializable {

	private static final long serialVersionUID = 3958391236000573040L;

	private String month;
	private int year;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * The first day of this month.
	 */
	@JsonIgnore
	public Date getAsDate() {
		// MonthOfYear.valueOf throws for a null month or one that is no constant's name; the
		// constant's ordinal is passed as the month index, so MonthOfYear must list its months in
		// calendar order.
		return DateUtils.getDate(year, MonthOfYear.valueOf(month).ordinal(), 1);
	}

	/**
	 * The short localized month name, e.g. "Mar".
	 */
	@JsonIgnore
	public String getMonthName() {
		// Built on getAsDate, so it fails the same way for an unknown month name.
		return ShoppingDateUtils.getMonthName(getAsDate());
	}

}
