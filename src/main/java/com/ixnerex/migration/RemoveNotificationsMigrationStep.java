/*
 * Cancels the app's notifications through NotificationUtils when upgrading from a version code
 * below AppVersions.V3_5_0.
 */
package com.ixnerex.migration;

import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

public class RemoveNotificationsMigrationStep implements MigrationStep {

	@Override
	public void migrate() {
		NotificationUtils.cancelAllNotifications();
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V3_5_0;
	}
}
