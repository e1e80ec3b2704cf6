/*
 * Converts a stored installation month into an epoch-millisecond installation timestamp preference
 * for upgrades from below AppVersions.V4_7_0. Any exception from loading, parsing or saving is
 * logged as a warning instead of stopping the migration run.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;
import com.jdroid.java.date.DateUtils;

public class InstallationDateMigrationStep implements MigrationStep {

	private static final String OLD_KEY = "installationMonth";

	@Override
	public void migrate() {
		try {
			String installationMonth = SharedPreferencesUtils.loadPreference(OLD_KEY);
			// A missing or blank month leaves the new timestamp preference unset.
			if (StringUtils.isNotBlank(installationMonth)) {
				// The text is parsed with pattern yyyy-MM, so the timestamp points to the start of
				// that month.
				SharedPreferencesUtils.savePreference("installationTimestamp",
						DateUtils.parse(installationMonth, "yyyy-MM").getTime());
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Unable to migrate installation date.",
					e);
		}
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V4_7_0;
	}
}
