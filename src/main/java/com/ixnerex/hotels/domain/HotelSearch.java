/*
 * Holds the mutable criteria of a hotel search: destination, dates, rooms, guests, sorting and
 * search type. updateRangeDates recomputes the allowed check-in window from configuration and
 * today, and reloadDefaultValues and sanitizeDates move an out-of-window check-in back to the
 * window start. Nights and checkout are kept in step by their setters: setNights moves checkout
 * forward from checkin, and setCheckout recomputes nights. setCheckin changes neither, so it must
 * be called before them. The distribution string separates rooms with "!" and a room's entries
 * with "-", and getMinorAges reads each entry after the first as an age.
 */
package com.ixnerex.hotels.domain;

import android.location.Location;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.ui.search.RoomSearch;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HotelSearch extends Entity implements Serializable, RoomSearch, ICrossSellingContext {

	/**
	 * The upper bound is counted from today truncated to midnight, not from minCheckinDate.
	 */
	private static final int MAX_CHECKIN_DAYS = 549;
	public static final int MAX_GUEST_FOR_ROOM = 8;

	private static final long serialVersionUID = 7292764227728723057L;

	private String destinationOid;
	private String destinationId;
	private String destinationCountryId;

	private ICity destinationCity;
	private String destinationName;

	/**
	 * Default criteria are one night, one room, distribution "2", two adults and no minors.
	 */
	private Integer nights = 1;
	private Date checkin;
	private Date checkout;
	private Date minCheckinDate;
	private Date maxCheckinDate;
	private Integer roomCount = 1;
	private String distribution = "2";
	private Integer adultCount = 2;
	private Integer minorCount = 0;
	private Boolean hasDestinationAirport = Boolean.FALSE;
	private Airport nearAirport;
	private HotelSearchType searchType;
	private SortingValue sortingValue;
	private Long hotelId;
	private GeoLocation geoLocation;

	/**
	 * Starts at the earliest allowed check-in with checkout one day later, consistent with nights
	 * = 1.
	 */
	public HotelSearch(CurrentConfiguration currentConfiguration, HotelSearchType searchType) {
		updateRangeDates(currentConfiguration);
		this.checkin = minCheckinDate;
		this.checkout = DateUtils.addDays(minCheckinDate, 1);
		this.searchType = searchType;
	}
	
	/**
	 * Leaves dates and range null; checkin must be set or sanitizeDates called before
	 * isTodaySearch or reloadDefaultValues, which read checkin without a null check.
	 */
	public HotelSearch(HotelSearchType searchType) {
		this.searchType = searchType;
	}
	
	public void reloadDefaultValues(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);

		// Keeps the current night count when resetting. Example: with nights 3 and a check-in
		// before the minimum, checkin becomes the minimum and checkout the minimum plus 3 days.
		if (checkin.before(minCheckinDate) || checkin.after(maxCheckinDate)) {
			checkin = minCheckinDate;
			checkout = DateUtils.addDays(minCheckinDate, nights);
		}
		// Sorting is cleared on every reload, whether or not the dates moved.
		this.sortingValue = null;
	}

	public void updateRangeDates(CurrentConfiguration currentConfiguration) {
		// Truncating to midnight makes the maximum a day boundary.
		Date today = DateUtils.truncateTime(DateUtils.now());
		this.minCheckinDate = currentConfiguration.getMinAnticipationForProduct(ProductType.HOTEL);
		this.maxCheckinDate = DateUtils.addDays(today, MAX_CHECKIN_DAYS);
	}

	public void resetSorting() {
		this.sortingValue = null;
	}

	/**
	 * The maximum here bounds checkout rather than checkin, and checkout must be strictly after
	 * checkin. A same-day pair therefore fails, and so does a checkout that is one day past the
	 * maximum.
	 */
	public boolean areDatesValid(Date checkin, Date checkout) {
		return !checkin.before(this.minCheckinDate) && !checkout.after(this.maxCheckinDate)
		        && checkout.after(checkin);
	}

	public boolean isTodaySearch() {
		// True only when checkin equals DateUtils.today() exactly and the stay is one night.
		return checkin.equals(DateUtils.today()) && getNights() == 1;
	}

	public Date getMinCheckinDate() {
		return this.minCheckinDate;
	}

	public Date getMaxCheckinDate() {
		return this.maxCheckinDate;
	}

	public Boolean isDomestic(CurrentConfiguration currentConfiguration) {
		return currentConfiguration.isDomestic(destinationCountryId);
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDestinationOid() {
		return destinationOid;
	}

	public void setDestinationOid(String destinationOid) {
		this.destinationOid = destinationOid;
	}
	
	public String getDestinationNameFirstPart() {
		return StringUtils.getFirstToken(getDestinationName());
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public Integer getNights() {
		return nights;
	}

	public void setNights(Integer nights) {
		this.nights = nights;
		// Checkout is derived from the current checkin, which must already be set.
		this.checkout = DateUtils.addDays(this.checkin, nights);
	}

	public Integer getRoomCount() {
		return roomCount;
	}

	@Override
	public void setRoomCount(Integer roomCount) {
		this.roomCount = roomCount;
	}

	@Override
	public String getDistribution() {
		return distribution;
	}

	@Override
	public void setDistribution(String distribution) {
		this.distribution = distribution;
	}

	@Override
	public Integer getAdultCount() {
		return adultCount;
	}

	@Override
	public List<Integer> getMinorAges() {

		// Example: "2-5-7!1" splits into rooms "2-5-7" and "1". The first room adds ages 5 and 7
		// and the second adds none, giving [5, 7]. A non-numeric age makes Integer.valueOf throw
		// NumberFormatException.
		Collection<String> roomsAges = StringUtils.splitToCollection(distribution, "!");
		List<Integer> ages = Lists.newArrayList();
		for (String roomAges: roomsAges) {
			List<String> roomAgesList = (List<String>) StringUtils.splitToCollection(roomAges, "-");
			for (int i = 1; i < roomAgesList.size(); i++) {
				ages.add(Integer.valueOf(roomAgesList.get(i)));
			}
		}
		return ages;
	}

	@Override
	public void setAdultCount(Integer adultCount) {
		this.adultCount = adultCount;

	}

	public Integer getMinorCount() {
		return minorCount;
	}

	@Override
	public void setMinorCount(Integer minorCount) {
		this.minorCount = minorCount;
	}

	@Override
	public Date getCheckin() {
		return checkin;
	}

	public void setCheckin(Date checkin) {
		this.checkin = checkin;
	}

	@Override
	public Date getCheckout() {
		return checkout;
	}

	public void setCheckout(Date checkout) {
		this.checkout = checkout;
		// Nights is recomputed from the current checkin, so setting checkin after this leaves
		// nights and checkout out of step.
		this.nights = DateUtils.differenceInDays(this.checkin, this.checkout);
	}

	public String getDestinationCountryId() {
		return destinationCountryId;
	}

	public void setDestinationCountryId(String destinationCountryId) {
		this.destinationCountryId = destinationCountryId;
	}

	@Override
	public Integer getTravellersCount() {
		// Sums the stored adult and minor counts; these are not derived from the distribution
		// string.
		return getAdultCount() + getMinorCount();
	}

	public boolean isLocationSearch() {
		// A search counts as location-based only without destination id or oid and when the type
		// is not an id search; searchType must be non-null.
		return getDestinationId() == null && getDestinationOid() == null && !searchType.isIdSearch();
	}
	
	public boolean isIdSearch() {
		return searchType.isIdSearch();
	}

	public SortingValue getSortingValue() {
		return sortingValue;
	}
	
	public void setSortingValue(SortingValue sorting) {
		this.sortingValue = sorting;
	}

	public HotelSearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(HotelSearchType searchType) {
		this.searchType = searchType;
	}
	
	public void setGeoLocation(Location location) {
		// A null Location leaves the current geoLocation unchanged, unlike the GeoLocation
		// overload, which stores null.
		if (location != null) {
			this.geoLocation = new GeoLocation(location);
		}
	}

	public void setGeoLocation(GeoLocation geoLocation) {
		this.geoLocation = geoLocation;
	}

	public GeoLocation getGeoLocation() {
		return geoLocation;
	}

	@Override
	public ICity getDestinationCity() {
		return destinationCity;
	}

	public void setDestinationCity(ICity destinationCity) {
		this.destinationCity = destinationCity;
	}

	public Long getHotelId() {
		return hotelId;
	}

	public void setHotelId(Long hotelId) {
		this.hotelId = hotelId;
	}

	@Override
	public Airport getNearAirport() {
		return nearAirport;
	}
	
	public void setNearAirport(Airport nearAirport) {
		this.nearAirport = nearAirport;
	}

	@Override
	public Boolean hasDestinationAirport() {
		return hasDestinationAirport;
	}

	public void setHasDestinationAirport(Boolean hasDestinationAirport) {
		this.hasDestinationAirport = hasDestinationAirport;
	}

	public void sanitizeDates(CurrentConfiguration currentConfiguration) {
		updateRangeDates(currentConfiguration);
		// A missing or out-of-window check-in resets the search to the earliest date and one
		// night, and setNights moves checkout to match.
		if (checkin == null || !DateUtils.isBetween(checkin, minCheckinDate, maxCheckinDate)) {
			checkin = minCheckinDate;
			setNights(1);
		}
	}
	
	public void fillDestinationCity(CityMapi cityMapi) {
		// Acts only when the incoming city has a code that differs from the current city's, or
		// when no city is set. An existing non-blank destination name is kept, and sorting is
		// reset because the destination changed.
		if (cityMapi != null && cityMapi.getCode() != null
		        && (getDestinationCity() == null || !cityMapi.getCode().equals(getDestinationCity().getCode()))) {

			setDestinationCity(City.getCityFromCityMapi(cityMapi));
			if (StringUtils.isBlank(getDestinationName())) {
				setDestinationName(cityMapi.getName());
			}
			resetSorting();
		}
	}
}
