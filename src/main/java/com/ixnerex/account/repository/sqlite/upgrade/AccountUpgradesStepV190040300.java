/*
 * Database upgrade step that creates the bookingTransactionInformation table used by
 * BookingTransactionInformationRepository, applied for the version returned by getVersion.
 */
package com.ixnerex.account.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class AccountUpgradesStepV190040300 extends SQLiteUpgradeStep {

    /**
     * Built once; id is an autoincrement primary key, and with ON CONFLICT REPLACE a row inserted
     * with an existing id replaces the old row rather than failing.
     */
    private static final String[] STATEMENTS = new String[] { new StringBuilder("CREATE TABLE ").append("bookingTransactionInformation") //
            .append("(").append("id").append(" ").append("INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT ").append(", ") //
            .append("transactionId").append(" ").append("TEXT NOT NULL ").append(", ") //
            .append("email").append(" ").append("TEXT NOT NULL ").append(", ") //
            .append("UNIQUE (id) ON CONFLICT REPLACE ").append(");") //
            .toString() };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        // Ties this step to the V4_3_0 database version.
        return AppVersions.V4_3_0;
    }
}
