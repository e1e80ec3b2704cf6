/*
 * Provides the account module singleton, which owns one AccountAppContext and an analytics sender
 * and hands out API services. The service getters build a new instance on every call, so no
 * service state is shared between callers. ReservationApiService and TransactionTimelineService
 * read their servers back through get().getAccountAppContext(). initTrackerSender must run before
 * getAnalyticsSender returns a non-null sender.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.analytics.AccountAnalyticsSender;
import com.ixnerex.account.analytics.AccountGoogleAnalyticsTracker;
import com.ixnerex.account.api.account.AccountApiV1Service;
import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.api.cross.AccountCrossMobileApiService;
import com.ixnerex.account.api.flights.FlightsAftersaleMobileApiService;
import com.ixnerex.account.api.hotels.ReservationApiService;
import com.ixnerex.account.api.hotels.TransactionTimelineService;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.jdroid.android.application.AbstractAppModule;

public class AccountAppModule extends AbstractAppModule {

	/**
	 * The instance is created eagerly with the class, so get() always returns the same instance
	 * and the same context.
	 */
	private static final AccountAppModule INSTANCE = new AccountAppModule();

	public static AccountAppModule get() {
		return INSTANCE;
	}
	
	private AccountAppContext accountAppContext = new AccountAppContext();

	private AccountAnalyticsSender accountAnalyticsSender;

	private AccountAppModule() {
	}

	public AccountAppContext getAccountAppContext() {
		return accountAppContext;
	}

	public FlightsAftersaleMobileApiService getFlightsAftersaleApiService() {
		return new FlightsAftersaleMobileApiService();
	}

	public AccountMobileApiService getAccountMobileApiService() {
		return new AccountMobileApiService();
	}

	public ReservationApiService getReservationApiService() {
		return new ReservationApiService();
	}

	public TransactionTimelineService getTransactionTimelineService() {
		return new TransactionTimelineService();
	}

	public AccountApiV1Service getAccountApiV1Service() {
		return new AccountApiV1Service();
	}

	/**
	 * Unlike the other getters, this one is static, so it is called on the class rather than on
	 * get().
	 */
	public static AccountCrossMobileApiService getMobileCrossApiService() {
		return new AccountCrossMobileApiService();
	}
	
	@Override
	public String getName() {
		return "account";
	}

	@Override
	public void initTrackerSender() {
		AppModuleAnalyticsHelper appModuleAnalyticsHelper = CoreAndroidApplication.get().createGoogleAnalyticsHelper(this);
    	AccountGoogleAnalyticsTracker accountGoogleAnalyticsTracker = new AccountGoogleAnalyticsTracker(appModuleAnalyticsHelper);
    	accountAnalyticsSender = new AccountAnalyticsSender(accountGoogleAnalyticsTracker);
    }

	@Override
	public AccountAnalyticsSender getAnalyticsSender() {
		return accountAnalyticsSender;
	}
}
