/*
 * Pages through the hotels available for a package cart. Sorting, filters and paging follow the
 * same flow as the cart flight search. The first page also records the warning message, sends the
 * page number to analytics and stores the search in the repository. Every page keeps the flight
 * when the response has one, and saves the response cart's id so the next request uses the same
 * cart. The constructor calls clear, so items is never null and the first request goes out without
 * a cart id.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.CartHotelAvailabilityResponse;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.WarningMessage;
import com.ixnerex.packages.domain.flight.FlightAvailability;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class CartHotelAvailabilityUseCase extends BaseMapiMultiResponseUseCase {

	private static final long serialVersionUID = -1085584114046763851L;

	private CurrentConfiguration currentConfiguration;
	private PackageSearch2 packageSearch;
	private SearchType searchType = SearchType.FIRST_TIME;

	/**
	 * Null on a first search; afterwards it holds the id of the cart from the last response, sent
	 * back with every later page.
	 */
	private String cartId;
	private List<HotelAvailability> items;
	private Boolean isLastPage;
	private FlightAvailability flight;
	private WarningMessage warningMessage;
	private CartHotelAvailabilityResponse cartHotelAvailabilityResponse;

	private int totalItemCount = 0;
	
	public CartHotelAvailabilityUseCase() {
		clear();
	}

	@Override
	public SortingValue getSortingValue() {
		return getPackageSearch().getSortingValue();
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}
		
	@Override
	protected void doExecute() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		addSortingParams(parameters);
		addFilterParams(parameters);
		addPagingParams(parameters);

		cartHotelAvailabilityResponse = PackagesAppModule.getPackagesMobileApiService().getCartHotelAvailability(packageSearch.getFromId(), packageSearch.getDestinationId(), packageSearch.getExactCheckin(), packageSearch.getExactCheckout(),
                                                                                                                 packageSearch.getDistribution(), cartId, parameters);

		// Only the first page resets items and reads the total, warning, sorting and facets.
		if (isFirstPage()) {

			totalItemCount = cartHotelAvailabilityResponse.getPaging().getTotal();
			warningMessage = cartHotelAvailabilityResponse.getWarningMessage();
			if (!hasSorting() && cartHotelAvailabilityResponse.hasSorting()) {
				setSorting(cartHotelAvailabilityResponse.getSorting());
				// The selected sorting is written back to the search before it is stored below, so
				// the saved search keeps the server's default order.
				packageSearch.setSortingValue(getSorting().getSelectedSortingValue());
			}
			if (!hasFilterFacets() && cartHotelAvailabilityResponse.hasFacets()) {
				setFilterFacets(cartHotelAvailabilityResponse.getFacets());
			}

			items = Lists.newArrayList();

			PackagesAppModule.get().getAnalyticsSender().trackCartListResultsPage(String.valueOf(getPage()));
			// Stored once per search, on the first page, after the sorting value may have changed.
			PackageSearchRepository.storePackageSearch(packageSearch);
		}

		if (cartHotelAvailabilityResponse.hasItems()) {

			List<HotelAvailability> copy = Lists.newArrayList(cartHotelAvailabilityResponse.getItems());

			items.addAll(copy);
			// Example: with a total of 30, pages of 15 and 15 give 15 (not the last) and then 30
			// (last); an empty page always ends paging.
			this.isLastPage = items.size() >= totalItemCount;
		} else {
			this.isLastPage = true;
		}
		
		// Keeps the last flight received, so a page without a flight does not clear it.
		if (cartHotelAvailabilityResponse.getFlight() != null) {
			flight = cartHotelAvailabilityResponse.getFlight();
		}

		// The response must include a cart; its id replaces cartId for the next request.
		cartId = cartHotelAvailabilityResponse.getCart().getId();
	}

	public void clear() {
		setPage(1);
		isLastPage = false;
		totalItemCount = 0;
		// Clearing cartId makes the next first-page request start without a cart.
		cartId = null;
		items = Lists.newArrayList();
		clearFacets();
		clearSorting();
	}
	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	public void setPackageSearch(PackageSearch2 packageSearch) {
		this.packageSearch = packageSearch;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	public List<HotelAvailability> getItems() {
		return items;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}


	public FlightAvailability getFlight() {
		return flight;
	}

	public WarningMessage getWarningMessage() {
		return warningMessage;
	}

	public boolean hasWarningMessage() {
		return warningMessage != null;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public Boolean isLastPage() {
		return isLastPage;
	}

	public Cart getCart() {
		// Null before the first response.
		return cartHotelAvailabilityResponse != null ? cartHotelAvailabilityResponse.getCart() : null;
	}

	public String getCacheKey() {
		// Cache key of the latest response; this throws until a response exists.
		return cartHotelAvailabilityResponse.getCacheKey();
	}

	/**
	 * Finds a hotel's index among the loaded items by comparing hotel ids. The loop stops at the
	 * first match, and -1 means the hotel is not in the pages loaded so far. Example: for items
	 * [A, B, C], B gives 1.
	 */
	public int getPositionItem(HotelAvailability hotel) {
		
		int position = -1;
		
		for(int i=0; i< items.size() && position<0; i++){
			if(items.get(i).getHotel().getId().equals(hotel.getHotel().getId())){
				position=i;
			}
		}
			
		return position;
	}
	
}
