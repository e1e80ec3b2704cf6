/*
 * Registers the packages module with the core app: its "pkg" prefix, package name and version, the
 * singleton module, a SQLite repository for PackageSearch2, a URI handler for package searches, a
 * home item and a debug-settings launcher. Each create method builds a new collection of new
 * instances on every call, so callers do not share them.
 */
package com.ixnerex.packages.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.packages.debug.PackagesDebugContext;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.home.PackagesPlugableHomeItem;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.packages.uri.PackageSearchUriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class PackagesAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		return "pkg";
	}
	
	@Override
	public String getPackageName() {
		return "com.ixnerex.packages";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		repositories.put(PackageSearch2.class, new PackageSearchRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public void startDebugActivity() {
		// Delegates to the packages debug context, which opens the debug settings screen.
		PackagesDebugContext.launchActivityDebugSettingsActivity();
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		// A single handler is registered, for package search links.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		uriHandlers.add(new PackageSearchUriHandler());
		return uriHandlers;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		// Returns a one-element list; a new home item is created on each call.
		return Lists.<AbstractPlugableHomeItem>newArrayList(new PackagesPlugableHomeItem());
	}
}
