/*
 * Builds the request model for a price alert: a PriceAlert bundles a route, a country, a client, a
 * stay and a list of PriceAlertDetail options, and its static factories assemble flight or hotel
 * alerts from form values. Every constructor except the no-arg one seeds options with exactly one
 * detail, so getType, isOneWay and getFirstOption read only index 0. The priced factories go
 * through a shared base builder that sets the price and the route. They then add either a
 * fixed-date Stay or, through setNightsAndMonths, a Stay built from months and a night count.
 * isExpired hands off to the Stay.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class PriceAlert implements Serializable {
	
	private static final long serialVersionUID = 6009295937767296322L;
	
	private Long id;
	private Route route;
	private Client client;
	private String country;
	private Stay stay;
	private List<PriceAlertDetail> options;
	
	/**
	 * Leaves every field null, options included, so getType and getFirstOption return null until
	 * setOptions is called.
	 */
	public PriceAlert() { }

	/**
	 * Builds a hotel alert with no price, stars or hotel id; createHotelPriceAlertWithDestination
	 * uses it and then adds only a route.
	 */
	public PriceAlert(String country) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL));
		this.country = country;
	}

	
	/**
	 * Builds a flight alert holding only the one-way flag and no Price;
	 * createFlightPriceAlertWithOriginAndDestination uses it.
	 */
	public PriceAlert(String country, boolean oneWay) {
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT, oneWay));
		this.country = country;
	}
	
	public PriceAlert(String country,String currencyCode, BigDecimal maxAmount, boolean oneWay){
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.FLIGHT,currencyCode,maxAmount,oneWay));
		this.country = country;
	}
	
	public PriceAlert(String country,String currencyCode, BigDecimal maxAmount, PriceAlertDetail.Stars stars){
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL,currencyCode,maxAmount,stars));
		this.country = country;
	}
	
	public PriceAlert(String country,String currencyCode, BigDecimal maxAmount, Long hotelId){
		this.options = Lists.newArrayList(new PriceAlertDetail(ProductType.HOTEL,currencyCode,maxAmount,hotelId));
		this.country = country;
	}
	
	/**
	 * Targets one hotel by oid and attaches a HotelInfo that carries only its name;
	 * PriceAlertDetail keeps this info out of JSON.
	 */
	public PriceAlert(String country,Long hotelOid, String hotelName) {
		PriceAlertDetail priceAlertDetail = new PriceAlertDetail(ProductType.HOTEL,hotelOid);
		HotelInfo hotelInfo = new HotelInfo();
		hotelInfo.setName(hotelName);
		priceAlertDetail.setHotelInfo(hotelInfo);
		this.options = Lists.newArrayList(priceAlertDetail);
		this.country = country;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<PriceAlertDetail> getOptions() {
		return options;
	}

	public void setOptions(List<PriceAlertDetail> options) {
		this.options = options;
	}
	
	public Stay getStay() {
		return stay;
	}
	
	public void setStay(Stay stay) {
		this.stay = stay;
	}
	
	@JsonIgnore
	public ProductType getType() {
		// Returns null when options is null or empty, otherwise the first detail's ProductType,
		// for example HOTEL for any alert built by a hotel factory.
		return !Lists.isNullOrEmpty(getOptions()) ? getOptions().get(0).getProductType() : null;
	}
	
	@JsonIgnore
	public Boolean isOneWay() {
		// Returns TRUE when there are no options, otherwise the first detail's flag, which stays
		// null for hotel details because only the flight detail constructors set it.
		return options != null && !options.isEmpty() ? getOptions().get(0).isOneWay() : Boolean.TRUE;
	}
	
	@JsonIgnore
	public PriceAlertDetail getFirstOption() {
		return !Lists.isNullOrEmpty(this.options)? this.options.get(0) : null;
	}
	
	public static PriceAlert createFlightPriceAlertByMonthsAndNightsRequest(String countryCode, String currenyCode, BigDecimal maxPriceAmount, List<String> months, PriceAlertNights nights, String originIATA, String destinationIATA, boolean oneWay) {
		// months must be non-null, because setNightsAndMonths calls isEmpty on it before anything
		// else.
		PriceAlert priceAlert = createFlightPriceAlertBase(countryCode, currenyCode, maxPriceAmount, originIATA, destinationIATA, oneWay);
		PriceAlert.setNightsAndMonths(priceAlert,months,nights);
		return priceAlert;
	}
	
	public static PriceAlert createFlightOneWayPriceAlertByFixedStayRequest(String countryCode, String currenyCode, BigDecimal maxPriceAmount, String originIATA, String destinationIATA, Date from) {
		// Forces oneWay to true and builds a Stay with only a start date, so getTo later returns
		// null.
		PriceAlert priceAlert = createFlightPriceAlertBase(countryCode, currenyCode, maxPriceAmount, originIATA, destinationIATA, true);
		priceAlert.setStay(new Stay(from));
		return priceAlert;
	}
	
	public static PriceAlert createFlightPriceAlertByFixedStayRequest(String countryCode, String currenyCode, BigDecimal maxPriceAmount, String originIATA, String destinationIATA, Date from, Date to) {
		// Builds a round trip: oneWay is false and the FIXED_STAY runs from the from date to the
		// to date.
		PriceAlert priceAlert = createFlightPriceAlertBase(countryCode, currenyCode, maxPriceAmount, originIATA, destinationIATA, false);
		priceAlert.setStay(new Stay(from,to));
		return priceAlert;
	}
	
	private static PriceAlert createFlightPriceAlertBase(
			String countryCode, 
			String currenyCode,
			BigDecimal maxPriceAmount, 
			String originIATA, 
			String destinationIATA, 
			boolean oneWay) {
		// The flight constructor wraps the currency and the maximum amount in a new Price on the
		// single detail.
		PriceAlert priceAlert = new PriceAlert(countryCode,currenyCode,maxPriceAmount,oneWay);
		priceAlert.setRoute(new Route(originIATA,destinationIATA));
		return priceAlert;
	}
	
	public static PriceAlert createFlightPriceAlertWithOriginAndDestination(String countryCode, String origin, String originDescription, String destination, String destinationDescription, boolean oneWay) {
		// Sets only codes and city descriptions, with no price and no stay, so isExpired returns
		// false until a Stay is set.
		PriceAlert priceAlert = new PriceAlert(countryCode, oneWay);
		Route route = new Route(origin, destination);
		route.setOriginCityDescription(originDescription);
		route.setDestinationCityDescription(destinationDescription);
		priceAlert.setRoute(route);
		return priceAlert;
	}
	
	public static PriceAlert createHotelPriceAlertByHotelIdMonthsAndNightsRequest(String countryCode, String currencyCode, BigDecimal maxPriceAmount, List<String> months, PriceAlertNights nights, Stars minStars, Long hotelId) {
		// Hotel-id variant: the detail carries a hotelOid instead of a destination route.
		PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, maxPriceAmount, minStars, hotelId);
		PriceAlert.setNightsAndMonths(priceAlert, months, nights);
		return priceAlert;
	}
	
	public static PriceAlert createHotelPriceAlertByMonthsAndNightsRequest(String countryCode, String currencyCode, BigDecimal maxPriceAmount, List<String> months, PriceAlertNights nights, Stars minStars, String destinationIATA) {
		PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, maxPriceAmount, minStars, destinationIATA);
		PriceAlert.setNightsAndMonths(priceAlert, months, nights);
		return priceAlert;
	}
	
	public static PriceAlert createHotelPriceAlertByHotelIdFixedStayRequest(String countryCode, String currencyCode, BigDecimal maxPriceAmount, Stars minStars, Long hotelId, Date from, Date to) {
		PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, maxPriceAmount, minStars, hotelId);
		priceAlert.setStay(new Stay(from,to));
		return priceAlert;
	}
	
	public static PriceAlert createHotelPriceAlertByFixedStayRequest(String countryCode, String currencyCode, BigDecimal maxPriceAmount, Stars minStars, String destinationIATA, Date from, Date to) {
		PriceAlert priceAlert = createHotelPriceAlertBaseRequest(countryCode, currencyCode, maxPriceAmount, minStars, destinationIATA);
		priceAlert.setStay(new Stay(from,to));
		return priceAlert;
	}	
	
	private static PriceAlert createHotelPriceAlertBaseRequest(
			String countryCode, 
			String currenyCode, 
			BigDecimal maxPriceAmount, 
			Stars minStars, 
			String destinationIATA) {
		// Sets the minimum stars and a Route with only a destination; the origin code stays unset.
		PriceAlert priceAlert = new PriceAlert(countryCode,currenyCode,maxPriceAmount,minStars);
		priceAlert.setRoute(new Route(destinationIATA));
		return priceAlert;
	}
	
	private static PriceAlert createHotelPriceAlertBaseRequest(
			String countryCode, 
			String currencyCode, 
			BigDecimal maxPriceAmount, 
			Stars minStars, 
			Long hotelId) {
		// Builds the alert from the hotel id alone; no Route is set, so getRoute returns null for
		// these alerts.
		return new PriceAlert(countryCode,currencyCode,maxPriceAmount,hotelId);
	}

	public static PriceAlert createHotelPriceAlertByHotelIdWithDestination(String country, Long hotelOid,String hotelName) {
		return new PriceAlert(country, hotelOid, hotelName);
	}
	
	public static PriceAlert createHotelPriceAlertWithDestination(String countryCode, String destinationCode,
			String destinationCityDescription) {
		PriceAlert priceAlert = new PriceAlert(countryCode);
		Route route = new Route(destinationCode);
		route.setDestinationCityDescription(destinationCityDescription);
		priceAlert.setRoute(route);
		return priceAlert;
	}
	
	/**
	 * Does nothing when months is empty and nights is null, so the alert keeps no Stay.
	 */
	private static void setNightsAndMonths(PriceAlert priceAlert,List<String> months, PriceAlertNights nights) {
		if(!months.isEmpty() || nights != null) {
			List<Month> selectedMonths = Lists.newArrayList();
			for (String month : months) {
				// Skips the localized "indistinct" choice by comparing it with the current string
				// resource, so that choice adds no Month.
				if(!LocalizationUtils.getString(R.string.indistinct).equals(month)) {
					Month selectedMonth = new Month();
					// Each label is parsed with the pattern "MMMM yyyy" (full month name and
					// year); the Month stores the name of the month constant from
					// ShoppingDateUtils and the year of the parsed date.
					Date date = DateUtils.parse(month, "MMMM yyyy");
					selectedMonth.setMonth(ShoppingDateUtils.getMonthOfYear(date).name());
					selectedMonth.setYear(DateUtils.getYear(date));
					selectedMonths.add(selectedMonth);
				}
			}
			
			// Picks the stay kind from nights: null or INDISTINCT gives a RANGED_STAY with months
			// only, WEEKEND gives ON_WEEKENDS, and any other value gives a RANGED_STAY with a
			// minimum and maximum stay.
			if(nights == null || PriceAlertNights.INDISTINCT.equals(nights)) {
				priceAlert.setStay(new Stay(selectedMonths,false));
			} else {
				if(PriceAlertNights.WEEKEND.equals(nights)) {
					priceAlert.setStay(new Stay(selectedMonths,true));
				} else {
					if(nights.byRange()) {
						// Range values keep both ends, for example THREE_TO_FIVE gives minStay 3
						// and maxStay 5.
						priceAlert.setStay(new Stay(nights.getNights()[0],nights.getNights()[1],selectedMonths));
					} else {
						// A single value sets the minimum and maximum to the same count, for
						// example SEVEN gives 7 and 7.
						priceAlert.setStay(new Stay(nights.getNights()[0],selectedMonths));
					}
				}
			}
		}
	}
	
	public boolean isExpired(){
		// An alert with no Stay is never reported as expired.
		return getStay() != null && getStay().isExpired();
	}
}
