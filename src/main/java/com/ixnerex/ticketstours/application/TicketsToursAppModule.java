/*
 * Single module object for ticket-and-tour features. It owns one app context, which other classes
 * reach through get(), and an analytics sender. The sender exists only after initTrackerSender has
 * run, so getAnalyticsSender returns null before that call.
 */
package com.ixnerex.ticketstours.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.ticketstours.analytics.TicketstoursAnalyticsSender;
import com.ixnerex.ticketstours.analytics.adjust.TicketstoursAdjustTracker;
import com.ixnerex.ticketstours.analytics.dpns.TicketstoursDpnsTracker;
import com.ixnerex.ticketstours.analytics.google.TicketstoursGoogleAnalyticsTracker;
import com.ixnerex.ticketstours.analytics.upa.TicketstoursUpaTracker;
import com.ixnerex.ticketstours.api.MobileDestinationServiceApiService;
import com.jdroid.android.application.AbstractAppModule;

public class TicketsToursAppModule extends AbstractAppModule {
	
	private static final TicketsToursAppModule INSTANCE = new TicketsToursAppModule();

	/**
	 * Created along with the singleton, so every caller shares the same settings object.
	 */
	private TicketsToursAppContext ticketsToursAppContext = new TicketsToursAppContext();
	private TicketstoursAnalyticsSender ticketstoursAnalyticsSender;
	
	public static TicketsToursAppModule get(){
		return INSTANCE;
	}

	private TicketsToursAppModule() {
		
	}
	
	public TicketsToursAppContext getTicketsToursAppContext() {
		return ticketsToursAppContext;
	}
	
	@Override
	public void initTrackerSender() {
		// Combines four trackers, each wrapping a helper from the core application, into one
		// sender. Calling this again replaces the sender.
		ticketstoursAnalyticsSender = new TicketstoursAnalyticsSender(new TicketstoursGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
				new TicketstoursUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
				new TicketstoursAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
				new TicketstoursDpnsTracker(CoreAndroidApplication.get().getDpnsHelper()));
	}
	
	@Override
	public TicketstoursAnalyticsSender getAnalyticsSender() {
		return ticketstoursAnalyticsSender;
	}
	
	public static MobileDestinationServiceApiService getMobileDestinationServiceApiService() {
		// Returns a new service on every call; callers do not share an instance.
		return new MobileDestinationServiceApiService();
	}
	
	@Override
	public String getName() {
		return "ticketstours";
	}
	
}
