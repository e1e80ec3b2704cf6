// Stand-in for jdroid-android's AbstractAppModule (library not served): base of the feature modules, with no analytics sender and nothing to do on the lifecycle calls unless a module adds them.
package com.jdroid.android.application;

import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public abstract class AbstractAppModule implements AppModule {

	@Override
	public void initTrackerSender() {
		// Nothing to build by default
	}

	@Override
	public void onAppModulesCreated() {
		// Nothing to do by default
	}

	/**
	 * The module's analytics sender; null for a module that builds none in initTrackerSender.
	 */
	public <T extends BaseAnalyticsTracker> BaseAnalyticsSender<T> getAnalyticsSender() {
		return null;
	}
}
