/*
 * Enumerates five data type names: string, multivalue, numeric, date and year-month.
 */
package com.ixnerex.flights.domain.keeper;

public enum KeeperDataType {

	STRING,
	MULTIVALUE,
	NUMERIC,
	DATE,
	YEAR_MONTH;
}
