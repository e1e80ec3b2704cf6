/*
 * Shows a Street View panorama at a latitude and longitude given in the starting Intent, and keeps
 * the position and camera when the activity is recreated. onCreate reads the point from the extras
 * on first launch, or from the saved state afterwards, and then asks the view for its panorama
 * asynchronously. setUpPanorama applies the point and any saved camera, and installs listeners
 * that keep latLng and the three camera fields current. onSaveInstanceState writes those fields
 * back out. Each lifecycle callback is forwarded to the StreetViewPanoramaView, which needs them
 * to work.
 */
package com.ixnerex.commons.android.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public class StreetViewActivity extends AbstractFragmentActivity {
	
	/**
	 * These are public so callers can build their own Intent with the same keys; the saved state
	 * reuses them as well.
	 */
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	private static final String ZOOM = "zoom";
	private static final String TILT = "tilt";
	private static final String BEARING = "bearing";

	/**
	 * Starts from the extras or saved state, then follows the panorama as the user moves.
	 */
	private LatLng latLng;
	/**
	 * The camera values stay null on first launch; they are filled by the camera listener and
	 * restored from saved state.
	 */
	private Float cameraZoom;
	private Float cameraTilt;
	private Float cameraBearing;
	private StreetViewPanoramaView streetViewPanoramaView;
	
	public static void start(Context context, double latitude, double longitude) {
		Intent intent = new Intent(context, StreetViewActivity.class);
		// The doubles are boxed in the extras, so onCreate can cast them back to Double.
		intent.putExtra(LATITUDE, latitude);
		intent.putExtra(LONGITUDE, longitude);
		context.startActivity(intent);
	}
	
	@Override
	protected ActivityHelper createBaseActivity() {
		return new ActivityHelper(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.street_view_activity);
		
		// On first launch the point comes from the Intent; after recreation the saved state is
		// used, so the user's last position and camera come back.
		if (savedInstanceState == null) {
			latLng = new LatLng((Double)getExtra(LATITUDE), (Double)getExtra(LONGITUDE));
		} else {
			latLng = new LatLng((Double)savedInstanceState.get(LATITUDE), (Double)savedInstanceState.get(LONGITUDE));
			cameraZoom = (Float)savedInstanceState.get(ZOOM);
			cameraTilt = (Float)savedInstanceState.get(TILT);
			cameraBearing = (Float)savedInstanceState.get(BEARING);
		}

		// The layout must hold a StreetViewPanoramaView with this id; the panorama is set up once it is ready.
		streetViewPanoramaView = (StreetViewPanoramaView) findViewById(R.id.streetviewpanorama);
		// The view gets the same bundle, which holds the state it saved itself in
		// onSaveInstanceState.
		streetViewPanoramaView.onCreate(savedInstanceState);
		streetViewPanoramaView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {

			@Override
			public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
				setUpPanorama(panorama);
			}
		});
	}

	private void setUpPanorama(StreetViewPanorama panorama) {
        panorama.setPosition(latLng);
        // The camera is animated only when all three values exist. On first launch all three are
        // null, so the panorama keeps its default camera. 500 is the animation length in
        // milliseconds.
        if (cameraZoom != null && cameraTilt != null && cameraBearing != null){
    		StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder()
    				.zoom(cameraZoom)
    				.tilt(cameraTilt)
    				.bearing(cameraBearing)
    				.build();
    		panorama.animateTo(camera, 500);
    		
        }
        
        panorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
			
			@Override
			public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {
				// A null location means there is no panorama at this point, so the user sees an
				// error dialog instead.
				if(location == null){
					ErrorDialogFragment.show(StreetViewActivity.this, null, LocalizationUtils.getString(R.string.streetViewNotAvailable), true);
				} else {
		        	// Records where the user has walked, so a recreation restores that spot and
		        	// not the launch point.
		        	latLng = location.position;
		        }
			}
		});
        
        panorama.setOnStreetViewPanoramaCameraChangeListener(new StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener() {
			
			@Override
			public void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera camera) {
				if (camera != null){
					cameraBearing = camera.bearing;
					cameraTilt = camera.tilt;
					cameraZoom = camera.zoom;
				}
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The view writes its own state into the same bundle, next to the keys written below.
		streetViewPanoramaView.onSaveInstanceState(outState);
		
		// latLng is always set by onCreate before this runs, so reading it here cannot hit null.
		outState.putSerializable(LATITUDE, latLng.latitude);
		outState.putSerializable(LONGITUDE, latLng.longitude);
		// The camera fields may still be null here; they are saved as null, and setUpPanorama then
		// skips the animation after recreation.
		outState.putSerializable(BEARING, cameraBearing);
		outState.putSerializable(TILT, cameraTilt);
		outState.putSerializable(ZOOM, cameraZoom);
	}

	@Override
	protected void onStart() {
		super.onStart();
		streetViewPanoramaView.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		streetViewPanoramaView.onResume();
	}

	@Override
	protected void onPause() {
		// On the way down the view is told before super, mirroring start and resume, where super
		// runs first.
		streetViewPanoramaView.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		streetViewPanoramaView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		streetViewPanoramaView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		streetViewPanoramaView.onLowMemory();
		super.onLowMemory();
	}

	@Override
	protected int getRootViewId() {
		return R.id.streetViewContainer;
	}
}
