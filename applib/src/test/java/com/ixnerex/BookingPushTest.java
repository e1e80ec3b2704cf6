/*
 * Checks that a tracked flight booking reaches the server's push bookings with this installation's
 * tracking id. After home loads, the test calls the analytics sender directly with the booking id,
 * then waits until exactly one push booking carries that id.
 */
package com.ixnerex;

import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/**
 * K6: a booking is registered for push messages about it. Until a booking can be made from home, the test starts
 * where the flight booking's thanks screen tracks the booking (FlightBookingThanksFragment.trackFlightThanks).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingPushTest {

	@Test
	public void aFlightBookingIsRegisteredWithThisDevicesTrackingId() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);

		FlightsAppModule.get().getAnalyticsSender().trackFlightThanks(AppHost.configuration(home), null, null, "62031187", 1, null, null, null,
				null);
		host.waitUntil(() -> bookings("62031187").size() == 1);
		Map<String, Object> booking = bookings("62031187").get(0);
		assertEquals(AppHost.UPA_TRACKER_ID, booking.get("upa_id"));
		assertEquals("FLIGHT", booking.get("product_type"));
	}

	/**
	 * Filters the server's push bookings by id_cro, so bookings of other tests or ids do not
	 * count.
	 */
	private static List<Map<String, Object>> bookings(String idCro) {
		return AppHost.server().pushBookings().stream().filter(each -> idCro.equals(each.get("id_cro"))).collect(Collectors.toList());
	}
}
