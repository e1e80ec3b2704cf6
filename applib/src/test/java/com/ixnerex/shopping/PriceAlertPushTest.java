/*
 * Simulates price-alert pushes reaching the app as broadcasts and checks the notifications they
 * raise and where tapping them leads. push sets the common extras, flightPush and the hotel intent
 * add their product's fields, and notified sends one push and returns only the notification it
 * added. The manager's notification count builds up over the test, so each call to notified is
 * given the total expected after it. A push for another user must leave that total unchanged.
 */
package com.ixnerex.shopping;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.hotels.ui.HotelDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.ixnerex.account.AccountSteps.home;
import static com.ixnerex.account.AccountSteps.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * K4: the pushes of a flight's and of a hotel's price alert that matched, each notified to its user only and opening the
 * flights of its route and dates, or the hotel on its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertPushTest {

	/** The seed user Ana García's id. */
	private static final String ANA = "5f1c2a9e7b3d4e01a1b2c3d4";

	/**
	 * The pushes carry these days in dd-MM-yyyy form, while the server requests are checked in ISO
	 * form, so both must name the same days.
	 */
	private static final LocalDate DEPARTURE = LocalDate.now().plusDays(30);
	/**
	 * Return is one week after departure, which the hotel's detail must show as 7 nights.
	 */
	private static final LocalDate BACK = DEPARTURE.plusDays(7);
	/** The pushes' dates. */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	@Test
	public void alertsOfAFlightAndOfAHotelOpenTheirResults() {
		AppHost host = AppHost.start();
		home(host);
		login(host, "ana.garcia@example.com", "Viajar2024");
		// The test's broadcasts come from the app itself, so the app is given the permission a
		// push receiver usually requires of its sender.
		shadowOf(host.app()).grantPermissions("com.google.android.c2dm.permission.SEND");

		// João's alert reaches this device too, before Ana's: only hers is notified (the pushes run one after the other)
		host.app().sendBroadcast(flightPush(host, "5f1c2a9e7b3d4e01a1b2c3d5", "990"));
		// The expected total is 1: had the other user's push been notified, the count would reach
		// 2 and this wait would not be met.
		Notification flightNotification = notified(host, flightPush(host, ANA, "850"), 1);
		assertEquals("Flights from SAO to RIO now from R$ 850", shadowOf(flightNotification).getContentText().toString());
		host.tap(flightNotification);
		host.waitFor(FlightListActivity.class);
		// The push's dd-MM-yyyy dates must reach the itinerary request as ISO dates, together with
		// both city codes.
		host.waitUntil(() -> AppHost.server().requests().stream().anyMatch(each -> each.contains("mapi-flights/itineraries?") && each.contains("from=SAO")
				&& each.contains("to=RIO") && each.contains("departure_date=" + DEPARTURE) && each.contains("return_date=" + BACK)));
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("SAO", "RIO")));

		// The same common extras, then the hotel's id, distribution and stay dates.
		Intent hotel = push(host, "alert_match_hotel", ANA, "640");
		hotel.putExtra("hotelId", "301002");
		hotel.putExtra("distribution", "2");
		hotel.putExtra("checkin", DEPARTURE.format(DAY));
		hotel.putExtra("checkout", BACK.format(DAY));
		// The total of 2 expects the flight's notification to still be listed after its tap.
		Notification hotelNotification = notified(host, hotel, 2);
		assertEquals(host.app().getString(R.string.shpHotelAlert), shadowOf(hotelNotification).getContentTitle().toString());
		host.tap(hotelNotification);
		host.waitFor(HotelDetailsActivity.class);
		// 7 nights follows from checking in on DEPARTURE and out on BACK.
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Ipanema Sol", "7 nights")));
	}

	/** The push of a match of the user's alert of the round trips from São Paulo to Rio. */
	private static Intent flightPush(AppHost host, String socialId, String price) {
		Intent push = push(host, "ALERT_MATCH_FLIGHT", socialId, price);
		push.putExtra("fromCityIATA", "SAO");
		push.putExtra("fromCityName", "São Paulo");
		push.putExtra("toCityIATA", "RIO");
		push.putExtra("toCityName", "Rio de Janeiro");
		push.putExtra("toCityId", "1211");
		push.putExtra("departureDate", DEPARTURE.format(DAY));
		push.putExtra("returnDate", BACK.format(DAY));
		push.putExtra("adults", "1");
		push.putExtra("infants", "0");
		push.putExtra("minors", "0");
		return push;
	}

	/** What the push service hands to the app when an alert of the user matched a price. */
	private static Intent push(AppHost host, String type, String socialId, String price) {
		// The action push messages arrive with; setPackage limits the broadcast to this app.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(host.app().getPackageName());
		push.putExtra("type", type);
		push.putExtra("socialId", socialId);
		push.putExtra("currencyMask", "R$");
		push.putExtra("price", price);
		return push;
	}

	/** The push handed to the app; the notification it makes, the n-th one. */
	private static Notification notified(AppHost host, Intent push, int count) {
		NotificationManager notificationManager = (NotificationManager)host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// A copy taken before sending, so removeAll later leaves only what this push added.
		List<Notification> before = new ArrayList<>(shadowOf(notificationManager).getAllNotifications());
		host.app().sendBroadcast(push);
		host.waitUntil(() -> shadowOf(notificationManager).size() == count);
		List<Notification> after = new ArrayList<>(shadowOf(notificationManager).getAllNotifications());
		after.removeAll(before);
		// If several notifications were added, only the first in the manager's order is returned.
		return after.get(0);
	}
}
