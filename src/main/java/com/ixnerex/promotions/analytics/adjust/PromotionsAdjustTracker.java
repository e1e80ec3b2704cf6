/*
 * Reports promotion events to Adjust. Each track method builds an AdjustEvent through the shared
 * AdjustHelper using the token of a PromotionsAdjustEventName constant, optionally attaches
 * parameters, and sends the event through the same helper. Whether the tracker is active is
 * decided by the helper's own enabled flag.
 */
package com.ixnerex.promotions.analytics.adjust;

import com.adjust.sdk.AdjustEvent;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.promotions.analytics.PromotionsDefaultAnalyticsTracker;

public class PromotionsAdjustTracker extends PromotionsDefaultAnalyticsTracker {

    private static final String PROMOTION_ID = "PROMO";
    private AdjustHelper helper;

    public PromotionsAdjustTracker(AdjustHelper helper) {
        this.helper = helper;
    }

    @Override
    public Boolean isEnabled() {
        return helper.isEnabled();
    }

    @Override
    public void trackLandingPromotionShow(String promotionId) {
        AdjustEvent event = helper.createAdjustEvent(PromotionsAdjustEventName.EVENT_VIEW_PROMOTION_LANDING.getToken());
        // The promotion id is sent under the key PROMO, while the hotel and flight events carry no
        // parameters.
        addParameter(event, PROMOTION_ID, promotionId);
        trackEvent(event);
    }

    @Override
    public void trackPromotionsHotels() {
        AdjustEvent event = helper.createAdjustEvent(PromotionsAdjustEventName.EVENT_PROMOTION_HT.getToken());
        trackEvent(event);
    }

    @Override
    public void trackPromotionsFlights() {
        AdjustEvent event = helper.createAdjustEvent(PromotionsAdjustEventName.EVENT_PROMOTION_VU.getToken());
        trackEvent(event);
    }

    private void addParameter(AdjustEvent event, String key, String value) {
        helper.addParameter(event, key, value);
    }

    private void trackEvent(AdjustEvent event) {
        helper.trackEvent(event);
    }

    /**
     * Each constant keeps two event tokens, and getToken picks one of them at call time.
     */
    public enum PromotionsAdjustEventName {

        EVENT_VIEW_PROMOTION_LANDING("1ewh6o", "dm3hjp"),
        EVENT_PROMOTION_HT("5c5i9v", "kj109r"),
        EVENT_PROMOTION_VU("7ch9z8", "9tsszw");

        private String despegarEventToken;
        private String decolarEventToken;

        PromotionsAdjustEventName(String despegarEventToken, String decolarEventToken) {
            this.despegarEventToken = despegarEventToken;
            this.decolarEventToken = decolarEventToken;
        }

        public String getToken() {
            // Reads the app context on every call, so CoreAndroidApplication must already be set
            // up. When isDecolar() is true the decolarEventToken is used, otherwise the
            // despegarEventToken.
            return CoreAndroidApplication.get().getAppContext().isDecolar() ? decolarEventToken : despegarEventToken;
        }
    }
}
