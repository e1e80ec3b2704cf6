/*
 * Adds the account module's validation messages to the default resolver, keyed on an error code
 * and a field name, so that email and password failures map to string resources. getInstance
 * creates one shared instance from the first context passed, and contexts passed later are
 * ignored.
 */
package com.ixnerex.account.ui.validatable;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.core.ui.validatable.DefaultMessageValidatorResolver;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

public class AccountMessageValidatorResolver extends DefaultMessageValidatorResolver {
    
    private static AccountMessageValidatorResolver INSTANCE;
    
    public static AccountMessageValidatorResolver getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AccountMessageValidatorResolver(context);
        }
        return INSTANCE;
    }
    
    public AccountMessageValidatorResolver(final Context context) {
        super(context);
    }
    
    @Override
    public void initMessages() {
        // The default messages are registered first, and these field-specific entries are added
        // after them.
        super.initMessages();
        addMessage(IValidationErrorCode.INVALID_FIELD, "email", R.string.accInvalidEmail);
        addMessage(IValidationErrorCode.INVALID_FIELD, "password", R.string.accInvalidPassword);
        addMessage(IValidationErrorCode.INVALID_LENGTH, "password", R.string.accInvalidPasswordLength);
    }
}
