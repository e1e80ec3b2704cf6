/*
 * Implements every ShoppingAnalyticsTracker method as a no-op, so a tracker can be supplied
 * without sending anything. Every tracking method has an empty body and ignores its arguments, so
 * null values are accepted. isEnabled reports false.
 */
package com.ixnerex.shopping.analytics;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;

import java.util.List;

/**
 * Default shopping events tracker
 */
public class ShoppingDefaultAnalyticsTracker implements ShoppingAnalyticsTracker {

	/**
	 * @see com.ixnerex.shopping.analytics.ShoppingAnalyticsTracker#trackFiltersApplied(String, java.util.List)
	 */
	@Override
	public void trackFiltersApplied(String appModuleName, List<Facet> facets) {}

	/**
	 * @see com.ixnerex.shopping.analytics.ShoppingAnalyticsTracker#trackSortingApplied(String, com.ixnerex.shopping.domain.sorting.SortingValue)
	 */
	@Override
	public void trackSortingApplied(String appModuleName, SortingValue sortingValue) {}

	/**
	 * @see com.ixnerex.shopping.analytics.ShoppingAnalyticsTracker#trackReSearch(String, com.ixnerex.core.analytics.SearchType)
	 */
	@Override
	public void trackReSearch(String appModuleName, SearchType searchType) {}

	/**
	 * Reports this tracker as disabled. Its tracking methods do nothing whether or not callers
	 * check this flag.
	 */
	@Override
	public Boolean isEnabled() {
		return false;
	}

	/**
	 * The alert and wishlist methods below all have empty bodies, matching the filter, sorting and
	 * re-search methods above.
	 */
	@Override
	public void trackAddAlert(ProductType productType) {}

	@Override
	public void trackEditAlert(ProductType productType) {}

	@Override
	public void trackRemoveAlert(ProductType productType) {}

	@Override
	public void trackChangeAlertCurrency(ProductType productType, String currencyCode) {}

	@Override
	public void trackWishlistItemAdd(CurrentConfiguration configuration, ProductType productType) {}

	@Override
	public void trackWishlistItemRemove(CurrentConfiguration configuration, ProductType productType) {}

	/**
	 * Adding a method to ShoppingAnalyticsTracker requires an override here too, since this class
	 * implements the interface directly.
	 */
	@Override
	public void trackWishlistOpen(ProductType productType) {}
}
