/*
 * Describes the hotels module to the core app. It gives the htl prefix, package name and version,
 * and builds the API implementation, a repository for HotelSearch, URI handlers, the home screen
 * item, the tutorial step and the experiment list. It also opens the debug screen. Each create
 * method builds new objects on every call, and getAppModule points back at the HotelsAppModule
 * singleton.
 */
package com.ixnerex.hotels.application;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.plugable.TutorialStepPlugableComponent;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.analytics.HotelsExperiment;
import com.ixnerex.hotels.api.HotelsApiImpl;
import com.ixnerex.hotels.debug.HotelsDebugContext;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.home.HotelsPlugableHomeItem;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.hotels.uri.DetailHotelOldUriHandler;
import com.ixnerex.hotels.uri.DetailsHotelUriHandler;
import com.ixnerex.hotels.uri.HotelListUriHandler;
import com.ixnerex.hotels.uri.HotelOldListUriHandler;
import com.ixnerex.hotels.uri.HotelSearchUriHandler;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.List;
import java.util.Map;

public class HotelsAppModuleFacade extends AppModuleFacade {

	@Override
	public String getPrefix() {
		return "htl";
	}

	@Override
	public String getPackageName() {
		return "com.ixnerex.hotels";
	}

	@Override
	public String getModuleVersion() {
		return "1.0.0";
	}

	@Override
	public ModuleApi createModuleApi() {
		return new HotelsApiImpl();
	}

	@Override
	public AppModule getAppModule() {
		return HotelsAppModule.get();
	}

	@Override
	public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {
        // Maps each domain class to its repository; only HotelSearch is registered, backed by the
        // given SQLite helper.
        Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();
        repositories.put(HotelSearch.class, new HotelSearchRepository(sqLiteHelper));
        return repositories;
	}

	@Override
	public List<UriHandler> createUriHandlers() {
		// The list keeps the insertion order shown, with the older list and detail handlers ahead
		// of the newer detail, list and search handlers.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		uriHandlers.add(new HotelOldListUriHandler());
		uriHandlers.add(new DetailHotelOldUriHandler());
		uriHandlers.add(new DetailsHotelUriHandler());
		uriHandlers.add(new HotelListUriHandler());
		uriHandlers.add(new HotelSearchUriHandler());
		return uriHandlers;
	}

	@Override
	public List<AbstractPlugableHomeItem> createPlugableHomeItems() {
		return Lists.<AbstractPlugableHomeItem> newArrayList(new HotelsPlugableHomeItem());
	}

	@Override
	public List<TutorialStepPlugableComponent> createTutorialStepPlugableComponents() {
        // Tutorial step for the HOTEL product at the first tutorial version, using the find-hotels
        // text, the wizard drawable and the light and dark green colors.
        TutorialStepPlugableComponent hotelStep = new TutorialStepPlugableComponent(ProductType.HOTEL, "hotels",
                TutorialStepPlugableComponent.FIRST_TUTORIAL_VERSION, R.string.htlTutorialFindHotels,
                R.drawable.htl_tip2_wizard_home, R.color.greenLight, R.color.green);
        return Lists.newArrayList(hotelStep);
	}

	@Override
	public void startDebugActivity() {
		HotelsDebugContext.launchActivityDebugSettingsActivity();
	}

	@Override
	public List<ExperimentHelper.Experiment> getExperiments() {
		// Only the new hotel list experiment is reported for this module.
		return Lists.<ExperimentHelper.Experiment> newArrayList(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT);
	}
}
