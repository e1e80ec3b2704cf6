/*
 * Collects the facades other modules register, in the order added and keeping duplicates;
 * addApiModuleFacade is package-private, so registration goes through ExtendedModuleApi, and
 * getApiModuleFacades returns the live list.
 */
package com.ixnerex.core;

import com.jdroid.android.application.AbstractAppModule;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * An app module that holds the {@link ApiModuleFacade}s registered by other modules.
 */
public abstract class ExtendedAppModule<T extends ApiModuleFacade> extends AbstractAppModule {
	
	private static final Logger LOGGER = LoggerUtils.getLogger(ExtendedAppModule.class);
	/**
	 * Read once when the class loads, so later logger level changes do not affect it.
	 */
	private static final boolean DEBUG_MODE = LOGGER.isInfoEnabled();
	
	private List<T> apiModuleFacades = new ArrayList<>();

	void addApiModuleFacade(T apiModuleFacade) {
		this.apiModuleFacades.add(apiModuleFacade);
		if (DEBUG_MODE) {
			LOGGER.debug("ApiModuleFacade of " + apiModuleFacade.getModuleName() + " added to " + this.getName());
		}
	}
	
	protected List<T> getApiModuleFacades() {
		return apiModuleFacades;
	}

}
