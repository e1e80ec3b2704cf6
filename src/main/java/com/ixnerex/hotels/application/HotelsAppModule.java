/*
 * Acts as the single hotels module instance. It owns the hotels app context, builds the analytics
 * sender from the core application's helpers and hands out new API service objects. Once all app
 * modules exist, it registers a hotels facade with the shopping API.
 */
package com.ixnerex.hotels.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.hotels.analytics.HotelAnalyticsSender;
import com.ixnerex.hotels.analytics.adjust.HotelAdjustTracker;
import com.ixnerex.hotels.analytics.dpns.HotelDpnsTracker;
import com.ixnerex.hotels.analytics.google.HotelGoogleAnalyticsTracker;
import com.ixnerex.hotels.analytics.upa.HotelUpaTracker;
import com.ixnerex.hotels.api.MobileHotelsApiService;
import com.ixnerex.shopping.ShoppingApi;
import com.jdroid.android.application.AbstractAppModule;

public class HotelsAppModule extends AbstractAppModule {

	/**
	 * Eager singleton; with the constructor private, get() is the only way to reach it.
	 */
	private static final HotelsAppModule INSTANCE = new HotelsAppModule();
	private HotelAnalyticsSender hotelAnalyticsSender;
	private HotelsAppContext hotelsAppContext;

    public static HotelsAppModule get() {
		return INSTANCE;
	}

	private HotelsAppModule() {
		super();
		// The context exists from construction on, so getHotelsAppContext never returns null.
		this.hotelsAppContext = new HotelsAppContext();
	}

	@Override
	public String getName() {
		return "hotels";
	}

	@Override
	public void initTrackerSender() {
		// The sender is built from four trackers using the core helpers; until this runs,
		// getAnalyticsSender returns null.
		this.hotelAnalyticsSender = new HotelAnalyticsSender(new HotelGoogleAnalyticsTracker(CoreAndroidApplication.get()
			.createGoogleAnalyticsHelper(this)), new HotelUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
					new HotelAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()), new HotelDpnsTracker(CoreAndroidApplication.get().getDpnsHelper()));
	}

	public HotelsAppContext getHotelsAppContext() {
		return hotelsAppContext;
	}

	public static MobileHotelsApiService getMobileHotelsApiService() {
		// Each call returns a new service instead of a shared one.
		return new MobileHotelsApiService();
	}

	@Override
	public HotelAnalyticsSender getAnalyticsSender() {
		return hotelAnalyticsSender;
	}

	@Override
    public void onAppModulesCreated() {
        // Runs once every app module has been created, so the shopping API can receive this
        // module's cross-selling facade.
        ShoppingApi.registerApiModuleFacade(this , new HotelsShoppingApiModuleFacade());
    }

}
