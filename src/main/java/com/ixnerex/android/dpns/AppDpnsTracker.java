/*
 * Analytics tracker that overrides only isEnabled, taking the enabled state from the DpnsHelper
 * given at construction.
 */
package com.ixnerex.android.dpns;

import com.ixnerex.analytics.AppDefaultAnalyticsTracker;
import com.ixnerex.core.analytics.dpns.DpnsHelper;

public class AppDpnsTracker extends AppDefaultAnalyticsTracker {

	private DpnsHelper helper;

	public AppDpnsTracker(DpnsHelper helper) {
		this.helper = helper;
	}

	@Override
	public Boolean isEnabled() {
		return helper.isEnabled();
	}
	
}
