package com.ixnerex.commons.repository.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * The SQLUpgradeSteps present a step of a upgrade process. Each of them define the version to which they upgrade the DB and the SQL update statements involved.
 * 
 */
public abstract class SQLiteUpgradeStep {
	
	/**
	 * Upgrades the database.
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Statements run in array order, each on its own, so a failure leaves the earlier ones
		// applied.
		for (String sqlStatement : getUpgradeStatements()) {
			// The version arguments are ignored; the same statements run whatever versions are
			// passed.
			db.execSQL(sqlStatement);
		}
	}
	
	/**
	 * Return the list of SQL statements that upgrade the DDL.
	 */
	protected abstract String[] getUpgradeStatements();
	
	/**
	 * This property holds the version that the step will upgrade to. Therefore, positive and incremental integers will be expected.
	 */
	public abstract Integer getVersion();
}
