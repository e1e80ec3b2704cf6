/*
 * Validates a manually entered discount coupon. Callers set the coupon id, amount, currency,
 * quotation, product type and filter context through the setters, then run the use case. doExecute
 * sends these to the discounts service and builds a ManualDiscount from the returned amount and
 * currency. When the response carries filters, it also attaches a filter container built from
 * them. The discount must then pass isDiscountValid, or an error code exception is thrown, and
 * getDiscount returns the built discount.
 */
package com.ixnerex.checkout.usecase.discount;

import android.support.annotation.Nullable;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.discount.DiscountValidationData;
import com.ixnerex.checkout.domain.discount.ManualDiscount;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.checkout.service.response.DiscountFilterResponse;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.collections.Lists;

public class ManualDiscountValidationUseCase extends DefaultAbstractUseCase {

	public ManualDiscountValidationUseCase() {
		super();
	}

	private static final long serialVersionUID = 358720403547898885L;

	private String discountCouponId;

	private Float totalAmount;

	private String currency;

	private Float quotation;

	private ProductType productType;

	private ManualDiscount discount;

	private IFilterContext filterContext;

	@Override
	protected void doExecute() {
		// Every value here comes from the setters and is read only when the use case runs; the
		// second argument is always null.
		DiscountValidationData data = new DiscountValidationData(discountCouponId, null, totalAmount, currency, quotation, productType);
		DiscountValidationResponse discountResponse = CheckoutAppModule.get().getDiscountsMobileApiService().validateManualDiscount(data);
		discount = new ManualDiscount();
		discount.setCouponId(discountCouponId);
		// The returned amount is floored to a whole number, so 149.9 becomes 149 and 0.7 becomes
		// 0, which then fails the positive-value check in isDiscountValid.
		discount.setDiscountValue((int) Math.floor(discountResponse.getAmount()));
		discount.setCurrencyCode(discountResponse.getCurrency());

		DiscountFilterResponse filters = discountResponse.getFilters();
		// Without filters in the response, the discount gets no filter container at all.
		if (filters != null) {
			IFilterContainer discountFilterContainer = FilterFactory.get().createFilterContainer();
			discountFilterContainer.addCarrierFilter(filters.getCarriers());
			discountFilterContainer.addDeviceManufacturerFilter(filters.getDeviceManufacturers());
			discountFilterContainer.addBookingStartDateFilter(filters.getBookingStartDate());
			discountFilterContainer.addBookingEndDateFilter(filters.getBookingEndDate());

			// A null result adds no international-destination filter.
			Boolean international = isDestinationInternational(filters);
			if (international != null) {
				discountFilterContainer.addInternationalDestinationFilter(international);
			}

			discountFilterContainer.addDestinationCityIatasFilter(filters.getDestinationCities());
			discountFilterContainer.addPaymentQuantitiesFilter(filters.getPaymentQuantities());
			discountFilterContainer.addCardCompanyCodesFilter(filters.getPaymentCards());
			discountFilterContainer.addBankCodesFilter(filters.getPaymentCardBanks());

			String binRegex = filters.getBinRegex();
			// The BIN pattern is added only when non-empty, wrapped in a one-element list.
			if (!StringUtils.isEmpty(binRegex)) {
				discountFilterContainer.addCardNumberRegexesFilter(Lists.newArrayList(filters.getBinRegex()));
			}

			discountFilterContainer.addFlightValidatingCarriersFilter(filters.getAirlinesCodes());
			discountFilterContainer.addHotelIdsFilter(filters.getHotelIds());

			discount.setFilterContainer(discountFilterContainer);
		}

		if (!isDiscountValid()) {
			// The discount is re-tested against a context the factory derives from the caller's
			// one for booking dates. If it still applies there, the generic coupon error is
			// thrown; if it does not, the booking-date error is thrown.
			IFilterContext bookingDatesFilterContext = FilterFactory.get().createBookingDatesFilterContext(filterContext);
			if (discount.contextApplies(bookingDatesFilterContext)) {
				throw DiscountsErrorCode.DEFAULT_COUPON_ERROR.newErrorCodeException();
			} else {
				throw DiscountsErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR.newErrorCodeException("Invalid discount.");
			}
		}
	}

	/**
	 * Chooses the international flag by product type: FLIGHT and HOTEL read their own flag,
	 * PACKAGE combines both, and any other type gives null. For packages, a null hotel flag yields
	 * the flight flag. Differing non-null flags (hotel true, flight false) log a warning and yield
	 * null. Otherwise the hotel flag wins, so hotel true with flight null gives true.
	 */
	@Nullable
	private Boolean isDestinationInternational(DiscountFilterResponse filters) {
		Boolean international = null;
		switch (productType) {
		case FLIGHT:
			international = filters.isInternationalFlight();
			break;
		case HOTEL:
			international = filters.isInternationalHotel();
			break;
		case PACKAGE:
			Boolean internationalFlight = filters.isInternationalFlight();
			Boolean internationalHotel = filters.isInternationalHotel();
			if (internationalHotel == null) {
				international = internationalFlight;
			} else {
				if (internationalFlight != null && !internationalHotel.equals(internationalFlight)) {
					// Inconsistent values: no international filter is applied
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Inconsistent flight and hotel types (international or not) for Packages, couponId: " + discountCouponId);
				} else {
					international = internationalHotel;
				}
			}
			break;
		}
		return international;
	}

	public void setDiscountCouponId(String discountCouponId) {
		this.discountCouponId = discountCouponId;
	}

	public void setTotalAmount(Float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setQuotation(Float quotation) {
		this.quotation = quotation;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public void setFilterContext(IFilterContext filterContext) {
		this.filterContext = filterContext;
	}

	/**
	 * Null until doExecute runs; it is assigned before validation, so it is set even when the run
	 * then throws.
	 */
	public IDiscount getDiscount() {
		return discount;
	}

	/**
	 * All three must hold: a value above zero after flooring, the response currency equal to the
	 * requested one ignoring case ("usd" matches "USD"), and contextApplies on the caller's filter
	 * context.
	 */
	private boolean isDiscountValid() {
		return discount.getDiscountValue() > 0 && StringUtils.equalsIgnoreCase(currency, discount.getCurrencyCode()) && discount.contextApplies(this.filterContext);
	}
}
