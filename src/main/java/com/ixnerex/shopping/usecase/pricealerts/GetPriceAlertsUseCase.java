/*
 * Loads the current user's price alerts, keeps only those that can be shown on this site and
 * configuration, and fills in their origin and destination cities and hotel info. Execution first
 * filters the alerts while collecting distinct city codes and hotel ids, then resolves each set in
 * one batch call, then copies the resolved objects onto each alert. Alerts whose cities cannot be
 * resolved are dropped. All stored currencies are loaded alongside, and filterPriceAlerts narrows
 * the result by product type.
 */
package com.ixnerex.shopping.usecase.pricealerts;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.domain.pricealerts.Route;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetPriceAlertsUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -1630232553930954794L;
	/**
	 * Result list, rebuilt on each execution.
	 */
	private List<PriceAlert> alerts = Lists.newArrayList();
	private List<ICurrency> currencies = Lists.newArrayList();
	private CurrentConfiguration currentConfiguration;
	
	public GetPriceAlertsUseCase(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	protected void doExecute() {
		alerts.clear();
		
		DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
		IUser socialUser = useManager.getCurrentUser();
		
		// Replaced by a new list on each execution, so a list returned earlier by getCurrencies is
		// not changed.
		currencies = Lists.<ICurrency> newArrayList();
		currencies.addAll(CoreAndroidApplication.get().getRepositoryInstance(Currency.class).getAll());
		
		// Map keys act as sets of distinct codes and ids; values start as null and are filled by
		// the batch lookups below.
		Map<String, IHotelInfo> hotelsMap = Maps.newHashMap();
		Map<String, CityMapi> citiesMap = Maps.newHashMap();
		
		List<PriceAlert> tmpAlerts = ShoppingAppModule.get().getShoppingMobileApiService()
				.getAlertsForUser(socialUser.getId());
		Iterator<PriceAlert> priceAlertIterator = tmpAlerts.iterator();
		while (priceAlertIterator.hasNext()) {
			PriceAlert alert = priceAlertIterator.next();
			// Alerts that cannot be shown are removed from the fetched list itself, so the later
			// loop only sees kept alerts.
			if (showPriceAlert(alert)) {
				PriceAlertDetail firstOption = alert.getFirstOption();
				
				if (firstOption.getHotelOid() != null) {
					hotelsMap.put(firstOption.getHotelOid().toString(), null);
				}
				
				String destination = alert.getRoute().getDestination();
				if (destination != null) {
					citiesMap.put(destination, null);
				}
				
				String origin = alert.getRoute().getOrigin();
				if (origin != null) {
					citiesMap.put(origin, null);
				}
				
			} else {
				priceAlertIterator.remove();
			}
		}
		
		Set<String> keySet = citiesMap.keySet();
		// The city lookup is skipped when no alert has an origin or destination.
		if (!keySet.isEmpty()) {
			List<CityMapi> cities = ShoppingAppModule.get().getShoppingMobileApiService().getCitiesByIATA(keySet);
			for (CityMapi city : cities) {
				// Results are stored under the code the service returns; a requested code with no
				// returned city keeps a null value.
				citiesMap.put(city.getCode(), city);
			}
		}
		
		Set<String> hotelsOids = hotelsMap.keySet();
		if (!hotelsOids.isEmpty()) {
			List<IHotelInfo> hotels = HotelsApi.get().getHotelsByOID(hotelsOids);
			for (IHotelInfo hotel : hotels) {
				// Hotels are keyed by the id the service returns; an id with no returned hotel
				// keeps a null value.
				hotelsMap.put(hotel.getId(), hotel);
			}
		}
		
		// An alert is added to the result only if every non-null origin and destination code
		// resolved to a city; otherwise a warning is logged and the alert is skipped.
		for (PriceAlert alert : tmpAlerts) {
			Route route = alert.getRoute();
			if (route.getOrigin() != null) {
				CityMapi alertOriginCity = citiesMap.get(route.getOrigin());
				if (alertOriginCity == null) {
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Alerts: Missing origin city whit code:" + route.getOrigin());
					// The skipped alert gets no city set, and is not added to the result.
					continue;
				}
				route.setOriginCity(alertOriginCity);
			}
			if (route.getDestination() != null) {
				CityMapi alertDestinationCity = citiesMap.get(route.getDestination());
				if (alertDestinationCity == null) {
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Alerts: Missing destination city whit code: " + route.getDestination());
					// The origin city may already be set on this skipped alert.
					continue;
				}
				route.setDestinationCity(alertDestinationCity);
			}
			
			PriceAlertDetail firstOption = alert.getFirstOption();
			if (firstOption.getHotelOid() != null) {
				// Hotel info is set even when the lookup returned nothing for this id, in which
				// case it is null.
				firstOption.setHotelInfo(hotelsMap.get(firstOption.getHotelOid().toString()));
			}
			
			alerts.add(alert);
		}
	}
	
	public List<PriceAlert> getAlerts() {
		return alerts;
	}
	
	public List<ICurrency> getCurrencies() {
		return currencies;
	}
	
	/**
	 * Keeps the loaded alerts whose type is in productTypes, in their original order; an empty
	 * list gives an empty result.
	 */
	public List<PriceAlert> filterPriceAlerts(List<ProductType> productTypes) {
		List<PriceAlert> priceAlerts = Lists.newArrayList();
		for (PriceAlert each : alerts) {
			if (productTypes.contains(each.getType())) {
				priceAlerts.add(each);
			}
		}
		return priceAlerts;
	}
	
	/**
	 * An alert is shown only if it has a type, its country matches the site ignoring case, and its
	 * product is enabled; hotel alerts also need the hotels module to be available. A null type or
	 * unsupported type is logged and hidden.
	 */
	private boolean showPriceAlert(PriceAlert alert) {
		boolean show = false;
		
		if (alert.getType() == null) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unknown alert-type");
		} else if (CoreAndroidApplication.get().getSite().equalsIgnoreCase(alert.getCountry())) {
			
			switch (alert.getType()) {
				case FLIGHT:
					show = currentConfiguration.isProductEnabled(ProductType.FLIGHT);
					break;
				
				case HOTEL:
					if (currentConfiguration.isProductEnabled(ProductType.HOTEL) && HotelsApi.isAvailable()) {
						show = true;
					}
					break;
				
				default:
					CoreAndroidApplication.get().getExceptionHandler()
							.logWarningException("Alert-type " + alert.getType() + " is not supported.");
					break;
			}
		}
		
		return show;
	}
	
}
