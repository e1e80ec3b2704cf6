/*
 * Shopping tracker enabled exactly when its injected UpaHelper is; it overrides no tracking
 * method, so the superclass versions apply.
 */
package com.ixnerex.shopping.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.shopping.analytics.ShoppingDefaultAnalyticsTracker;

public class ShoppingUpaTracker extends ShoppingDefaultAnalyticsTracker {

	private UpaHelper helper;

	public ShoppingUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
}
