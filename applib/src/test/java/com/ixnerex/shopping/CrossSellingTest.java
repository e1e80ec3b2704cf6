/*
 * Drives two end-to-end journeys under Robolectric, each booking one product and then following
 * the thanks page's offer of the other product. AppHost starts the app, waits for activities and
 * reads the visible texts, and the server's request log shows which city and dates the offered
 * search really carried. The flight journey compares the hotel availability request with the
 * departure date of the last flight itinerary request. The hotel journey compares the flight
 * itinerary request with dates taken relative to today, so it depends on the day not changing
 * during the run.
 */
package com.ixnerex.shopping;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightSearchActivity;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingThanksActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.util.List;

import static com.ixnerex.cars.CarsTest.day;
import static com.ixnerex.cars.CarsTest.find;
import static com.ixnerex.cars.CarsTest.last;
import static com.ixnerex.checkout.CheckoutSteps.addRoomGuest;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.shown;
import static com.ixnerex.flights.FlightsTest.book;
import static com.ixnerex.flights.FlightsTest.bookForAna;
import static com.ixnerex.flights.FlightsTest.openSearch;
import static com.ixnerex.flights.FlightsTest.searchSaoToRio;
import static com.ixnerex.hotels.HotelsTest.hotelSearch;
import static com.ixnerex.hotels.HotelsTest.hotels;
import static com.ixnerex.hotels.HotelsTest.openHotel;
import static org.junit.Assert.assertTrue;

/** E4: a booking's thanks page offers the other product at the trip's destination, on its dates. */
@RunWith(RobolectricTestRunner.class)
public class CrossSellingTest {

	@Test
	public void aFlightsThanksPageOffersHotelsAtItsDestination() {
		// Each step returns the screen the next one needs: the search, its results, then the
		// booking, which ends where the offer can be tapped.
		AppHost host = AppHost.start();
		// The search's round trip to Rio, back the same day
		bookForAna(host, book(host, searchSaoToRio(host, openSearch(host))));

		// The offer's text: the hotel search in Rio from the outbound's arrival, one night at least
		host.tap("Search hotels in Rio de Janeiro");
		// The hotel search opens prefilled from the offer, and the wait lets its form show before
		// the destination text is read.
		HotelSearchActivity search = host.waitFor(HotelSearchActivity.class);
		host.waitUntil(() -> search.findViewById(R.id.search_button).isShown());
		assertTrue(host.visibleTexts().contains("Rio de Janeiro"));
		search.findViewById(R.id.search_button).performClick();
		HotelListActivity list = host.waitFor(HotelListActivity.class);
		// Waiting for a non-empty list makes sure the availability request has been sent before
		// the log is read.
		host.waitUntil(() -> !hotels(list.findViewById(android.R.id.list)).isEmpty());
		// The regex keeps only what follows departure_date= up to the next character that is not a
		// digit or a dash, so a query holding departure_date=D& becomes just D for
		// LocalDate.parse. If the parameter is absent, replaceAll leaves the string unchanged and
		// parse throws.
		LocalDate day = LocalDate.parse(last(AppHost.server().requests(), "mapi-flights/itineraries?").replaceAll(".*departure_date=([0-9-]+).*",
				"$1"));
		// Check-in must be the outbound's day and check-out the next day; the trailing & makes the
		// checkout date match only as a whole parameter value.
		assertTrue(last(AppHost.server().requests(), "mapi-hotels/availability?").contains("&checkin_date=" + day + "&checkout_date=" + day.plusDays(1)
				+ "&"));
	}

	@Test
	public void aHotelsThanksPageOffersFlightsOnItsDates() {
		AppHost host = AppHost.start();
		HotelSearchActivity search = hotelSearch(host, "Rio de", "Rio de Janeiro, Brasil");
		// From the day after tomorrow, three nights: the first day that flights sell at any hour (the site stops selling
		// tomorrow's flights at its last available hour)
		search.findViewById(R.id.searchRowMonths).performClick();
		// selectDate is called twice to pick a range, and the two days must be the now()+2 and
		// now()+5 dates asserted at the end.
		CalendarPickerActivity calendar = host.waitFor(CalendarPickerActivity.class);
		find(calendar.getWindow().getDecorView(), CalendarPickerView.class).selectDate(day(2));
		find(calendar.getWindow().getDecorView(), CalendarPickerView.class).selectDate(day(5));
		// Apply goes through the menu item with the apply id, which closes the calendar.
		calendar.onMenuItemSelected(0, new RoboMenuItem(R.id.apply));
		// Applying returns to the hotel search, which is waited for again before its button is
		// clicked.
		host.waitFor(HotelSearchActivity.class).findViewById(R.id.search_button).performClick();
		HotelListActivity list = host.waitFor(HotelListActivity.class);
		host.waitUntil(() -> !hotels(list.findViewById(android.R.id.list)).isEmpty());

		HotelDetailsActivity detail = openHotel(host, list, "Ipanema Sol");
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		detail.findViewById(R.id.bottomPriceBox).findViewById(R.id.buttonBook).performClick();
		HotelBookingActivity booking = host.waitFor(HotelBookingActivity.class);
		// The buy label shows once the checkout form has loaded, so the guest, contact and payment
		// steps have fields to fill.
		host.waitUntil(() -> host.visibleTexts().contains(booking.getString(R.string.chkBuy)));
		addRoomGuest(host, booking, "Room 1", "Ana", "Souza");
		fillContact(host, booking, "ana.souza@example.com", "55", "21", "987654321");
		pay(host, booking, "1 payment", "Visa", "4111111111111111", "Ana Souza", "11144477735", "123");
		buy(host, booking);
		// Waiting for the thanks page makes sure the booking finished before its offer is tapped.
		host.waitFor(HotelBookingThanksActivity.class);

		// The offer's text: flights to Rio on the stay's dates
		host.tap("Search flights to Rio de Janeiro");
		// The flight search is submitted as the offer filled it, so the destination and dates seen
		// later come only from the offer.
		shown(host.waitFor(FlightSearchActivity.class), R.id.search_button).performClick();
		FlightListActivity flights = host.waitFor(FlightListActivity.class);
		// The route options body appears once results have arrived; after that, both the city code
		// and the airport code must be in view.
		host.waitUntil(() -> shown(flights.getWindow().getDecorView(), R.id.flightRouteOptionsBodyView) != null);
		assertTrue(host.visibleTexts().containsAll(List.of("RIO", "GIG")));
		// The stay's check-in and check-out must become the flight's departure and return dates,
		// and the trailing & pins the return date as a whole value.
		assertTrue(last(AppHost.server().requests(), "mapi-flights/itineraries?").contains("&to=RIO&departure_date=" + LocalDate.now().plusDays(2)
				+ "&return_date=" + LocalDate.now().plusDays(5) + "&"));
	}
}
