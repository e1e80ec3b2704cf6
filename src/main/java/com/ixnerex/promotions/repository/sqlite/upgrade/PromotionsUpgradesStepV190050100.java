/*
 * Replaces the promotion storage tables with one table that only records which promotions already
 * had their disclaimer shown. The INSERT copies each promotion id whose disclaimerShown flag is 1
 * into the new value column, so it must run before the DROP of promotions.
 */
package com.ixnerex.promotions.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class PromotionsUpgradesStepV190050100 extends SQLiteUpgradeStep {
	private static final String[] STATEMENTS = new String[] { "CREATE TABLE promotionsContainerDisclaimersShown(id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , value TEXT NOT NULL , UNIQUE (id) ON CONFLICT REPLACE);",
			"INSERT INTO promotionsContainerDisclaimersShown(value) SELECT id FROM promotions WHERE disclaimerShown=1;", "DROP TABLE IF EXISTS discountCardNumberRegexes;",
			"DROP TABLE promotionFilterValues;", "DROP TABLE promotionFilters;", "DROP TABLE promotionBanners;", "DROP TABLE promotions;" };

	/**
	 * The returned array is shared, not copied.
	 */
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V5_1_0;
	}
}
