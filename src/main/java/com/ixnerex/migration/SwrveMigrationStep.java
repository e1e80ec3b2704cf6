/*
 * Removes a shared-preferences entry and the swrve.db database for upgrades from below
 * AppVersions.V4_8_0.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.migration.MigrationStep;

public class SwrveMigrationStep implements MigrationStep {

	@Override
	public void migrate() {
		try {
			SharedPreferencesUtils.removePreferences("abTestingSharedPreferencesName");
			// Context.deleteDatabase returns false instead of throwing when the database does not
			// exist.
			CoreAndroidApplication.get().getApplicationContext().deleteDatabase("swrve.db");
		} catch (Exception e) {
			// Failures are only logged, so MigrationManager goes on to later steps.
			AbstractApplication.get().getExceptionHandler().logWarningException("Exception on SwrveMigrationStep");
		}
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V4_8_0;
	}
}
