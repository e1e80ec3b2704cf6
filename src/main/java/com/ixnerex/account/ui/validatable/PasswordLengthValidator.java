/*
 * Requires a password of at least eight characters and reports INVALID_LENGTH otherwise. The
 * pattern is compiled once and shared by all instances.
 */
package com.ixnerex.account.ui.validatable;

import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;
import java.util.regex.Pattern;

public class PasswordLengthValidator extends AbstractValidator<String> {
    
    private static final Pattern PASSWORD_LENGTH_PATTERN = Pattern.compile(".{8,}");// At least 8
                                                                                    // characters
    
    @Override
    public List<IValidationErrorCode> validate(final String value) {
        // Null means the value passed. For example, "abc1234", which has seven characters, fails,
        // while "abc12345" passes.
        return !ValidationUtils.match(value, PASSWORD_LENGTH_PATTERN) ? Lists.newArrayList(IValidationErrorCode.INVALID_LENGTH)
            : null;
    }
    
}
