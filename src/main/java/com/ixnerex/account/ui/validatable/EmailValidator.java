/*
 * Validates an email through ValidationUtils.isValidEmail, returning a single INVALID_FIELD error
 * on failure and null on success.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class EmailValidator extends AbstractValidator<String> {
    
    @Override
    public List<IValidationErrorCode> validate(final String email) {
        return !ValidationUtils.isValidEmail(email) ? Lists.newArrayList(IValidationErrorCode.INVALID_FIELD) : null;
    }
    
}
