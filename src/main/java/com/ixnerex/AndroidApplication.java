/*
 * Supplies the application base class with the feature-module facades it works with.
 */
package com.ixnerex;

import com.ixnerex.account.application.AccountAppModuleFacade;
import com.ixnerex.cars.application.CarsAppModuleFacade;
import com.ixnerex.checkout.application.CheckoutAppModuleFacade;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.flights.application.FlightsAppModuleFacade;
import com.ixnerex.hotels.application.HotelsAppModuleFacade;
import com.ixnerex.packages.application.PackagesAppModuleFacade;
import com.ixnerex.promotions.application.PromotionsAppModuleFacade;
import com.ixnerex.shopping.application.ShoppingAppModuleFacade;
import com.ixnerex.ticketstours.application.TicketsToursAppModuleFacade;
import com.ixnerex.travelkit.application.TravelKitAppModuleFacade;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class AndroidApplication extends AppLibApplication {
	
	@Override
	protected List<AppModuleFacade> createFacades() {
		// Builds a new list on each call, with hotels first and shopping last. Any code that walks
		// it sees the modules in this order.
		List<AppModuleFacade> appModuleFacades = Lists.<AppModuleFacade>newArrayList();
		appModuleFacades.add(new HotelsAppModuleFacade());
		appModuleFacades.add(new FlightsAppModuleFacade());
		appModuleFacades.add(new CarsAppModuleFacade());
		appModuleFacades.add(new PackagesAppModuleFacade());
		appModuleFacades.add(new TicketsToursAppModuleFacade());
		appModuleFacades.add(new AccountAppModuleFacade());
		appModuleFacades.add(new PromotionsAppModuleFacade());
		appModuleFacades.add(new TravelKitAppModuleFacade());
		appModuleFacades.add(new CheckoutAppModuleFacade());
		appModuleFacades.add(new ShoppingAppModuleFacade());
		return appModuleFacades;
	}
	
}
