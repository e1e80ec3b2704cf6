/*
 * Implements every event method that AccountAnalyticsTracker declares with an empty body. A
 * concrete tracker such as AccountGoogleAnalyticsTracker then overrides only the events it reports
 * and silently ignores the rest.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;

/**
 * Adding an event to AccountAnalyticsTracker needs a matching empty method here, or every subclass
 * must implement it.
 */
public abstract class AccountDefaultAnalyticsTracker implements AccountAnalyticsTracker {

	@Override
	public void trackLogin(AccountType accountType, String userId) {}
	
	@Override
	public void trackLogout(AccountType accountType, String userId) {}

	@Override
	public void trackRemovePassenger() {}

	@Override
	public void trackAddCreditCard(String cardDescription) {}

	@Override
	public void trackRemoveCreditCard(String cardDescription) {}

	@Override
	public void trackEditPersonalInformation() {}

	@Override
	public void trackAddEmail() {}

	@Override
	public void trackRemoveEmail() {}

	@Override
	public void trackSignup() {}

	@Override
	public void trackRecoverPassword() {}

	@Override
	public void trackEditPassword() {}

	@Override
	public void trackResendConfirmationEmail() {}

	@Override
	public void trackAddPassenger() {}

	@Override
	public void trackEditPassenger() {}
}
