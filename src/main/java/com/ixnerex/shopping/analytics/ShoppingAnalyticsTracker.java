package com.ixnerex.shopping.analytics;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

import java.util.List;

/**
 * Shopping events tracker
 */
public interface ShoppingAnalyticsTracker extends BaseAnalyticsTracker {

	/**
	 * Register the filters list that are being applied.
	 * 
	 * @param appModuleName The name of the app module where the filters are being applied
	 * @param facets        The complete filter objects that are being applied.
	 */
	void trackFiltersApplied(String appModuleName, List<Facet> facets);

	/**
	 * Register the sorting value.
	 * 
	 * @param appModuleName The name of the app module where the sorting is being applied
	 * @param sortingValue  The sorting selected value.
	 */
	void trackSortingApplied(String appModuleName, SortingValue sortingValue);
	
	/**
	 * Register a new search made from the results of a previous one.
	 */
	void trackReSearch(String appModuleName, SearchType searchType);
	
	/**
	 * Register the creation of a price alert for the given product type.
	 */
	void trackAddAlert(ProductType productType);
	
	void trackEditAlert(ProductType productType);
	
	void trackRemoveAlert(ProductType productType);
	
	/**
	 * Register a change of the currency used by an alert.
	 */
	void trackChangeAlertCurrency(ProductType productType, String currencyCode);
	
	/**
	 * Register a wishlist addition together with the current configuration.
	 */
	void trackWishlistItemAdd(CurrentConfiguration configuration, ProductType productType);
	
	void trackWishlistItemRemove(CurrentConfiguration configuration, ProductType productType);
	
	void trackWishlistOpen(ProductType productType);
}
