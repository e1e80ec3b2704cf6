/*
 * Books a hotel room by building a booking definition from the checkout data, with a form of
 * passengers, contact, card payment and vouchers, then sending it through the mobile hotels API
 * and keeping the response. Card data is tokenized through the DVault service first, which needs a
 * tokenization key set beforehand. A duplicated-reservation error becomes a response flagged as
 * duplicate instead of a failure. That case and any non-OK response are both reported to checkout
 * analytics. A debug context may supply a forced response text that is attached to the form as an
 * additional comment.
 */
package com.ixnerex.hotels.usecase;

import android.support.annotation.WorkerThread;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.DefaultContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPaymentDefinition;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractBookingUseCase;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.debug.HotelsDebugContext;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.AdditionalDataDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.HotelFormDefinition;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.exception.ErrorCodeException;

public class HotelBookingUseCase extends AbstractBookingUseCase {

	private static final long serialVersionUID = -1163053298468134325L;

	private HotelSearch hotelSearch;
	private HotelAvailabilityDetailMapi hotelAvailability;

	private HotelDefinition data;
	private TokenizationKey tokenizationKey;
	/**
	 * Copied into the booking definition on each execution.
	 */
	private boolean validateDuplicatedCheckouts;
	private HotelBookingResponse response;

	@Override
	protected void innerExecute() {
		// Read before the try block so that a forced text, when present, reaches the form built
		// below.
		String forcedResponse = HotelsDebugContext.getForcedBookingResponse(hotelSearch, hotelAvailability, data);

		try {
			HotelBookingDefinition defBooking = new HotelBookingDefinition();
			defBooking.setPaymentMethod(data.getPaymentMethodId());
			defBooking.setApplyGrossIncome(data.isApplyGrossIncome());
			defBooking.setMobileIdentifier(data.getMobileIdentifier());
			defBooking.setBedOptionChoice(data.getBedOptionChoice());
			defBooking.setValidateDuplicatedCheckouts(validateDuplicatedCheckouts);
			HotelFormDefinition form = buildHotelFormDefinition(data, forcedResponse);
			defBooking.setForm(form);
			response = HotelsAppModule.get().getMobileHotelsApiService().bookHotel(data.getTicket(), data.getRoomPackItemId(), defBooking);
		} catch (ErrorCodeException errorCodeException) {
			// Only the duplicated-reservation code is absorbed; every other error code is rethrown
			// to the caller.
			if (DefaultExceptionHandler.matchAnyErrorCode(errorCodeException, HotelsErrorCode.DUPLICATED_RESERVATION)) {
				// A synthetic response lets callers check isDuplicateReservation instead of
				// handling an exception.
				response = new HotelBookingResponse();
				response.setDuplicateReservation(true);
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), errorCodeException.getErrorCode().toString());
			} else {
				throw errorCodeException;
			}
		}

		// Duplicates were already tracked in the catch block, so they are excluded here to avoid
		// reporting them twice.
		if (!response.isResponseOK() && !response.isDuplicateReservation()) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), response.getTrackingBookingStatus());
		}
	}

	@WorkerThread
	private HotelFormDefinition buildHotelFormDefinition(HotelDefinition data, String forcedResponse) {
		InputDefinition inputDefinition = data.getInputDefinition();
		HotelFormDefinition form = new HotelFormDefinition();
		form.setPassengers(DefaultPassengerDefinition.buildPassengers(inputDefinition.getPassengerDefinitions()));
		form.setContact(DefaultContactDefinition.buildContact(inputDefinition.getContactDefinition()));
		form.setPayment(buildPaymentDefinition(inputDefinition));
		form.setVouchers(VoucherDefinition.toStringList(inputDefinition.getVoucherDefinitions()));

		if (forcedResponse != null) {
			AdditionalDataDefinition additionalData = new AdditionalDataDefinition();
			additionalData.setComment(forcedResponse);
			form.setAdditionalData(additionalData);
		}

		return form;
	}

	@WorkerThread
	private DefaultPaymentDefinition buildPaymentDefinition(InputDefinition input) {
		DefaultPaymentDefinition payment = null;
		// Without a card definition the payment stays null, so the form gets no payment
		// definition.
		if (input.getPaymentDefinition().getCardDefinition() != null) {
			// Checked before building the payment, so no card data is prepared when it cannot be
			// tokenized.
			if (tokenizationKey == null) {
				throw CheckoutErrorCode.DVAULT_NO_TOKEN_KEY.newErrorCodeException();
			}
			payment = DefaultPaymentDefinition.buildPayment(input.getPaymentDefinition());
			DVaultCardData dVaultCardData = DVaultCardData.toDVaultCardData(payment);
			// The number DVault returns is combined with the card definition into the card that
			// replaces the one on the payment.
			String tokenizedCardNumber = CheckoutAppModule.getDVaultApiService().tokenizeCard(tokenizationKey, dVaultCardData);
			payment.setCard(DVaultCardData.buildTokenizedCard(input.getPaymentDefinition().getCardDefinition(),
					tokenizedCardNumber));
		}
		return payment;
	}

	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}

	public void setData(HotelDefinition data) {
		this.data = data;
	}

	public HotelBookingResponse getResponse() {
		return response;
	}

	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	public void setHotelAvailability(HotelAvailabilityDetailMapi hotelAvailabilityDetail) {
		this.hotelAvailability = hotelAvailabilityDetail;
	}

	public void setValidateDuplicatedCheckouts(boolean validateDuplicatedCheckouts) {
		this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;
	}

	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}
}
