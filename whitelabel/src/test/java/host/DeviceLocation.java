/*
 * Gives the app a device location and place names without Play services. at records an address in
 * a shared list and feeds its coordinates to the shadowed LocationManager as a GPS fix.
 * FusedProvider's proxy answers getLastLocation with the newest fix over the enabled providers,
 * and Geocoding answers reverse lookups from the same list. The list is static and is emptied only
 * by Geocoding's resetter, so the Geocoding shadow must be in the test's config for places not to
 * carry over to the next test.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's location, as the host gives it: {@link #at} puts the phone at a place. Stand-ins for what answers the app
 * on a phone: Google Play services' fused location provider ({@link FusedProvider}, this device has no Play services),
 * which answers the last location from the system's location manager, and the platform's geocoder ({@link Geocoding}),
 * which names the places the host has put the phone at. Use:
 * {@code @Config(shadows = {WhitelabelHost.ProcessStart.class, DeviceLocation.FusedProvider.class, DeviceLocation.Geocoding.class})}.
 */
public final class DeviceLocation {

	/** How far (in degrees) from a known place the geocoder still names it. */
	private static final double NEAR = 0.05;
	/**
	 * Every place given to at, in the order given; getFromLocation reads it.
	 */
	private static final List<Address> places = new ArrayList<>();

	private DeviceLocation() {
	}

	/** The phone is at the address's coordinates now (the system's last GPS location), and the geocoder knows the address. */
	public static void at(Context context, Address place) {
		places.add(place);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(place.getLatitude());
		location.setLongitude(place.getLongitude());
		// The fix is stamped now, so it is the newest, which getLastLocation picks.
		location.setTime(System.currentTimeMillis());
		// simulateLocation sets the GPS provider's last known location, which the fused provider
		// reads back.
		shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(location);
	}

	@Implements(LocationServices.class)
	public static class FusedProvider {

		@Implementation
		protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
			LocationManager locations = context.getSystemService(LocationManager.class);
			// A dynamic proxy implements the client interface, so every call reaches the handler
			// below, which tells calls apart by method name.
			return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
					new Class<?>[] {FusedLocationProviderClient.class}, (proxy, method, args) -> {
						// Object's methods work by identity: equals compares the proxy itself,
						// hashCode is its identity hash, and toString gives a fixed name.
						if (method.getDeclaringClass() == Object.class) {
							return method.getName().equals("equals") ? proxy == args[0]
									: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "FusedProvider";
						}
						if (method.getName().equals("getLastLocation")) {
							Location last = null;
							// getProviders(true) lists enabled providers only, and the fix with
							// the latest time wins. With no fix, the task still succeeds with a
							// null location.
							for (String provider : locations.getProviders(true)) {
								Location location = locations.getLastKnownLocation(provider);
								if (location != null && (last == null || location.getTime() > last.getTime())) {
									last = location;
								}
							}
							return Tasks.forResult(last);
						}
						// Every other client call gets a failed task carrying an ApiException with
						// an internal-error status.
						return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
					});
		}
	}

	@Implements(Geocoder.class)
	public static class Geocoding {

		@Implementation
		protected static boolean isPresent() {
			// Always true, so Geocoder.isPresent reports a geocoder on this device.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			List<Address> found = new ArrayList<>();
			for (Address place : places) {
				// A place matches when both coordinates lie within 0.05 degrees of the query. A
				// place at latitude -34.60 matches a query at -34.64 but not one at -34.66.
				// Results keep the insertion order and stop at maxResults, and no match gives an
				// empty list.
				if (found.size() < maxResults && Math.abs(place.getLatitude() - latitude) <= NEAR
						&& Math.abs(place.getLongitude() - longitude) <= NEAR) {
					found.add(place);
				}
			}
			return found;
		}

		@Resetter
		public static void reset() {
			// Clears the shared static list, which would otherwise outlive the test.
			places.clear();
		}
	}
}
