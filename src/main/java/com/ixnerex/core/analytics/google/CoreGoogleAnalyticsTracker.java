/*
 * Turns core analytics events into Google Analytics hits through the CoreGoogleAnalyticsHelper
 * given at construction. Most events become category/action/label events. The +1 interaction is
 * the exception: it is sent as a social interaction whose target is the app's Google Play link.
 * Every other CoreAnalyticsTracker event inherits the empty body from CoreDefaultAnalyticsTracker
 * and produces no hit.
 */
package com.ixnerex.core.analytics.google;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.social.SocialAction;
import com.ixnerex.core.analytics.CoreDefaultAnalyticsTracker;
import com.jdroid.android.application.AppModule;

public class CoreGoogleAnalyticsTracker extends CoreDefaultAnalyticsTracker {
	
	private CoreGoogleAnalyticsHelper helper;

	public CoreGoogleAnalyticsTracker(CoreGoogleAnalyticsHelper helper) {
		this.helper = helper;
	}
	
	private static final String SHOW_HIDE_PASSWORD_ACTION = "showHidePassword";
	
	private static final String SHOW = "show";
	
	private static final String HIDE = "hide";
	
	private static final String ACCOUNT_CATEGORY = "account";
	
	private static final String DISPLAY = "display";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Boolean isEnabled() {
		// A null helper counts as disabled here instead of throwing.
		return this.helper != null && this.helper.isEnabled();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerOpen(String bannerId) {
		this.helper.sendEvent(CoreGoogleAnalyticsHelper.THANKS_BANNER, CoreGoogleAnalyticsHelper.OPEN, bannerId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackCrossSelling(AppModule boughtAppModule, String crossSoldProduct) {
		// The label joins the module name and the product with a hyphen. For example, a module
		// named flights and the product hotel give flights-hotel.
		this.helper.sendEvent("crossSelling", "search", boughtAppModule.getName() + "-" + crossSoldProduct);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackShowHidePassword(Boolean showPassword) {
		// true sends the label show; false sends hide.
		this.helper.sendEvent(ACCOUNT_CATEGORY, SHOW_HIDE_PASSWORD_ACTION, showPassword ? SHOW : HIDE);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackGooglePlusOne(Boolean plusOne) {
		this.helper.sendSocialInteraction(AccountType.GOOGLE_PLUS, plusOne ? SocialAction.PLUS_ONE : SocialAction.PLUS_ONE_UNDO, GooglePlayUtils.getGooglePlayLink());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackThanksBannerDisplay(String bannerId) {
		this.helper.sendEvent(CoreGoogleAnalyticsHelper.THANKS_BANNER, DISPLAY, bannerId);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void trackSkypeStart(String username) {
		this.helper.sendEvent("skype", "call", username);
		
	}
}
