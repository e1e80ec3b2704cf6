/*
 * Books a hotel room pack by sending the user's answers to the risk questions. The answers are
 * wrapped in a form inside a booking definition and posted to the mobile hotels API together with
 * the session ticket and room pack item id. The response becomes the risk response.
 * setRoomPackItemId must be called before execution because the id goes straight into the booking
 * call.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DefaultAnswerDefinition;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.booking.HotelBookingDefinition;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelFormDefinition;
import com.jdroid.android.application.AppModule;

public class HotelSendRiskQuestionsUseCase extends AbstractSimpleSendRiskQuestionsUseCase<HotelBookingResponse> {
	
	private static final long serialVersionUID = 1208236975704205383L;
	
	private String roomPackItemId;
	private HotelBookingResponse booking;
	
	@Override
	protected void innerExecute() {
		HotelBookingDefinition bookingDefinition = new HotelBookingDefinition();
		HotelFormDefinition formDefinition = new HotelFormDefinition();
		// Answers are built from the inherited risk questions, so those must already be set when
		// this runs.
		formDefinition.setRiskQuestionAnswers(DefaultAnswerDefinition.buildAnswers(getRiskQuestions()));
		bookingDefinition.setForm(formDefinition);
		booking = HotelsAppModule.get().getMobileHotelsApiService().bookHotel(getSessionTicket(), roomPackItemId, bookingDefinition);
		// The error is reported through the hotels module, via getAppModule, using the response's
		// own tracking status.
		if(!booking.isResponseOK()){ // Track the failed booking
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(),booking.getTrackingBookingStatus());
		}
	}

	@Override
	public HotelBookingResponse getRiskResponse() {
		// Null until innerExecute has run.
		return booking;
	}

	/**
	 * @param roomPackItemId the roomPackItemId to set
	 */
	public void setRoomPackItemId(String roomPackItemId) {
		this.roomPackItemId = roomPackItemId;
	}

	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}

}
