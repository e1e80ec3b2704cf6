package com.ixnerex.promotions.application;

import android.preference.PreferenceManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.BuildConfig;
import com.ixnerex.promotions.service.PromotionsMobileApiServer;

/**
 * AppContext for the promotions package.
 */
public class PromotionsAppContext extends BaseContext {

	/**
	 * Preference key. The "prm_" prefix matches the module prefix returned by
	 * PromotionsAppModuleFacade.
	 */
	public static final String PROMOTION_STATE = "prm_promotionsState";
	public static final String PROMOTION_STATE_PUBLISHED = "published";
	public static final String PROMOTION_STATE_UNPUBLISHED = "unpublished";
	public static final String PROMOTION_STATE_ALL = "all";

	public static final String PROMOTION_COUPON_VALIDATION_ENABLED = "prm_couponValidationEnabled";

	/**
	 * toUpperCase on a literal that is already upper case does nothing; valueOf still throws if
	 * PROD is not a constant.
	 */
	private PromotionsMobileApiServer promotionsMobileApiServer = PromotionsMobileApiServer.valueOf("PROD".toUpperCase());
	/**
	 * Build-time default, used only outside production when the preference has never been set.
	 */
	private boolean promotionCouponValidationEnabled = BuildConfig.PROMOTION_COUPON_VALIDATION_ENABLED;

	/**
	 * @return The promotions state that will be used during the fetch of promotions.
	 */
	public String getPromotionsState() {
		// where production we always use the published state
		if (AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			return PROMOTION_STATE_PUBLISHED;
		}
		// Outside production a stored value wins. When the key is unset, the default is
		// "published", the same as in production.
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getString(PROMOTION_STATE, PROMOTION_STATE_PUBLISHED);
	}
	
	public PromotionsMobileApiServer getPromotionsMobileApiServer() {
		// Delegates to BaseContext.getServer, which may return a server other than the PROD field.
		return getServer(promotionsMobileApiServer);
	}

	/**
	 * 
	 * @return if the promotions coupon validation is enabled or not
	 */
	public boolean isPromotionCouponValidationEnabled() {
		// in production the coupon validation is always enabled
		if (AbstractApplication.get().getAppContext().isProductionEnvironment()) {
			return true;
		}
		// Outside production the preference overrides the build flag; in production this point is
		// never reached.
		return PreferenceManager.getDefaultSharedPreferences(CoreAndroidApplication.get()).getBoolean(PROMOTION_COUPON_VALIDATION_ENABLED, promotionCouponValidationEnabled);
	}
}
