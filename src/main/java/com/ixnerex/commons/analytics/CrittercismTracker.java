/*
 * Sends crash and handled-exception reports to Crittercism through a single shared instance.
 * isEnabled reads a flag from the application context. onInitExceptionHandler starts the library,
 * names the user by installation id and enriches the caller's metadata with installation source
 * and environment before uploading it. trackHandledException tags the throwable, then logs it. All
 * other callbacks stay the inherited no-ops.
 */
package com.ixnerex.commons.analytics;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.context.InstallationContext;

import java.util.List;

public class CrittercismTracker extends DefaultAnalyticsTracker {

	/**
	 * Created eagerly when the class loads; get() always returns this same instance.
	 */
	private static final CrittercismTracker INSTANCE = new CrittercismTracker();

	public static CrittercismTracker get() {
		return INSTANCE;
	}

	@Override
	public Boolean isEnabled() {
		return AbstractApplication.get().getAppContext().isCrittercismEnabled();
	}

	@Override
	public void onInitExceptionHandler(JsonObjectWrapper jsonMetadata) {

		CrittercismConfig config  = new CrittercismConfig();
		// Crittercism is told to hold back the app-load report; this class itself contains no call
		// that sends it.
		config.setDelaySendingAppLoad(true);
		Crittercism.initialize(AbstractApplication.get(), AbstractApplication.get().getAppContext().getCrittercismAppId(), config);

		String installationId = InstallationContext.get().getInstallationId();
		// Without an installation id, no username is set.
		if (installationId != null) {
			Crittercism.setUsername(installationId);
		}

		// The caller's metadata object is modified in place with the extra keys before upload;
		// passing null skips metadata entirely.
		if (jsonMetadata != null) {
			String installationSource = SharedPreferencesUtils.loadPreference("installationSource");
			if (installationSource != null) {
				jsonMetadata.put("installationSource", installationSource);
			}

			jsonMetadata.put("environmentName", AbstractApplication.get().getAppContext().getEnvironmentName());

			Crittercism.setMetadata(jsonMetadata.getJsonObject());
		}
	}

	@Override
	public void trackHandledException(Throwable throwable, List<String> extraInfo) {
		// Tags go on the throwable first so that they are present when it is logged.
		DefaultExceptionHandler.addTags(throwable, extraInfo);
		Crittercism.logHandledException(throwable);
	}

}
