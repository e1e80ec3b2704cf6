/*
 * Opens the database, named after the package, and builds its schema from the repositories that
 * register through addRepository. A new database runs onCreate, which creates every registered
 * table. An older one runs onUpgrade, which applies the sorted steps whose version is above the
 * old version and at most the new one. Every writable open then runs onOpen, which issues CREATE
 * TABLE IF NOT EXISTS for each repository. onCreate and onOpen only see the repositories
 * registered at that moment.
 */
package com.ixnerex.commons.repository.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The application's single SQLite database. Every {@link SQLiteRepository} built with this helper
 * registers itself, and a new database gets one table for each of them. The database version is
 * the highest version of the application's upgrade steps ({@link AbstractApplication#getDbUpgradeSteps()}):
 * an older database runs, in version order, the steps above its version.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(SQLiteHelper.class);

	private static final String DATABASE_NAME_SUFFIX = ".db";

	/**
	 * Static and volatile so that existDatabase can read it without an instance and from any
	 * thread; it stays null until a helper is built.
	 */
	private static volatile Boolean existedOnStart;

	/**
	 * Read and changed only inside the synchronized methods; addRepository keeps one entry per
	 * table name.
	 */
	private List<SQLiteRepository<?>> repositories = Lists.newArrayList();
	private List<SQLiteUpgradeStep> upgradeSteps;

	public SQLiteHelper(Context context) {
		this(context, AbstractApplication.get().getDbUpgradeSteps());
	}

	private SQLiteHelper(Context context, List<SQLiteUpgradeStep> upgradeSteps) {
		// The version must be known before super runs, hence the static helpers; e.g. steps of
		// versions 2, 5 and 3 give version 5.
		super(context, getDatabaseName(context), null, getDatabaseVersion(upgradeSteps));
		this.upgradeSteps = sort(upgradeSteps);
		// The application builds its helper when it starts, before anything opens (and so creates) the database
		existedOnStart = context.getDatabasePath(getDatabaseName(context)).exists();
	}

	/**
	 * @return whether the application's database file was already there when the application started (left by an
	 *         earlier run), whatever this run created since.
	 */
	public static Boolean existDatabase(Context context) {
		Boolean existed = existedOnStart;
		// Before any helper is built the field is null, so the file's current state is returned
		// instead.
		return existed != null ? existed : context.getDatabasePath(getDatabaseName(context)).exists();
	}

	private static String getDatabaseName(Context context) {
		return context.getPackageName() + DATABASE_NAME_SUFFIX;
	}

	private static int getDatabaseVersion(List<SQLiteUpgradeStep> upgradeSteps) {
		// Starting at 1 keeps the version valid for SQLiteOpenHelper, which rejects versions below
		// 1, when there are no steps.
		int version = 1;
		if (upgradeSteps != null) {
			for (SQLiteUpgradeStep each : upgradeSteps) {
				version = Math.max(version, each.getVersion());
			}
		}
		return version;
	}

	private static List<SQLiteUpgradeStep> sort(List<SQLiteUpgradeStep> upgradeSteps) {
		List<SQLiteUpgradeStep> sorted = Lists.newArrayList();
		if (upgradeSteps != null) {
			// The steps are copied into a new list, so sorting leaves the application's list
			// untouched; null gives an empty list.
			sorted.addAll(upgradeSteps);
		}
		// Stable sort: steps of the same version keep the order they were given in.
		Collections.sort(sorted, new Comparator<SQLiteUpgradeStep>() {

			@Override
			public int compare(SQLiteUpgradeStep step1, SQLiteUpgradeStep step2) {
				// Ascending version, so onUpgrade applies older steps first; e.g. versions 3, 2, 3
				// run as 2, 3, 3.
				return step1.getVersion().compareTo(step2.getVersion());
			}
		});
		return sorted;
	}

	/**
	 * Registers a repository so that its table is created with the database. A repository of an
	 * already registered table is not registered twice.
	 */
	public synchronized void addRepository(SQLiteRepository<?> repository) {
		for (SQLiteRepository<?> each : repositories) {
			// Matching is by table name, so a second instance of the same repository is dropped
			// and the first one's columns define the table.
			if (each.getTableName().equals(repository.getTableName())) {
				return;
			}
		}
		repositories.add(repository);
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		LOGGER.debug("Creating database " + getDatabaseName() + " version " + db.getVersion());
		for (SQLiteRepository<?> each : repositories) {
			// Without IF NOT EXISTS, as the database is new; onOpen, which runs next, repeats
			// these with IF NOT EXISTS and changes nothing.
			db.execSQL(each.getCreateTableSQL(false));
		}
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LOGGER.debug("Upgrading database " + getDatabaseName() + " from version " + oldVersion + " to " + newVersion);
		for (SQLiteUpgradeStep each : upgradeSteps) {
			// E.g. with steps of versions 2, 3 and 4 and an upgrade from 2 to 4, only the steps of
			// 3 and 4 run, each given the full old and new versions.
			if (each.getVersion() > oldVersion && each.getVersion() <= newVersion) {
				LOGGER.debug("Running upgrade step " + each.getClass().getSimpleName());
				each.upgrade(db, oldVersion, newVersion);
			}
		}
	}

	/**
	 * Creates the tables of the repositories that none of the upgrade steps created.
	 */
	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// A read-only database cannot run CREATE TABLE, so missing tables wait for a writable
		// open.
		if (!db.isReadOnly()) {
			for (SQLiteRepository<?> each : repositories) {
				db.execSQL(each.getCreateTableSQL(true));
			}
		}
	}
}
