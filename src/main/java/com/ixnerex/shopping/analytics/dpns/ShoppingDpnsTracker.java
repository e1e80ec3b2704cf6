/*
 * Shopping tracker enabled exactly when its injected DpnsHelper is; it overrides no tracking
 * method, so the superclass versions apply.
 */
package com.ixnerex.shopping.analytics.dpns;

import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;

public class ShoppingDpnsTracker extends ShoppingDefaultAnalyticsTracker {

	private DpnsHelper helper;

	public ShoppingDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
}
