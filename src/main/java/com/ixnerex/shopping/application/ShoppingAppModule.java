/*
 * Eagerly created singleton module for the shopping feature, registered under the name "shopping".
 * It owns the shopping context, builds the analytics sender when initTrackerSender runs, and hands
 * out API service objects. The cross-selling manager is built lazily on first request by asking
 * every API module facade for its component. getAnalyticsSender returns null until
 * initTrackerSender has been called.
 */
package com.ixnerex.shopping.application;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ExtendedAppModule;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.shopping.ShoppingApiModuleFacade;
import com.ixnerex.shopping.analytics.ShoppingAnalyticsSender;
import com.ixnerex.shopping.analytics.adjust.ShoppingAdjustTracker;
import com.ixnerex.shopping.analytics.dpns.ShoppingDpnsTracker;
import com.ixnerex.shopping.analytics.google.ShoppingGoogleAnalyticsTracker;
import com.ixnerex.shopping.analytics.upa.ShoppingUpaTracker;
import com.ixnerex.shopping.api.ShoppingMobileApiService;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;

public class ShoppingAppModule extends ExtendedAppModule<ShoppingApiModuleFacade> {

    private static final ShoppingAppModule INSTANCE = new ShoppingAppModule();
    /**
     * Stays null until the first getCrossSellingPlugableManager call fills it.
     */
    private PlugableComponentManager<AbstractCrossSellingPlugableComponent> crossSellingPlugableComponentManager;

    public static ShoppingAppModule get() {
        return INSTANCE;
    }

    private final ShoppingAppContext shoppingAppContext = new ShoppingAppContext();
    /**
     * Assigned only in initTrackerSender; before that, getAnalyticsSender returns null.
     */
    private ShoppingAnalyticsSender shoppingAnalyticsSender;

    private ShoppingAppModule() {

    }

    @Override
    public String getName() {
        return "shopping";
    }

    @Override
    public void initTrackerSender() {
        // The parent's tracker setup runs first, then the shopping-specific sender is built on top
        // of it.
        super.initTrackerSender();
        // Each of the four trackers wraps a helper obtained from the core application; the Google
        // Analytics helper is created for this module specifically.
        shoppingAnalyticsSender = new ShoppingAnalyticsSender(
                new ShoppingGoogleAnalyticsTracker(CoreAndroidApplication.get().createGoogleAnalyticsHelper(this)),
                new ShoppingUpaTracker(CoreAndroidApplication.get().getUpaHelper()),
                new ShoppingAdjustTracker(CoreAndroidApplication.get().getAdjustHelper()),
                new ShoppingDpnsTracker(CoreAndroidApplication.get().getDpnsHelper()));
    }

    public ShoppingMobileApiService getShoppingMobileApiService() {
        // A new service object is created on every call; nothing is cached.
        return new ShoppingMobileApiService();
    }

    public ShoppingAppContext getShoppingAppContext() {
        return shoppingAppContext;
    }

    @Override
    public ShoppingAnalyticsSender getAnalyticsSender() {
        return shoppingAnalyticsSender;
    }

    public PlugableComponentManager<AbstractCrossSellingPlugableComponent> getCrossSellingPlugableManager() {
        // Built only on the first call; later calls return the same manager without querying the
        // facades again.
        if (crossSellingPlugableComponentManager == null) {
            crossSellingPlugableComponentManager = new PlugableComponentManager<>("CrossSellingManager");

            for (ShoppingApiModuleFacade appModuleFacade : getApiModuleFacades()) {
                AbstractCrossSellingPlugableComponent crossSellingPlugableComponent = appModuleFacade.createPlugableCrossSelling();
                // A facade returning null has no cross-selling component, so it is skipped rather
                // than added.
                if (crossSellingPlugableComponent != null) {
                    crossSellingPlugableComponentManager.add(crossSellingPlugableComponent);
                }
            }
        }
        return crossSellingPlugableComponentManager;
    }
}
