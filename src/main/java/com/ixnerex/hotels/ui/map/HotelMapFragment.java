/*
 * Plots hotel availabilities as markers on a Google map and handles their selection. onCreate
 * copies the arguments into fields. onMapReady then installs the info window adapter, adds one
 * marker per hotel with a valid location while filling three maps keyed by hotel id, and sets up
 * marker clicks. onMapLoaded fits the camera to the collected bounds, installs the info-window
 * click, preselects a hotel and notifies the loading listener. The hotel id is stored as each
 * marker's title, and every lookup from a marker goes through that title. selectedMarker decides
 * whether the Street View menu item is shown and where it opens.
 */
package com.ixnerex.hotels.ui.map;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.android.ui.maps.StreetViewActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.HotelSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class HotelMapFragment extends AbstractMapFragment{

	/**
	 * Both distance limits are used only by isHotelInTheNearby.
	 */
	private static final double MIN_DISTANCE_FOR_SHOWING_ROUTE = 0.1;
	private static final double MAX_DISTANCE_FOR_SHOWING_ROUTE = 50;
	private static final Logger LOGGER = LoggerUtils.getLogger(HotelMapFragment.class);

	public static final String CAN_SELECT_HOTELS_EXTRA = "canSelectHotelsExtra";
	public static final String HOTEL_SEARCH_EXTRA = "hotelSearchExtra";
	public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";
	public static final String AVAILABILITIES_EXTRA = "availabilities";
	public static final String PRICE_DESCRIPTION_EXTRA = "priceDescriptionExtra";

	/*
	 * Map with all hotel availabilities
	 */
	private Map<String, HotelAvailabilityMapi> hotelAvailabilitiesMap = new HashMap<String, HotelAvailabilityMapi>();
	/**
	 * The same instance is handed to HotelInfoWindowAdapter. It is filled after the adapter is
	 * created, and the adapter sees the entries only because it holds this reference.
	 */
	private Map<String, HotelInfo> hotelInfoMap = new HashMap<String, HotelInfo>();

	private OnHotelMarkerClickListener onHotelMarkerClickListener;
	private Map<String, Marker> hotelMarkers = new HashMap<String, Marker>();
	private List<HotelAvailabilityMapi> hotelAvailabilities;
	private boolean isHotelsSelectable;
	private LatLngBounds.Builder boundsBuilder;
	/**
	 * Guards boundsBuilder.build(), which throws IllegalStateException when no point was included.
	 */
	private boolean boundsHasPoints;
	private MapLoadingListener mapLoadingListener;
	private HotelSearch hotelSearch;
	private HotelAvailabilityMapi selectedHotel;
	private Marker selectedMarker;
	private Context applicationContext;
	private CurrentConfiguration currentConfiguration;
	private String priceDescription;

	@Override
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		// Passes the shared hotelInfoMap, so the adapter reads the entries that
		// addHotelAvailabilityToMap adds later.
		return new HotelInfoWindowAdapter((AbstractFragmentActivity)getActivity(), currentConfiguration, hotelInfoMap, priceDescription);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained, so on a configuration change the maps, the list and the listeners outlive the
		// activity, and onCreate does not run again.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		selectedHotel = (HotelAvailabilityMapi)getArgument(SELECTED_HOTEL_EXTRA);
		hotelSearch = (HotelSearch)getArgument(HOTEL_SEARCH_EXTRA);
		// Defaults to selectable when the argument is absent.
		isHotelsSelectable = getArgument(CAN_SELECT_HOTELS_EXTRA, true);
		priceDescription = (String)getArgument(PRICE_DESCRIPTION_EXTRA);

		applicationContext = getActivity().getApplicationContext();

		// Copies the argument into a list the fragment owns, so that onHotelsAdded can clear and
		// refill it.
		hotelAvailabilities = Lists.newArrayList();
		List<HotelAvailabilityMapi> availabilities = (List<HotelAvailabilityMapi>)getArgument(AVAILABILITIES_EXTRA);
		hotelAvailabilities.addAll(availabilities);

		// A listener already set through setOnHotelMarkerClickListener takes priority over the
		// activity.
		if (onHotelMarkerClickListener == null && getActivity() instanceof OnHotelMarkerClickListener) {
			onHotelMarkerClickListener = (OnHotelMarkerClickListener)getActivity();
		}
	}

	/**
	 * Only replaces the list. Markers and maps change the next time addHotelsAvailabilitiesToMap
	 * runs.
	 */
	public void onHotelsAdded(List<HotelAvailabilityMapi> availabilities) {
		hotelAvailabilities.clear();
		hotelAvailabilities.addAll(availabilities);
	}

	@Override
	protected void onMapLoaded(@NonNull GoogleMap googleMap) {
		// boundsBuilder is created in onMapReady, which must run first. The camera is moved only
		// when at least one hotel had a valid location.
		if (!hotelAvailabilities.isEmpty() && boundsHasPoints) {
			LatLngBounds bounds = boundsBuilder.build();
			// Counts availabilities, not markers. For example, two hotels where only one has a
			// location still take this branch, and the camera fits a single point with padding.
			if (isShowingMultipleHotels()) {
				int padding = 50; // offset from edges of the map in pixels
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
			} else {
				// With one point the bounds collapse to that point, so northeast is the hotel's
				// position. Zoom 15 matches onHotelSelected.
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15));
			}
		}

		if (hotelSearch != null && isHotelsSelectable) {// HotelSearch can be null when it's executing from Hotel Details
			getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@Override
				public void onInfoWindowClick(Marker marker) {
					// The title holds the hotel id set in addHotelAvailabilityToMap.
					final String hotelId = marker.getTitle();
					if (hotelAvailabilitiesMap.containsKey(hotelId)) {
						final HotelAvailabilityMapi hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
						((HotelSelectionListener)getActivity()).onHotelSelected(hotelAvailability, true, hotelSearch, null);
					}
				}
			});
		}

		if (selectedHotel != null) {
			// Passing false keeps the preselection from calling the marker-click listener.
			onHotelSelected(selectedHotel, false);
		}

		if (mapLoadingListener != null) {
			mapLoadingListener.onFinishLoading(this);
		}
	}

	/**
	 * Skips the menu refresh when nothing was selected and nothing is being selected.
	 */
	private void setSelectedMarkerAndInvalidateMenu(Marker marker) {
		if (selectedMarker != null || marker != null) {
			selectedMarker = marker;
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	private void onHotelSelected(HotelAvailabilityMapi hotelAvailability, boolean shouldScrollList) {

		// Does nothing for hotels without a valid location or when selection is disabled. It also
		// does nothing if the hotel has no marker.
		if (hotelAvailability.getHotel().hasValidGeoLocation() && isHotelsSelectable) {

			GeoLocation geoloc = hotelAvailability.getHotel().getGeoLocation();
			LatLng latLng = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());

			getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

			final Marker marker = hotelMarkers.get(hotelAvailability.getHotel().getId());

			if (marker != null) {
				marker.showInfoWindow();
				if (shouldScrollList && onHotelMarkerClickListener != null) {
					onHotelMarkerClickListener.onHotelMarkerClick(hotelAvailability);
				}

				setSelectedMarkerAndInvalidateMenu(marker);
			}
		}

	}

	boolean isShowingMultipleHotels() {
		return hotelAvailabilities.size() > 1;
	}

	private void addHotelsAvailabilitiesToMap() {
		// Starts fresh bounds each time, so a rerun does not keep points from an earlier list.
		boundsBuilder = new LatLngBounds.Builder();
		boundsHasPoints = false;
		for (HotelAvailabilityMapi each : hotelAvailabilities) {
			addHotelAvailabilityToMap(boundsBuilder, each);
		}
	}

	private void addHotelAvailabilityToMap(LatLngBounds.Builder boundsBuilder, HotelAvailabilityMapi hotelAvailability) {

		BaseHotelMapi hotel = hotelAvailability.getHotel();
		if (hotel != null && hotel.hasValidGeoLocation()) {
			GeoLocation hotelGeolocation = hotel.getGeoLocation();
			// Stays null when there is no best price. The marker snippet is then null, and the
			// adapter clears its price texts.
			String price = null;
			LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
			boundsBuilder.include(latLng);
			boundsHasPoints = true;

			PriceMapi priceObj = hotelAvailability.getPrice();
			if (priceObj != null && priceObj.hasBest()) {
				// intValue drops any fractional part, so a best price of 120.75 is formatted as
				// 120.
				price = Utils.formatPrice(priceObj.getCurrency(), priceObj.getBest().intValue());
			}

			final String hotelId = hotel.getId();
			// The title is the hotel id, not a display name. The adapter and the click handlers
			// use it as their key.
			Marker marker = getGoogleMap().addMarker(new MarkerOptions()
															  .position(latLng)
															  .title(hotelId)
															  .snippet(price)
															  .icon(BitmapDescriptorFactory.fromResource(R.drawable.htl_pinhotel_blue)));

			// A repeated hotel id overwrites all three entries. The earlier marker stays on the
			// map but is no longer reachable through hotelMarkers.
			hotelAvailabilitiesMap.put(hotelId, hotelAvailability);
			hotelInfoMap.put(hotelId, hotelAvailability.toHotelInfo());
			hotelMarkers.put(hotelId, marker);
		}
	}

	public void stopCameraAnimation() {
		GoogleMap googleMap = getGoogleMap();
		if (googleMap != null) {
			googleMap.stopAnimation();
		}

	}

	@Override
	public void onStartUseCase() {

	}

	@Override
	public void onFinishUseCase() {

	}

	/**
	 * Returns true when the list is empty. Otherwise it measures from the first hotel and returns
	 * true only when the distance is below 0.1 or above 50, in the units of GeoLocation.distance.
	 */
	private boolean isHotelInTheNearby(Location newHotelLocation) {
		boolean result = true;
		if (!hotelAvailabilities.isEmpty()) {
			GeoLocation currentLocation = getCurrentHotelLocation();
			double distance = currentLocation.distance(newHotelLocation.getLatitude(), newHotelLocation.getLongitude());
			result = distance < MIN_DISTANCE_FOR_SHOWING_ROUTE || distance > MAX_DISTANCE_FOR_SHOWING_ROUTE;
		}
		return result;

	}

	private GeoLocation getCurrentHotelLocation() {
		return hotelAvailabilities.get(0).getHotel().getGeoLocation();
	}

	@Override
	protected void onMapReady(@NonNull GoogleMap googleMap) {
		// Installed before the markers are added, so every marker's window uses the custom view.
		getGoogleMap().setInfoWindowAdapter(getInfoWindowAdapter());

		addHotelsAvailabilitiesToMap();

		if (isHotelsSelectable) {
			getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					// Restores the previous selection's icon to blue before highlighting the
					// clicked marker in deep blue.
					if (selectedMarker != null) {
						selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.htl_pinhotel_blue));
					}
					marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.htl_pinhotel_deepblue));
					final String hotelId = marker.getTitle();
					if (hotelAvailabilitiesMap.containsKey(hotelId)) {
						// Without a listener the camera move and list scroll are skipped, but the
						// marker still becomes the selection.
						if (onHotelMarkerClickListener != null) {
							HotelAvailabilityMapi hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
							HotelMapFragment.this.onHotelSelected(hotelAvailability, true);
						}
						setSelectedMarkerAndInvalidateMenu(marker);
					} else {
						setSelectedMarkerAndInvalidateMenu(null);
					}

					// Returning false lets the map's default behaviour run, which centers the
					// camera on the marker and opens its info window.
					return false;
				}
			});
		}
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		CoreAndroidApplication.get().getExceptionHandler().logHandledException(exception);
	}

	public void setMapLoadingListener(MapLoadingListener mapLoadingListener) {
		this.mapLoadingListener = mapLoadingListener;
	}

	public void setOnHotelMarkerClickListener(OnHotelMarkerClickListener onHotelMarkerClickListener) {
		this.onHotelMarkerClickListener = onHotelMarkerClickListener;
	}

	@Override
	public Boolean isSecondaryFragment() {
		// Reported as a secondary fragment only on a 10-inch screen in landscape.
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onPrepareAppBarOptionsMenu(Menu menu) {
		// The Street View item appears only while a marker is selected, because its action reads
		// that marker's position.
		if (selectedMarker == null) {
			menu.findItem(R.id.streetViewMenu).setVisible(false);
		} else {
			menu.findItem(R.id.streetViewMenu).setVisible(true);
		}

	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.htl_map_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.streetViewMenu) {
			StreetViewActivity.start(getActivity(), selectedMarker.getPosition().latitude, selectedMarker.getPosition().longitude);
			result = true;
		} else {

			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The retained fragment outlives the activity, so the listener taken from the activity is
		// dropped here.
		onHotelMarkerClickListener = null;
	}

	public interface MapLoadingListener {
		void onFinishLoading(HotelMapFragment hotelMapFragment);
	}


	public interface OnHotelMarkerClickListener {
		void onHotelMarkerClick(HotelAvailabilityMapi hotel);
	}
}
