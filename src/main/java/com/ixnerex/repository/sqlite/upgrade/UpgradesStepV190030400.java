/*
 * Adds a nullable destinationOid column to hotelSearchs for version V3_4_0; existing saved hotel
 * searches get NULL there, as the DEFAULT NULL clause sets.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190030400 extends SQLiteUpgradeStep {

	private static final String[] STATEMENTS =
	{
		"ALTER TABLE hotelSearchs ADD destinationOid type TEXT NULL DEFAULT NULL;",
	};

	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V3_4_0;
	}

}
