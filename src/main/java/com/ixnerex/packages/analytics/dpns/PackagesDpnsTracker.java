/*
 * Analytics tracker whose enabled state comes from DpnsHelper; it overrides no tracking callback,
 * so every one is inherited from PackagesDefaultAnalyticsTracker.
 */
package com.ixnerex.packages.analytics.dpns;

import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;

public class PackagesDpnsTracker extends PackagesDefaultAnalyticsTracker {

	private DpnsHelper helper;

	public PackagesDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
}
