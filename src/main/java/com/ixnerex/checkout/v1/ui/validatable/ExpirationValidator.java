/*
 * Checks a card expiration month and year against the date range from the field metadata. The
 * month and year strings become the first day of that month, which must not fall before or after
 * the range.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class ExpirationValidator extends AbstractValidator<ExpirationDefinition> {

	private IDateFieldMetadata expirationMetadata;

	public ExpirationValidator(IDateFieldMetadata expirationMetadata) {
		this.expirationMetadata = expirationMetadata;
	}

	@Override
	public List<IValidationErrorCode> validate(ExpirationDefinition expirationDefinition) {
		if (expirationDefinition.getMonth() == null || expirationDefinition.getYear() == null || expirationDefinition.getYear().isEmpty()) {
			return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.REQUIRED_EMPTY);
		}
		// A missing month, or a missing or empty year, is REQUIRED_EMPTY; any other non-numeric
		// month or year throws NumberFormatException.
		int expirationMonth = Integer.valueOf(expirationDefinition.getMonth());
		int expirationYear = Integer.valueOf(expirationDefinition.getYear());

		// Subtracting 1 makes the month zero-based, so "12" becomes 11; the day is fixed at 1, so
		// the whole month is judged by its first day.
		Date expirationDate = DateUtils.getDate(expirationYear, expirationMonth - 1, 1);
		// Falling before the start and falling after the end both give INVALID_FIELD; the bounds
		// are checked in that order.
		if (DateUtils.isBefore(expirationDate, this.expirationMetadata.getDateFrom())) {
			return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FIELD);
		}
		if (DateUtils.isAfter(expirationDate, this.expirationMetadata.getDateTo())) {
			return Lists.<IValidationErrorCode> newArrayList(ValidationErrorCode.INVALID_FIELD);
		}
		return null;
	}

}
