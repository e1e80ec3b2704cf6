/*
 * Lets only the dates in the given list be picked, matched with Date.equals, so a date's time must
 * agree with an entry exactly.
 */
package com.ixnerex.core.ui.calendar;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;
import java.util.List;

public class CalendarSelectableDateFilter implements CalendarPickerView.DateSelectableFilter {
	
	private List<Date> validDates;
	
	public CalendarSelectableDateFilter(List<Date> validDates) {
		this.validDates = validDates;
	}

	@Override
	public boolean isDateSelectable(Date date) {
		return validDates.contains(date);
	}

}
