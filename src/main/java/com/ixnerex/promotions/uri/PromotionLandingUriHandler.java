/*
 * Recognises links that carry a non-empty promotionlandingid query parameter and turns them into
 * an intent for the promotion landing screen. matches and parseParameters read the same parameter
 * through getPromotionLandingId, so the id that made a URI match is the id passed on to
 * createStartIntent.
 */
package com.ixnerex.promotions.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.uri.AbstractUriHandler;
import com.ixnerex.promotions.ui.PromotionLangingActivity;

public class PromotionLandingUriHandler extends AbstractUriHandler<String> {
	
	public static final String PROMOTION_LANDING_ID = "promotionlandingid";

	public boolean verifyProductType(CurrentConfiguration currentConfiguration, 
                                     Uri uri) {
		// No product check applies to these links, so every URI passes this step.
		return true;
	}

	public String parseParameters(CurrentConfiguration currentConfiguration, Uri uri) {
		return getPromotionLandingId(uri);
	}

	public Intent createStartIntent(Context context, CurrentConfiguration currentConfiguration, String landingPromotionId) {
		return PromotionLangingActivity.getStartIntent(context, currentConfiguration, landingPromotionId);
	}

	public boolean matches(Uri uri) {
		// Only a URI whose parameter value is non-empty matches.
		return StringUtils.isNotEmpty(getPromotionLandingId(uri));
	}

	private String getPromotionLandingId(Uri uri){
		return uri.getQueryParameter(PROMOTION_LANDING_ID);
	}

}
