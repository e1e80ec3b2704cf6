/*
 * Creates the currencyValues, luggageItem and appRating tables for version V2_8_0, handing the
 * three CREATE statements to the SQLiteUpgradeStep base through getUpgradeStatements and the
 * version through getVersion.
 */
package com.ixnerex.repository.sqlite.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190020800 extends SQLiteUpgradeStep {

    /**
     * In luggageItem, UNIQUE (name) ON CONFLICT REPLACE means that inserting a second item named,
     * for example, Passport deletes the earlier Passport row instead of failing. AUTOINCREMENT
     * keeps deleted ids from being handed out again. Flags such as isChecked and rated are INTEGER
     * columns because SQLite has no boolean type. The nullable appRating limits allow a row with
     * no maximum set.
     */
    private static final String[] STATEMENTS =
        {
            "CREATE TABLE currencyValues(" //
            + "id TEXT NOT NULL PRIMARY KEY, "//
            + "orderValue INTEGER NOT NULL, "//
            + "quantity REAL NOT NULL, "//
            + "currencyId TEXT NOT NULL, " //
            + "UNIQUE (id) ON CONFLICT REPLACE);", //

            "CREATE TABLE luggageItem(" //
            + "id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT, "//
            + "name TEXT NOT NULL, "//
            + "isAddedByUser INTEGER NOT NULL, "//
            + "isChecked INTEGER NOT NULL, "//
            + "isActive INTEGER NOT NULL, " //
            + "UNIQUE (name) ON CONFLICT REPLACE);", //

            "CREATE TABLE appRating(" //
            + "id INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , "//
            + "rated INTEGER NOT NULL , "//
            + "noThanks INTEGER NOT NULL , "//
            + "ratingEnabled INTEGER NOT NULL , "//
            + "appLoads INTEGER NOT NULL , "//
            + "productLoads INTEGER NOT NULL , "//
            + "maxAppLoads INTEGER NULL , "//
            + "maxProductLoads INTEGER NULL , "//
            + "lastCheckedVersionCode INTEGER NULL , " //
            + "UNIQUE (id) ON CONFLICT REPLACE);", //

        };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return AppVersions.V2_8_0;
    }

    private void executeStatements(SQLiteDatabase db, String[] statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

}
