/*
 * Only reports whether the AppModuleAnalyticsHelper is enabled, and every track method keeps the
 * no-op body inherited from PromotionsDefaultAnalyticsTracker.
 */
package com.ixnerex.promotions.analytics.google;

import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.promotions.analytics.PromotionsDefaultAnalyticsTracker;

public class PromotionsGoogleAnalyticsTracker extends PromotionsDefaultAnalyticsTracker {

    private AppModuleAnalyticsHelper helper;

    public PromotionsGoogleAnalyticsTracker(AppModuleAnalyticsHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }
}
