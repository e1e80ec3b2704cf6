/*
 * Adds six nullable columns to flightSearchs for version V3_5_0, recording an airport city code,
 * an airport city name and an airport flag for both the origin and the destination.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190030500 extends SQLiteUpgradeStep {

    /**
     * Existing rows get NULL in all six columns. Each ALTER TABLE adds one column, since SQLite's
     * ADD COLUMN takes a single column per statement.
     */
    private static final String[] STATEMENTS =
        {
            "ALTER TABLE flightSearchs ADD fromAirportCityCode type TEXT NULL DEFAULT NULL;",
            "ALTER TABLE flightSearchs ADD fromAirportCityName type TEXT NULL DEFAULT NULL;",
            "ALTER TABLE flightSearchs ADD fromIsAirport type INTEGER NULL DEFAULT NULL;",
            "ALTER TABLE flightSearchs ADD destinationAirportCityCode type TEXT NULL DEFAULT NULL;",
            "ALTER TABLE flightSearchs ADD destinationAirportCityName type TEXT NULL DEFAULT NULL;",
            "ALTER TABLE flightSearchs ADD destinationIsAirport type INTEGER NULL DEFAULT NULL;",
        };

    @Override
    protected String[] getUpgradeStatements() {
        return STATEMENTS;
    }

    @Override
    public Integer getVersion() {
        return AppVersions.V3_5_0;
    }
}
