/*
 * Holds the paging, facet-filter, sorting and currency-filter state of a paged search request and
 * turns it into name-value request parameters. Subclasses supply the selected sorting and currency
 * values through the two abstract getters. The protected add methods append their pairs to a list
 * owned by the caller, so one list can collect paging, sorting, currency and filter parameters in
 * any order. The has checks treat both null and empty state as absent, and the clear methods reset
 * their field to null.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.api.BasicNameValuePair;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapiMultiResponseUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -4366081811057800157L;
	/**
	 * Pages are 1-based; page 1 is the first page and gives offset 0 in addPagingParams.
	 */
	private int page = 1;
	private List<Facet> filterFacets;
	private Sorting sorting;
	private CurrencyFilter currencies;
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public boolean isFirstPage() {
		return page == 1;
	}
	
	public final List<Facet> getFilterFacets() {
		return filterFacets;
	}
	
	public void setFilterFacets(List<Facet> filterFacets) {
		this.filterFacets = filterFacets;
	}
	
	public final void clearFacets() {
		this.filterFacets = null;
	}
	
	public final Sorting getSorting() {
		return sorting;
	}
	
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}
	
	public final void clearSorting() {
		this.sorting = null;
	}
	
	public final void clearCurrencies() {
		currencies = null;
	}
	
	public abstract SortingValue getSortingValue();
	
	public abstract CurrencyFilterValue getCurrencyFilterValue();
	
	public boolean hasFilterFacets() {
		return filterFacets != null && !filterFacets.isEmpty();
	}
	
	public boolean hasSorting() {
		return sorting != null && sorting.hasSortingValues();
	}
	
	public boolean hasCurrencyFilter() {
		return currencies != null && currencies.hasCurrencyFilterValues();
	}
	
	public boolean hasAlternativeCurrency() {
		return hasCurrencyFilter() && getCurrencyFilter().shouldShowCurrencyFilter();
	}
	
	public CurrencyFilter getCurrencyFilter() {
		return currencies;
	}
	
	public void setCurrencyFilter(CurrencyFilter currencyFilter) {
		currencies = currencyFilter;
	}
	
	/**
	 * Fixed page size used both as the limit and as the offset step; subclasses may override it.
	 */
	public int getPageSize() {
		return 15;
	}
	
	
	/**
	 * <ol>
	 * <li>Agrega a la lista de NameValuePair los distintos pares de filtro y valor.</li>
	 * <li>Retorna true si algun par fue agregado; false en caso contrario.</li>
	 * </ol>
	 * 
	 * @param nvps La lista de NameValuePair en donde se agregaran los distintos pares.
	 */
	protected boolean addFilterParams(List<NameValuePair> nvps) {
		boolean added = false;
		
		if (hasFilterFacets()) {
			// Facet parameters are first collected in a separate list so that the return value
			// reports only whether the facets produced pairs, not whether the caller's list
			// already had some.
			List<NameValuePair> nvpsFacets = new ArrayList<NameValuePair>();
			Facet.extractFilterParameters(nvpsFacets, getFilterFacets());
			nvps.addAll(nvpsFacets);
			
			added = !nvpsFacets.isEmpty();
		}
		
		return added;
	}
	
	
	protected boolean addSortingParams(List<NameValuePair> nvps) {
		boolean added = false;
		
		// The subclass decides which sorting value is selected; null means no sorting parameters
		// are sent.
		SortingValue selectedSortingValue = getSortingValue();
		
		if (selectedSortingValue != null) {
			nvps.add(new BasicNameValuePair("order_by", selectedSortingValue.getValue()));
			String type = selectedSortingValue.getType();
			// order_type is optional and is added only when the selected value has a type, while
			// order_by is always sent once a value is selected.
			if (type != null) {
				nvps.add(new BasicNameValuePair("order_type", selectedSortingValue.getType()));
			}
			added = true;
		}
		
		return added;
	}
	
	
	protected void addPagingParams(List<NameValuePair> nvps) {
		nvps.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
		// Offset is the number of items on earlier pages, e.g. page 3 with page size 15 gives (3 -
		// 1) * 15 = 30.
		nvps.add(new BasicNameValuePair("offset", Integer.toString((getPage() - 1) * getPageSize())));
	}
	
	
	protected void addCurrencyParams(List<NameValuePair> nvps) {
		// A currency code is sent only when a currency filter with values is set and the subclass
		// reports a selected value.
		if (hasCurrencyFilter() && getCurrencyFilterValue() != null) {
			nvps.add(new BasicNameValuePair("currency_code", getCurrencyFilterValue().getValue()));
		}
	}
	
}
