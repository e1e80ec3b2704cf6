/*
 * Declares the upgrade step for version 4.5.0, which deletes every notification whose messageType
 * is 'notification.cityGuides.enabled' along with its extras.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190040500 extends SQLiteUpgradeStep {

	/**
	 * The extras are deleted first because their subquery finds them through the parent
	 * notification ids, which the second statement removes.
	 */
	private final static String[] STATEMENTS = new String[] {
		"DELETE FROM notificationExtras WHERE parentId IN (SELECT id from notifications WHERE messageType = 'notification.cityGuides.enabled')",
		"DELETE FROM notifications WHERE messageType = 'notification.cityGuides.enabled'",
	};

	@Override
	public Integer getVersion() {
		return AppVersions.V4_5_0;
	}

	/**
	 * @see com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep#getUpgradeStatements()
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
}
