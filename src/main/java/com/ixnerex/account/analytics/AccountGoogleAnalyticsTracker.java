/*
 * Reports account events through an AppModuleAnalyticsHelper, one sendEvent call per event. The
 * first value names the event and the second carries its detail. Login and logout also set the
 * user id and the LOGIN_SOURCE common custom dimension before sending. Events with no data of
 * their own repeat the action name as the second value.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.GoogleAnalyticsTracker;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;

public class AccountGoogleAnalyticsTracker extends AccountDefaultAnalyticsTracker {

	private static final String ADD_PASSENGER = "addPassenger";
	private static final String EDIT_PASSENGER = "editPassenger";
	private static final String RECOVER_PASSWORD_ACTION = "recoverPassword";
	private static final String EDIT_PASSWORD_ACTION = "editPassword";
	private static final String RESEND_CONFIRMATION_EMAIL_ACTION = "resendConfirmationEmail";
	/**
	 * Set once in the constructor; every event and isEnabled go through this helper.
	 */
	private AppModuleAnalyticsHelper helper;

	public AccountGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
		this.helper = helper;
	}

	/**
	 * User id and LOGIN_SOURCE are set first, then the event is sent. Both the dimension and the
	 * event's second value are accountType.getFriendlyName().
	 */
	@Override
	public void trackLogin(AccountType accountType, String userId) {
		helper.setUserId(userId);
		helper.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), accountType.getFriendlyName());
		helper.sendEvent("login", accountType.getFriendlyName());
	}

	/**
	 * LOGIN_SOURCE is reset to the ANONYMOUS friendly name, while the event's second value still
	 * names the account type being logged out of.
	 */
	@Override
	public void trackLogout(AccountType accountType, String userId) {
		helper.setUserId(userId);
		helper.addCommonCustomDimension(GoogleAnalyticsTracker.CustomDimension.LOGIN_SOURCE.name(), AccountType.ANONYMOUS.getFriendlyName());
		helper.sendEvent("logout", accountType.getFriendlyName());
	}

	@Override
	public void trackRemovePassenger() {
		helper.sendEvent("removePassenger", "removePassenger");
	}

	@Override
	public void trackAddCreditCard(String cardDescription) {
		// The label is the card description as passed in.
		helper.sendEvent("addCreditCard", cardDescription);
	}

	@Override
	public void trackRemoveCreditCard(String cardDescription) {
		helper.sendEvent("removeCreditCard", cardDescription);
	}

	@Override
	public void trackEditPersonalInformation() {
		helper.sendEvent("editPersonalInfo", "editPersonalInfo");
	}

	@Override
	public void trackAddEmail() {
		helper.sendEvent("addEmail", "addEmail");
	}

	@Override
	public void trackRemoveEmail() {
		helper.sendEvent("removeEmail", "removeEmail");
	}

	@Override
	public void trackSignup() {
		// Signup sends a fixed second value rather than an account type.
		helper.sendEvent("signup", "Despegar");
	}

	@Override
	public void trackRecoverPassword() {
		helper.sendEvent(RECOVER_PASSWORD_ACTION, RECOVER_PASSWORD_ACTION);
	}

	@Override
	public void trackEditPassword() {
		helper.sendEvent(EDIT_PASSWORD_ACTION, EDIT_PASSWORD_ACTION);
	}

	@Override
	public void trackResendConfirmationEmail() {
		helper.sendEvent(RESEND_CONFIRMATION_EMAIL_ACTION, RESEND_CONFIRMATION_EMAIL_ACTION);
	}

	@Override
	public Boolean isEnabled() {
		// Enabled state comes from the helper, not from this tracker.
		return helper.isEnabled();
	}

	@Override
	public void trackAddPassenger() {
		helper.sendEvent(ADD_PASSENGER, ADD_PASSENGER);
	}

	@Override
	public void trackEditPassenger() {
		helper.sendEvent(EDIT_PASSENGER, EDIT_PASSENGER);
	}
}
