/*
 * Requires a password to contain at least one digit and reports INVALID_FIELD otherwise.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordWithNumbersValidator extends AbstractValidator<String> {

    /**
     * The lookahead demands a digit somewhere after the start, and the trailing .* accepts
     * anything else. For example, "secret" fails and "secret9" passes.
     */
    private static final Pattern PASSWORD_WITH_NUMBERS_PATTERN = Pattern.compile("(?=.*\\d).*");// Numbers required
    
    @Override
    public List<IValidationErrorCode> validate(final String value) {
        return !ValidationUtils.match(value, PASSWORD_WITH_NUMBERS_PATTERN) ? Lists.newArrayList(IValidationErrorCode.INVALID_FIELD)
            : null;
    }
    
}
