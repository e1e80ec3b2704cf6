/*
 * Maps checkout error codes, mostly together with a field name, to string resources on top of the
 * parent's messages. One instance is made lazily and keeps the Context of the first getInstance
 * call; later contexts are ignored.
 */
package com.ixnerex.checkout.v1.ui.validatable;

import android.content.Context;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.ui.validatable.DefaultMessageValidatorResolver;

public class BookingMessageValidatorResolver extends DefaultMessageValidatorResolver {

	private static BookingMessageValidatorResolver INSTANCE;

	public static BookingMessageValidatorResolver getInstance(final Context context) {
		if (INSTANCE == null) {
			INSTANCE = new BookingMessageValidatorResolver(context);
		}
		return INSTANCE;
	}

	protected BookingMessageValidatorResolver(Context context) {
		super(context);
	}

	@Override
	public void initMessages() {
		super.initMessages();
		addMessage(ValidationErrorCode.INVALID_EQUALS, "confirm_Email", R.string.chkInvalidConfirmEmail);
		// The phone group and its number field share one message for INVALID_FIELD, and the number
		// field also uses it for INVALID_LENGTH.
		addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions", R.string.chkValidateMsgPhone);
		addMessage(ValidationErrorCode.INVALID_LENGTH, "phoneDefinitions.number", R.string.chkValidateMsgPhone);
		addMessage(ValidationErrorCode.INVALID_FIELD, "phoneDefinitions.number", R.string.chkValidateMsgPhone);
		addMessage(ValidationErrorCode.INVALID_REPEAT_DOCUMENT_NUMBER, "travellersList", R.string.chkInvalidaRepeatDocuments);
		// Registered without a field name, unlike the other entries.
		addMessage(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD, R.string.chkInvalidCreditCardForPaymentMethod);

		// The localized address-number label is read once and passed as the parameter of both
		// address_number messages.
		String addressNumber = this.getContext().getString(R.string.chkAddressNumber);
		addMessage(ValidationErrorCode.INVALID_FIELD, "address_number", R.string.chkDefaultInvalidFieldMessageWithParameter, addressNumber);
		addMessage(ValidationErrorCode.REQUIRED_EMPTY, "address_number", R.string.chkDefaultRequiredEmptyMessageWithParameter, addressNumber);
	}

}
