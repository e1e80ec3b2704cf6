/*
 * Declares the upgrade step for version 4.8.0, which drops syncMetadata, the table the 3.9.0 step
 * rebuilt. IF EXISTS avoids failure when it is absent.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190040800 extends SQLiteUpgradeStep {
	private final static String[] STATEMENTS = new String[] {
		"DROP TABLE IF EXISTS syncMetadata;",
	};

	@Override
	public Integer getVersion() {
		return AppVersions.V4_8_0;
	}

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}
}
