/*
 * Contract for a serializable set of filters: callers add the accepted values for each criterion,
 * then ask contextApplies whether an IFilterContext meets them.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface IFilterContainer extends Serializable {

	/**
	 * The add methods that take a list give the accepted values for one criterion, while the
	 * boolean and Date forms give a single required value.
	 */
	public abstract void addProductTypesFilter(List<ProductType> productType);

	public abstract void addDeviceManufacturerFilter(List<String> deviceManufacturer);

	public abstract void addProfileCompleteFilter(boolean profileComplete);

	public abstract void addPaymentQuantitiesFilter(List<Integer> paymentQuantities);

	public abstract void addCardCompanyCodesFilter(List<String> cardCompanyCodes);

	public abstract void addBankCodesFilter(List<String> bankCodes);

	public abstract void addCardNumberRegexesFilter(List<String> cardNumberRegexes);

	public abstract void addCarrierFilter(List<String> carriers);

	public abstract void addBookingStartDateFilter(Date bookingStartDate);

	public abstract void addBookingEndDateFilter(Date bookingEndDate);

	public abstract void addInternationalDestinationFilter(boolean internationalDestination);

	public abstract void addFlightValidatingCarriersFilter(List<String> flightValidatingCarriers);
	
	public abstract void addHotelIdsFilter(List<Long> hotelIds);
	
	public abstract void addDestinationCityIatasFilter(List<String> destinationCityIatas);

	/**
	 * Takes a context filled through the IFilterContext setters; in FilterContext, checkIfComplete
	 * reports whether every required value was set.
	 */
	public abstract boolean contextApplies(IFilterContext filterContext);
	
	public boolean hasCardNumberFilters();
}
