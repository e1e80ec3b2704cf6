/*
 * Collects the checkout values that filters are checked against, keyed by FilterType in one map.
 * Each public setter stores its argument under a fixed FilterType and replaces any earlier value.
 * checkIfComplete then walks every FilterType and requires an entry for each enabled one that
 * applies to the stored product type. createBookingDatesFilterContext builds a second context
 * holding only the two booking dates of an existing one.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Class with information for apply filters.
 * 
 */
public class FilterContext implements IFilterContext {

	private static final Logger LOGGER = LoggerUtils.getLogger(FilterContext.class);
	private static final boolean DEBUG_MODE = LOGGER.isInfoEnabled();
	
	/**
	 * Presence is judged by key, not by value, so a key stored with null still counts as set for
	 * contains and checkIfComplete.
	 */
	private Map<FilterType, Object> fields = new HashMap<>();

	protected void putContextValue(FilterType filterType, Object object){
		this.fields.put(filterType, object);
	}
	
	protected Object getContextValue(FilterType filterType){
		return this.fields.get(filterType);
	}
	
	protected boolean contains(FilterType filterType){
		return this.fields.containsKey(filterType);
	}
	
	@Override
	public String toString() {
		return this.fields.toString();
	}
	
	@Override
	public void setProductType(ProductType productType){
		// The value stored under PRODUCT_TYPES is read back by checkIfComplete to decide which
		// FilterTypes are required.
		this.putContextValue(FilterType.PRODUCT_TYPES, productType);
	}
	
	@Override
	public void setDeviceManufacturer(String deviceManufacturer){
		this.putContextValue(FilterType.DEVICE_MANUFACTURER, deviceManufacturer);
	}
	
	@Override
	public void setProfileCompleted(Boolean profileCompleted){
		this.putContextValue(FilterType.PROFILE_COMPLETE, profileCompleted);
	}
	
	@Override
	public void setPaymentQuantity(Integer paymentQuantity){
		this.putContextValue(FilterType.PAYMENT_QUANTITIES, paymentQuantity);
	}
	
	@Override
	public void setCardCompanyCode(String cardCompanyCode){
		this.putContextValue(FilterType.CARD_COMPANY_CODES, cardCompanyCode);
	}
	
	@Override
	public void setBankCode(String bankCode){
		this.putContextValue(FilterType.BANK_CODES, bankCode);
	}
	
	@Override
	public void setCardNumber(String cardNumber){
		this.putContextValue(FilterType.CARD_NUMBER_REGEXES, cardNumber);
	}
	
	@Override
	public void setCarrier(String carrier){
		this.putContextValue(FilterType.CARRIER, carrier);
	}
	
	@Override
	public void setBookingStartDate(Date bookingStartDate){
		this.putContextValue(FilterType.BOOKING_START_DATE, bookingStartDate);
	}
	
	@Override
	public void setBookingEndDate(Date bookingEndDate){
		this.putContextValue(FilterType.BOOKING_END_DATE, bookingEndDate);
	}
	
	@Override
	public void setInternationalDestination(Boolean internationalDestination){
		this.putContextValue(FilterType.INTERNATIONAL_DESTINATION, internationalDestination);
	}
	
	@Override
	public void setFlightValidatingCarrier(String flightValidatingCarrier){
		this.putContextValue(FilterType.FLIGHT_VALIDATING_CARRIERS, flightValidatingCarrier);
	}
	
	@Override
	public void setHotelId(Long hotelId){
		this.putContextValue(FilterType.HOTEL_IDS, hotelId);
	}
	
	@Override
	public void setDestinationCityIata(String destinationCityIata){
		this.putContextValue(FilterType.DESTINATION_CITY_IATAS, destinationCityIata);
	}
	
	@Override
	public boolean checkIfComplete(boolean logExceptions){
		
		if(DEBUG_MODE){
			LOGGER.debug("FilterContext = " + this.toString());
		}
		
		// If PRODUCT_TYPES was never set, this is null and the loop fails at once on
		// PRODUCT_TYPES, which is enabled and applies to all products. If it was set to null,
		// product-limited types such as HOTEL_IDS are skipped.
		final ProductType productType = (ProductType) getContextValue(FilterType.PRODUCT_TYPES);
		
		for (FilterType filterType : FilterType.values()) {
			// Returns false at the first required gap. Example with product HOTEL: a missing
			// CARRIER is ignored because it is disabled, and a missing FLIGHT_VALIDATING_CARRIERS
			// is ignored because it applies only to FLIGHT and PACKAGE. A missing HOTEL_IDS makes
			// the context incomplete.
			if(!contains(filterType) && filterType.isEnabled() && filterType.appliesForProduct(productType)){
				if(logExceptions){
					// Only the first missing type is reported, because the method returns right
					// after.
					CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing value in FilterContext for " + filterType + " (producType=" + productType + ")");
				}
				return false;
			}
		}
		return true;
	}
	
	public static IFilterContext createBookingDatesFilterContext(FilterContext filterContext){
		FilterContext bookingDatesFilterContext = new FilterContext();
		bookingDatesFilterContext.copyContextValue(FilterType.BOOKING_START_DATE, filterContext);
		bookingDatesFilterContext.copyContextValue(FilterType.BOOKING_END_DATE, filterContext);
		return bookingDatesFilterContext;
	}
	
	/**
	 * Puts the source value even when the source has no entry, so the copy then holds the key with
	 * a null value and counts it as set.
	 */
	private void copyContextValue(FilterType filterType, FilterContext sourceFilterContext){
		putContextValue(filterType, sourceFilterContext.getContextValue(filterType));
	}
}
