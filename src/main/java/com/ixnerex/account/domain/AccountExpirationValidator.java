package com.ixnerex.account.domain;

import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class AccountExpirationValidator extends AbstractValidator<AccountExpirationDefinition> {

	private ExpirationData expirationMetadata;

	/**
	 * Instantiates a new account expiration validator.
	 * 
	 * @param expirationMetadata the expiration metadata
	 */
	public AccountExpirationValidator(ExpirationData expirationMetadata) {
		this.expirationMetadata = expirationMetadata;
	}

	/* (non-Javadoc)
	 * @see com.ixnerex.core.commons.ui.validatable.AbstractValidator#validate(java.lang.Object)
	 */
	@Override
	public List<IValidationErrorCode> validate(AccountExpirationDefinition object) {
		// Returns null when the value is valid, and a one-element list when it is not.
		List<IValidationErrorCode> errorCodes = null;
		// A missing month, or a missing or empty year, is reported as REQUIRED_EMPTY before parsing.
		// Any other non-numeric month or year throws NumberFormatException.
		if (object.getMonth() == null || object.getYear() == null || object.getYear().isEmpty()) {
			errorCodes = Lists.newArrayList(IValidationErrorCode.REQUIRED_EMPTY);
		} else {

			int month = Integer.valueOf(object.getMonth());
			int year = Integer.valueOf(object.getYear());

			// Converts to a 0-based month before building the date, e.g. "07" becomes 6.
			month--;

			// Both bounds are checked against day 1 of the expiry month. A dateFrom later than day
			// 1 of that same month therefore rejects it.
			Date expiration = DateUtils.getDate(year, month, 1);

			boolean invalidExpiration = DateUtils.isBefore(expiration, expirationMetadata.getDateFrom());

			if (invalidExpiration) {
				errorCodes = Lists.newArrayList(IValidationErrorCode.INVALID_FIELD);
			} else {
				invalidExpiration = DateUtils.isAfter(expiration, expirationMetadata.getDateTo());
				if (invalidExpiration) {
					errorCodes = Lists.newArrayList(IValidationErrorCode.INVALID_FIELD);
				}
			}
		}
		return errorCodes;
	}
}
