/*
 * Runs the application's registered migration steps whose version code is newer than the version
 * being upgraded from, through one shared instance.
 */
package com.ixnerex.migration;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.migration.MigrationStep;
import com.jdroid.java.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

public class MigrationManager {

	private static final Logger LOGGER = LoggerUtils.getLogger(MigrationManager.class);
	private static final MigrationManager INSTANCE = new MigrationManager();

	public MigrationManager() {
		AppLibApplication.get().getMigrationSteps();
	}

	public static MigrationManager get() {
		return INSTANCE;
	}

	/**
	 * Executes all the steps to be migrated
	 */
	public void migrate(Integer fromVersionCode) {

		// The list is fetched on every call, and steps run in list order, each finishing before
		// the next starts.
		List<MigrationStep> migrationSteps = AppLibApplication.get().getMigrationSteps();
		for (MigrationStep step : migrationSteps) {
			// The comparison is strict. Upgrading from V4_5_0 skips the V4_5_0 step but runs the
			// V4_7_0 one. Unboxing throws NullPointerException if either value is null.
			if (step.getVersionCode() > fromVersionCode) {
				LOGGER.info("Started migration: " + step.getClass().getSimpleName() + " - From version code: " + fromVersionCode);
				// A step that throws ends the loop, so the remaining steps do not run.
				step.migrate();
				LOGGER.info("Finished migration: " + step.getClass().getSimpleName());
			}
		}
	}

}
