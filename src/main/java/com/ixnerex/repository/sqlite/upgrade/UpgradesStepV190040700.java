/*
 * Declares the upgrade step for version 4.7.0, which drops the alarmExtras and alarms tables. IF
 * EXISTS lets it succeed when either table is already missing.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190040700 extends SQLiteUpgradeStep {

	private final static String[] STATEMENTS = new String[] {
		"DROP TABLE IF EXISTS alarmExtras;",
		"DROP TABLE IF EXISTS alarms;",
	};

	@Override
	public Integer getVersion() {
		return AppVersions.V4_7_0;
	}

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
}
