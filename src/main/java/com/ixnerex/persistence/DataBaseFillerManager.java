/*
 * A process-wide singleton that runs every filler the application supplies, in list order, between
 * two info log lines.
 */
package com.ixnerex.persistence;

import com.ixnerex.AppLibApplication;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.jdroid.java.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

public class DataBaseFillerManager {

	private static final Logger LOGGER = LoggerUtils.getLogger(DataBaseFillerManager.class);

	private static final DataBaseFillerManager INSTANCE = new DataBaseFillerManager();

	public static DataBaseFillerManager get() {
		return INSTANCE;
	}

	public void fill() {
		List<IDataBaseFiller> dataBaseFillers = AppLibApplication.get().getDataBaseFillers();
		LOGGER.info("Filling database");
		// Fillers run one after another on the caller's thread; an exception from one skips the
		// remaining fillers and the closing log line.
		for (IDataBaseFiller dataBaseFiller : dataBaseFillers) {
			dataBaseFiller.fill();
		}
		LOGGER.info("Database filled");
	}
}
