/*
 * Applies a picked country. It switches the site to the stored country code, reloads the current
 * configuration, runs the device-enabling service, and reports the chosen country's tracking name
 * to analytics.
 */
package com.ixnerex.ui.welcome;

import com.ixnerex.AppLibApplication;
import com.ixnerex.android.dpns.EnableDeviceService;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class WelcomeUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -2605638607346978724L;
	private String countryCode;
	private CurrentConfiguration currentConfiguration;

	@Override
	protected void doExecute() {
		AppLibApplication.get().changeSite(this.countryCode);
		// Kept for the listener that routes after completion; getCurrentConfiguration returns null
		// until doExecute has run.
		this.currentConfiguration = CurrentConfiguration.blockingLoadCurrentConfiguration(false);
		EnableDeviceService.runForcedIntentInService(AbstractApplication.get());
		AppLibApplication.get().getAnalyticsSender().trackCountryPicked(this.currentConfiguration.getCountryType().getTrackingName());
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return this.currentConfiguration;
	}
}
