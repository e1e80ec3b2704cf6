/*
 * Jackson-mapped rentable car of an office: its additionals plus a map from checkout method id to
 * the CarPaymentType holding that method's prices and payment options. The first key of that map
 * is the default method. getDefaultPriceInfo, getTotalPrice and getDefaultCurrency all read
 * through it, so the JSON order decides which prices come first. getNormalizedPaymentOptions and
 * getAllPaymentWithInterest walk every method. The static indexOf finds a car by its exact set of
 * additional codes.
 */
package com.ixnerex.cars.domain;

import com.ixnerex.cars.domain.booking.CarBasePriceInfo;
import com.ixnerex.cars.domain.booking.CarPaymentType;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.core.domain.currency.ICurrency;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.exception.UnexpectedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A car that an office rents with a set of additionals, and its prices and payment options for
 * each checkout method (keyed by the checkout method id, in the server's order). The base rentable
 * car is the one with the fewest additionals; the others are priced against it.
 */
public class CarRentable implements Serializable, Cloneable {

	private static final long serialVersionUID = 1049616917014003322L;

	/**
	 * The item id sent when the car is booked.
	 */
	private String id;

	private Car car;

	/**
	 * Never null, because the setter swaps null for an empty list. getAdditionalCodes can
	 * therefore iterate without a check.
	 */
	@JsonProperty("additionals")
	private List<CarAdditional> carAdditionals = new ArrayList<CarAdditional>();

	/**
	 * Set from JSON; CarOffice.getBaseAdditionalCodes takes the first car with this flag.
	 */
	@JsonProperty("base")
	private boolean baseRentableCar;

	/**
	 * Declared as LinkedHashMap so that insertion order, which picks the default method, is kept.
	 * The setter also turns null into an empty map, so every lookup below can use the map
	 * directly.
	 */
	@JsonProperty("checkout_methods")
	private LinkedHashMap<String, CarPaymentType> paymentTypes = new LinkedHashMap<String, CarPaymentType>();

	@JsonProperty("includes_mandatory_insurances")
	private boolean mandatoryInsurancesIncluded;

	/**
	 * Null when the JSON has no policies.
	 */
	@JsonProperty("cancellation_policies")
	private List<String> cancellationPolicies;

	@JsonProperty("fully_refundable")
	private boolean fullyRefundable;

	/**
	 * Null when the JSON has no age policy, so callers check it before asking about a driver's
	 * age.
	 */
	@JsonProperty("age_policy")
	private CarAgePolicy carAgePolicy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public List<CarAdditional> getCarAdditionals() {
		return carAdditionals;
	}

	public void setCarAdditionals(List<CarAdditional> carAdditionals) {
		this.carAdditionals = carAdditionals != null ? carAdditionals : new ArrayList<CarAdditional>();
	}

	public boolean isBaseRentableCar() {
		return baseRentableCar;
	}

	public void setBaseRentableCar(boolean baseRentableCar) {
		this.baseRentableCar = baseRentableCar;
	}

	public Map<String, CarPaymentType> getPaymentTypes() {
		return paymentTypes;
	}

	public void setPaymentTypes(LinkedHashMap<String, CarPaymentType> paymentTypes) {
		this.paymentTypes = paymentTypes != null ? paymentTypes : new LinkedHashMap<String, CarPaymentType>();
	}

	public boolean includesMandatoryInsurances() {
		return mandatoryInsurancesIncluded;
	}

	public void setMandatoryInsurancesIncluded(boolean mandatoryInsurancesIncluded) {
		this.mandatoryInsurancesIncluded = mandatoryInsurancesIncluded;
	}

	public List<String> getCancellationPolicies() {
		return cancellationPolicies;
	}

	public void setCancellationPolicies(List<String> cancellationPolicies) {
		this.cancellationPolicies = cancellationPolicies;
	}

	public boolean isFullyRefundable() {
		return fullyRefundable;
	}

	public void setFullyRefundable(boolean fullyRefundable) {
		this.fullyRefundable = fullyRefundable;
	}

	public CarAgePolicy getCarAgePolicy() {
		return carAgePolicy;
	}

	public void setCarAgePolicy(CarAgePolicy carAgePolicy) {
		this.carAgePolicy = carAgePolicy;
	}

	/**
	 * Codes of the additionals this car is rented with.
	 */
	@JsonIgnore
	public Set<String> getAdditionalCodes() {
		// A new LinkedHashSet on each call keeps the additionals' order and drops repeated codes.
		// It compares as a Set, so indexOf matches the same codes in any order.
		Set<String> codes = new LinkedHashSet<String>();
		for (CarAdditional carAdditional : carAdditionals) {
			codes.add(carAdditional.getCode());
		}
		return codes;
	}

	/**
	 * The first checkout method offered, whose prices are shown before one is picked.
	 */
	@JsonIgnore
	public String getDefaultCheckoutMethodId() {
		// Takes the first key of the ordered map; methods A then B give A. An empty map gives
		// null.
		return paymentTypes.isEmpty() ? null : paymentTypes.keySet().iterator().next();
	}

	/**
	 * Price paid in advance with the given checkout method; null when it has none.
	 */
	public CarPriceInfo getPrepaymentPriceInfo(String checkoutMethodId) {
		// A null or unknown id finds no payment type, so the result is null rather than an error.
		CarPaymentType paymentType = paymentTypes.get(checkoutMethodId);
		return paymentType != null ? paymentType.getPrepaymentPriceInfo() : null;
	}

	/**
	 * Price paid at the office with the given checkout method; null when it has none.
	 */
	public CarPriceInfo getAtDestinationPriceInfo(String checkoutMethodId) {
		CarPaymentType paymentType = paymentTypes.get(checkoutMethodId);
		return paymentType != null ? paymentType.getAtDestinationPriceInfo() : null;
	}

	/**
	 * Price of the default checkout method: the prepaid one, or else the one paid at the office.
	 */
	@JsonIgnore
	public CarPriceInfo getDefaultPriceInfo() {
		String checkoutMethodId = getDefaultCheckoutMethodId();
		// Tries the default method's prepaid price first. With no methods, both lookups get a null
		// id and the result is null.
		CarPriceInfo priceInfo = getPrepaymentPriceInfo(checkoutMethodId);
		return priceInfo != null ? priceInfo : getAtDestinationPriceInfo(checkoutMethodId);
	}

	/**
	 * Whole price of the rental with the default checkout method.
	 */
	@JsonIgnore
	public CarBasePriceInfo getTotalPrice() {
		// Reads the whole price from the default method's CarPaymentType. It returns null when the
		// map is empty.
		CarPaymentType paymentType = paymentTypes.get(getDefaultCheckoutMethodId());
		return paymentType != null ? paymentType.getTotalPrice() : null;
	}

	@JsonIgnore
	public ICurrency getDefaultCurrency() {
		CarPriceInfo priceInfo = getDefaultPriceInfo();
		// Follows the same prepaid-first choice, so the currency is that of the price
		// getDefaultPriceInfo returns.
		return priceInfo != null ? priceInfo.getCurrency() : null;
	}

	/**
	 * Payment options of every checkout method, each option tagged with its method; options paid
	 * at destination come first.
	 */
	@JsonIgnore
	public List<NormalizedPaymentOption> getNormalizedPaymentOptions() {
		// Builds one option list per checkout method, in map order, and leaves the combining and
		// ordering to mergePaymentOptions.
		List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists = new ArrayList<List<NormalizedPaymentOption>>();
		for (Map.Entry<String, CarPaymentType> entry : paymentTypes.entrySet()) {
			List<NormalizedPayment> normalizedPayments = entry.getValue().buildNormalizedPayments();
			// A new factory per entry stamps each option with that entry's key. After the merge,
			// every option still tells which method it belongs to.
			normalizedPaymentOptionLists.add(NormalizedPayment.buildNormalizedPaymentOptions(normalizedPayments,
				new CarNormalizedPaymentOption.CarNormalizedPaymentOptionFactory(entry.getKey()), null));
		}
		return NormalizedPayment.mergePaymentOptions(normalizedPaymentOptionLists);
	}

	/**
	 * Payments with interest of every checkout method.
	 */
	@JsonIgnore
	public List<PaymentMapi> getAllPaymentWithInterest() {
		List<PaymentMapi> paymentMapis = new ArrayList<PaymentMapi>();
		for (CarPaymentType paymentType : paymentTypes.values()) {
			// Skips methods that have no payment options or no interest-bearing ones. The rest are
			// appended in map order, and repeats across methods are kept.
			if (paymentType.getPaymentOptions() != null && paymentType.getPaymentOptions().getWithInterest() != null) {
				paymentMapis.addAll(paymentType.getPaymentOptions().getWithInterest());
			}
		}
		return paymentMapis;
	}

	/**
	 * Shallow copy: the additionals, prices and car are shared with this one.
	 */
	@Override
	public CarRentable clone() {
		try {
			return (CarRentable)super.clone();
		} catch (CloneNotSupportedException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Position of the first car rented with exactly the given additionals; -1 when none is.
	 */
	public static int indexOf(List<CarRentable> rentableCars, Set<String> additionalCodes) {
		for (int i = 0; i < rentableCars.size(); i++) {
			// Exact set match: codes {GPS} do not match {GPS, SEAT}. An empty set matches the
			// first car without additionals.
			if (rentableCars.get(i).getAdditionalCodes().equals(additionalCodes)) {
				return i;
			}
		}
		return -1;
	}
}
