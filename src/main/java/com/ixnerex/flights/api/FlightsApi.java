package com.ixnerex.flights.api;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.configuration.ICity;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.shopping.api.PriceAlertGridFragmentProvider;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

import java.util.Date;

/**
 * Public entry point of the flights module for other modules; get and isAvailable look the
 * implementation up under the key "flights".
 */
public abstract class FlightsApi extends ModuleApi implements PriceAlertGridFragmentProvider {
	
	/**
	 * Obtiene una view de la clase FlightRouteOptionsBodyView
	 * 
	 * @param context
	 * @return View
	 */
	public abstract View getFlightClusterView(Context context);
	
	/**
	 * Obtiene una view de la clase FlightRouteOptionsBodyView
	 * 
	 * @param context
	 * @return View
	 */
	public abstract View getFlightClusterNoSelectableView(Context context);
	
	/**
	 * Obtiene una view de la clase FlightRouteOptionsBodySmallView
	 * 
	 * @param context
	 * @return View
	 */
	public abstract View getFlightClusterSmallView(Context context);
	
	/**
	 * Obtiene una view de la clase FlightRouteOptionsBodySmallView
	 * 
	 * @param context
	 * @return View
	 */
	public abstract View getFlightClusterSmallNoSelectableView(Context context);
	
	/**
	 * Obtiene una view que representa el título del detalle de un vuelo
	 * 
	 * @param context
	 * @param shortRouteDescription
	 * @return View
	 */
	public abstract View getFlightDetailsTitle(AbstractDialogFragment context, String shortRouteDescription);
	
	/**
	 * Obtiene una view de la clase FlightDetailsContainerView
	 * 
	 * @param context
	 * @return AbstractFlightDetailsContainerView
	 */
	public abstract AbstractFlightDetailsContainerView getFlightDetailsContainerView(Context context);
	
	/**
	 * Obtiene un objeto de tipo FlightsCrossServices con acceso a información relacionada con el módulo de vuelos
	 * 
	 * @return FlightsCrossServices
	 */
	public abstract FlightsCrossServices getCrossServices();
	
	/**
	 * Lanza la lista de vuelos.
	 * 
	 * @param context
	 * @param currentConfiguration
	 * @param from
	 * @param to
	 * @param departureDate
	 * @param returnDate
	 * @param tripType
	 */
	@Deprecated
	public abstract void startFlightList(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity to, Date departureDate, Date returnDate, String tripType);
	
	/**
	 * Lanza la lista de vuelos con adultos, niños e infantes.
	 * 
	 * @param context
	 * @param currentConfiguration
	 * @param from
	 * @param to
	 * @param departureDate
	 * @param returnDate
	 * @param tripType
	 * @param adultCount
	 * @param infantCount
	 * @param minorCount
	 */
	public abstract void startFlightListWithDistribution(Context context, CurrentConfiguration currentConfiguration, ICity from, ICity to, Date departureDate, Date returnDate, String tripType, int adultCount, int infantCount, int minorCount);
	
	/**
	 * Crea el intent para iniciar la lista de vuelos
	 * 
	 * @param context
	 * @param adults
	 * @param infants
	 * @param minors
	 * @param returnDate
	 * @param departureDate
	 * @param fromCityIATA
	 * @param toCityIATA
	 * @param destinationCityOid
	 * @param currentConfiguration
	 * @return Intent
	 */
	public abstract Intent createFlightSearchIntent(Context context, String adults, String infants, String minors, String returnDate, String departureDate, String fromCityIATA, String toCityIATA, String destinationCityOid, CurrentConfiguration currentConfiguration);
	
	/**
	 * Crea el intent para iniciar la búsqueda de vuelos
	 * 
	 * @param context
	 * @param currentConfiguration
	 * @return Intent
	 */
	public abstract Intent createFlightSearchIntent(Context context, CurrentConfiguration currentConfiguration);
	
	/**
	 * Obtiene el RecyclerViewType para la lista de wishlist de vuelos
	 * 
	 * @param abstractRecyclerFragment
	 * @param currentConfiguration
	 * @param context
	 * @return RecyclerViewType
	 */
	public abstract RecyclerViewType getFlightRecyclerViewType(AbstractRecyclerFragment abstractRecyclerFragment, CurrentConfiguration currentConfiguration, Context context);
	
	/**
	 * Obtiene el ModuleApi de vuelos
	 * 
	 * @return FlightsApi
	 */
	public static FlightsApi get() {
		// The cast assumes whatever is registered under "flights" extends FlightsApi; anything
		// else fails with ClassCastException.
		return (FlightsApi)ModuleApi.get("flights");
	}
	
	/**
	 * Indica si existe el ModuleApi de vuelos
	 * 
	 * @return Boolean
	 */
	public static Boolean isAvailable() {
		// Lets callers check before calling get, which otherwise depends on the registration being
		// present.
		return ModuleApi.isAvailable("flights");
	}
	
}
