/*
 * Base application class that each app flavour extends, supplying site, language, helpers and home
 * screen through abstract methods. onCreate runs the base setup first, then asks the subclass for
 * its URI mapper and wraps the Google Analytics helper in a tracker inside a CoreAnalyticsSender;
 * both fields stay null until onCreate has run. The static get reaches the running instance
 * through AbstractApplication.INSTANCE, and the service getters build a new client on every call.
 */
package com.ixnerex.core;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.core.analytics.CoreAnalyticsSender;
import com.ixnerex.core.analytics.CoreAnalyticsTracker;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsHelper;
import com.ixnerex.core.analytics.google.CoreGoogleAnalyticsTracker;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.analytics.upa.UpaService;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.dpns.CoreGcmMessageResolver;
import com.ixnerex.core.notification.INotificationStoreHelper;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.core.service.CoreMobileCrossApiService;
import com.ixnerex.core.service.DPNSMobileApiService;
import com.ixnerex.core.uri.UriMapper;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.utils.SharedPreferencesHelper;
import com.jdroid.java.exception.ErrorCode;

import java.util.List;

public abstract class CoreAndroidApplication extends AbstractApplication {
	
	// Default page size for list. Used for pagination.
	public static final int DEFAULT_PAGE_SIZE = 15;

	private UriMapper uriMapper;
	private CoreAnalyticsSender coreAnalyticsSender;

	/**
	 * Throws ClassCastException if the running application is not a CoreAndroidApplication, and
	 * returns null while INSTANCE is unset.
	 */
	public static CoreAndroidApplication get() {
		return (CoreAndroidApplication) AbstractApplication.INSTANCE;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.uriMapper = this.createUriMapper();
		// Built once here; getCoreAnalyticsSender hands out this same sender for the life of the
		// application.
		this.coreAnalyticsSender = new CoreAnalyticsSender(new CoreGoogleAnalyticsTracker(this.getGoogleAnalyticsHelper()));
	}
	
	@Override
    protected CoreGoogleAnalyticsHelper getGoogleAnalyticsHelper() {
        // Narrows the base helper to the core type; any other helper type from the base class
        // would throw ClassCastException here.
        return (CoreGoogleAnalyticsHelper)super.getGoogleAnalyticsHelper();
    }

	@Override
	public CoreApplicationContext getAppContext() {
		return (CoreApplicationContext)super.getAppContext();
	}
	
	public UriMapper getUriMapper() {
		return this.uriMapper;
	}

	public static DPNSMobileApiService getCoreMobileApiService() {
		return new DPNSMobileApiService();
	}
	
	public static CoreMobileCrossApiService getCoreMobileCrossApiService() {
		return new CoreMobileCrossApiService();
	}
	
	/**
	 * Returns a new CoreMobileCrossApiService, the same kind of client as
	 * getCoreMobileCrossApiService.
	 */
	public static CoreMobileCrossApiService getCoreMobileFlightsApiService() {
		return new CoreMobileCrossApiService();
	}

	public UpaService getUpaService() {
		return new UpaService();
	}
	
	/**
	 * Exposes the sender built in onCreate through its CoreAnalyticsTracker type.
	 */
	public CoreAnalyticsTracker getCoreAnalyticsSender() {
		return this.coreAnalyticsSender;
	}
	
	@Override
	public CoreGcmMessageResolver getGcmResolver() {
		// No resolver unless a subclass overrides this.
		return null;
	}

	public SharedPreferencesHelper getSharedPreferencesHelper(AppModule appModule) {
		return SharedPreferencesHelper.get(appModule.getName());
	}

	/**
	 * Keys the preferences by module name and topic joined with a hyphen, so module "flights" with
	 * topic "search" reads "flights-search"; the one-argument form uses the module name alone.
	 */
	public SharedPreferencesHelper getSharedPreferencesHelper(AppModule appModule, String topic) {
		return SharedPreferencesHelper.get(appModule.getName() + "-" + topic);
	}

	public abstract String getLanguage();
	
	public abstract NotificationBuilder getNotificationBulder();
	
	public abstract UpaHelper getUpaHelper();
	
	public abstract String getApiV1Key();
	
	public abstract DpnsHelper getDpnsHelper();
	
	public abstract AdjustHelper getAdjustHelper();
	
	protected abstract UriMapper createUriMapper();
	
	public abstract AppModuleAnalyticsHelper createGoogleAnalyticsHelper(AppModule module);
	
	public abstract int getAppLogoResId();

	public abstract String getSite();
	
	public abstract void startHomeActivity(Context context, CurrentConfiguration configuration);
	
	public abstract Intent createHomeActivityIntent(Context context, CurrentConfiguration configuration);
	
	public abstract List<ErrorCode> getErrorCodes();
	
	public abstract CoreResourcesLocator createResourceLocator();
	
	public abstract PlugableComponentManager<AbstractPlugableNavDrawerItem> getPlugableNavDrawerItemManager();
	
	public abstract INotificationStoreHelper getNotificationStoreHelper();
	
	public abstract AbstractUseCase createAppRatingOnCheckoutUseCase();
}
