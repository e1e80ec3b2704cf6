/*
 * Loads pages of destination-service availability for a city search from the mobile API and
 * collects them into a single list. doExecute picks the search in this order: the one already set,
 * then the stored default, then a new one built from the configured default city. It then builds
 * sorting, filter, paging and currency parameters and calls the API. On the first page it resets
 * the counters and takes the currency, sorting, facets and city from the response. Each non-empty
 * page is appended, compared with the first page's total to decide isLastPage, and persisted.
 * clear resets paging and results but keeps the search, and setCurrentConfiguration is needed when
 * no search is set and none is stored.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceAvailabilityResponse;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceAvailabilityUseCase extends BaseMapiMultiResponseUseCase {

    private static final long serialVersionUID = 9177396510308962105L;

    private DestinationServiceSearch search;
    /**
     * A boxed Boolean that clear resets to false; isLastPage() unboxes it.
     */
    private Boolean isLastPage = false;
    /**
     * Fixed from the first page's paging total and used as the threshold for isLastPage.
     */
    private int totalItemCount;
    /**
     * Starts at the reported total, is raised if more items arrive than were reported, and on the
     * last page is set to the number of items shown.
     */
    private int totalDestinationServicesCount;
    private int totalDestinationServicesShowigCount;
    private List<DestinationService> availability;
    private City city;
    private CurrentConfiguration currentConfiguration;

    public DestinationServiceAvailabilityUseCase() {
        super();
        // Running clear here starts paging at 1 and creates the list before doExecute appends to
        // it.
        clear();
    }

    public List<DestinationService> getAvailability() {
        return availability;
    }

    @Override
    public SortingValue getSortingValue() {
        // Needs a search, either set through setSearch or resolved by an earlier doExecute.
        return search.getSortingValue();
    }

    @Override
    protected void doExecute() {
        if (search == null) {
            search = DestinationServiceSearchRepository.getDefaultDestinationServiceSearch();
            if (search == null) {
                search = new DestinationServiceSearch();
                // If no default city is configured, the new search is left without a city.
                ICity defaultCity = currentConfiguration.getDefaultCity(ProductType.DESTINATION_SERVICE);
                if (defaultCity != null) {
                    search.setCity(new CityMapi(defaultCity));
                }
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        this.addSortingParams(params);
        this.addFilterParams(params);
        this.addPagingParams(params);
        this.addCurrencyParams(params);

        TicketsToursAppModule module = TicketsToursAppModule.get();
        DestinationServiceAvailabilityResponse response = module.getMobileDestinationServiceApiService().getDestinationServiceAvailability(search.getCity().getCode(), params);

        if (this.isFirstPage()) {
            totalItemCount = response.getPaging().getTotal();
            totalDestinationServicesShowigCount = 0;
            totalDestinationServicesCount = response.getPaging().getTotal();
            // Emptying the list when page 1 is reloaded keeps results from a previous run from
            // being duplicated.
            availability.clear();
            CurrencyFilter currencyFilter = response.getCurrencies();
            if (currencyFilter != null && currencyFilter.hasCurrencyFilterValues()) {
                // Writes the server-selected currency into the search, so getCurrencyFilterValue
                // returns it for later pages.
                search.setCurrencyFilterValue(currencyFilter.getSelectedCurrencyFilterValue());
            }
            setCurrencyFilter(currencyFilter);

            Sorting sorting = response.getSorting();
            if (sorting != null && sorting.hasSortingValues()) {
                search.setSortingValue(sorting.getSelectedSortingValue());
            }
            setSorting(sorting);

            // Facets are set only once, until clear calls clearFacets.
            if (!hasFilterFacets() && response.hasFacets()) {
                setFilterFacets(response.getFacets());
            }

            CityMapi cityOld = search.getCity();
            CityMapi city = response.getCity();
            // The response's city replaces the search's city but keeps the previous full name, and
            // this assumes the search already has a city.
            city.setFullName(cityOld.getFullName());
            search.setCity(city);

            TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesResults(search);
        }

        if (!response.hasItems()) {
            // An empty page ends paging whatever the reported total is.
            isLastPage = true;
        } else {
            availability.addAll(response.getItems());
            totalDestinationServicesShowigCount = availability.size();
            // For example, with a reported total of 40 and 45 items collected, the count becomes
            // 45.
            if (totalDestinationServicesShowigCount > totalDestinationServicesCount){
                totalDestinationServicesCount = totalDestinationServicesShowigCount;
            }
            // With a total of 40, one page of 20 gives 20 < 40, so this is not the last page; a
            // second page of 20 makes it the last.
            isLastPage = availability.size() < totalItemCount ? false : true;
            // The search is persisted only after a page that returned items.
            DestinationServiceSearchRepository.storeDestinationServiceSearch(search);
        }
        if (isLastPage){
            // For example, if an empty page arrives after 38 of a reported 40 items, the count
            // becomes 38 so that it matches the list.
            totalDestinationServicesCount = totalDestinationServicesShowigCount;
        }
    }

    public void setSearch(DestinationServiceSearch search) {
        this.search = search;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * The search and its currency value are kept, so the next doExecute runs the same search again
     * from page 1.
     */
    public void clear() {
        setPage(1);
        isLastPage = false;
        totalItemCount = 0;
        totalDestinationServicesShowigCount = 0;
        totalDestinationServicesCount = 0;
        availability = Lists.newArrayList();
        clearFacets();
        clearSorting();
    }

    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return search.getCurrencyFilterValue();
    }

    public City getCity() {
        return city;
    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    public DestinationServiceSearch getSearch() {
        return search;
    }

}
