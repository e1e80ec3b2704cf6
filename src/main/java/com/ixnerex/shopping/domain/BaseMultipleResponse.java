/*
 * Wraps one page of results of any item type with the paging, facet filters, sorting and currency
 * filter that came back with them. setItems keeps the item list non-null, so getPaging can fall
 * back to describing the current list when no paging was supplied. Facets pass through setFacets,
 * which sanitizes each one and keeps only those that report themselves valid.
 */
package com.ixnerex.shopping.domain;

import com.ixnerex.core.domain.commons.Paging;
import com.ixnerex.shopping.domain.currencies.CurrencyFilter;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.Sorting;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseMultipleResponse<T> {

	private List<T> items = new ArrayList<T>();
	private CurrencyFilter currencies;
	private Paging paging;
	private List<Facet> facets;
	private Sorting sorting;

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		// A null argument is replaced by an empty list, so hasItems and getPaging never see a null
		// list after a set.
		if (items != null) {
			this.items = items;
		} else {
			this.items = new ArrayList<T>();
		}
	}

	public void setItem(T elem) {
		// Collections.singletonList gives a fixed-size list, so callers cannot add to or remove
		// from items afterwards.
		this.items = Collections.singletonList(elem);
	}

	public boolean hasItems() {
		return items != null && !items.isEmpty();
	}

	public Paging getPaging() {

		Paging finalPaging = null;
		if (paging != null) {
			finalPaging = paging;
		} else {
			finalPaging = new Paging();
			finalPaging.setOffset(0);
			int count = hasItems() ? items.size() : 0;
			finalPaging.setLimit(count);
			finalPaging.setTotal(count);
		}
		return finalPaging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public List<Facet> getFacets() {
		return facets;
	}

	public void setFacets(List<Facet> facets) {

		List<Facet> finalFacets = Lists.newArrayList();
		if (facets != null) {
			for (Facet facet : facets) {
				// sanitize runs before isValid because it may change the facet type, and the type
				// decides whether isValid checks range limits or discrete values.
				facet.sanitize();
				if (facet.isValid()) {
					finalFacets.add(facet);
				}
			}
		}

		this.facets = finalFacets;
	}

	public boolean hasFacets() {
		return facets != null && !facets.isEmpty();
	}

	public Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public boolean hasSorting() {
		return sorting != null && sorting.hasSortingValues();
	}

	public CurrencyFilter getCurrencies() {
		return currencies;
	}

	public void setCurrencies(CurrencyFilter currencies) {
		this.currencies = currencies;
	}

	@Override
	public String toString() {
		return "BaseMultipleResponse [paging=" + paging + ", items=" + items + ", facets=" + facets + ", sorting=" + sorting + ", currencies=" + currencies + "]";
	}

}
