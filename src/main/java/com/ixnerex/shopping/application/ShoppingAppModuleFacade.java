/*
 * Registers the shopping module with the core framework by supplying its identity, the shared
 * ShoppingAppModule singleton and the API built on it. It also supplies the module's SQLite
 * repositories and its UI entry points: drawer items that depend on login state and a home item.
 * Finally, it provides a debug launcher and the push message types for flight and hotel price
 * alerts. Every factory method returns newly created objects on each call.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.shopping.api.ShoppingApiImpl;
import com.ixnerex.shopping.debug.ShoppingDebugContext;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.dpns.FlightPriceAlertMessage;
import com.ixnerex.shopping.dpns.HotelPriceAlertMessage;
import com.ixnerex.shopping.plugable.AlertsPlugableNavDrawerItem;
import com.ixnerex.shopping.plugable.PriceAlertsPlugableHomeItem;
import com.ixnerex.shopping.plugable.WhislistPlugableNavDrawerItem;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.repository.sqlite.CurrencyRepository;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the shopping module.
 */
public class ShoppingAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		// Short prefix that identifies this module to the framework.
		return "shp";
	}
	
	@Override
	public String getPackageName() {
		return "com.ixnerex.shopping";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public ShoppingAppModule getAppModule() {
		// Always the same singleton, so all facade instances share one module state.
		return ShoppingAppModule.get();
	}

	@Override
	public ModuleApi createModuleApi() {
		// The API implementation is built around the shared module instance.
		return new ShoppingApiImpl(getAppModule());
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		// Repositories are keyed by the domain class they store, so lookups go by entity type; all
		// of them share the given SQLite helper.
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		repositories.put(CitySearch.class, new CitySearchRepository(sqLiteHelper));
		repositories.put(Currency.class, new CurrencyRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public List<AbstractPlugableNavDrawerItem> createPlugableNavDrawerItems() {

		List<AbstractPlugableNavDrawerItem> result = Lists.newArrayList();

		// The drawer content reflects login state at the time of the call, read from the cached
		// current user; a logged-out user gets an empty list.
		IUser user = AccountApi.get().getDespegarUserManager().getCachedCurrentUser();
		boolean isLogged = AccountApi.get().getDespegarUserManager().isUserLogged(user);
		if (isLogged) {
			result.add(new AlertsPlugableNavDrawerItem());
			result.add(new WhislistPlugableNavDrawerItem());
		}

		return result;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		// The price-alerts home item is added regardless of login state.
		return Lists.<AbstractPlugableHomeItem> newArrayList(new PriceAlertsPlugableHomeItem());
	}
	
	@Override
	public void startDebugActivity() {
		ShoppingDebugContext.launchActivityDebugSettingsActivity();
	}
	
	@Override
	public List<? extends CoreGcmMessage> getGcmMessages() {
		// A new list each call, holding one flight and one hotel price-alert message type.
		List<CoreGcmMessage> gcmMessages = new ArrayList<CoreGcmMessage>();
		gcmMessages.add(new FlightPriceAlertMessage());
		gcmMessages.add(new HotelPriceAlertMessage());
		return gcmMessages;
	}

}
