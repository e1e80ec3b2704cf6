/*
 * Migration step that deletes one obsolete preference entry, run by MigrationManager only when
 * upgrading from a version code below AppVersions.V4_5_0.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

public class CityGuideMigrationStep implements MigrationStep {

	private static final String OLD_KEY = "notification.cityGuides.enabled";

	@Override
	public void migrate() {
		SharedPreferencesUtils.removePreferences(OLD_KEY);
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V4_5_0;
	}
}
