/*
 * Loads one page of flight availabilities for a one-way, round-trip or multi-destination search
 * and keeps adding pages to one list, tracking item and flight totals and whether the last page
 * was reached. doExecute gathers sorting, filter, paging and currency params and calls the flights
 * API, or skips the call for an ID search that already has a preset result. It then appends the
 * items and fills in missing origin and destination city data from a local City repository,
 * falling back to the shopping API and to airport lookups. On the first page it also takes the
 * server's selected currency and sorting, keeps the facets, sends analytics and stores normal
 * searches. setFlightSearchBase must be called before executing, and clear() resets paging and the
 * collected results for a new search.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.AvailabilityResponseCity;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.domain.FlightAvailabilityMultiResponse;
import com.ixnerex.flights.domain.FlightAvailabilityResponse;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchType;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

public class FlightAvailabilitiesUseCase extends BaseMapiMultiResponseUseCase {

	private static final long serialVersionUID = 5638375630959975946L;

	private FlightSearchBase flightSearchBase;
	private List<? extends BaseFlightAvailability> flightAvailabilities;
	/**
	 * Becomes true when a page returns no items or when the collected list reaches totalItemCount.
	 */
	private Boolean isLastPage = false;
	private AvailabilityResponseCity destinationCity;
	/**
	 * Item total reported by the paging of the first page; later pages are measured against it.
	 */
	private int totalItemCount = 0;
	/**
	 * Number of flights, which can exceed the item count because one FlightAvailability can group
	 * several flights. It is raised when the shown count overtakes it, and it is set to the shown
	 * count on the last page.
	 */
	private int totalFlightCount = 0;
	/**
	 * Running sum of the flights in every page loaded since the first page.
	 */
	private int totalFlightShowigCount = 0;
	/**
	 * Absolute time in epoch milliseconds, derived from the relative seconds in the latest
	 * response.
	 */
	private Long itineraryExpiration;
	private SearchType searchType = SearchType.FIRST_TIME;

	// Single Flight Id Use Case
	private BaseFlightAvailability singleFlightAvailability;
	/**
	 * Only read when sending the first-page analytics event.
	 */
	private CurrentConfiguration currentConfiguration;

	/**
	 * clear() runs here so that the availabilities list is non-null before the first execution.
	 */
	public FlightAvailabilitiesUseCase() {
		clear();
	}

	@Override
	protected void doExecute() {

		// All four parameter groups are sent on both API paths; the ID-search branch builds them
		// but does not use them.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addSortingParams(params);
		addFilterParams(params);
		addPagingParams(params);
		addCurrencyParams(params);

		// An ID search that already has its single availability needs no request, so every counter
		// is fixed at 1 and paging ends at once.
		if (FlightSearchType.ID_SEARCH.equals(flightSearchBase.getSearchType()) && singleFlightAvailability != null) {
			totalItemCount = 1;
			totalFlightShowigCount = 1;
			totalFlightCount = 1;
			isLastPage = true;
			flightAvailabilities = Lists.newArrayList(singleFlightAvailability);
		} else {

			// Do mapi request
			BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse;
			int adultCount = flightSearchBase.getTotalAdultCount();
			int childrenCount = flightSearchBase.getChildrenCount();
			int infantCount = flightSearchBase.getInfantCount();

			// ONE_WAY and ROUND_TRIP searches must be FlightSearch instances, and any other trip
			// type must be a FlightSearchMulti, because of the casts that follow.
			if (TripType.ONE_WAY.equals(getTripType()) || TripType.ROUND_TRIP.equals(getTripType())) {

				FlightSearch flightSearch = (FlightSearch)flightSearchBase;

				String departureDate = CoreDateUtils.getApiFormat(flightSearch.getDepartureDate());
				// Stays null for one-way trips, so only round trips send a return date.
				String backDate = null;
				if (TripType.ROUND_TRIP.equals(getTripType())) {
					backDate = CoreDateUtils.getApiFormat(flightSearch.getBackDate());
				}
				
				FlightAvailabilityResponse availabilityResponse = FlightsAppModule.get().getMobileFlightsApiService().getAvailability(flightSearch.getFromId(), flightSearch.getDestinationId(),
					departureDate, backDate, adultCount, childrenCount, infantCount, params);
				
				baseResponse = availabilityResponse;
				setItineraryExpiration(availabilityResponse.getExpirationTime());
				destinationCity = availabilityResponse.getAvailabilityResponseCity();

			} else {

				FlightSearchMulti flightSearchMulti = (FlightSearchMulti)flightSearchBase;

				FlightAvailabilityMultiResponse availabilityMultiResponse = FlightsAppModule.get().getMobileFlightsApiService().getAvailabilityMultiple(flightSearchMulti.getRoutesFromValues(), flightSearchMulti.getRoutesDestinationValues(),
					flightSearchMulti.getRoutesDepartureValues(), adultCount, childrenCount, infantCount, params);

				baseResponse = availabilityMultiResponse;
				setItineraryExpiration(availabilityMultiResponse.getExpirationTime());
				destinationCity = availabilityMultiResponse.getAvailabilityResponseCity();

			}

			// The first page resets the totals and empties the list, so running page 1 again
			// replaces earlier results instead of adding to them.
			if (isFirstPage()) {
				totalItemCount = baseResponse.getPaging().getTotal();
				totalFlightShowigCount = 0;
				totalFlightCount = getTotalFlightCount(baseResponse);
				//Clean old list in first page
				flightAvailabilities.clear();
			}

			if (!baseResponse.hasItems()) {
				isLastPage = true;
			} else {

				// Append flight availabilities
				List<? extends BaseFlightAvailability> responseItems = baseResponse.getItems();
				BaseFlightAvailability.updatePriceDetailPassengerQuantities(responseItems, adultCount, childrenCount, infantCount);
				addNewsAvailabilities(responseItems);
				// Each FlightAvailability adds its flight count, while other types add 1 per item;
				// see getTotalShowigCount.
				totalFlightShowigCount += getTotalShowigCount(responseItems);

				// Consistency Check
				if (totalFlightShowigCount > totalFlightCount) {
					totalFlightCount = totalFlightShowigCount;
				}

				// Example: with totalItemCount 25, pages of 10, 10 and 5 items bring the list to
				// 25, so the third page is the last.
				isLastPage = flightAvailabilities.size() >= totalItemCount;
			}

			// On the last page the server's flight total is replaced by the count actually loaded,
			// so the displayed total matches the list.
			if (isLastPage) {
				totalFlightCount = totalFlightShowigCount;
			}

			// Make sure the search has an origin city name
			if (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP)) {
				FlightSearch flightSearch = ((FlightSearch)flightSearchBase);
				// The lookup runs only when the origin name is missing and an origin id exists; a
				// name that is already set is kept.
				if (flightSearch.getFromName() == null && StringUtils.isNotBlank(flightSearch.getFromId())) {
					City city;
					try {
						city = getCity(flightSearch.getFromId());
					} catch (ErrorCodeException e) {
						// A CITY_NOT_FOUND error means the id may be an airport code, so the
						// airport's city code is tried instead; any other error code is rethrown.
						if (e.getErrorCode().equals(CoreAndroidErrorCode.CITY_NOT_FOUND)) {
							Airport airport = getAirport(flightSearch.getFromId());
							// If the airport's city is not found either, city is null and the
							// origin name is left unset.
							city = getCity(airport.getCityCode());
						} else {
							throw e;
						}
					}
					if (city != null) {
						flightSearch.setFromName(city.getName());
						flightSearch.setFromCountryId(city.getCountryId());
					}
				}
			}

			// Resolve the first destination city
			if (StringUtils.isNotBlank(flightSearchBase.getFirstDestinationCityId())) {

				City city;
				// A destination flagged as an airport goes straight to the airport's city code.
				if (flightSearchBase.isDestinationAirport()) {
					Airport airport = getAirport(flightSearchBase.getFirstDestinationCityId());
					city = getCity(airport.getCityCode());
				} else {
					try {
						city = getCity(flightSearchBase.getFirstDestinationCityId());
					} catch (ErrorCodeException e) {
						if (e.getErrorCode().equals(CoreAndroidErrorCode.CITY_NOT_FOUND)) {
							Airport airport = getAirport(flightSearchBase.getFirstDestinationCityId());
							city = getCity(airport.getCityCode());
						} else {
							throw e;
						}
					}
					// getCity returns null without throwing when neither the repository nor the
					// API knows the id, so the airport lookup is tried as a last step.
					if (city == null) {
						Airport airport = getAirport(flightSearchBase.getFirstDestinationCityId());
						city = getCity(airport.getCityCode());
					}
				}

				// This can store null when every lookup failed.
				flightSearchBase.setFirstDestinationCity(city);

				// Make sure the search has a destination city name
				if (city != null && (getTripType().equals(TripType.ONE_WAY) || getTripType().equals(TripType.ROUND_TRIP))) {
					FlightSearch flightSearch = ((FlightSearch)flightSearchBase);
					// A destination name that is already present is kept, but the country id is
					// always overwritten from the resolved city.
					if (StringUtils.isBlank(flightSearch.getDestinationName())) {
						flightSearch.setDestinationName(city.getName());
					}
					flightSearch.setDestinationCountryId(city.getCountryId());
				}
			}

			// Sorting & filters
			if (isFirstPage()) {
				// The server's selected currency and sort are copied into the search only on the
				// first page. getCurrencyFilterValue and getSortingValue read them back from the
				// search.
				CurrencyFilter currencyFilter = baseResponse.getCurrencies();
				if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
					flightSearchBase.setCurrencyFilterValue(currencyFilter.getSelectedCurrencyFilterValue());
				}
				this.setCurrencyFilter(currencyFilter);

				Sorting sorting = baseResponse.getSorting();
				if (sorting != null && sorting.hasSortingValues()) {
					flightSearchBase.setSortingValue(sorting.getSelectedSortingValue());
				}
				this.setSorting(sorting);

				// Facets are stored only if none are held yet, so they last until clear() drops
				// them.
				if (!hasFilterFacets() && baseResponse.hasFacets()) {
					this.setFilterFacets(baseResponse.getFacets());
				}

				// Generate analytics
				ICurrency searchCurrency = null;
				// The analytics currency comes from the first result and stays null when the
				// search returned nothing.
				if (flightAvailabilities != null && !flightAvailabilities.isEmpty()) {
					searchCurrency = flightAvailabilities.get(0).getCurrency();
				}

				FlightsAppModule.get().getAnalyticsSender().trackFlightResults(currentConfiguration, flightSearchBase, totalFlightCount, getPage(), searchType, searchCurrency);

				// Only normal searches, including those started from a URL, are saved as the
				// latest search and the latest searched cities.
				boolean isNormalSearch = flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH)
						|| flightSearchBase.getSearchType().equals(FlightSearchType.NORMAL_SEARCH_FROM_URL);

				// Store latest search sqlite
				if (isNormalSearch) {
					FlightSearchRepository.storeFlightSearch(flightSearchBase);
					if (flightSearchBase instanceof FlightSearch) {
						// Airport destinations are not recorded as latest searched cities; for
						// multi-destination searches this is checked per route.
						if (!flightSearchBase.isDestinationAirport()) {
							FlightSearch flightSearch = (FlightSearch)flightSearchBase;
							CitySearchRepository.addLatestSearchedCity(new CitySearch(flightSearch.getDestinationId(),
									flightSearch.getDestinationName(), flightSearch.getDestinationCountryId()));
						}
					} else {
						FlightSearchMulti flightSearchMulti = (FlightSearchMulti)flightSearchBase;
						for (FlightSearchMulti.MultiRoute each : flightSearchMulti.getRoutes()) {
							if (!each.isDestinationIsAirport()) {
								CitySearchRepository.addLatestSearchedCity(new CitySearch(each.getDestinationId(), each.getDestinationName(), each.getDestinationCountry()));
							}
						}
					}
				}

			}
		}
	}

	private Airport getAirport(String airportId) {
		return FlightsApi.get().getCrossServices().getAirport(airportId);
	}

	/**
	 * Looks in the local City repository first. On a miss it asks the shopping API by IATA code
	 * and caches any city it finds. It returns null when the API returns null.
	 */
	private City getCity(String destinationId) {
		Repository<City> cityRepository = CoreAndroidApplication.get().getRepositoryInstance(City.class);
		City storedDestination = cityRepository.get(destinationId);
		if (storedDestination == null) {

			CityMapi cityByIATA = ShoppingAppModule.get().getShoppingMobileApiService().getCityByIATA(destinationId);
			if (cityByIATA != null) {
				storedDestination = City.getCityFromCityMapi(cityByIATA);
				cityRepository.add(storedDestination);
			}
		}
		return storedDestination;
	}

	public AvailabilityResponseCity getDestinationCity() {
		return destinationCity;
	}

	/**
	 * The wildcard list is cast so that addAll is allowed; the caller passes items of the type
	 * already held.
	 */
	private void addNewsAvailabilities(List<? extends BaseFlightAvailability> newsAvailabilties) {
		((List<BaseFlightAvailability>)flightAvailabilities).addAll(newsAvailabilties);
	}

	/**
	 * Example: clusters with flight counts 2, 1 and 4 give 7.
	 */
	private int getFlightCount(List<FlightAvailability> flightAvailabilities) {
		int flightsCountInAllClusters = 0;
		for (FlightAvailability flightAvailability : flightAvailabilities) {
			flightsCountInAllClusters += flightAvailability.getFlightsCount();
		}
		return flightsCountInAllClusters;
	}

	/**
	 * The first item decides the counting rule for the whole list: FlightAvailability items are
	 * summed by flight count, other types count 1 each, and a null or empty list counts 0.
	 */
	private int getTotalShowigCount(List<? extends BaseFlightAvailability> flightAvailabilities) {
		int count = 0;
		if (flightAvailabilities != null && !flightAvailabilities.isEmpty()) {
			// All items are assumed to share the first item's type
			BaseFlightAvailability flightAvailabilityBase = flightAvailabilities.get(0);
			if (flightAvailabilityBase instanceof FlightAvailability) {
				count = getFlightCount((List<FlightAvailability>)flightAvailabilities);
			} else {
				count = flightAvailabilities.size();
			}
		}
		return count;
	}

	/**
	 * One-way and round-trip responses carry their own total flight count, while multi-destination
	 * responses fall back to the paging total.
	 */
	private int getTotalFlightCount(BaseMultipleResponse<? extends BaseFlightAvailability> baseResponse) {
		if (baseResponse instanceof FlightAvailabilityResponse) {
			return ((FlightAvailabilityResponse)baseResponse).getTotalFlightsCount();
		} else {
			return baseResponse.getPaging().getTotal();
		}
	}

	private TripType getTripType() {
		// A missing search base is treated as a multi-destination trip.
		return flightSearchBase != null ? flightSearchBase.getTripType() : TripType.MULTIPLE_DESTINATION;
	}

	public int getTotalFlightsCount() {
		return totalFlightCount;
	}

	public Boolean isLastPage() {
		return isLastPage;
	}

	public FlightSearchBase getFlightSearchBase() {
		return flightSearchBase;
	}

	public void setFlightSearchBase(FlightSearchBase flightSearchBase) {
		this.flightSearchBase = flightSearchBase;
	}

	/**
	 * Unchecked cast; the caller chooses the element type and must match what the list holds.
	 */
	public <T extends BaseFlightAvailability> List<T> getFlightAvailabilities() {
		return (List<T>)flightAvailabilities;
	}

	public void setFlightAvailabilities(List<? extends FlightAvailability> flightAvailabilities) {
		// Replaces the collected list outright; later pages are added to this list.
		this.flightAvailabilities = flightAvailabilities;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public void setSingleFlightAvailability(BaseFlightAvailability singleFlightAvailability) {
		this.singleFlightAvailability = singleFlightAvailability;
	}

	@Override
	public SortingValue getSortingValue() {
		return flightSearchBase.getSortingValue();
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return flightSearchBase.getCurrencyFilterValue();
	}

	public Boolean isFinalPrice() {
		return BaseFlightAvailability.isFinalPrice(flightAvailabilities);
	}

	/**
	 * Example: 900 seconds gives the current time plus 900000 ms. A null value keeps the previous
	 * expiration.
	 */
	private void setItineraryExpiration(Integer itineraryExpirationInSeconds) {
		if (itineraryExpirationInSeconds != null) {
			this.itineraryExpiration = System.currentTimeMillis() + itineraryExpirationInSeconds * 1000;
		}
	}

	public Long getItineraryExpiration() {
		return itineraryExpiration;
	}

	/**
	 * Resets paging to page 1, the counters, the list, and the facets, sorting and currencies. The
	 * search base, configuration, expiration and destination city are kept.
	 */
	public void clear() {
		setPage(1);
		isLastPage = false;
		totalItemCount = 0;
		totalFlightShowigCount = 0;
		totalFlightCount = 0;
		flightAvailabilities = Lists.newArrayList();
		clearFacets();
		clearSorting();
		clearCurrencies();
	}

}
