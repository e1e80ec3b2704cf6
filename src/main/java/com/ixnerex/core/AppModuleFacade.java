/*
 * Base that each app module extends to describe itself: subclasses must give a module version,
 * package name and prefix. Every other hook returns null, or in startDebugActivity does nothing,
 * unless a subclass overrides it, so code that reads these results has to be ready for null. The
 * hooks hand over what a module contributes: its module api, repositories, SQLite upgrade and
 * migration steps, URI handlers, home and nav drawer items, cache preloaders, tutorial steps, push
 * message types, experiments, HTTP caches and a database filler.
 */
package com.ixnerex.core;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.TutorialStepPlugableComponent;
import com.ixnerex.core.uri.UriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.http.cache.Cache;

import java.util.List;
import java.util.Map;

/**
 * The facade that allows access to all android backend implementations and frameworks.
 * 
 */
public abstract class AppModuleFacade {
	
	private List<AbstractPlugableHomeItem> plugableHomeItems;

	public ModuleApi createModuleApi() {
		return null;
	}
	
	public abstract String getModuleVersion();
	
	public abstract String getPackageName();
	
	public abstract String getPrefix();
	
	public AppModule getAppModule() {
		return null;
	}
	
	/**
	 * Repositories are keyed by the entity class they store and are built on the SQLiteHelper the
	 * caller passes in.
	 */
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		return null;
	}
	
	public List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {
		return null;
	}

	public List<MigrationStep> createMigrationSteps() {
		return null;
	}

	/**
	 * Start the Debug Activity to test for developers.
	 */
	public void startDebugActivity() {
		
	}
	
	public List<UriHandler> createUriHandlers() {
		return null;
	}
	
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		return null;
	}
	
	public List<AbstractCachePreloader> createCachePreloaders() {
		return null;
	}

	public List<TutorialStepPlugableComponent> createTutorialStepPlugableComponents() {
		return null;
	}
	
	public List<? extends CoreGcmMessage> getGcmMessages() {
		return null;
	}
	
	public List<ExperimentHelper.Experiment> getExperiments() {
		return null;
	}

	public List<Cache> getHttpCaches() {
		return null;
	}
	
	public List<AbstractPlugableNavDrawerItem> createPlugableNavDrawerItems() {
		return null;
	}

	public IDataBaseFiller getDataBaseFiller() {
		return null;
	}
}
