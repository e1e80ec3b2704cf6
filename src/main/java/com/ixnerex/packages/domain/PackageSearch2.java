/*
 * Holds the state of a package search form: origin and destination ids, names and countries, a
 * flexible check-in date, an exact check-in/check-out pair, guest counts and a room distribution
 * string. The configuration-taking constructors call updateRangeDates to compute the allowed date
 * windows, then seed checkin and exactCheckin from the lower bounds, with checkout one day later.
 * reloadDefaultValues and sanitizeDates recompute those windows and reset any date that falls
 * outside them. reloadDefaultValues needs checkin and exactCheckin to be non-null, which the
 * no-arg constructor does not provide, whereas sanitizeDates also accepts null dates.
 * isExactDateSearch decides which check-in getSelectedCheckin returns.
 */
package com.ixnerex.packages.domain;

import android.content.Context;

import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.search.DestinationSearch;
import com.ixnerex.shopping.ui.search.FromSearch;
import com.ixnerex.shopping.ui.search.RoomSearch;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class PackageSearch2 extends Entity implements FromSearch, DestinationSearch, RoomSearch {

	private static final long serialVersionUID = -3495172721713827989L;

	/**
	 * Public guest limits; nothing in this class checks adultCount or minorCount against them.
	 */
	public static final int MAX_GUEST_FOR_PACKAGE = 8;
	public static final int MAX_GUEST_FOR_ROOM = 7;

	/**
	 * Upper bound of the flexible window: maxCheckinDate is today's midnight plus this many
	 * months.
	 */
	private static final int MAX_CHECKIN_MONTHS = 12;

	public static final int MIN_DAYS_BETWEEN_CHECKIN_CHECKOUT = 1;
	public static final int MAX_AVAILABLE_HOUR = 23;
	public static final int MIN_DAYS_FOR_EXACT_CHECKIN = 2;
	/**
	 * Width of the exact window: maxExactCheckinDate is minExactCheckinDate plus 290 days.
	 */
	private static final int MAX_DAYS_ANTICIPATION = 290;

	private PackageSearchType packageSearchType;
	private String fromId;
	private String fromName;
	private String fromCountryId;
	private String destinationId;
	private String destinationName;
	private String destinationCountryId;
	private Date checkin;
	/**
	 * Rooms are separated by "!" (see getCountRoom), so the default "2" counts as one room, in
	 * line with the default of two adults.
	 */
	private String distribution = "2";
	private Integer adultCount = 2;
	private Integer minorCount = 0;

	private Date minCheckinDate;
	private Date maxCheckinDate;
	private Date minExactCheckinDate;
	private Date maxExactCheckinDate;
	private Date exactCheckin;
	private Date exactCheckout;
	private boolean isExactDateSearch;
	private String destinationAirportCityName;
	private boolean fromIsAirport;
	private String fromAirportCityName;
	private String destinationAirportCityCode;
	private String fromAirportCityCode;
	private SortingValue sortingValue;

	public PackageSearch2() {
		super();
	}

	public PackageSearch2(CurrentConfiguration currentConfiguration) {
		this(currentConfiguration, PackageSearchType.NORMAL_SEARCH);
	}

	/**
	 * updateRangeDates must run first because checkin and exactCheckin are copied from the bounds
	 * it sets; without it both would be null.
	 */
	public PackageSearch2(CurrentConfiguration currentConfiguration, PackageSearchType packageSearchType) {
		this.updateRangeDates(currentConfiguration);
		checkin = minCheckinDate;
		exactCheckin = minExactCheckinDate;
		exactCheckout = DateUtils.addDays(exactCheckin, 1);
		this.packageSearchType = packageSearchType;
	}

	public PackageSearchType getPackageSearchType() {
		return packageSearchType;
	}

	/**
	 * Counts the "!"-separated segments, e.g. "2!1" gives 2 and "2" gives 1; an empty string still
	 * yields 1 because split returns a single empty element.
	 */
	public int getCountRoom() {
		String[] count = distribution.split("!");
		return count.length;
	}

	/**
	 * The lower flexible bound keeps the current time of day, while the upper bound is computed
	 * from midnight; e.g. at 15:30 the window runs from now until midnight twelve months ahead.
	 * The exact window starts at the product-specific minimum anticipation supplied by the
	 * configuration.
	 */
	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		Date now = DateUtils.truncateTime(DateUtils.now());
		this.minCheckinDate = DateUtils.now();
		this.maxCheckinDate = DateUtils.addMonths(now, MAX_CHECKIN_MONTHS);
		this.minExactCheckinDate = currentConfiguration.getMinAnticipationForProduct(ProductType.PACKAGE);
		this.maxExactCheckinDate = DateUtils.addDays(minExactCheckinDate, MAX_DAYS_ANTICIPATION);
	}

	/**
	 * The comparisons use before/after, so a date exactly equal to a bound is kept. Only check-in
	 * dates are tested; when exactCheckin is reset, exactCheckout is moved to one day after it,
	 * but an out-of-range checkout alone is left unchanged.
	 */
	public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);
		if (this.checkin.before(minCheckinDate) || this.checkin.after(maxCheckinDate)) {
			this.checkin = minCheckinDate;
		}
		if (this.exactCheckin.before(minExactCheckinDate) || this.exactCheckin.after(maxExactCheckinDate)) {
			this.exactCheckin = minExactCheckinDate;
			this.exactCheckout = DateUtils.addDays(exactCheckin, 1);
		}
	}

	/**
	 * Measures from the exact checkin to the exact checkout.
	 */
	public Integer getTripDurationInDays() {
		return DateUtils.differenceInDays(this.exactCheckout, this.exactCheckin);
	}

	/**
	 * True only if both origin and destination countries are reported as domestic by the
	 * configuration.
	 */
	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		return currentConfiguration.isDomestic(fromCountryId) && currentConfiguration.isDomestic(destinationCountryId);
	}

	public String getFromCountryId() {
		return fromCountryId;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFrom() {
		return StringUtils.getFirstToken(fromName);
	}

	public String getDestinationName() {
		return destinationName;
	}

	public String getDestination() {
		return StringUtils.getFirstToken(destinationName);
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromCountryId(String fromCountryId) {
		this.fromCountryId = fromCountryId;
	}

	/**
	 * Empty implementation of the interface method: the value is discarded.
	 */
	@Override
	public void setFirstDestinationId(String id) {

	}

	/**
	 * Empty implementation of the interface method: the value is discarded.
	 */
	@Override
	public void setDestinationIsAirport(boolean destinationIsAirport) {

	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}

	public String getFromId() {
		return fromId;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public String getDestinationCountryId() {
		return destinationCountryId;
	}

	public void setCheckin(Date checkin) {
		this.checkin = checkin;
	}

	public Date getCheckin() {
		return checkin;
	}

	public void setExactCheckin(Date exactCheckin) {
		this.exactCheckin = exactCheckin;
	}

	public Date getExactCheckin() {
		return exactCheckin;
	}

	public void setExactCheckout(Date exactCheckout) {
		this.exactCheckout = exactCheckout;
	}

	public Date getExactCheckout() {
		return exactCheckout;
	}

	public Date getMinCheckinDate() {
		return minCheckinDate;
	}

	public Date getMaxCheckinDate() {
		return maxCheckinDate;
	}

	public Date getMinExactCheckinDate() {
		return minExactCheckinDate;
	}

	public Date getMaxExactCheckinDate() {
		return maxExactCheckinDate;
	}

	public String getDistribution() {
		return distribution;
	}

	/**
	 * Guest counts are stored independently; neither this setter nor setMinorCount updates
	 * distribution.
	 */
	@Override
	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;
	}

	@Override
	public void setMinorCount(Integer minorCount) {
		this.minorCount = minorCount;
	}

	@Override
	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	/**
	 * Empty implementation of the interface method: the room count is always derived from
	 * distribution by getCountRoom.
	 */
	@Override
	public void setRoomCount(Integer roomCount) {

	}

	/**
	 * Works like reloadDefaultValues but also resets null dates and uses DateUtils.isBetween for
	 * the range test, so an instance built with the no-arg constructor receives minCheckinDate and
	 * minExactCheckinDate, with checkout one day after the latter.
	 */
	public void sanitizeDates(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);
		if (this.checkin == null || !DateUtils.isBetween(checkin, minCheckinDate, maxCheckinDate)) {
			this.checkin = minCheckinDate;
		}
		if (this.exactCheckin == null || !DateUtils.isBetween(exactCheckin, minExactCheckinDate, maxExactCheckinDate)) {
			this.exactCheckin = minExactCheckinDate;
			this.exactCheckout = DateUtils.addDays(exactCheckin, 1);
		}
	}

	public int getGuestCount() {
		// Auto-unboxing; e.g. 2 adults and 1 minor give 3. A null count set through a setter
		// throws here.
		return minorCount + adultCount;
	}

	public Integer getAdultCount() {
		return adultCount;
	}

	public Integer getMinorCount() {
		return minorCount;
	}

	/**
	 * Static and independent of search state: picks the final-price text resource when finalPrice
	 * is true.
	 */
	public static String getPriceDisclaimer(Context context, boolean finalPrice) {
		if (finalPrice) {
			return context.getString(R.string.pkgPriceDisclaimerFinal);
		} else {
			return context.getString(R.string.pkgPriceDisclaimer);
		}
	}

	public void setExactDateSearch(boolean isExactDateSearch) {
		this.isExactDateSearch = isExactDateSearch;
	}

	public boolean isExactDateSearch() {
		return isExactDateSearch;
	}

	public Date getSelectedCheckin() {
		// The exact-date flag selects the exact check-in; otherwise the flexible check-in is
		// returned.
		return isExactDateSearch ? exactCheckin : checkin;
	}

	/**
	 * If either argument is null, both are replaced: check-in becomes the current instant and
	 * checkout one day later. Given values are stored as they are, with no range check.
	 */
	public void loadDefaultExactCheckinAndCheckoutIfRequired(Date exactCheckinDate, Date exactCheckoutDate) {
		if (exactCheckinDate == null || exactCheckoutDate == null) {
			this.setExactCheckin(DateUtils.now());
			// Reads the exactCheckin field set on the line above, so the order of these two calls
			// matters.
			this.setExactCheckout(DateUtils.addDays(exactCheckin, 1));
		} else {
			this.setExactCheckin(exactCheckinDate);
			this.setExactCheckout(exactCheckoutDate);
		}
	}

	public void setDestinationAirportCityName(String destinationAirportCityName) {
		this.destinationAirportCityName = destinationAirportCityName;
	}

	public String getDestinationAirportCityName() {
		return destinationAirportCityName;
	}

	public void setFromIsAirport(boolean fromIsAirport) {
		this.fromIsAirport = fromIsAirport;
	}

	public boolean IsFromAirport() {
		return fromIsAirport;
	}

	public void setFromAirportCityName(String fromAirportCityName) {
		this.fromAirportCityName = fromAirportCityName;
	}

	public String getFromAirportCityName() {
		return fromAirportCityName;
	}

	public void setDestinationAirportCityCode(String destinationAirportCityCode) {
		this.destinationAirportCityCode = destinationAirportCityCode;
	}

	public String getDestinationAirportCityCode() {
		return destinationAirportCityCode;
	}

	public void setFromAirportCityCode(String fromAirportCityCode) {
		this.fromAirportCityCode = fromAirportCityCode;
	}

	public String getFromAirportCityCode() {
		return fromAirportCityCode;
	}

	public SortingValue getSortingValue() {
		return sortingValue;
	}

	public void setSortingValue(SortingValue sortingValue) {
		this.sortingValue = sortingValue;
	}
}
