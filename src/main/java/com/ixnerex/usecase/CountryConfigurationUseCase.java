/*
 * Switches the app to another site and reloads its configuration, restoring the previous site if
 * the load throws. Only after a successful load does it cancel notifications, remove stored ones,
 * re-register the device, clean the autocomplete HTTP cache and report the change. Nothing happens
 * when the requested code equals the current site. setCountryCode must be called first.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.android.dpns.EnableDeviceService;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class CountryConfigurationUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4625879436167348502L;

	private String countryCode;
	private CurrentConfiguration currentConfiguration;

	@Override
	protected void doExecute() {

		String previousSite = AppLibApplication.get().getSite();
		// countryCode must be set before execution, because calling equals on null throws here.
		if (!this.countryCode.equals(AppLibApplication.get().getSite())) {
			AppLibApplication.get().changeSite(this.countryCode);
			try {
				this.currentConfiguration = CurrentConfiguration.blockingLoadCurrentConfiguration(false);
			} catch (Exception e) {
				// Puts back the site the app had before, then rethrows the same exception to the
				// caller.
				AppLibApplication.get().changeSite(previousSite);
				throw e;
			}

			NotificationUtils.cancelAllNotifications();
			AppLibApplication.get().getNotificationStoreHelper().removeStoredNotifications();

			EnableDeviceService.runForcedIntentInService(AbstractApplication.get());

			AbstractApplication.get().cleanHttpCache(DespegarCache.AUTOCOMPLETE);

			AppLibApplication.get().getAnalyticsSender().trackCountryChanged(this.currentConfiguration.getCountryType());
		}
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return this.currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

}
