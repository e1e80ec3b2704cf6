/*
 * Serializable holder for the single values of one checkout that filters are tested against. It is
 * filled through one setter per criterion and checked with checkIfComplete.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

public interface IFilterContext extends Serializable{

	public abstract void setProductType(ProductType productType);

	public abstract void setDeviceManufacturer(String deviceManufacturer);

	public abstract void setProfileCompleted(Boolean profileCompleted);

	public abstract void setPaymentQuantity(Integer paymentQuantity);

	public abstract void setCardCompanyCode(String cardCompanyCode);

	public abstract void setBankCode(String bankCode);

	public abstract void setCardNumber(String cardNumber);

	public abstract void setCarrier(String carrier);

	public abstract void setBookingStartDate(Date bookingStartDate);

	public abstract void setBookingEndDate(Date bookingEndDate);

	public abstract void setInternationalDestination(Boolean internationalDestination);

	public abstract void setFlightValidatingCarrier(String flightValidatingCarrier);
	
	public abstract void setHotelId(Long hotelId);
	
	public abstract void setDestinationCityIata(String destinationCityIata);

	/**
	 * Returns whether all required values are present; with logExceptions true, FilterContext also
	 * logs a warning that names the first missing FilterType.
	 */
	public abstract boolean checkIfComplete(boolean logExceptions);

}
