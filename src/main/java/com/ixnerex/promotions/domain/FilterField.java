/*
 * Turns raw string values into typed filters on a filter container, with one constant for each
 * kind of filter. A caller looks up a constant by name with findByName and then passes the values
 * for that filter to addFilter. List filters either pass the strings through unchanged or parse
 * them into integers or longs. Single-value filters read only the first value and add nothing when
 * it is missing or blank. Booleans and dates are parsed from that one value.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.NumberUtils;

import java.util.Date;
import java.util.List;

public enum FilterField {

	PRODUCT_TYPES {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			// Each value is treated as an alias and turned into product types by the promotions
			// mapper before it reaches the container.
			filterContainer.addProductTypesFilter(PromotionsProductTypeMapper.getInstance().findByAliases(filterValues));
		}
	},
	PROFILE_COMPLETE {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addProfileCompleteFilter(getBooleanValue(stringValue));
			}
		}
		
		private Boolean getBooleanValue(String value) {
			// Only "false", in any letter case, gives FALSE; any other non-blank value, such as
			// "no" or "0", counts as TRUE.
			return "false".equalsIgnoreCase(value) ? Boolean.FALSE : Boolean.TRUE;
		}
	},
	PAYMENT_QUANTITIES {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addPaymentQuantitiesFilter(NumberUtils.getIntegers(filterValues));
		}
	},
	CARD_COMPANY_CODES {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addCardCompanyCodesFilter(filterValues);
		}
	},
	BANK_CODES {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addBankCodesFilter(filterValues);
		}
	},
	CARD_NUMBER_REGEXES {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addCardNumberRegexesFilter(filterValues);
		}
	},
	BOOKING_START_DATE {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addBookingStartDateFilter(getDateValue(stringValue));
			}
		}

	},
	BOOKING_END_DATE {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addBookingEndDateFilter(getDateValue(stringValue));
			}
		}

	},
	DESTINATION_TYPE {
		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			String stringValue = safeGetFirst(filterValues);
			if (StringUtils.isNotBlank(stringValue)) {
				filterContainer.addInternationalDestinationFilter(getBooleanValue(stringValue));
			}
		}
		
		public Boolean getBooleanValue(String value) {
			// This decides the international-destination flag. "LOCAL" in any case gives FALSE,
			// and any other non-blank value gives TRUE.
			return "LOCAL".equalsIgnoreCase(value) ? Boolean.FALSE : Boolean.TRUE;
		}
		
	},
	FLIGHT_VALIDATING_CARRIERS {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addFlightValidatingCarriersFilter(filterValues);
		}
	},
	HOTEL_IDS {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addHotelIdsFilter(NumberUtils.getLongs(filterValues));
		}
	},
	DESTINATION_CITY_IATAS {

		@Override
		public void addFilter(IFilterContainer filterContainer, List<String> filterValues) {
			filterContainer.addDestinationCityIatasFilter(filterValues);
		}
	};
	

	public abstract void addFilter(IFilterContainer filterContainer, List<String> filterValues);

	/**
	 * The match ignores letter case, so "hotel_ids" finds HOTEL_IDS. Returns null when nothing
	 * matches, including for a null name, because equalsIgnoreCase(null) is false for every
	 * constant.
	 */
	public static FilterField findByName(String name) {
		FilterField type = null;
		for (FilterField each : FilterField.values()) {
			if (each.name().equalsIgnoreCase(name)) {
				type = each;
				break;
			}
		}
		return type;
	}

	protected Date getDateValue(String value) {
		Date date = null;
		if (value != null) {
			String shortDateFormat = "\\d{4}-\\d{2}-\\d{2}";
			// A value made of exactly 4-2-2 digits joined by dashes is parsed as a date alone. Any
			// other text goes to the date-and-time pattern, so a date followed by a time of day
			// takes that branch.
			if (value.matches(shortDateFormat)) {
				date = DateUtils.parse(value, "yyyy-MM-dd");
			} else {
				date = DateUtils.parse(value, "yyyy-MM-dd HH:mm:ss");
			}
		}
		return date;
	}

	/**
	 * Returns null for a null or empty list, so the isNotBlank checks in the single-value filters
	 * cover missing input too. Any values after the first are ignored.
	 */
	private static <T> T safeGetFirst(List<T> list) {
		T value = null;
		if (list != null && !list.isEmpty()) {
			value = list.get(0);
		}
		return value;
	}
	
}
