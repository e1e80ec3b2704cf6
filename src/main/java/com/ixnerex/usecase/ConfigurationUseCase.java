/*
 * Runs the startup sequence under a class-wide lock: classify the launch as new install, normal or
 * upgrade, open the database, refill caches, reload configuration data and run migrations. A
 * rollback preference acts as a crash marker, set true before the steps and false only after all
 * of them succeed, so a run that throws leaves it true and the next run refills the configuration
 * database. The version code is stored last, so an interrupted upgrade is detected again on the
 * next launch. Callers read the loaded configuration through getCurrentConfiguration after
 * execution.
 */
package com.ixnerex.usecase;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.cache.CacheManager;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.migration.MigrationManager;
import com.ixnerex.persistence.DataBaseFillerManager;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

public class ConfigurationUseCase extends DefaultAbstractUseCase {

	private static final String VERSION_CODE_KEY = "versionCodeKey";
	private static final String ROLLBACK_KEY = "rollbackKey";
	/**
	 * Holds a "yyyy-MM" string for new installs or "Pre-Analytics" for earlier ones; written only
	 * when absent.
	 */
	public static final String FIRST_APP_LOAD = "firstAppLoad";
	
	private static final long serialVersionUID = 3587437257014719638L;
	private static final Logger LOGGER = LoggerUtils.getLogger(ConfigurationUseCase.class);
	
	private AppLaunchStatus appLaunchStatus;
	private CurrentConfiguration currentConfiguration;
	/**
	 * Version code the app upgrades from; set to 0 when none was stored.
	 */
	private Integer fromVersionCode;
	private boolean lightweightModeEnabled = false;

	
	public boolean isLightweightModeEnabled() {
		return lightweightModeEnabled;
	}

	public void setLightweightModeEnabled(boolean lightweightModeEnabled) {
		this.lightweightModeEnabled = lightweightModeEnabled;
	}

	@Override
	protected void doExecute() {
		// The class lock stops two instances from running the sequence at once, since they share
		// the same preferences and database.
		synchronized (ConfigurationUseCase.class) {
			// Read before being set to true so it reflects how the previous run ended.
			Boolean rollback = SharedPreferencesUtils.loadPreferenceAsBoolean(ROLLBACK_KEY, false);
			SharedPreferencesUtils.savePreference(ROLLBACK_KEY, true);
			verifyAppLaunchStatus();
			createOrUpgradeDatabaseIfNeeded();
			populateCache();
			loadConfiguration(rollback);
			SharedPreferencesUtils.savePreference(ROLLBACK_KEY, false);
		}
	}
	
	private void verifyAppLaunchStatus() {
		fromVersionCode = SharedPreferencesUtils.loadPreferenceAsInteger(VERSION_CODE_KEY);
		// With no stored code, an existing database means the app was installed before this key
		// was written, so the launch is treated as an upgrade.
		if (fromVersionCode == null) {
			if (SQLiteHelper.existDatabase(AppLibApplication.get())) {
				appLaunchStatus = AppLaunchStatus.VERSION_UPGRADE;
			} else {
				appLaunchStatus = AppLaunchStatus.NEW_INSTALATTION;
			}
			// With 0, any listed version in requiresVersionConfigurationClean that is above 0
			// triggers a refill.
			fromVersionCode = 0;
		} else if (AndroidUtils.getVersionCode().equals(fromVersionCode)) {
			appLaunchStatus =  AppLaunchStatus.NORMAL;
		} else {
			appLaunchStatus = AppLaunchStatus.VERSION_UPGRADE;
		}
		
		String firstAppLoad = SharedPreferencesUtils.loadPreference(FIRST_APP_LOAD);
		if (firstAppLoad == null) {
			String firstAppLoadDate;
			if (appLaunchStatus.equals(AppLaunchStatus.NEW_INSTALATTION)) {
				firstAppLoadDate = DateUtils.format(DateUtils.now(), "yyyy-MM");
			} else {
				firstAppLoadDate = "Pre-Analytics";
			}
			SharedPreferencesUtils.savePreference(FIRST_APP_LOAD, firstAppLoadDate);
		}
		
		LOGGER.debug("App launch status: " + appLaunchStatus);
	}
	
	private void populateCache() {
		if (!appLaunchStatus.equals(AppLaunchStatus.NORMAL)) {
			CacheManager.populateCache();
		}
	}
	
	private void createOrUpgradeDatabaseIfNeeded() {
		// Called only to open the database before the cache and configuration steps; the result is
		// discarded.
		AppLibApplication.get().getDatabase();
	}
	
	/**
	 * Forces the next doExecute to refill the configuration database, the same as after a failed
	 * run.
	 */
	public static void rollbackOnNextLoad() {
		SharedPreferencesUtils.savePreference(ROLLBACK_KEY, true);
	}
	
	private void loadConfiguration(Boolean rollback) {
		// A stored code older than a listed version, or a true rollback flag left by a failed run,
		// both lead to fill().
		boolean cleanAndReloadConfigurationDatabase = requiresVersionConfigurationClean() || rollback;
		if (cleanAndReloadConfigurationDatabase) {
			DataBaseFillerManager.get().fill();
		}
		
		currentConfiguration = CurrentConfiguration.blockingLoadCurrentConfiguration(isLightweightModeEnabled());
		// A null configuration passes this check. A loaded one with no products throws, which
		// leaves the rollback flag true.
		if (currentConfiguration != null && !currentConfiguration.hasAvailableProducts()) {
			throw new UnexpectedException("There are not available products for site:" + AppLibApplication.get().getSite());
		}
		
		if (appLaunchStatus.equals(AppLaunchStatus.NEW_INSTALATTION)) {
			DespegarUserManager despegarUserManager = AccountApi.get().getDespegarUserManager();
			despegarUserManager.onAppNewInstallation();
		}
		
		if (appLaunchStatus.equals(AppLaunchStatus.VERSION_UPGRADE)) {
			MigrationManager.get().migrate(fromVersionCode);
		}
		// Saved after the migrations, so a failure before this point repeats the upgrade path on
		// the next launch.
		SharedPreferencesUtils.savePreference(VERSION_CODE_KEY, AndroidUtils.getVersionCode());
	}
	
	private Boolean requiresVersionConfigurationClean() {
		Boolean requiresVersionConfigurationClean = false;
		if (appLaunchStatus.equals(AppLaunchStatus.NEW_INSTALATTION)) {
			requiresVersionConfigurationClean = true;
		} else if (appLaunchStatus.equals(AppLaunchStatus.VERSION_UPGRADE)) {
			List<Integer> versionsToClean = Lists.newArrayList(AppVersions.V2_3_0, AppVersions.V2_4_0, AppVersions.V2_5_0, AppVersions.V3_0_0, AppVersions.V3_0_2, 
					AppVersions.V3_1_0, AppVersions.V3_2_0, AppVersions.V3_4_0, AppVersions.V3_5_0);
			for (Integer appVersion : versionsToClean) {
				// The check is strict: a listed version equal to fromVersionCode does not count,
				// and the first listed version above it is enough.
				if ((appVersion > fromVersionCode)) {
					requiresVersionConfigurationClean = true;
					break;
				}
			}
		}
		
		LOGGER.debug("Requires Version Configuration Clean: " + requiresVersionConfigurationClean);
		return requiresVersionConfigurationClean;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
}
