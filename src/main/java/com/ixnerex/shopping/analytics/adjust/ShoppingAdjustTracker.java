/*
 * Shopping tracker enabled exactly when its injected AdjustHelper is; it overrides no tracking
 * method, so the superclass versions apply.
 */
package com.ixnerex.shopping.analytics.adjust;

import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;

public class ShoppingAdjustTracker extends ShoppingDefaultAnalyticsTracker {

	private AdjustHelper helper;

	public ShoppingAdjustTracker(AdjustHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
}
