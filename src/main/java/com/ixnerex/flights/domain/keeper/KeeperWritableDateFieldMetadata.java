/*
 * Writable date field that stores its date as a formatted string in value, choosing the pattern
 * from the data type. Callers must set the data type before the date.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.domain.IDateFieldWritableMetadata;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class KeeperWritableDateFieldMetadata extends KeeperDateFieldMetadata implements IDateFieldWritableMetadata {

	public KeeperWritableDateFieldMetadata() {
		super();
	}

	public KeeperWritableDateFieldMetadata(Date date) {
		this(date, KeeperDataType.DATE);
	}

	public KeeperWritableDateFieldMetadata(Date date, KeeperDataType type) {
		// The data type is set before setDate because setDate reads it; in the reverse order a
		// YEAR_MONTH field would get the full day pattern.
		super();
		setDataType(type.name());
		setDate(date);
	}

	@Override
	@JsonIgnore
	public Date getDateFrom() {
		return super.getDateFrom();
	}

	@Override
	@JsonIgnore
	public Date getDateTo() {
		return super.getDateTo();
	}

	@Override
	@JsonIgnore
	public int getYearFrom() {
		return super.getYearFrom();
	}

	@Override
	@JsonIgnore
	public int getYearTo() {
		return super.getYearTo();
	}

	@Override
	public void setDate(Date date) {
		// YEAR_MONTH formats with "yyyy-MM"; any other or unset type, as after the no-argument
		// constructor, formats with "yyyy-MM-dd".
		if (KeeperDataType.YEAR_MONTH.name().equals(this.getDataType())) {
			value = DateUtils.format(date, "yyyy-MM");
		} else {
			value = DateUtils.format(date, "yyyy-MM-dd");
		}
	}
}
