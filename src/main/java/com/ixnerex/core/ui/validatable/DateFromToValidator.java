/*
 * Reports INVALID_FIELD when a date falls before fromDate or after toDate; both bounds are
 * inclusive because before and after are strict, and a null date passes, returning null, so
 * emptiness is left to the required check.
 */
package com.ixnerex.core.ui.validatable;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;

public class DateFromToValidator extends AbstractValidator<Date> {

	private Date fromDate;
	private Date toDate;
	
	public DateFromToValidator(Date fromDate, Date toDate) {
		this.fromDate = fromDate;
		this.toDate = toDate;
	}
	
	@Override
	public List<IValidationErrorCode> validate(Date date) {
		return date != null && (date.before(fromDate) || date.after(toDate)) ? Lists.newArrayList(IValidationErrorCode.INVALID_FIELD) : null;
	}
}
