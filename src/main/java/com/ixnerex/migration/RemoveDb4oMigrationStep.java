/*
 * Deletes a leftover db4o database file from the app's private data directory for upgrades from
 * below AppVersions.V3_1_0. Errors are logged as warnings rather than thrown.
 */
package com.ixnerex.migration;

import android.content.Context;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.migration.MigrationStep;

import java.io.File;

public class RemoveDb4oMigrationStep implements MigrationStep {

	@Override
	public void migrate() {
		try {
			File db4oFile = new File(getDatabasePath());
			// Nothing happens when the file is absent.
			if (db4oFile.exists()) {
				db4oFile.delete();
			}
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logWarningException("Error removing db4o file.", e);
		}
	}

	private String getDatabasePath() {
		// Builds the path as the private "data" directory plus the application id with a .db4o
		// suffix. Context.getDir creates that directory if it does not exist.
		return AbstractApplication.get().getApplicationContext().getDir("data", Context.MODE_PRIVATE).getAbsolutePath()
				+ File.separator + AndroidUtils.getApplicationId() + ".db4o";
	}

	@Override
	public Integer getVersionCode() {
		return AppVersions.V3_1_0;
	}
}
