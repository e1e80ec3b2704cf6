/*
 * Builds its own view instead of using the helper's: a MapView, either alone or placed in the
 * fragmentContent holder of the base layout. It forwards the fragment lifecycle to the MapView,
 * which has to be told of each step. The map state is kept as a nested bundle in the fragment
 * state and handed back to the MapView when the view is created again. The GoogleMap object is
 * held only between onMapReady and onDestroyView.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ixnerex.android.commons.R;

/**
 * Fragment showing a Google map (a MapView, which works inside the support fragments of the app).
 * When the map is ready onMapReady is called, and onMapLoaded once it finished rendering.
 */
public abstract class AbstractMapFragment extends AbstractFragment {

	private static final String MAP_VIEW_STATE = "mapViewState";

	private MapView mapView;
	private GoogleMap googleMap;

	/**
	 * The saved state of a map holds parcelables of the maps library, which the platform class loader
	 * cannot read back; this makes the bundle use the application's class loader. Call it with the
	 * saved state before it is read (at the start of onCreate) in fragments that hold a map.
	 */
	public static void doMapToolbarWorkaround(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			savedInstanceState.setClassLoader(AbstractMapFragment.class.getClassLoader());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that the framework and the helper already read the bundle
		// with the right class loader.
		doMapToolbarWorkaround(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The helper's onCreateView is never called on this path, so the base layout is inflated
		// directly here; it must contain a ViewGroup with id fragmentContent.
		MapsInitializer.initialize(getActivity());
		mapView = new MapView(getActivity());
		// Restores the map state saved by onSaveInstanceState, or starts fresh on the first
		// creation.
		Bundle mapViewState = savedInstanceState != null ? savedInstanceState.getBundle(MAP_VIEW_STATE) : null;
		mapView.onCreate(mapViewState);
		View view = mapView;
		Integer baseFragmentLayout = getBaseFragmentLayout();
		if (baseFragmentLayout != null) {
			view = inflater.inflate(baseFragmentLayout, container, false);
			ViewGroup contentHolder = (ViewGroup)view.findViewById(R.id.fragmentContent);
			contentHolder.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// The callback comes later, and getGoogleMap returns null until then. The loaded callback
		// is registered inside the ready callback, so onMapLoaded always comes after onMapReady.
		mapView.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(final GoogleMap map) {
				googleMap = map;
				map.setInfoWindowAdapter(getInfoWindowAdapter());
				AbstractMapFragment.this.onMapReady(map);
				map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {
						AbstractMapFragment.this.onMapLoaded(map);
					}
				});
			}
		});
		return view;
	}

	/**
	 * Called when the map can be used (markers, listeners, settings).
	 */
	protected abstract void onMapReady(@NonNull GoogleMap googleMap);

	/**
	 * Called when the map finished rendering (the camera can be moved to bounds).
	 */
	protected abstract void onMapLoaded(@NonNull GoogleMap googleMap);

	/**
	 * @return the adapter of the marker info windows, or null for the default ones.
	 */
	protected abstract GoogleMap.InfoWindowAdapter getInfoWindowAdapter();

	/**
	 * @return the map, or null until it is ready.
	 */
	public GoogleMap getGoogleMap() {
		return googleMap;
	}

	public GoogleMap getMap() {
		return googleMap;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null) {
			mapView.onStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		// Pause and stop reach the MapView before the fragment, the reverse of start and resume,
		// mirroring the order of setup.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		if (mapView != null) {
			mapView.onStop();
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Null after onDestroyView, for example for a fragment on the back stack; then no map
		// state is saved.
		if (mapView != null) {
			Bundle mapViewState = new Bundle();
			mapView.onSaveInstanceState(mapViewState);
			outState.putBundle(MAP_VIEW_STATE, mapViewState);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		googleMap = null;
		super.onDestroyView();
	}
}
