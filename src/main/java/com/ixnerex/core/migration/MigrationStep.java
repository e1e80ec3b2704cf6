package com.ixnerex.core.migration;

/**
 * One step in moving stored data to a given version code.
 */
public interface MigrationStep {
	
	/**
	 * The version code integer to which this migration step enables migrating to
	 * @return The version code integer to which this migration step enables migrating to
	 */
	public Integer getVersionCode();
	
	/**
	 * Perform the application's data migration for this version code
	 */
	public void migrate();
}
