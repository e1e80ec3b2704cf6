/*
 * Serves as the shared fallback resolver for views whose own and parent resolvers are unset.
 * getInstance builds it once and keeps the application context of the first caller. It registers
 * any-field messages for REQUIRED_EMPTY, INVALID_FIELD and INVALID_LENGTH, plus a default for
 * other codes such as INVALID_EQUALS.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.support.annotation.CallSuper;

import com.ixnerex.android.core.R;

public class DefaultMessageValidatorResolver extends MapMessageValidationResolver {

	private static DefaultMessageValidatorResolver INSTANCE;
	
	public static DefaultMessageValidatorResolver getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new DefaultMessageValidatorResolver(context);
		}
		return INSTANCE;
	}

	protected DefaultMessageValidatorResolver(Context context) {
		super(context);
		initMessages();
	}

	/**
	 * Called from the constructor; overrides must call super to keep these defaults.
	 */
	@CallSuper
	public void initMessages() {
		setDefaulMessage(R.string.defaultValidationErrorMessage);
		addMessage(IValidationErrorCode.REQUIRED_EMPTY, R.string.defaultRequiredEmptyMessage);
		addMessage(IValidationErrorCode.INVALID_FIELD, R.string.defaultInvalidFieldMessage);
		addMessage(IValidationErrorCode.INVALID_LENGTH, R.string.defaultInvalidLengthMessage);
	}
}
