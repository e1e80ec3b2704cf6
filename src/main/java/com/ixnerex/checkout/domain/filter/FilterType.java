package com.ixnerex.checkout.domain.filter;

import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.domain.ProductType;

import java.util.Arrays;
import java.util.List;

/**
 * Keys shared by filter contexts and containers. Declaration order sets the order in which
 * checkIfComplete checks and reports missing values.
 */
public enum FilterType {
	
	PRODUCT_TYPES,
	
	DEVICE_MANUFACTURER(false),
	
	PROFILE_COMPLETE,
	
	PAYMENT_QUANTITIES,
	
	CARD_COMPANY_CODES,
	
	BANK_CODES,
	
	CARD_NUMBER_REGEXES,
	
	CARRIER(false),
	
	BOOKING_START_DATE,
	
	BOOKING_END_DATE,
	
	INTERNATIONAL_DESTINATION,
	
	FLIGHT_VALIDATING_CARRIERS(ProductType.FLIGHT, ProductType.PACKAGE),
	
	HOTEL_IDS(ProductType.HOTEL, ProductType.PACKAGE),
	
	DESTINATION_CITY_IATAS,
	
	;
	
	private List<ProductType> appliesOnlyForProducts;
	private boolean enabled;
	
	/**
	 * No arguments means enabled and applies to every product; listed products restrict the type
	 * to them.
	 */
	private FilterType(ProductType... productType) {
		this(true, productType);
	}
	private FilterType(boolean enabled,ProductType... productTypes) {
		// A varargs call with no products gives an empty list, which appliesForAllProducts treats
		// as no restriction.
		this.appliesOnlyForProducts = Arrays.asList(productTypes);
		this.enabled = enabled;
	}
	
	/**
	 * @return boolean indicating if the filter applies for all products.
	 */
	protected boolean appliesForAllProducts(){
		return appliesOnlyForProducts == null || appliesOnlyForProducts.isEmpty();
	}
	
	/**
	 * @return boolean indicating if the filter applies for the productType passed by parameter.
	 */
	protected boolean appliesForProduct(@Nullable ProductType productType){
		// A restricted type never applies when the product is null.
		return appliesForAllProducts() || (productType != null && appliesOnlyForProducts.contains(productType));
	}
	
	/**
	 * @return boolean indicating if the filter is enabled.
	 */
	protected boolean isEnabled(){
		return this.enabled;
	}
	
	/**
	 * @param filterTypeName the filter type name.
	 * @return the filterType with that name or null if not found
	 */
	protected static FilterType findByName(String filterTypeName) {
		FilterType filterTypeToReturn = null;
		for (FilterType each : FilterType.values()) {
			if(each.name().equalsIgnoreCase(filterTypeName)){
				filterTypeToReturn = each;
				break;
			}
		}
		if(filterTypeToReturn == null){
			AbstractApplication.get().getExceptionHandler().logWarningException("The filter type [" + filterTypeName + "] is unknown");
		}
		return filterTypeToReturn;
	}
}
