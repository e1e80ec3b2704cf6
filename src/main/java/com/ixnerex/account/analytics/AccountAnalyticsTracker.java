/*
 * Declares the account events that trackers receive, from login and logout to email, password,
 * passenger and credit card changes. AccountAnalyticsSender implements it to fan events out, and
 * AccountDefaultAnalyticsTracker gives every method an empty body.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.jdroid.java.analytics.BaseAnalyticsTracker;

public interface AccountAnalyticsTracker extends BaseAnalyticsTracker {

	void trackLogin(AccountType accountType, String userId);
	
	void trackLogout(AccountType accountType, String userId);
	
	void trackRemovePassenger();
	
	/**
	 * The argument is the card's description, as the store and remove use cases pass it.
	 */
	void trackAddCreditCard(String cardDescription);
	
	void trackRemoveCreditCard(String cardDescription);
	
	void trackEditPersonalInformation();
	
	void trackAddEmail();
	
	void trackRemoveEmail();
	
	void trackSignup();
	
	void trackRecoverPassword();

	void trackEditPassword();

	void trackResendConfirmationEmail();
	
	void trackAddPassenger();

	void trackEditPassenger();
}
