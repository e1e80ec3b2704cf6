/*
 * Extends the booking validation messages with a car message for an invalid CUIT/CUIL on the
 * "fiscalId" field. getInstance creates a single shared instance on the first call and keeps the
 * context of that call; contexts passed later are ignored.
 */
package com.ixnerex.cars.ui.validatable;

import android.content.Context;

import com.ixnerex.cars.R;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;

public class CarMessageValidatorResolver extends BookingMessageValidatorResolver {
	
	
    private static CarMessageValidatorResolver INSTANCE;
	
	public static CarMessageValidatorResolver getInstance(Context context){
		if (INSTANCE == null){
			INSTANCE = new CarMessageValidatorResolver(context);
		}
		
		return INSTANCE;
	}


	public CarMessageValidatorResolver(Context context) {
		super(context);
	}

	@Override
	public void initMessages() {
		// The inherited messages are registered first, and the car entry is added after them.
		super.initMessages();
		addMessage(ValidationErrorCode.INVALID_CUIT_CUIL, "fiscalId", R.string.carInvalidCuitCuil);
	}
}
