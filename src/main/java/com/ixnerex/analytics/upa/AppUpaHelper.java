/*
 * Forwards UPA calls to the application's UPA service and reports whether UPA is on. It reads the
 * site and the enabled flag from the application singleton on every call.
 */
package com.ixnerex.analytics.upa;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class AppUpaHelper implements UpaHelper {

	public void trackAppOpen(String appStartedUri) {
		// While the site is null no app-open event is sent, so launches before a country is chosen
		// go untracked.
		String countryCode = AppLibApplication.get().getSite();
		if (countryCode != null) {
			AppLibApplication.get().getUpaService().trackAppOpen(countryCode, appStartedUri);
		}
	}

	@Override
	public void trackFlowEvent(CurrentConfiguration currentConfiguration, String flowType, String productId) {
		// The country code comes from the passed configuration, not the stored site, so
		// currentConfiguration must be non-null.
		CoreAndroidApplication.get().getUpaService().trackFlowEvent(currentConfiguration.getCountryType().getCountryCode(), flowType, productId);
	}

	@Override
	public Boolean isEnabled() {
		return AppLibApplication.get().getAppContext().isUpaEnabled();
	}
}
