/*
 * Shows a list of hotel availabilities as markers on a Google map, with each marker's title
 * holding its hotel id. onCreate copies the arguments, onMapReady plots the markers, builds the
 * camera bounds and installs the marker click handler, and onMapLoaded moves the camera, wires
 * info-window taps and reselects a preselected hotel. Two maps keyed by hotel id, one to the
 * availability and one to the marker, are filled while plotting. The click handlers and the info
 * window adapter read them, so markers must be plotted before any lookup can succeed.
 */
package com.ixnerex.packages.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.Price;
import com.ixnerex.packages.domain.hotel.HotelAvailability;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.ixnerex.packages.ui.hotels.OnHotelSelectedListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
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

public class CartHotelMapFragment extends AbstractMapFragment {

	/**
	 * Argument keys read in onCreate; a selected hotel passed here is zoomed to, and its info
	 * window opened, once the map has loaded.
	 */
	public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";
	public static final String AVAILABILITIES_EXTRA = "availabilities";

	private static final Logger LOGGER = LoggerUtils.getLogger(CartHotelMapFragment.class);
	
	private CurrentConfiguration currentConfiguration;

	/**
	 * Holds only hotels that actually got a marker; the info window adapter and both click
	 * handlers resolve a marker's title to its availability through this map.
	 */
	private Map<String, HotelAvailability> hotelAvailabilitiesMap = new HashMap<String, HotelAvailability>();
	private Map<String, Marker> hotelMarkers = new HashMap<String, Marker>();
	/**
	 * Hotels to plot; its size alone decides between fitting bounds and a fixed zoom.
	 */
	private List<HotelAvailability> hotelAvailabilities;
	
	private HotelAvailability selectedHotel;
	/**
	 * Last clicked marker, switched back to the unselected icon when another marker is clicked.
	 */
	private Marker selectedMarker;
	
	private LatLngBounds.Builder boundsBuilder;
	/**
	 * Reset each time a new builder is created in addHotelsAvailabilitiesToMap, and set once any
	 * hotel is included.
	 */
	private boolean boundsBuilderHasPoints;
	private OnHotelMarkerClickListener onHotelMarkerClickListener;
	private MapLoadingListener mapLoadingListener;
	private PackageSearch2 packageSearch;
	private Cart cart;

	/**
	 * Called at the very end of onMapLoaded, after the camera move and any preselected hotel.
	 */
	public interface MapLoadingListener {
		void onFinishLoading(CartHotelMapFragment cartHotelMapFragment);
	}

	/**
	 * Told about a hotel only when a marker click resolves to a known hotel id.
	 */
	public interface OnHotelMarkerClickListener {
		void onHotelMarkerClick(HotelAvailability hotel);
	}
	
	@Override
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		// Passes the id-to-availability map so each info window can turn its marker's title into a
		// hotel.
		return new CartHotelInfoWindowAdapter((AbstractFragmentActivity)getActivity(), currentConfiguration, hotelAvailabilitiesMap);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance is not recreated on configuration changes, so the plotted marker
		// maps and selection survive rotation.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		selectedHotel = getArgument(SELECTED_HOTEL_EXTRA);
		packageSearch = getArgument("packagesSearchExtra");
		cart = getArgument("cartExtra");
		hotelAvailabilities = Lists.newArrayList();
		// The argument's hotels are copied into this fragment's own list, so the clear() in
		// onHotelsAdded empties only that copy.
		List<HotelAvailability> availabilities = getArgument(AVAILABILITIES_EXTRA);
		hotelAvailabilities.addAll(availabilities);
	}

	/**
	 * Replaces the hotel list and reinstalls the info window adapter; markers and bounds come only
	 * from addHotelsAvailabilitiesToMap.
	 */
	public void onHotelsAdded(List<HotelAvailability> availabilities) {
		hotelAvailabilities.clear();
		hotelAvailabilities.addAll(availabilities);
		getGoogleMap().setInfoWindowAdapter(getInfoWindowAdapter());
	}

	@Override
	protected void onMapLoaded(@NonNull GoogleMap googleMap) {
		// The bounds builder is built in onMapReady. The camera is moved only when it holds at
		// least one point, because build() throws otherwise.
		if (!hotelAvailabilities.isEmpty() && boundsBuilderHasPoints){
			LatLngBounds bounds = boundsBuilder.build();

			// With several hotels the camera fits all points with 50 px padding; with one hotel
			// the bounds shrink to a single point, so northeast is that hotel, shown at zoom 15.
			if (isShowingMultipleHotels()){
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			} else {
				getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 15.0F));
			}
		}

		// Info window taps are wired only when a package search was passed in, and the hosting
		// activity must implement OnHotelSelectedListener.
		if (packageSearch != null){
			getGoogleMap().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					String hotelId = marker.getTitle();
					if (hotelAvailabilitiesMap.containsKey(hotelId)) {
						HotelAvailability hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
						((OnHotelSelectedListener) getActivity()).onHotelSelected(hotelAvailability, cart, packageSearch);
					}
				}
			});
		}

		// Zooms to the preselected hotel and opens its info window without telling the marker
		// click listener.
		if (selectedHotel != null) {
			onHotelSelected(selectedHotel, false);
		}
		
		if (mapLoadingListener != null) {
			mapLoadingListener.onFinishLoading(this);
		}

	}

	/**
	 * Zooms to the hotel at level 15 and opens its marker's info window; hotels without a valid
	 * location are ignored, and the listener is told only when notify is true and a marker exists
	 * for the id.
	 */
	private void onHotelSelected(HotelAvailability hotelAvailability, boolean notify) {
		if (hotelAvailability.getHotel().hasValidGeoLocation()) {
			GeoLocation geoloc = hotelAvailability.getHotel().getGeoLocation();
			LatLng latLng = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());
			getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
			Marker marker = hotelMarkers.get(hotelAvailability.getHotel().getId());
			if (marker != null) {
				marker.showInfoWindow();
				if (notify && onHotelMarkerClickListener != null) {
					onHotelMarkerClickListener.onHotelMarkerClick(hotelAvailability);
				}
			}
		}
	}

	/**
	 * Counts the list, including hotels that got no marker.
	 */
	boolean isShowingMultipleHotels() {
		return hotelAvailabilities.size() > 1;
	}

	private void addHotelsAvailabilitiesToMap() {
		boundsBuilder = new LatLngBounds.Builder();
		boundsBuilderHasPoints = false;
		for (HotelAvailability each : hotelAvailabilities) {
			addHotelAvailabilityToMap(boundsBuilder, each);
		}
	}

	/**
	 * A hotel gets a marker, a bounds point and map entries only when HotelsApi is available and
	 * the hotel has a valid location.
	 */
	private void addHotelAvailabilityToMap(LatLngBounds.Builder boundsBuilder, HotelAvailability hotelAvailability){
		if (HotelsApi.isAvailable()) {
			HotelDetail hotel = hotelAvailability.getHotel();
			if (hotel != null && hotel.hasValidGeoLocation()){
				GeoLocation hotelGeolocation = hotel.getGeoLocation();
				LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());

				boundsBuilder.include(latLng);
				boundsBuilderHasPoints = true;

				// The snippet stays null when the hotel has no price.
				String price = null;
				Price hotelPrice = hotelAvailability.getPrice();
				if (hotelPrice != null) {
					price = Utils.formatPrice(hotelPrice.getCurrency(), hotelPrice.getBest());
				}

				String hotelId = hotel.getId();

				// The title is the hotel id used as the key into both maps; markers start with the
				// unselected icon.
				Marker marker = getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(hotelId).snippet(price)
						.icon(HotelsApi.get().getHotelMarker(false)));
				hotelAvailabilitiesMap.put(hotelId, hotelAvailability);
				hotelMarkers.put(hotelId, marker);
			}
		}
	}
	
	public void stopCameraAnimation() {
		GoogleMap googleMap = getGoogleMap();
		// The map may not be available yet, in which case there is nothing to stop.
		if (googleMap != null) {
			googleMap.stopAnimation();
		}
	}
	
	@Override
	protected void onMapReady(@NonNull GoogleMap googleMap) {
		addHotelsAvailabilitiesToMap();

		getGoogleMap().getUiSettings().setMyLocationButtonEnabled(false);
		
		getGoogleMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Icons are swapped only when HotelsApi is available, but the clicked marker is
				// still remembered either way.
				if (HotelsApi.isAvailable()) {
					if (selectedMarker != null) {
						selectedMarker.setIcon(HotelsApi.get().getHotelMarker(false));
					}
					marker.setIcon(HotelsApi.get().getHotelMarker(true));
				}
				selectedMarker = marker;
				
				PackagesAppModule.get().getAnalyticsSender().trackCartMapsHotelInfo();
				
				// The hotel lookup and camera move happen only when a click listener is set.
				if (onHotelMarkerClickListener != null) {
					String hotelId = marker.getTitle();
					if (hotelAvailabilitiesMap.containsKey(hotelId)) {
						HotelAvailability hotelAvailability = hotelAvailabilitiesMap.get(hotelId);
						onHotelSelected(hotelAvailability, true);
					}
				} 
				// Returning false keeps the map's default click behaviour, which centers on the
				// marker and shows its info window.
				return false;
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		// Failures are only logged through the application's exception handler.
		CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
	}

	public void setMapLoadingListener(MapLoadingListener listener) {
		mapLoadingListener = listener;
	}
	
	public void setOnHotelMarkerClickListener(
			OnHotelMarkerClickListener onHotelMarkerClickListener) {
		this.onHotelMarkerClickListener = onHotelMarkerClickListener;
	}
}
