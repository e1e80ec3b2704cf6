/*
 * Lazily caches the checkout module's filter factory in a process-wide singleton.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.domain.filter.IFilterFactory;

public class FilterFactoryProvider {

	private static final FilterFactoryProvider INSTANCE = new FilterFactoryProvider();

	private IFilterFactory filterFactory;

	public static FilterFactoryProvider get() {
		return INSTANCE;
	}

	public IFilterFactory getFilterFactory() {
		// Fetched only when the checkout module is available; until then null is returned, and the
		// lookup is retried on the next call.
		if (this.filterFactory == null && CheckoutModuleApi.isAvailable()) {
			this.filterFactory = CheckoutModuleApi.get().getFilterFactory();
		}
		return filterFactory;
	}
}
