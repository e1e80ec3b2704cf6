/*
 * Runs a paged hotel availability search for one HotelSearch and collects the results page by
 * page. doExecute builds sorting, filter and paging parameters, then calls one of three API
 * lookups: a single hotel id, a radius around a geolocation, or a city. The first page resets the
 * list, sorting and facets. An unfiltered first page that is not a location search asks for a
 * partial quick result. A caller can then set forceFullSearch and run again, and the two first
 * pages are compared. On a final first page the destination is filled in, the results are tracked,
 * and normal searches are stored locally.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.api.BasicNameValuePair;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.commons.Paging;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelAvailabilitySearchResponse;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class HotelsAvailabilitiesUseCase extends HotelAvailabilityBaseUseCase {

	private static final long serialVersionUID = 280702050236267608L;

	private static final Logger LOGGER = LoggerUtils.getLogger(HotelsAvailabilitiesUseCase.class);

	private static final String TYPE_QUICK_PARAM_NAME = "accepts";
	private static final String TYPE_QUICK_VALUE = "partial";
	private static final Integer DEFAULT_RADIUS = 100;

	private List<HotelAvailabilityMapi> availabilities;
	private CityMapi nearbyCity;
	private CityMapi searchCity;
	private HotelSearch hotelSearch;
	private Boolean isLastPage;
	private int totalCount;
	/**
	 * True when the latest response was final rather than a partial quick result.
	 */
	private boolean finalResult;
	/**
	 * One-shot flag: every doExecute reads it and then resets it to false.
	 */
	private boolean forceFullSearch;
	/**
	 * True when the last run was a forced full search of the first page.
	 */
	private boolean fullAfterQuickSearch;
	private boolean differencesBetweenQuickSearchAndFullSearch = false;
	private SearchType searchType = SearchType.FIRST_TIME;

	public HotelsAvailabilitiesUseCase() {
		// Sets page 1 and a non-null list, so getAvailabilities and the first run work before any
		// search.
		clear();
	}

	@Override
	protected void doExecute() {
		String checkIn = CoreDateUtils.getApiFormat(hotelSearch.getCheckin());
		String checkOut = CoreDateUtils.getApiFormat(hotelSearch.getCheckout());
		String distribution = hotelSearch.getDistribution();
		// Every API call below gets a null currency code.
		String currencyCode = null;

		List<NameValuePair> searchCriteria = new ArrayList<NameValuePair>();
		addSortingParams(searchCriteria);
		boolean filterAdded = addFilterParams(searchCriteria);
		addPagingParams(searchCriteria);

		// The quick-result parameter is only added when the first page is requested, no full
		// search is forced, no filter was added and the search is not by location.
		if (isFirstPage() && !forceFullSearch && !filterAdded && !hotelSearch.isLocationSearch()) {
			searchCriteria.add(new BasicNameValuePair(TYPE_QUICK_PARAM_NAME, TYPE_QUICK_VALUE));
		}

		HotelAvailabilitySearchResponse hotelAvailabilitySearchResponse = null;

		if (hotelSearch.isIdSearch()) {
			// The id search takes no search criteria, so sorting, filters and paging are not sent.
			HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = HotelsAppModule.get().getMobileHotelsApiService().getHotelAvailabilityForBooking(String.valueOf(hotelSearch.getHotelId()), checkIn, checkOut, distribution, currencyCode, null);
			hotelAvailabilitySearchResponse = HotelAvailabilitySearchResponse.buildHotelAvailabilitySearchResponse(hotelAvailabilityDetailMapi.toHotelAvailabilityMapi());
		} else {
			if (hotelSearch.isLocationSearch()) {
				// The device location is refreshed only on the first page, so later pages reuse
				// the same coordinates.
				if (isFirstPage()) {
					updateLocationIfAvailable();
					hotelSearch.setGeoLocation(getLocation());
				}
				hotelAvailabilitySearchResponse = HotelsAppModule.get().getMobileHotelsApiService().getAvailabilityByLocation(hotelSearch.getGeoLocation().getLatitude(), hotelSearch.getGeoLocation().getLongitude(), DEFAULT_RADIUS.toString(), checkIn, checkOut, distribution, currencyCode, searchCriteria);
			} else {
				hotelAvailabilitySearchResponse = HotelsAppModule.get().getMobileHotelsApiService().getAvailabilityByCity(hotelSearch.getDestinationOid(), hotelSearch.getDestinationId(), checkIn, checkOut, distribution, currencyCode, searchCriteria);
				if (!hotelAvailabilitySearchResponse.isFinalResult() && !hotelAvailabilitySearchResponse.hasItems()) {
					//Try again without quick search
					changeParam(searchCriteria,TYPE_QUICK_PARAM_NAME,null);
					hotelAvailabilitySearchResponse = HotelsAppModule.get().getMobileHotelsApiService().getAvailabilityByCity(hotelSearch.getDestinationOid(), hotelSearch.getDestinationId(), checkIn, checkOut, distribution, currencyCode, searchCriteria);
				}
			}
		}

		Paging paging = hotelAvailabilitySearchResponse.getPaging();
		totalCount = paging.getTotal();

		List<HotelAvailabilityMapi> quickSearchAvailabilities = null;

		if (isFirstPage()) {
			Sorting sorting = null;
			// Before the list is replaced, a final response saves the previous list, the quick
			// page of an earlier run, for the comparison below. When the response is not final,
			// the saved list stays null.
			if (hotelAvailabilitySearchResponse.isFinalResult()) {
				sorting = hotelAvailabilitySearchResponse.getSorting();
				if (sorting != null && sorting.hasSortingValues()) {
					hotelSearch.setSortingValue(sorting.getSelectedSortingValue());
				}
				quickSearchAvailabilities = Lists.newArrayList();
				quickSearchAvailabilities.addAll(availabilities);
			}
			// A non-final response stores null sorting.
			setSorting(sorting);
			availabilities = Lists.newArrayList();
			// Facets are adopted only when none are held yet. Otherwise only the promo percentage
			// counts are refreshed, and the existing facet objects are kept.
			if (!hasFilterFacets() && hotelAvailabilitySearchResponse.hasFacets()) {
				setFilterFacets(hotelAvailabilitySearchResponse.getFacets());
			} else if (hotelAvailabilitySearchResponse.hasFacets()) {
				syncPromoPercentageFacetValuesCount(hotelAvailabilitySearchResponse.getFacets());
			}
		}
		// This must be read before forceFullSearch is reset on the next line.
		fullAfterQuickSearch = isFirstPage() && forceFullSearch;
		forceFullSearch = false;
		finalResult = hotelAvailabilitySearchResponse.isFinalResult();
		setDisplayedPriceMessage(hotelAvailabilitySearchResponse.getDisplayedPriceMessage());
		if (!hotelAvailabilitySearchResponse.hasItems()) {
			isLastPage = true;
		} else {
			// With no items this is always the last page. Otherwise it needs a final result and
			// enough pages: page 2, size 20 and total 35 gives 40 >= 35, which is true.
			isLastPage = finalResult && ((getPage() * getPageSize()) >= totalCount);
		}
		for (HotelAvailabilityMapi hotelAvailability : hotelAvailabilitySearchResponse.getItems()) {
			if (hotelAvailability.getHotel() != null) {
				// Items with no hotel are skipped with a warning.
				availabilities.add(hotelAvailability);
			} else {
				LOGGER.warn("Null hotel in HotelAvailability item");
			}
		}

		// forceFullSearch was just reset, so this reduces to fullAfterQuickSearch.
		if (isFullAfterQuickSearch()) {
			differencesBetweenQuickSearchAndFullSearch = hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(quickSearchAvailabilities);
		}

		if ((isFirstPage()) && finalResult) {
			nearbyCity = hotelAvailabilitySearchResponse.getNearbyCity();
			searchCity = hotelAvailabilitySearchResponse.getSearchCity();

			CityMapi city;

			// For an id search, the city and the destination name come from the first returned
			// hotel.
			if (hotelSearch.getSearchType().isIdSearch() && !hotelAvailabilitySearchResponse.getItems().isEmpty()) {
				HotelAvailabilityMapi hotelAvailability = hotelAvailabilitySearchResponse.getItems().get(0);
				HotelMapi hotel = hotelAvailability.getHotel();
				city = hotel.getCity();
				hotelSearch.setDestinationName(hotel.getName());
			} else {
				city = hotelAvailabilitySearchResponse.getSearchCity();
			}

			hotelSearch.fillDestinationCity(city);

			HotelsAppModule.get().getAnalyticsSender().trackHotelResults(getCurrentConfiguration(), hotelSearch, totalCount, availabilities, searchType);

			// Only normal search types are saved to history. The city is added to recent searches
			// only when its id, name and country id are all set.
			if (hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH) || hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_ID_SEARCH) || hotelSearch.getSearchType().equals(HotelSearchType.NORMAL_SEARCH_FROM_URL)) {
				HotelSearchRepository.storeHotelSearch(hotelSearch);
				if (hotelSearch.getDestinationId() != null && hotelSearch.getDestinationName() != null && hotelSearch.getDestinationCountryId() != null) {
					CitySearchRepository.addLatestSearchedCity(new CitySearch(hotelSearch.getDestinationId(), hotelSearch.getDestinationName(), hotelSearch.getDestinationCountryId()));
				}
			}
		}
		LOGGER.debug("doExecute() end, finalResult=" + finalResult + ", page=" + getPage() + ", totalCount=" + totalCount + ", fullAfterQuickSearch=" + fullAfterQuickSearch);
	}

	/**
	 * @return the hotelSearch
	 */
	@Override
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

	/**
	 * @param hotelSearch
	 */
	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}

	/**
	 * @return the availabilities
	 */
	@Override
	public List<HotelAvailabilityMapi> getAvailabilities() {
		// Returns a copy, so callers cannot change the internal list.
		List<HotelAvailabilityMapi> copyOfAvailabilities = Lists.newArrayList();
		copyOfAvailabilities.addAll(availabilities);
		return copyOfAvailabilities;
	}

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * @return the isLastPage
	 */
	public Boolean isLastPage() {
		return isLastPage;
	}

	/**
	 * @param searchType
	 */
	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	/**
	 * @return the searchType
	 */
	public SearchType getSearchType() {
		return searchType;
	}

	public Boolean isFinalPrice() {
		return HotelAvailabilityMapi.isFinalPrice(availabilities);
	}

	public CityMapi getNearbyCity() {
		return nearbyCity;
	}

	public CityMapi getSearchCity() {
		return searchCity;
	}

	/**
	 * @see com.ixnerex.hotels.usecase.HotelAvailabilityBaseUseCase#getSortingValue()
	 */
	@Override
	public SortingValue getSortingValue() {
		return getHotelSearch().getSortingValue();
	}

	public boolean isFinalResult() {
		return finalResult;
	}

	public void setForceFullSearch(boolean forceFullSearch) {
		this.forceFullSearch = forceFullSearch;
	}

	public boolean isFullAfterQuickSearch() {
		// True before a run when a full search is forced, and after a run when that run was the
		// forced full first page.
		return forceFullSearch || fullAfterQuickSearch;
	}

	public boolean isQuickSearch() {
		return isFirstPage() && !finalResult;
	}

	public boolean isQuickSearchAndFullSearchResultDifferent() {
		return differencesBetweenQuickSearchAndFullSearch;
	}

	/**
	 * Removes the first pair with the given name; if none matches, remove(null) changes nothing.
	 * When value is non-null, a new pair is added at the end.
	 */
	private void changeParam(List<NameValuePair> params, String name, String value) {
		NameValuePair nameValuePairToChange = null;
		for (NameValuePair nameValuePair : params) {
			if (name.equals(nameValuePair.getName())) {
				nameValuePairToChange = nameValuePair;
				break;
			}
		}
		params.remove(nameValuePairToChange);
		if (value != null) {
			NameValuePair newNameValuePair = new BasicNameValuePair(name, value);
			params.add(newNameValuePair);
		}
	}

	/**
	 * Leaves searchCity, hotelSearch, searchType and the difference flag untouched.
	 */
	public void clear() {
		setPage(1);
		isLastPage = false;
		totalCount = 0;
		availabilities = Lists.newArrayList();
		nearbyCity = null;
		forceFullSearch = false;
		finalResult = false;
		fullAfterQuickSearch = false;
		clearFacets();
		clearSorting();
	}

	/**
	 * Walks the full-search list by index. While the index is inside the quick list and no
	 * mismatch has been found, it compares hotel ids at the same position. It also records whether
	 * any full entry so far has a mobile discount. It returns true once a discount has been seen
	 * and either a mismatch or the end of the quick list has been reached. Example: quick [A,B]
	 * and full [A,C] with C discounted gives true at index 1. Full [A,B] with A discounted gives
	 * false.
	 */
	private boolean hotelIndexAndMobileOnlyDiscountDifferentInQuickSearchAndFullSearch(List<HotelAvailabilityMapi> quickSearchAvailabilities) {
		boolean differentHotelIndexAndMobileOnlyDiscountInQuickSearchAndFullSearch = true;
		boolean hotelIndexIsDifferent = false;
		boolean mobileOnlyDiscountInFullSearch = false;
		boolean HotelQuickSearchAvailabilityIsNeeded;
		int currentFullSearchListIndex = 0;
		for (HotelAvailabilityMapi fullSearchHotelAvailability : availabilities) {
			//Get hotelAvailability for quickSearch
			HotelQuickSearchAvailabilityIsNeeded = currentFullSearchListIndex < quickSearchAvailabilities.size() && !hotelIndexIsDifferent;
			if (HotelQuickSearchAvailabilityIsNeeded) {
				HotelAvailabilityMapi quickSearchHotelAvailability = quickSearchAvailabilities.get(currentFullSearchListIndex);
				//Get indexIsDifferent for quickSearch
				if (!hotelIndexIsDifferent) {
					//Compare quickSearchHotel with fullSearchHotel in the current index
					if (!quickSearchHotelAvailability.getHotel().getId().equals(fullSearchHotelAvailability.getHotel().getId())) {
						hotelIndexIsDifferent = true;
					} else {
						hotelIndexIsDifferent = false;
					}
				}
			}
			//Get hotelAvailability with mobile only discount for fullSearch
			if (!mobileOnlyDiscountInFullSearch) {
				mobileOnlyDiscountInFullSearch = fullSearchHotelAvailability.getPrice().hasMobileDiscount();
			}
			//Compare with mobile only discount quickSearchHotel with fullSearchHotel in the current index or mobileOnlyDiscountInAFullSearchOnly
			if ((HotelQuickSearchAvailabilityIsNeeded && hotelIndexIsDifferent && mobileOnlyDiscountInFullSearch) || (!HotelQuickSearchAvailabilityIsNeeded && mobileOnlyDiscountInFullSearch)) {
				return differentHotelIndexAndMobileOnlyDiscountInQuickSearchAndFullSearch;
			}
			currentFullSearchListIndex++;
		}
		differentHotelIndexAndMobileOnlyDiscountInQuickSearchAndFullSearch = false;
		return differentHotelIndexAndMobileOnlyDiscountInQuickSearchAndFullSearch;
	}

	/**
	 * @see com.ixnerex.hotels.usecase.HotelAvailabilityBaseUseCase#getCurrencyFilterValue()
	 */
	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		// This use case never supplies a currency filter.
		return null;
	}

	/**
	 * Returns the first facet whose criteria is "promo_percentage_type", or null.
	 */
	public Facet getPromoPercentageFacet(List<Facet> facets) {
		for (Facet facet : facets) {
			if ("promo_percentage_type".equals(facet.getCriteria())) {
				return facet;
			}
		}
		return null;
	}

	/**
	 * Does nothing unless both the held and the new facet exist. Each held value's count is
	 * zeroed, then copied from the new value with the same label, so labels missing from the
	 * update stay at 0.
	 */
	private void syncPromoPercentageFacetValuesCount(List<Facet> updatedFacets) {
		Facet updatedPromoPercentageFacet = getPromoPercentageFacet(updatedFacets);
		Facet oldPromoPercentageFacet = getPromoPercentageFacet(getFilterFacets());
		if (oldPromoPercentageFacet != null && updatedPromoPercentageFacet != null) {
			for (FacetValue oldValue : oldPromoPercentageFacet.getValues()) {
				oldValue.setCount(0);
				for (FacetValue newValue : updatedPromoPercentageFacet.getValues()) {
					if (oldValue.getLabel().equals(newValue.getLabel())) {
						oldValue.setCount(newValue.getCount());
						break;
					}
				}
			}
		}
	}
}
