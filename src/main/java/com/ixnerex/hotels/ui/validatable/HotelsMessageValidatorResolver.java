/*
 * Adds a hotel-specific postal-code error message to the booking validation messages and hands out
 * one shared instance.
 */
package com.ixnerex.hotels.ui.validatable;

import android.content.Context;

import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.hotels.R;

public class HotelsMessageValidatorResolver extends BookingMessageValidatorResolver {
	private static HotelsMessageValidatorResolver INSTANCE;

	/**
	 * Lazily creates a single instance. The context from the first call is the one kept, and later
	 * calls ignore their own context.
	 */
	public static HotelsMessageValidatorResolver getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new HotelsMessageValidatorResolver(context);
		}
		return INSTANCE;
	}

	public HotelsMessageValidatorResolver(Context context) {
		super(context);
	}
	
	@Override
	public void initMessages() {
		// The base messages are registered first, and then the postal code entry is added on top
		// of them.
		super.initMessages();
		addMessage(ValidationErrorCode.INVALID_POSTAL_CODE, "postal_code", R.string.htlInvalidPostalCode);
	}
}
