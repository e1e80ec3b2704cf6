/*
 * Date range field whose from and to strings are parsed according to the inherited data type:
 * "date" uses the booking date parser, "year-month" uses yyyy-MM and "year-month-date" uses
 * yyyy-MM-dd. Types are matched case-insensitively, and any other type yields a null date.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class DefaultBookingDateFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements IDateFieldMetadata {

	private static final long serialVersionUID = -7061273214747437901L;

	private String from;
	private String to;
	
	private static final String TYPE_DATE_YEAR_MONTH_DAY = "year-month-date";
	private static final String TYPE_DATE_YEAR_MONTH = "year-month";
	private static final String TYPE_DATE = "date";

	public void setTo(String to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	
	@Override
	public Date getDateFrom() {
		return this.getDateValue(from);
	}

	@Override
	public Date getDateTo() {
		return this.getDateValue(to);
	}

	/**
	 * A protected hook, so a subclass can change how the plain "date" type is parsed without
	 * touching the other formats.
	 */
	protected Date getTypeDateValue(String dateStr) {
		return CoreDateUtils.parseBookingDate(dateStr);
	}
	
	protected Date getDateValue(String dateStr) {
		Date date = null;
		if (TYPE_DATE.equalsIgnoreCase(this.getDataType())) {
			date = this.getTypeDateValue(dateStr);
		} else if (TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(this.getDataType())) {
			date = DateUtils.parse(dateStr, "yyyy-MM");
		} else if (TYPE_DATE_YEAR_MONTH_DAY.equalsIgnoreCase(this.getDataType())) {
			date = DateUtils.parse(dateStr, "yyyy-MM-dd");
		}
		return date;
	}
	
	@Override
	public int getYearFrom() {
		return getYear(from);
	}

	@Override
	public int getYearTo() {
		return getYear(to);
	}
	
	/**
	 * For "year-month", the year is read directly from the first four characters, so "YYYY-MM"
	 * gives YYYY with no date parsing. Other types parse the full date first and take its year.
	 */
	protected int getYear(String dateStr) {
		return TYPE_DATE_YEAR_MONTH.equalsIgnoreCase(this.getDataType()) ? Integer.valueOf(dateStr.substring(0, 4)).intValue() : DateUtils.getYear(this.getDateValue(dateStr));		
	}
	
}
