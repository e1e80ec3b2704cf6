/*
 * Answers the application's build and environment questions from two sources: static fields of the
 * app's BuildConfig, read by reflection, and the default shared preferences, which take priority
 * where both are read. The server name decides the environment. Production turns off the http
 * mocks and http logging, and Crittercism is enabled only in production.
 */
package com.ixnerex.commons.android;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.utils.LoggerUtils;
import com.jdroid.java.utils.ReflectionUtils;

import org.slf4j.Logger;

/**
 * Settings of the application. Build values come from the app's BuildConfig (found in the package of
 * getPackageName()); the environment settings come from the default shared preferences:
 * <ul>
 * <li>"serverName": the environment (server name) every api uses; "PROD" when not set.</li>
 * <li>"localIp": the address of the local server that the *_LOCAL servers use; the BuildConfig
 * LOCAL_IP when not set.</li>
 * <li>"httpMockEnabled" and "httpMockSleepDuration": the http mocks, outside production only.</li>
 * </ul>
 */
public class DefaultApplicationContext extends BaseContext {

	private static final Logger LOGGER = LoggerUtils.getLogger(DefaultApplicationContext.class);

	/**
	 * Compared with the upper-cased server name, so a stored "prod" also counts as production.
	 */
	public static final String PRODUCTION_SERVER_NAME = "PROD";

	public static final String SERVER_NAME = "serverName";
	public static final String LOCAL_IP = "localIp";
	public static final String HTTP_MOCK_ENABLED = "httpMockEnabled";
	public static final String HTTP_MOCK_SLEEP_DURATION = "httpMockSleepDuration";

	/**
	 * Package of the app's BuildConfig class.
	 */
	public String getPackageName() {
		return AbstractApplication.get().getPackageName();
	}

	/**
	 * @return the value of the given field of the app's BuildConfig, or null if it has no such field.
	 */
	public <T> T getBuildConfigValue(String property) {
		return getBuildConfigValue(property, null);
	}

	@SuppressWarnings("unchecked")
	public <T> T getBuildConfigValue(String property, T defaultValue) {
		try {
			// Looked up again on every call; the class is the package name followed by
			// ".BuildConfig".
			Class<?> buildConfigClass = Class.forName(getPackageName() + ".BuildConfig");
			return (T)ReflectionUtils.getStaticFieldValue(buildConfigClass, property, defaultValue);
		} catch (ClassNotFoundException e) {
			LOGGER.warn("BuildConfig class not found in " + getPackageName());
			return defaultValue;
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/**
	 * @return the name of the servers the application uses ("PROD", "BETA", "RC", "MOCKEY_LOCAL", ...).
	 */
	public String getServerName() {
		String serverName = SharedPreferencesUtils.getSharedPreferences().getString(SERVER_NAME, null);
		// A blank preference counts as unset, so the BuildConfig SERVER_NAME and then "PROD" are
		// used.
		if (StringUtils.isBlank(serverName)) {
			serverName = getBuildConfigValue("SERVER_NAME", PRODUCTION_SERVER_NAME);
		}
		// Upper-cased so "beta" in the preferences and "BETA" name the same environment.
		return serverName.toUpperCase();
	}

	public String getEnvironmentName() {
		return getServerName();
	}

	public Boolean isProductionEnvironment() {
		return PRODUCTION_SERVER_NAME.equals(getEnvironmentName());
	}

	/**
	 * @return whether the build shows its debug settings.
	 */
	public Boolean displayDebugSettings() {
		return getBuildConfigValue("DEBUG_SETTINGS", false);
	}

	/**
	 * @return the address of the local server, or null when none is set.
	 */
	public String getLocalIp() {
		String localIp = SharedPreferencesUtils.getSharedPreferences().getString(LOCAL_IP, null);
		if (StringUtils.isBlank(localIp)) {
			localIp = getBuildConfigValue("LOCAL_IP");
		}
		// A blank BuildConfig value also gives null, never an empty string.
		return StringUtils.isBlank(localIp) ? null : localIp;
	}

	public Boolean isHttpMockEnabled() {
		// Production always returns false here, whatever the stored flag says.
		return !isProductionEnvironment() && SharedPreferencesUtils.getSharedPreferences().getBoolean(HTTP_MOCK_ENABLED, false);
	}

	/**
	 * @return the seconds a mocked http request waits before answering.
	 */
	public Integer getHttpMockSleepDuration() {
		// 0 whenever mocks are off, including in production; otherwise the stored value, or 0 when
		// unset.
		if (isHttpMockEnabled()) {
			return SharedPreferencesUtils.getSharedPreferences().getInt(HTTP_MOCK_SLEEP_DURATION, 0);
		}
		return 0;
	}

	public Boolean isHttpLogEnabled() {
		return !isProductionEnvironment();
	}

	public Boolean isCrittercismEnabled() {
		// Needs both production and the BuildConfig flag, which defaults to false when absent.
		return isProductionEnvironment() && getBuildConfigValue("CRITTERCISM_ENABLED", false);
	}

	public String getCrittercismAppId() {
		return getBuildConfigValue("CRITTERCISM_APP_ID");
	}

	public String getInstallationSource() {
		return getBuildConfigValue("INSTALLATION_SOURCE");
	}

	public String getGoogleProjectId() {
		return getBuildConfigValue("GOOGLE_PROJECT_ID");
	}
}
