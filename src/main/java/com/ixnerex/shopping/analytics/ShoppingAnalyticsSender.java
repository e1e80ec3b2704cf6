/*
 * Fans each shopping analytics event out to the trackers given to the constructor, with
 * BaseAnalyticsSender holding them. Every method follows one pattern: it wraps the call in a
 * TrackerRunnable and submits it to ExecutorUtils.execute instead of calling the trackers
 * directly. The runnable's track method receives a ShoppingAnalyticsTracker and forwards the
 * original arguments unchanged. Because the sender itself implements ShoppingAnalyticsTracker,
 * callers can use it wherever a single tracker is expected.
 */
package com.ixnerex.shopping.analytics;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.java.concurrent.ExecutorUtils;

import java.util.List;

public class ShoppingAnalyticsSender extends BaseAnalyticsSender<ShoppingAnalyticsTracker> implements ShoppingAnalyticsTracker {

	/**
	 * The varargs allow any number of trackers, including none, and all are passed straight to the
	 * base class.
	 */
	public ShoppingAnalyticsSender(ShoppingAnalyticsTracker... analyticsTrackers) {
		super(analyticsTrackers);
	}

	/**
	 * The parameters are final so the anonymous runnable can capture them. The facets list is
	 * captured by reference, so changes made to it before the runnable runs are seen by the
	 * trackers.
	 */
	@Override
	public void trackFiltersApplied(final String appModuleName, final List<Facet> facets) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackFiltersApplied(appModuleName, facets);
			}
		});
	}

	@Override
	public void trackSortingApplied(final String appModuleName, final SortingValue sortingValue) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackSortingApplied(appModuleName, sortingValue);
			}
		});
	}
	
	@Override
	public void trackReSearch(final String appModuleName, final SearchType searchType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackReSearch(appModuleName, searchType);
			}
		});		
	}

	/**
	 * Alert events forward only the product type. The currency variant below also passes
	 * currencyCode through as given.
	 */
	@Override
	public void trackAddAlert(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackAddAlert(productType);
			}
		});
		
	}

	@Override
	public void trackEditAlert(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackEditAlert(productType);
			}
		});
		
	}

	@Override
	public void trackRemoveAlert(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackRemoveAlert(productType);
			}
		});
		
	}

	@Override
	public void trackChangeAlertCurrency(final ProductType productType, final String currencyCode) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackChangeAlertCurrency(productType, currencyCode);
			}
		});
		
	}

	/**
	 * The CurrentConfiguration object is captured by reference, like facets, and is not copied
	 * before the runnable executes.
	 */
	@Override
	public void trackWishlistItemAdd(final CurrentConfiguration configuration, final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackWishlistItemAdd(configuration, productType);
			}
		});
		
	}

	@Override
	public void trackWishlistItemRemove(final CurrentConfiguration configuration, final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackWishlistItemRemove(configuration, productType);
			}
		});
		
	}

	/**
	 * This follows the same submit-and-forward pattern as the other events and adds no filtering
	 * or transformation of productType.
	 */
	@Override
	public void trackWishlistOpen(final ProductType productType) {
		ExecutorUtils.execute(new TrackerRunnable() {
			@Override
			protected void track(ShoppingAnalyticsTracker tracker) {
				tracker.trackWishlistOpen(productType);
			}
		});
		
	}

}
