/*
 * Shows one hotel on a map. onCreate retains the instance and reads the hotel from the arguments.
 * onMapReady turns off the location button and map toolbar, consumes marker clicks and adds the
 * hotel's marker. onMapLoaded then animates the camera to the hotel. Both map callbacks read
 * selectedHotel, so they depend on onCreate having set it first.
 */
package com.ixnerex.packages.ui.map;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ixnerex.commons.android.fragment.AbstractMapFragment;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.domain.hotel.HotelDetail;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class CartHotelDetailMapFragment extends AbstractMapFragment{
	
	public static final String SELECTED_HOTEL_EXTRA = "selectedHotelExtra";
	
	private HotelDetail selectedHotel;
	
	private LatLngBounds.Builder boundsBuilder;

	@Override
	protected GoogleMap.InfoWindowAdapter getInfoWindowAdapter() {
		// No custom info window adapter is supplied for this single-hotel map.
		return null;
	}

	@Override
	protected void onMapReady(@NonNull GoogleMap googleMap) {
		// A new builder is made each time the map becomes ready, so the bounds hold only this
		// hotel's point.
		this.boundsBuilder = new LatLngBounds.Builder();
		getMap().getUiSettings().setMyLocationButtonEnabled(false);
		getMap().getUiSettings().setMapToolbarEnabled(false);
		getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returning true consumes the click, so the map's default reaction (centering on
				// the marker and opening its info window) does not happen.
				return true;
			}
		});
		addHotelToMap(boundsBuilder, selectedHotel);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		selectedHotel = (HotelDetail) getArgument(SELECTED_HOTEL_EXTRA);
	}
	
	@Override
	protected void onMapLoaded(@NonNull GoogleMap googleMap) {
		// Without a hotel argument the camera is left where the map started.
		if (selectedHotel != null) {
			onHotelSelected(selectedHotel);
		}
	}
	
	/**
	 * Centra y hace zoom en el mapa en la ubicacion del hotel
	 */
	private void onHotelSelected(HotelDetail hotelDetail) {
		GeoLocation geoloc = hotelDetail.getGeoLocation();
		LatLng latLng = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());
		// Zoom level 15 with animation moves the camera from the default view down to street level
		// around the hotel.
		getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
	}
	
	/**
	 * Anade un hotel al mapa y actualiza el boundsBuilder con su ubicacion.
	 */
	private void addHotelToMap(LatLngBounds.Builder boundsBuilder, HotelDetail hotel) {
		GeoLocation hotelGeolocation = hotel.getGeoLocation();
		LatLng latLng = new LatLng(hotelGeolocation.getLatitude(), hotelGeolocation.getLongitude());
		boundsBuilder.include(latLng);

		// The marker title carries the hotel id, the same convention CartHotelInfoWindowAdapter
		// uses when it looks hotels up by marker title.
		String hotelId = hotel.getId();
		// The marker icon comes from HotelsApi, so the marker is only added when that module is
		// available; the point still goes into the bounds either way.
		if (HotelsApi.isAvailable()) {
			getGoogleMap().addMarker(new MarkerOptions().position(latLng).title(hotelId).icon(HotelsApi.get().getHotelMarker(false)));
		}
	}
	
}
