/*
 * Robolectric tests of the packages flow, driven through AppHost: each test builds the host with
 * CheckoutSteps.start, launches it and taps the home screen's Packages tile. Screens load
 * asynchronously, so every step waits for the next activity and then for a visible text before it
 * acts. The first test runs an empty search, a second search, a hotel, a room, changed outbound
 * and inbound flights and the booking, then reads the server's reservations by the booking's
 * transaction number. The second test steps the main looper one task at a time to follow the price
 * box's opening animation.
 */
package com.ixnerex.packages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.flights.ui.FlightRouteOptionsView;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.packages.ui.booking.CartBookingActivity;
import com.ixnerex.packages.ui.booking.CartBookingThanksActivity;
import com.ixnerex.packages.ui.flights.CartFlightListActivity;
import com.ixnerex.packages.ui.hotels.CartHotelDetailActivity;
import com.ixnerex.packages.ui.hotels.CartHotelRoomsListActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import stubs.server.Reservations;

import static com.ixnerex.checkout.CheckoutSteps.choosePlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: the flight + hotel cart, from home's Packages tile on a phone (Brazil's site, from São Paulo), through to its booking. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Test
	public void aCartWithAnotherHotelAndOtherFlightsIsBooked() {
		AppHost host = CheckoutSteps.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		// The tile's label is read from the app's own string resources, so the tap matches
		// whatever text the home screen shows.
		host.tap(home.getString(R.string.pkgPackages));
		PackagesSearchActivity search = host.waitFor(PackagesSearchActivity.class);
		// waitFor only returns the activity; waiting for its Search label means the form is drawn
		// before choosePlace fills it.
		host.waitUntil(() -> host.visibleTexts().contains("Search"));
		// A city without package hotels first: no packages, the user searches again
		choosePlace(host, search.findViewById(R.id.destination), "Lima", "Lima, Peru");
		search.findViewById(R.id.searchButton).performClick();
		CartListActivity list = host.waitFor(CartListActivity.class);
		// This label shows only when the list has no packages, which confirms that Lima returned
		// nothing before the destination is changed.
		host.waitUntil(() -> host.visibleTexts().contains("New search"));
		list.findViewById(R.id.packageSearchDestination).performClick();
		// getLatestDialog stays null until the destination picker is shown, so the test polls for
		// it rather than reading it at once.
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog destination = ShadowDialog.getLatestDialog();
		choosePlace(host, destination.findViewById(R.id.destination), "Rio", "Rio de Janeiro, Brasil");
		((AlertDialog)destination).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The hotels with the cart's flight, the cheapest first
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		// The other hotel and the cart's flight must show in the same list as the first hotel.
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Pousada Santa Teresa", "Flight from GRU to GIG")));
		host.tap("Ipanema Sol");
		host.waitFor(CartHotelDetailActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Next"));
		host.tap("Next");
		host.waitFor(CartHotelRoomsListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Quarto standard"));
		// The first room opens by itself while the user looks
		host.passTime(Duration.ofSeconds(2));
		// A condition that is always true returns after one pass of pending work, so the timed
		// opening of the first room has finished before Next is tapped.
		host.waitUntil(() -> true);
		host.tap("Next");

		// Other flights of the same airline, each way
		CartFlightListActivity flights = host.waitFor(CartFlightListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Buy"));
		// The inbound choice is saved as an Integer before the outbound flight changes, so the
		// check below compares the same kind of value.
		Integer cartInbound = ((FlightRouteOptionsView)flights.findViewById(R.id.flightInboundRouteOptionsView)).getChoice();
		CheckoutSteps.tapIn(flights.findViewById(R.id.flightOutboundRouteOptionsView), "11:45");
		// This lets the outbound choice take effect before the inbound view is read again.
		host.waitUntil(() -> true);
		// Another way out on the cart's flight keeps its way back
		assertEquals(cartInbound, ((FlightRouteOptionsView)flights.findViewById(R.id.flightInboundRouteOptionsView)).getChoice());
		CheckoutSteps.tapIn(flights.findViewById(R.id.flightInboundRouteOptionsView), "18:20");
		host.tap("Buy");
		CheckoutSteps.book(host, CartBookingActivity.class, "Ana Souza", "6 payments");

		host.waitFor(CartBookingThanksActivity.class);
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Ipanema Sol", "11:45", "18:20")));
		// Each eight-digit text replaces the last one, so the loop keeps the last transaction
		// number on the screen; if no text matches, transaction stays null and find is called with
		// null.
		String transaction = null;
		for (String text : host.visibleTexts()) {
			transaction = text.matches("[0-9]{8}") ? text : transaction;
		}
		Reservations.Reservation flight = AppHost.server().reservations().find(transaction, "FLIGHT");
		// substring(11, 16) takes the HH:mm part of a departure written as yyyy-MM-ddTHH:mm…;
		// route 0 is the outbound flight.
		assertEquals("11:45", flight.detail.path("routes").path(0).path("segments").path(0).path("departure").asText().substring(11, 16));
		// Route 1 is the way back and must hold the inbound time that was tapped.
		assertEquals("18:20", flight.detail.path("routes").path(1).path("segments").path(0).path("departure").asText().substring(11, 16));
		// The hotel booking is looked up under the same transaction number as the flights.
		assertEquals("Ipanema Sol", AppHost.server().reservations().find(transaction, "HOTEL").detail.path("hotel_name").asText());
	}

	/** On a phone set to its largest font size, where the price box's payment conditions take two lines. */
	@Test
	@Config(fontScale = 2f)
	public void thePriceBoxOpensToItsPaymentConditionsInLargeText() {
		AppHost host = CheckoutSteps.start();
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.pkgPackages));
		PackagesSearchActivity search = host.waitFor(PackagesSearchActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Search"));
		choosePlace(host, search.findViewById(R.id.destination), "Rio", "Rio de Janeiro, Brasil");
		search.findViewById(R.id.searchButton).performClick();
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		host.tap("Ipanema Sol");
		CartHotelDetailActivity detail = host.waitFor(CartHotelDetailActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Next"));

		// The user opens the price box: its panel grows, frame by frame, to the height that it then keeps
		View panel = detail.findViewById(R.id.priceboxExtraInfoContainer);
		detail.findViewById(R.id.priceboxView).performClick();
		// grown keeps the last explicit height that the animation set; if the panel were already
		// WRAP_CONTENT after the click, the loop would not run and grown would stay 0.
		int grown = 0;
		while (panel.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
			grown = panel.getLayoutParams().height;
			// Each task is one animation step, so the loop stops on the first step that hands the
			// height back to WRAP_CONTENT.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		host.waitUntil(() -> true);
		// With fontScale 2 the payment conditions wrap onto a second line.
		assertEquals(2, ((TextView)detail.findViewById(R.id.priceboxPaymentConditions)).getLineCount());
		// The last animated height must fall within a twentieth of the laid-out height: a final
		// height of 410 px gives a margin of 20 px, so 390 to 430 passes.
		assertEquals(panel.getHeight(), grown, panel.getHeight() / 20);
	}
}
