/*
 * Exercises the account's trips screens under Robolectric against the data the host starts with:
 * the list with its flights and hotels tabs, a flight's detail and its refresh, a hotel's free
 * cancellation, and a flight's special requests. Each test starts a host and logs in through the
 * account steps. The private helpers then walk from the list to a flight's detail and on to its
 * special requests. At each step they wait for loaded text, since screens fill in only after the
 * server replies. Text checks match substrings of the visible texts, and some tests also read the
 * reservation's state on the server.
 */
package com.ixnerex.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppHost;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.ui.reservations.detail.hotels.HotelCancelReservationActivity;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestListActivity;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestWizardActivity;
import com.ixnerex.applib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Reservations;
import stubs.server.Reservations.Reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** I8 to I10: my trips, a reservation's detail and a hotel's cancellation, a flight's special requests. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

	private static ReservationListActivity trips(AppHost host) {
		// Opens the trips list with the default account's email and password.
		return AccountSteps.trips(host, AccountSteps.EMAIL, AccountSteps.PASSWORD);
	}

	/** From my trips, the detail of the flight booked with that code, once it has loaded. */
	private static ReservationDetailActivity flightDetail(AppHost host, String code) {
		// The code must show both before and after the flights tab is tapped, so the tap lands on
		// a loaded list and the row read next belongs to the flights tab.
		host.waitUntil(() -> shows(host, code));
		host.tap(host.app().getString(R.string.accFlightsProductNameUpperCase));
		host.waitUntil(() -> shows(host, code));
		// tap is handed the first whole visible text that contains the code, since the row's text
		// may hold more than the code alone.
		host.tap(host.visibleTexts().stream().filter(each -> each.contains(code)).findFirst().get());
		ReservationDetailActivity detail = host.waitFor(ReservationDetailActivity.class);
		// A passenger row on screen is taken as the sign that the detail has loaded; the refresh
		// test relies on the itinerary being drawn by then.
		host.waitUntil(() -> shows(host, "Adult 1"));
		return detail;
	}

	/** From my trips, the special requests of the flight booked with that code. */
	private static SpecialRequestListActivity specialRequests(AppHost host, String code) {
		// The menu offers the special requests once the booking's detail has loaded
		ReservationDetailActivity detail = flightDetail(host, code);
		shadowOf(detail).clickMenuItem(R.id.specialRequest);
		return host.waitFor(SpecialRequestListActivity.class);
	}

	private static boolean shows(AppHost host, String text) {
		// This is a substring match, so a code also matches inside a longer label.
		return host.visibleTexts().stream().anyMatch(each -> each.contains(text));
	}

	@Test
	public void myTripsListsTheFlightsAndHotelsBooked() {
		AppHost host = AppHost.start();
		trips(host);
		host.waitUntil(() -> shows(host, "GZP7RM"));
		host.tap(host.app().getString(R.string.accHotelsProductNameUpperCase));
		host.waitUntil(() -> shows(host, "H-561204"));
		// Once the hotels tab is shown, the flight's code must be gone, so the tabs filter the
		// list rather than add to it.
		assertEquals(false, shows(host, "GZP7RM"));
	}

	@Test
	public void aFlightsDetailRefreshedShowsItsItineraryOnce() {
		AppHost host = AppHost.start();
		trips(host);
		ReservationDetailActivity detail = flightDetail(host, "GZP7RM");
		ViewGroup itinerary = (ViewGroup)detail.findViewById(R.id.reservationFlightDetailContainer);
		View shown = itinerary.getChildAt(0);
		// The user refreshes the detail from its bar
		for (Toolbar bar : AccountSteps.all(detail.getWindow().getDecorView(), Toolbar.class, new ArrayList<Toolbar>())) {
			// The refresh id is fired on every Toolbar found under the decor view, so it reaches
			// whichever bar carries the item.
			bar.getMenu().performIdentifierAction(R.id.refreshActionItem, 0);
		}
		// The wait ends once the last child is no longer the view captured before the refresh,
		// meaning a new itinerary has been drawn; the count of 1 then shows that the old one was
		// replaced, not kept alongside it.
		host.waitUntil(() -> itinerary.getChildAt(itinerary.getChildCount() - 1) != shown);
		assertEquals(1, itinerary.getChildCount());
	}

	@Test
	public void aHotelIsCancelledFreeOfChargeDaysBeforeCheckIn() {
		AppHost host = AppHost.start();
		// A check-in 20 days ahead, with refundable set true, is what the test name calls days
		// before check-in; checkout is two days after check-in.
		LocalDate checkin = LocalDate.now().plusDays(20);
		// The reservation is filed under the default account's email, so it shows in that
		// account's hotels tab alongside the hotel already booked there.
		Reservation booked = AppHost.server().reservations().add("5f1c2a9e7b3d4e01a1b2c3d5", AccountSteps.EMAIL, "HOTEL", Map.ofEntries(
				Map.entry("hotel_id", "HRIO02"), Map.entry("hotel_name", "Pousada Leme"), Map.entry("address", "Av. Atlântica 290, Rio de Janeiro"),
				Map.entry("stars", 3), Map.entry("city_code", "RIO"), Map.entry("checkin", checkin.toString()),
				Map.entry("checkout", checkin.plusDays(2).toString()), Map.entry("currency", "BRL"), Map.entry("total", 980), Map.entry("refundable", true),
				Map.entry("rooms", List.of(Map.of("description", "Duplo", "meal_plan", "Café da manhã", "guest", "João Silva")))));
		trips(host);
		// Waiting for the flight code first means the list has loaded before the tab is switched.
		host.waitUntil(() -> shows(host, "GZP7RM"));
		host.tap(host.app().getString(R.string.accHotelsProductNameUpperCase));
		host.waitUntil(() -> shows(host, "H-561204"));
		host.tap("Pousada Leme");
		host.waitFor(ReservationDetailActivity.class);
		host.waitUntil(() -> shows(host, "Duplo"));
		host.tap("Cancel booking");
		HotelCancelReservationActivity cancel = host.waitFor(HotelCancelReservationActivity.class);
		host.tap(cancel.getString(R.string.accHotelButtonCancelReservation));
		// The confirmation text is the app's string formatted with the new reservation's
		// transaction id; the server must then hold the reservation as cancelled.
		AccountSteps.dialog(host, cancel.getString(R.string.accHotelReservationCancelled, booked.transactionId));
		assertEquals(Reservations.CANCELLED, booked.state());
	}

	@Test
	public void aFlightTakesASpecialRequestForAPassenger() {
		AppHost host = AppHost.start();
		trips(host);
		SpecialRequestListActivity requests = specialRequests(host, "GZP7RM");
		host.tap("Add a special request");
		SpecialRequestWizardActivity wizard = host.waitFor(SpecialRequestWizardActivity.class);
		// The wizard goes through the request type, then the meal, then the passenger, with Next
		// between steps and Send at the end.
		host.tap("Refeições especiais");
		host.tap(wizard.getString(R.string.goNext));
		host.waitUntil(() -> host.visibleTexts().contains("Vegetariana"));
		host.tap("Vegetariana");
		host.tap(wizard.getString(R.string.goNext));
		host.waitUntil(() -> host.visibleTexts().contains("Lucas Silva"));
		host.tap("Lucas Silva");
		host.tap(wizard.getString(R.string.send));
		host.waitFor(SpecialRequestListActivity.class);
		// The airline has the request and works on it
		host.waitUntil(() -> shows(host, requests.getString(R.string.accInProgress)));
	}

	@Test
	public void aFlightThatHasDepartedTakesNoSpecialRequest() {
		AppHost host = AppHost.start();
		// This is a second account, whose flight with this code has already departed.
		AccountSteps.trips(host, "ana.garcia@example.com", "Viajar2024");
		SpecialRequestListActivity requests = specialRequests(host, "KXQ4TZ");
		host.waitUntil(() -> shows(host, requests.getString(R.string.accSpecialRequestsEmpty)));
		// The list shows its empty text and the add button must not be shown.
		assertEquals(false, requests.findViewById(R.id.addSpecialRequestButton).isShown());
	}
}
