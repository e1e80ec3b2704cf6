/*
 * Turns shopping actions into three-string events sent through the injected
 * AppModuleAnalyticsHelper. Filter, sorting and re-search events take the caller's module name
 * first and a fixed action second. Price alert events start with the product alias from
 * PriceAlertProductTypeMapper. Wishlist add, remove and open events start with the fixed string
 * "wishlist" and end with the alias from WishlistProductTypeMapper. The configuration argument of
 * the wishlist add and remove methods is not read, and isEnabled is the only method here that
 * checks the helper for null.
 */
package com.ixnerex.shopping.analytics.google;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertProductTypeMapper;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoogleAnalyticsTracker extends ShoppingDefaultAnalyticsTracker {

	private static final String ADD_ALERT = "addAlert";
	private static final String EDIT_ALERT = "editAlert";
	private static final String REMOVE_ALERT = "removeAlert";
	private static final String FILTER = "filter";
	private static final String SORTING = "sorting";
	private static final String RESEARCH = "reSearch";
	private static final String CHANGE_ALERT_CURRENCY = "changeAlertCurrency";
	private static final String WISHLIST = "wishlist";
	private static final String WISHLIST_ADD = "add";
	private static final String WISHLIST_REMOVE = "remove";

	private AppModuleAnalyticsHelper helper;

	public ShoppingGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void trackFiltersApplied(String appModuleName, List<Facet> facets) {
		// Facet.extractFilterParameters fills this list from the facets; only each pair's name is
		// kept below, so the label records which filters were applied, not their values.
		ArrayList<NameValuePair> facetPairList = new ArrayList<NameValuePair>();
		Facet.extractFilterParameters(facetPairList, facets);
		List<String> facetList = Lists.newArrayList();
		for (NameValuePair facetPair : facetPairList) {
			facetList.add(facetPair.getName());
		}
		// E.g. pairs named price and stars give the event (module, "filter", "price,stars"); a
		// name that appears in two pairs is repeated in the label, since nothing removes
		// duplicates.
		helper.sendEvent(appModuleName, FILTER, StringUtils.join(facetList, ","));
	}

	@Override
	public void trackSortingApplied(String appModuleName, SortingValue sortingValue) {
		helper.sendEvent(appModuleName, SORTING, sortingValue.getTrackingName());
	}

	@Override
	public void trackReSearch(String appModuleName, SearchType searchType) {
		helper.sendEvent(appModuleName, RESEARCH, searchType.getName());
	}

	@Override
	public Boolean isEnabled() {
		// Returns false without touching the helper when none was injected.
		return helper != null && helper.isEnabled();
	}

	@Override
	public void trackAddAlert(ProductType productType) {
		// Action and label are the same constant, e.g. (alias, "addAlert", "addAlert"); the edit
		// and remove events below use the same shape with their own constant.
		helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), ADD_ALERT, ADD_ALERT);
	}

	@Override
	public void trackEditAlert(ProductType productType) {
		helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), EDIT_ALERT,
			EDIT_ALERT);
	}

	@Override
	public void trackRemoveAlert(ProductType productType) {
		helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), REMOVE_ALERT,
			REMOVE_ALERT);
	}

	@Override
	public void trackChangeAlertCurrency(ProductType productType, String currencyCode) {
		// Unlike the other alert events, the label carries data here: the currency code passed in.
		helper.sendEvent(PriceAlertProductTypeMapper.getInstance().getProductAlias(productType), CHANGE_ALERT_CURRENCY,
			currencyCode);
	}

	@Override
	public void trackWishlistItemAdd(CurrentConfiguration configuration, ProductType productType) {
		// The alias goes last here, the reverse of the alert events, where it comes first.
		helper.sendEvent(WISHLIST, WISHLIST_ADD, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
	}

	@Override
	public void trackWishlistItemRemove(CurrentConfiguration configuration, ProductType productType) {
		helper.sendEvent(WISHLIST, WISHLIST_REMOVE, WishlistProductTypeMapper.getInstance().getProductAlias(productType));
	}

	@Override
	public void trackWishlistOpen(ProductType productType) {
		// The action "open" is an inline literal rather than one of the class constants.
		helper.sendEvent(WISHLIST, "open",
			WishlistProductTypeMapper.getInstance().getProductAlias(productType));
	}

}
