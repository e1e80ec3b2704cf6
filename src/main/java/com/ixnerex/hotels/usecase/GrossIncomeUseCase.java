/*
 * Asks the mobile hotels API for payment methods with gross income applied, given a booking, an
 * availability token, a fiscal id, a state and room choices. It keeps the response and the
 * normalized payment options taken from it. The result getters and isApplyGrossIncome read what
 * doExecute stored, so they are meant for use after execution. The fiscal id and status are kept
 * as well, so callers can compare them with newly entered values before running again.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.booking.GrossIncomeResponse;

import java.util.List;

public class GrossIncomeUseCase extends DefaultAbstractUseCase {
	
	private String bookingId;
	private String availabilityToken;
	private String fiscalId;
	/**
	 * Held only for equalFiscalInformation and its getter; it is not sent in the API call.
	 */
	private String fiscalStatus;
	private String stateOid;
	private boolean isInternationalHotel;
	private List<String> roomChoices;
	
	private GrossIncomeResponse grossIncomeResponse;
	private List<NormalizedPaymentOption> normalizedPaymentOptions;

	@Override
	protected void doExecute() {
		grossIncomeResponse = HotelsAppModule.get().getMobileHotelsApiService()
				.getMethodOfPaymentsWithGrossIncome(bookingId, availabilityToken, fiscalId, stateOid,
						isInternationalHotel, roomChoices);
		normalizedPaymentOptions = grossIncomeResponse.getAllNormalizedPaymentOptions();
	}

	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public void setAvailabilityToken(String availabilityToken) {
		this.availabilityToken = availabilityToken;
	}

	public void setFiscalId(String fiscalId) {
		this.fiscalId = fiscalId;
	}

	public void setStateOid(String stateOid) {
		this.stateOid = stateOid;
	}

	public void setIsInternationalHotel(boolean isInternationalHotel) {
		this.isInternationalHotel = isInternationalHotel;
	}

	public void setRoomChoices(List<String> roomChoices) {
		this.roomChoices = roomChoices;
	}

	public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
		return normalizedPaymentOptions;
	}

	public String getFiscalStatus() {
		return fiscalStatus;
	}

	public void setFiscalStatus(String fiscalStatus) {
		this.fiscalStatus = fiscalStatus;
	}

	public String getFiscalId() {
		return fiscalId;
	}

	/**
	 * True only when both values match the stored ones under StringUtils.equal; for example, the
	 * same cuit with a different status gives false.
	 */
	public boolean equalFiscalInformation(String cuit, String statusId) {
		return StringUtils.equal(cuit, fiscalId) && StringUtils.equal(statusId, fiscalStatus);
	}

	public String getStateName() {
		return grossIncomeResponse.getStateName();
	}

	public boolean isApplyGrossIncome() {
		return !this.normalizedPaymentOptions.isEmpty();
	}

}
