/*
 * Pages through the flights available for a cart. Each doExecute sends sorting, filter and paging
 * parameters together with the search's route, exact dates and distribution. On the first page it
 * restarts the item list and takes the total, sorting and facets from the response; later pages
 * append to that list. clear resets paging, items, facets and sorting before a fresh search. cart
 * and packageSearch must be set before execution.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.flight.CartFlightsResponse;
import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class CartFlightAvailabilityUseCase extends BaseMapiMultiResponseUseCase {

	private static final long serialVersionUID = 2419255208459348454L;

	private List<Flight> items;
	/**
	 * Null until the first execution or clear.
	 */
	private Boolean isLastPage;
	private CartFlightsResponse flightsResponse;
	private int totalItemCount = 0;
	private PackageSearch2 packageSearch;
	private Cart cart;
	private SearchType searchType = SearchType.FIRST_TIME;

	
	@Override
	public SortingValue getSortingValue() {
		return packageSearch.getSortingValue();
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		// Cart flight searches send no currency filter.
		return null;
	}
		
	@Override
	protected void doExecute() {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		addSortingParams(parameters);
		addFilterParams(parameters);
		addPagingParams(parameters);

		flightsResponse = PackagesAppModule.getPackagesMobileApiService().getFlights(cart.getId(), packageSearch.getFromId(), packageSearch.getDestinationId(), packageSearch.getExactCheckin(), packageSearch.getExactCheckout(), packageSearch.getDistribution(), parameters);
		// The total, sorting and facets are read only from the first page.
		if (isFirstPage()) {

			totalItemCount = flightsResponse.getPaging().getTotal();
			// The server's sorting is adopted only if none is set yet, and its selected value is
			// written back to packageSearch so later pages send the same order.
			if (!hasSorting() && flightsResponse.hasSorting()) {
				setSorting(flightsResponse.getSorting());
				packageSearch.setSortingValue(getSorting().getSelectedSortingValue());
			}
			if (!hasFilterFacets() && flightsResponse.hasFacets()) {
				setFilterFacets(flightsResponse.getFacets());
			}

			// items starts as null and is created only here or in clear, so a later page needs a
			// first page or clear to have run.
			items = Lists.newArrayList();

		}
		if (flightsResponse.hasItems()) {
			items.addAll(flightsResponse.getItems());
			// Example: with a total of 45 and pages of 20, the list reaches 40 after two pages
			// (not the last) and 45 after the third (last). An empty page always ends paging.
			this.isLastPage = items.size() >= totalItemCount;
		} else {
			this.isLastPage = true;
		}
	}

	/**
	 * Setting page 1 makes the next doExecute take the first-page path again.
	 */
	public void clear() {
		setPage(1);
		isLastPage = false;
		totalItemCount = 0;
		items = Lists.newArrayList();
		clearFacets();
		clearSorting();
	}

	public CartFlightsResponse getFlightsResponse() {
		return flightsResponse;
	}

	public void setCart(Cart cart) {
		this.cart = cart;
	}

	public Boolean isLastPage() {
		return isLastPage;
	}

	public List<Flight> getItems() {
		return items;
	}

	public FlightSelection getFlightSelection(){
		return getFlightsResponse().getFlightSelection();
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}
	
	public PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	public void setPackageSearch(PackageSearch2 packageSearch2) {
		this.packageSearch = packageSearch2;
	}

}
