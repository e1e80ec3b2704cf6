/*
 * Describes the cars module to the core app through AppModuleFacade overrides. Identity values
 * come from BuildConfig, the module object is the CarAppModule singleton, and factories supply the
 * module API, repositories, URI handlers and home items. Each create method builds new objects in
 * a new collection on every call, so the caller owns what it gets back.
 */
package com.ixnerex.cars.application;

import com.ixnerex.cars.BuildConfig;
import com.ixnerex.cars.api.CarsApiImpl;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.home.CarPlugableHomeItem;
import com.ixnerex.cars.repository.sqlite.CarSearchRepository;
import com.ixnerex.cars.uri.CarSearchWebUriHandler;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.uri.UriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

/**
 * Registers the cars module with the core app: its "car" prefix, module API, repository, URI handler and home item.
 */
public class CarsAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		return BuildConfig.MODULE_PREFIX;
	}

	@Override
	public String getPackageName() {
		return BuildConfig.PACKAGE_NAME;
	}

	@Override
	public String getModuleVersion() {
		return BuildConfig.VERSION;
	}

	@Override
	public AppModule getAppModule() {
		// Returns the singleton rather than a new module, so every caller shares its context and
		// sender.
		return CarAppModule.get();
	}

	@Override
	public ModuleApi createModuleApi() {
		return new CarsApiImpl();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		// The map is keyed by entity class. CarSearch is the only entity here, and its repository
		// uses the given SQLite helper.
		repositories.put(CarSearch.class, new CarSearchRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		List<UriHandler> uriHandlers = Lists.newArrayList();
		// The only handler this module contributes.
		uriHandlers.add(new CarSearchWebUriHandler());
		return uriHandlers;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		// The explicit type argument makes the list typed by the base item class, which the return
		// type needs.
		return Lists.<AbstractPlugableHomeItem> newArrayList(new CarPlugableHomeItem());
	}
}
