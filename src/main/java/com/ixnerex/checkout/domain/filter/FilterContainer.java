/*
 * Collects at most one filter per FilterType, built by typed add methods, and tests a context
 * against all of them. contextApplies accepts only a FilterContext and walks the filters in enum
 * declaration order. It returns false at the first failing filter, and a type absent from the
 * context counts as passing. A second filter of the same type replaces the first with a warning. A
 * null or empty list for most rules adds no filter, leaving that rule unrestricted.
 */
package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class FilterContainer implements IFilterContainer {
	
	private static final long serialVersionUID = 1155302781749978349L;
	private static final Logger LOGGER = LoggerUtils.getLogger(FilterContainer.class);
	/**
	 * Read once when the class loads, so later changes to the logger level don't change it.
	 */
	private static final boolean TRACE_ENABLED = LOGGER.isInfoEnabled();
	
	private Map<FilterType, Filter> filters = new EnumMap<FilterType, Filter>(FilterType.class);
	
	@Override
	public boolean contextApplies(IFilterContext iFilterContext) {
		// Filter reads values only through the concrete FilterContext. A null context throws
		// NullPointerException, and any other implementation throws IllegalArgumentException.
		if (iFilterContext instanceof FilterContext) {
			FilterContext filterContext = (FilterContext) iFilterContext;
			for(Filter filter : getFilters()) {
				FilterType filterType = filter.getFilterType();
				if (filter.contextApplies(filterContext)) {
					if (TRACE_ENABLED) {
						LOGGER.trace("filter.contextApplies(): " + filterType + " Expected Values: " + filter.getValues() + " it was :["
								+ filterContext.getContextValue(filterType) + "] [APPLIES OK]");
					}
				} else {
					if (TRACE_ENABLED) {
						LOGGER.trace("filter.contextApplies(): " + filterType + " Expected Values: " + filter.getValues() + " but was :["
								+ filterContext.getContextValue(filterType) + "] [FAILED]");
					}
					// One failing filter rejects the whole context, and later filters are not
					// checked.
					return false;
				}
			}
			// Also reached when no filters were added, so an empty container accepts every
			// context.
			return true;
		} else if (iFilterContext == null) {
			throw new NullPointerException("iFilterContext can't be null");
		} else {
			throw new IllegalArgumentException("Incompatible IFilterContext implementation (" + iFilterContext.getClass().getName() + ")");
		}
	}
	
	protected void addFilter(Filter filter) {
		if (filter != null) {
			FilterType filterType = filter.getFilterType();
			// put returns the replaced filter, so for a duplicate type the newest filter wins and
			// only a warning is logged.
			Filter previousValue = this.filters.put(filterType, filter);
			if (previousValue != null) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Duplicated filter with filterType=" + filterType + ", ignoring previous filter");
			}
		}
	}
	
	/**
	 * Returns the EnumMap's live values view, so filters added later appear in it.
	 */
	public Collection<Filter> getFilters() {
		return this.filters.values();
	}
	
	public boolean hasFilter(FilterType filterType) {
		return filters.get(filterType) != null;
	}
	
	@Override
	public boolean hasCardNumberFilters() {
		return hasFilter(FilterType.CARD_NUMBER_REGEXES);
	}
	
	@Override
	public void addProductTypesFilter(List<ProductType> productTypes) {
		// Unlike the other list rules, an empty list still adds a filter here. That empty
		// ContainsFilter then rejects any context that has a non-null product type.
		if (productTypes != null) {
			addFilter(new ContainsFilter(FilterType.PRODUCT_TYPES, productTypes));
		}
	}
	
	@Override
	public void addDeviceManufacturerFilter(List<String> deviceManufacturers) {
		if (!Lists.isNullOrEmpty(deviceManufacturers)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.DEVICE_MANUFACTURER, deviceManufacturers));
		}
	}
	
	@Override
	public void addProfileCompleteFilter(boolean profileCompleted) {
		// The boolean is boxed into a one-item list, so only an equal context value matches, e.g.
		// Boolean.TRUE when true is passed.
		addFilter(new ContainsFilter(FilterType.PROFILE_COMPLETE, profileCompleted));
	}
	
	@Override
	public void addPaymentQuantitiesFilter(List<Integer> paymentQuantities) {
		if (!Lists.isNullOrEmpty(paymentQuantities)) {
			addFilter(new ContainsFilter(FilterType.PAYMENT_QUANTITIES, paymentQuantities));
		}
	}
	
	@Override
	public void addCardCompanyCodesFilter(List<String> cardCompanyCodes) {
		if (!Lists.isNullOrEmpty(cardCompanyCodes)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.CARD_COMPANY_CODES, cardCompanyCodes));
		}
	}
	
	@Override
	public void addBankCodesFilter(List<String> bankCodes) {
		if (!Lists.isNullOrEmpty(bankCodes)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.BANK_CODES, bankCodes));
		}
	}
	
	@Override
	public void addCardNumberRegexesFilter(List<String> cardNumberRegexes) {
		if (!Lists.isNullOrEmpty(cardNumberRegexes)) {
			addFilter(new RegexFilter(FilterType.CARD_NUMBER_REGEXES, cardNumberRegexes));
		}
	}
	
	@Override
	public void addCarrierFilter(List<String> carriers) {
		if (!Lists.isNullOrEmpty(carriers)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.CARRIER, carriers));
		}
	}
	
	@Override
	public void addBookingStartDateFilter(Date startDate) {
		if (startDate != null) {
			// The time is set to 00:00:00 on the start day. For example, a start of 15:30 becomes
			// midnight, so a booking at 08:00 that day passes.
			addFilter(new AfterDateFilter(FilterType.BOOKING_START_DATE, CoreDateUtils.changeHourMinutesAndSeconds(startDate, 0, 0, 0, true)));
		}
	}
	
	@Override
	public void addBookingEndDateFilter(Date endDate) {
		if (endDate != null) {
			// The time is set to 23:59:59, so a booking at any time on the end day still passes.
			addFilter(new BeforeDateFilter(FilterType.BOOKING_END_DATE, CoreDateUtils.changeHourMinutesAndSeconds(endDate, 23, 59, 59, true)));
		}
	}
	
	@Override
	public void addInternationalDestinationFilter(boolean isInternational) {
		addFilter(new ContainsFilter(FilterType.INTERNATIONAL_DESTINATION, isInternational));
	}
	
	@Override
	public void addFlightValidatingCarriersFilter(List<String> validatingCarriers) {
		if (!Lists.isNullOrEmpty(validatingCarriers)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.FLIGHT_VALIDATING_CARRIERS, validatingCarriers));
		}
	}
	
	@Override
	public void addHotelIdsFilter(List<Long> hotelIds) {
		if (!Lists.isNullOrEmpty(hotelIds)) {
			addFilter(new ContainsFilter(FilterType.HOTEL_IDS, hotelIds));
		}
	}
	
	@Override
	public void addDestinationCityIatasFilter(List<String> cityIatas) {
		if (!Lists.isNullOrEmpty(cityIatas)) {
			addFilter(new ContainsIgnoreCaseFilter(FilterType.DESTINATION_CITY_IATAS, cityIatas));
		}
	}
}
