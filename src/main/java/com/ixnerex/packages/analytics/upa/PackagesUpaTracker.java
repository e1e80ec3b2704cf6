/*
 * Reports the packages home screen to UPA analytics through the UpaHelper passed to the
 * constructor. isEnabled returns the helper's own flag, and trackPackageHome sends a "home" flow
 * event tagged with the "packages" product type, so the helper must be non-null before either
 * call.
 */
package com.ixnerex.packages.analytics.upa;

import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.analytics.PackagesDefaultAnalyticsTracker;

public class PackagesUpaTracker extends PackagesDefaultAnalyticsTracker {

	private static final String PRODUCT_PACKAGES = "packages";
	private UpaHelper helper;

	public PackagesUpaTracker(UpaHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}

	@Override
	public void trackPackageHome(CurrentConfiguration currentConfiguration) {
		trackHome(currentConfiguration, PRODUCT_PACKAGES);
	}

	private void trackHome(CurrentConfiguration currentConfiguration, String productType) {
		helper.trackFlowEvent(currentConfiguration, "home", productType);
	}

}
