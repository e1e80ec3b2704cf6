/*
 * Process-wide singleton that merges the location providers' fixes into one shared location and
 * passes each to its listeners. requestUpdates first reports each enabled, permitted provider's
 * last known location, then subscribes to further updates on the main looper. onLocationChanged
 * keeps only the newest fix and, in one-shot mode, unsubscribes on the first real update. The
 * methods that change the listening and periodic flags are synchronized on the instance, and the
 * listener list is copy-on-write so listeners may add or remove themselves while being notified.
 */
package com.ixnerex.commons.android.gps;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the location of the device, from the platform's location providers (network and GPS) for
 * which the application has permission. startLocalization() looks for one fix; startLocalization
 * with a frequency keeps updating it until stopLocalization(). Listeners get every new location.
 */
public class LocalizationManager implements LocationListener {

	private static final Logger LOGGER = LoggerUtils.getLogger(LocalizationManager.class);

	/**
	 * Milliseconds between location updates.
	 */
	public static final Long DEFAULT_FREQUENCY = 60000L;

	/**
	 * A location older than this is not used.
	 */
	private static final long MAX_LOCATION_AGE = 30 * 60000L;

	private static final LocalizationManager INSTANCE = new LocalizationManager();

	/**
	 * Newest fix seen, kept even after it is too old; getLocation applies the age limit when it is
	 * read.
	 */
	private Location location;
	/**
	 * True while this instance is subscribed to at least one provider.
	 */
	private boolean listening = false;
	/**
	 * True between startLocalization(frequency) and stopLocalization; while it is false the first
	 * real update ends the subscription.
	 */
	private boolean periodic = false;
	private List<OnLocationChangedListener> listeners = new CopyOnWriteArrayList<>();

	public static LocalizationManager get() {
		return INSTANCE;
	}

	private LocalizationManager() {
	}

	private LocationManager getLocationManager() {
		return (LocationManager)AbstractApplication.get().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Looks for the location of the device, until the first fix.
	 */
	public synchronized void startLocalization() {
		// A request that is already listening is left as it is, and a periodic one stays periodic.
		if (!listening) {
			requestUpdates(DEFAULT_FREQUENCY);
		}
	}

	/**
	 * Updates the location of the device every given milliseconds, until stopLocalization().
	 */
	public synchronized void startLocalization(Long frequency) {
		// Stopping first removes any earlier subscription, so the new frequency replaces it
		// instead of adding a second one.
		stopLocalization();
		periodic = true;
		requestUpdates(frequency);
	}

	public synchronized void stopLocalization() {
		if (listening) {
			getLocationManager().removeUpdates(this);
			listening = false;
		}
		periodic = false;
	}

	private void requestUpdates(Long frequency) {
		LocationManager locationManager = getLocationManager();
		if (locationManager == null) {
			return;
		}
		try {
			for (String provider : getPermittedProviders()) {
				if (locationManager.isProviderEnabled(provider)) {
					// The cached fix is passed with fromUpdate false, so it updates location and
					// listeners without ending a one-shot request.
					onLocationChanged(locationManager.getLastKnownLocation(provider), false);
					// minDistance 0 means updates come by time only; callbacks run on the main
					// looper whatever thread called this.
					locationManager.requestLocationUpdates(provider, frequency, 0, this, Looper.getMainLooper());
					// listening stays false when no permitted provider is enabled, so a later
					// startLocalization tries again.
					listening = true;
				}
			}
		} catch (SecurityException e) {
			// A permission revoked after getPermittedProviders checked it ends the loop; providers
			// subscribed before that stay subscribed.
			LOGGER.warn("Location permission missing: " + e.getMessage());
		}
	}

	private String[] getPermittedProviders() {
		Context context = AbstractApplication.get();
		if (PermissionHelper.verifyPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
			// Fine permission covers both providers and coarse permission only the network one;
			// with neither the array is empty and nothing is subscribed.
			return new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		} else if (PermissionHelper.verifyPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return new String[] { LocationManager.NETWORK_PROVIDER };
		}
		return new String[0];
	}

	/**
	 * @return whether a location provider of the device is turned on.
	 */
	public boolean isLocalizationEnabled() {
		LocationManager locationManager = getLocationManager();
		// Looks only at whether the providers are switched on, not at the app's permissions.
		return locationManager != null
				&& (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	public boolean hasLocation() {
		return getLocation() != null;
	}

	/**
	 * @return the last location of the device, or null when there is none or it is too old.
	 */
	public Location getLocation() {
		Location current = location;
		// Example: a fix timed 31 minutes ago is older than 30 * 60000 ms and reads as null,
		// though it is still stored.
		if (current != null && System.currentTimeMillis() - current.getTime() > MAX_LOCATION_AGE) {
			return null;
		}
		return current;
	}

	public void addLocationListener(OnLocationChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeLocationListener(OnLocationChangedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		onLocationChanged(newLocation, true);
	}

	private synchronized void onLocationChanged(Location newLocation, boolean fromUpdate) {
		// A null fix (no last known location) and one older than the current fix are ignored; a
		// fix with an equal time replaces it.
		if (newLocation == null || (location != null && newLocation.getTime() < location.getTime())) {
			return;
		}
		location = newLocation;
		LOGGER.debug("New location: " + newLocation.getLatitude() + ", " + newLocation.getLongitude());
		// Only a real update ends a one-shot request; the listening check keeps the updates from
		// being removed twice.
		if (fromUpdate && !periodic && listening) {
			getLocationManager().removeUpdates(this);
			listening = false;
		}
		// Listeners run inside this synchronized method, on the thread that delivered the fix.
		for (OnLocationChangedListener each : listeners) {
			each.onLocationChanged(newLocation);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Nothing to do
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Nothing to do
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Nothing to do
	}

	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
