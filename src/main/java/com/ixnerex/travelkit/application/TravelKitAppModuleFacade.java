/*
 * Registers the travel kit with the core module system. It supplies the module's prefix, package
 * and version strings, and points at the singleton app module. When the host asks, it builds the
 * repositories, the home item, the migration steps, the module API and the debug hook. Each create
 * method builds new objects on every call, so repeated calls give separate instances.
 */
package com.ixnerex.travelkit.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.travelkit.api.TravelKitApiImpl;
import com.ixnerex.travelkit.debug.TravelKitDebugContext;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.home.TravelKitPlugableHomeItem;
import com.ixnerex.travelkit.migration.CountryCodeMigrationStep;
import com.ixnerex.travelkit.repository.myluggage.LuggageItemRepository;
import com.ixnerex.travelkit.repository.myluggage.LuggageRepository;
import com.ixnerex.travelkit.repository.sqlite.CurrencyValueRepository;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class TravelKitAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		return "kit";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.travelkit";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public AppModule getAppModule() {
		// Returns the shared singleton rather than a new module, so every caller sees the same app
		// context and analytics sender.
		return TravelKitAppModule.get();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		// Keyed by entity class so that a lookup by domain type finds its repository; the luggage
		// repository is the only one built without the SQLite helper.
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		repositories.put(Luggage.class, new LuggageRepository());
		repositories.put(LuggageItem.class, new LuggageItemRepository(sqLiteHelper));
		repositories.put(CurrencyValue.class, new CurrencyValueRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		return Lists.newArrayList(new TravelKitPlugableHomeItem());
	}

	@Override
	public List<MigrationStep> createMigrationSteps() {
		// Steps are listed in the order they are added; only the country-code step is registered.
		List<MigrationStep> migrationSteps = Lists.newArrayList();
		migrationSteps.add(new CountryCodeMigrationStep());
		return migrationSteps;
	}

	@Override
	public ModuleApi createModuleApi() {
		return new TravelKitApiImpl();
	}

	@Override
	public void startDebugActivity() {
		// Delegates to the static hook in the debug context.
		TravelKitDebugContext.launchActivityDebugSettingsActivity();
	}
}
