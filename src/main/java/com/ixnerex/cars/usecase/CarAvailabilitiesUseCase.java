/*
 * Runs a car availability search for the set CarSearch and exposes the results grouped by
 * category. When the search came from a URL, it first fills in the missing pickup and drop-off
 * names and country ids. It resolves city codes through getCity and airport codes through the
 * flights airport service. It then formats both dates, queries the mobile cars API, links
 * providers to sub-items, saves the search and records city pickups as recent searches. Analytics
 * are sent after every execution, with or without results. setCarSearch clears the provider map,
 * and only an execution with results fills it again for updateFilters.
 */
package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryClusterResponse;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarIataCodeType;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.CarSearchType;
import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.cars.util.CarDateUtils;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.jdroid.java.collections.Lists;

import java.util.List;
import java.util.Map;

public class CarAvailabilitiesUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1534102212165713721L;

	private CarSearch carSearch;
	private CurrentConfiguration currentConfiguration;
	private List<CarCategoryGroup> allCarsGroupedByCategory;
	private Map<String, CarProvider> providers;
	/**
	 * Stays FIRST_TIME and is passed to analytics as is unless setSearchType is called before
	 * execution.
	 */
	private SearchType searchType = SearchType.FIRST_TIME;

	public List<CarCategoryGroup> getAllCarsGroupedByCategory() {
		return allCarsGroupedByCategory;
	}

	@Override
	protected void doExecute() {

		// Esto pasa por un deep link que me va a traer los iatas pero no los nombres de las dropOff.
		if (CarSearchType.NORMAL_SEARCH_FROM_URL.equals(carSearch.getSearchType())) {

			// Si es de internet (deep link) tengo que buscar contra la API el nombre de la ciudad.
			if (CarIataCodeType.CITY.equals(carSearch.getPickUpIataType())) {
				// getCity may return null when neither the local repository nor the API knows the
				// code, so the name and country are then left unset.
				City city = getCity(carSearch.getPickUpIataCode());
				if (city != null) {
					carSearch.setPickUpName(city.getName());
					carSearch.setPickUpCountryId(city.getCountryId());
				}
			} else {
				// For airport codes the pickup name is the airport's own name, while the country
				// id comes from the city the airport belongs to.
				Airport airport = FlightsApi.get().getCrossServices().getAirport(carSearch.getPickUpIataCode());
				City city = getCity(airport.getCityCode());
				carSearch.setPickUpName(airport.getName());
				carSearch.setPickUpCountryId(city.getCountryId());
			}

			// Same-location searches reuse the pickup name and country just resolved, so the
			// drop-off needs no lookup of its own.
			if (carSearch.isSameLocation()) {
				carSearch.setDropOffName(carSearch.getPickUpName());
				carSearch.setDropOffCountryId(carSearch.getPickUpCountryId());
			}

			// Drop-off is resolved only when no effective name is known yet, with the same city
			// and airport split as the pickup.
			if (StringUtils.isBlank(carSearch.getEffectiveDropOffName())) {

				// Si es de internet (deep link) tengo que buscar contra la API el nombre de la ciudad.
				if (CarIataCodeType.CITY.equals(carSearch.getDropOffIataType())) {
					City city = getCity(carSearch.getDropOffIataCode());
					if (city != null) {
						carSearch.setDropOffName(city.getName());
						carSearch.setDropOffCountryId(city.getCountryId());
					}
				} else {
					Airport airport = FlightsApi.get().getCrossServices().getAirport(carSearch.getDropOffIataCode());
					City city = getCity(airport.getCityCode());
					carSearch.setDropOffName(airport.getName());
					carSearch.setDropOffCountryId(city.getCountryId());
				}
			}
		}

		String pickUpDateTime = CarDateUtils.formatCarSearchDate(carSearch.getPickUpDate());
		String dropOffDateTime = CarDateUtils.formatCarSearchDate(carSearch.getDropOffDate());

		// Pickup sends its own IATA code, while drop-off sends getEffectiveDropOffIataCode.
		CarCategoryClusterResponse response = CarAppModule.getMobileCarsApiService().getCarsAvailability(
				carSearch.getPickUpIsAirport(), carSearch.getPickUpIataCode(), pickUpDateTime,
				carSearch.getDropOffIsAirport(), carSearch.getEffectiveDropOffIataCode(), dropOffDateTime);

		// A null response or one with no categories counts as no results: the list becomes empty
		// rather than null, and the search is neither stored nor recorded.
		if (response != null && !Lists.isNullOrEmpty(response.getCategories())) {

			// Sub-items get their provider objects before the categories are exposed through
			// getAllCarsGroupedByCategory.
			initItemProviders(response);
			carSearch.setCarRentalTime(response.getRentalTime());
			carSearch.setHasPrepaymentOption(response.hasPrepayment());

			allCarsGroupedByCategory = response.getCategories();
			providers = response.getCarProviderMap();
			CarSearchRepository.storeCarSearch(carSearch);
			// Only city-type pickups go into the recent city searches; airport pickups are stored
			// only as part of the car search.
			if (carSearch.getPickUpIataType() == CarIataCodeType.CITY) {
				CitySearch citySearch = new CitySearch(carSearch.getPickUpIataCode(), carSearch.getPickUpName(),
						carSearch.getPickUpCountryId());
				CitySearchRepository.addLatestSearchedCity(citySearch);
			}
		} else {
			allCarsGroupedByCategory = Lists.newArrayList();
		}

		// Runs in both branches, so empty searches are tracked too.
		CarAppModule.get().getCarAnalyticsSender().trackCarResults(currentConfiguration, carSearch, searchType);
	}

	/**
	 * Each sub-item's provider is looked up in the response by its providerId. Categories with a
	 * null or empty sub-item list are skipped.
	 */
	private void initItemProviders(CarCategoryClusterResponse response) {
		for (CarCategoryGroup item : response.getCategories()) {
			if (!Lists.isNullOrEmpty(item.getSubItems())) {
				for (CarCategorySubItem subitem : item.getSubItems()) {
					subitem.setCarProvider(response.getProvider(subitem.getProviderId()));
				}
			}
		}
	}

	/**
	 * Checks the local City repository first. On a miss it asks the shopping API by IATA code,
	 * converts the result and adds it to the repository so later calls find it locally. Returns
	 * null when neither source knows the code.
	 */
	private static City getCity(final String destinationId) {

		Repository<City> cityRepository = CoreAndroidApplication.get().getRepositoryInstance(City.class);
		City storedDestination = cityRepository.get(destinationId);

		if (storedDestination == null) {
			CityMapi citiesByIATA = ShoppingAppModule.get().getShoppingMobileApiService().getCityByIATA(destinationId);
			if (citiesByIATA != null) {
				storedDestination = City.getCityFromCityMapi(citiesByIATA);
				cityRepository.add(storedDestination);
			}
		}

		return storedDestination;
	}

	public CarSearch getCarSearch() {
		return carSearch;
	}

	public void setCarSearch(CarSearch carSearch) {
		this.carSearch = carSearch;
		// Drops the provider map of the previous search; a new map is set only when execution gets
		// results.
		providers = null;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	/**
	 * Each provider is stored under its code, replacing any entry with the same code. The map must
	 * already exist, which means an execution with results since the last setCarSearch.
	 */
	public void updateFilters(List<CarProvider> newItems) {
		for (CarProvider provider : newItems) {
			providers.put(provider.getCode(), provider);
		}
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}
}
