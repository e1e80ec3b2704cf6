/*
 * Describes the flights module to the core app through its prefix, package name, version and app
 * module. It also provides factories for the parts the core plugs in. These are a repository for
 * flight searches, four URI handlers, a home screen item, a tutorial step, a debug screen launcher
 * and the module API. Every factory builds new objects on each call, so callers get no shared
 * instances from here.
 */
package com.ixnerex.flights.application;

import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.plugable.TutorialStepPlugableComponent;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsApiImpl;
import com.ixnerex.flights.debug.FlightsDebugContext;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.home.FlightsPlugableHomeItem;
import com.ixnerex.flights.repository.sqlite.FlightSearchRepository;
import com.ixnerex.flights.uri.AirlineUriHandler;
import com.ixnerex.flights.uri.FlightListUriHandler;
import com.ixnerex.flights.uri.FlightOldListUriHandler;
import com.ixnerex.flights.uri.FlightSearchUriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class FlightsAppModuleFacade extends AppModuleFacade {
	
	/**
	 * Version attached to the flight tutorial step built below.
	 */
	private static final Integer FLIGHT_REDESIGN_TUTORIAL_VERSION = AppVersions.V3_8_0;

	@Override
	public String getPrefix() {
		return "flg";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.flights";
	}

	@Override
	public String getModuleVersion(){
		return "1.0.0";
	}
	
	@Override
	public AppModule getAppModule() {
		return FlightsAppModule.get();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
		// Only one entry is added: the FlightSearchBase type mapped to its SQLite repository,
		// which is built on the given helper.
		Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
		repositories.put(FlightSearchBase.class, new FlightSearchRepository(sqLiteHelper));
		return repositories;
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		// Handlers are added in this order: flight list, flight search, airline, and
		// FlightOldListUriHandler last.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		uriHandlers.add(new FlightListUriHandler());
		uriHandlers.add(new FlightSearchUriHandler());
		uriHandlers.add(new AirlineUriHandler());
		uriHandlers.add(new FlightOldListUriHandler());
		return uriHandlers;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		List<AbstractPlugableHomeItem> result = Lists.newArrayList();
		result.add(new FlightsPlugableHomeItem());
		return result;
	}

	@Override
	public List<TutorialStepPlugableComponent> createTutorialStepPlugableComponents() {
		// The flight tutorial step uses the key "flight" and the redesign tutorial version, with
		// its text, image, and light blue and blue color resources.
		TutorialStepPlugableComponent flightStep = new TutorialStepPlugableComponent(ProductType.FLIGHT, 
				"flight", 
				FLIGHT_REDESIGN_TUTORIAL_VERSION, 
				R.string.flgTutorialSearchForFlights, 
				R.drawable.flg_tip4_wizard_home, 
				R.color.lightBlue, R.color.blue);
		return Lists.newArrayList(flightStep);
	}

	@Override
	public void startDebugActivity() {
		// Delegates to the debug context to open the debug settings screen.
		FlightsDebugContext.launchActivityDebugSettingsActivity();
	}

	@Override
	public ModuleApi createModuleApi() {
		// A new FlightsApiImpl is created on each call.
		return new FlightsApiImpl();
	}
}
