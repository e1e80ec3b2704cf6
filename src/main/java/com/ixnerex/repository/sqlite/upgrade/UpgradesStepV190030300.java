/*
 * Adds the discountContainerToken table for version V3_3_0. IF NOT EXISTS lets the step pass
 * without error, keeping existing rows, when that table is already present.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190030300 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS =
			{
				"CREATE TABLE IF NOT EXISTS discountContainerToken(" //
					+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
					+ "value TEXT NOT NULL , " //
					+ "UNIQUE (id) ON CONFLICT REPLACE);",

			};

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V3_3_0;
	}

}
