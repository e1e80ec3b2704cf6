/*
 * Adds the notifications table and its notificationExtras child table, giving the base upgrade
 * step the two CREATE statements and version V2_9_0.
 */
package com.ixnerex.repository.sqlite.upgrade;

import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppVersions;

public class UpgradesStepV190020900 extends SQLiteUpgradeStep {

	/**
	 * Extras are unique per (id, parentId) pair, so the same extra id can appear under several
	 * notifications, and a repeated pair replaces the stored row. With SQLite foreign key
	 * enforcement on, deleting a notification also deletes its extras.
	 */
	private static final String[] STATEMENTS = 
		{
			"CREATE TABLE notifications(" //
				+ "id INTEGER NOT NULL  PRIMARY KEY ON CONFLICT REPLACE AUTOINCREMENT , " //
				+ "messageType TEXT NOT NULL , " //
				+ "title TEXT NOT NULL , " //
				+ "description TEXT NOT NULL , " //
				+ "receivedDate TEXT NOT NULL , " //
				+ "seen INTEGER NOT NULL , " //
				+ "pictureUrl TEXT NULL , " //
				+ "UNIQUE (id) ON CONFLICT REPLACE);", //				
			"CREATE TABLE notificationExtras(" //
				+ "id TEXT NOT NULL , " //
				+ "parentId TEXT NOT NULL , " //
				+ "value TEXT NOT NULL , " //
				+ "FOREIGN KEY(parentId) REFERENCES notifications(id) ON DELETE CASCADE, " //
				+ "UNIQUE (id, parentId) ON CONFLICT REPLACE);", //
		};	
	
	@Override
	protected String[] getUpgradeStatements() {
		return STATEMENTS;
	}

	@Override
	public Integer getVersion() {
		return AppVersions.V2_9_0;
	}
	
}
