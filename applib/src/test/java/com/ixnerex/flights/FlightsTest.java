/*
 * Runs Robolectric end-to-end tests of the flights flow. Each test starts an AppHost and reaches
 * FlightSearchActivity through openSearch, the nearest-airport screen or a link. searchSaoToRio
 * fills the destination and returns once the first result row is laid out. The two book methods
 * then tap the outbound and return options and open FlightBookingActivity, and the CheckoutSteps
 * helpers fill travellers, contact and payment and buy. Checks read the visible texts, the current
 * dialog, and the requests and reservations recorded by AppHost.server(). openSearch,
 * searchSaoToRio, book and bookForAna are public or package-visible so other tests can chain them
 * in that order.
 */
package com.ixnerex.flights;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.location.Location;
import android.location.LocationManager;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.account.AccountSteps;
import com.ixnerex.account.ui.login.DespegarLoginActivity;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.FlightRoutePickerActivity;
import com.ixnerex.flights.ui.FlightSearchActivity;
import com.ixnerex.flights.ui.FlightSearchPagerAdapter;
import com.ixnerex.flights.ui.NearestAirportUseCaseActivity;
import com.ixnerex.flights.ui.booking.FlightBookingActivity;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.flights.ui.booking.FlightBookingThanksActivity;
import com.ixnerex.flights.ui.risk.FlightRiskQuestionsActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.Reservations;

import static com.ixnerex.checkout.CheckoutSteps.addTraveller;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.choosePlace;
import static com.ixnerex.checkout.CheckoutSteps.dialog;
import static com.ixnerex.checkout.CheckoutSteps.dialogTexts;
import static com.ixnerex.checkout.CheckoutSteps.editTravellerDocument;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.openSection;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.shown;
import static com.ixnerex.checkout.CheckoutSteps.type;
import static com.ixnerex.checkout.CheckoutSteps.withText;
import static com.ixnerex.hotels.HotelsTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B: flights from home's tile, through the stand-in's flights API and the shared checkout. */
@RunWith(RobolectricTestRunner.class)
public class FlightsTest {

	/** The seed user of the stand-in's data set whose e-mail the bookings give as contact. */
	private static final String USER_ID = "5f1c2a9e7b3d4e01a1b2c3d4";

	@Test
	public void searchFromHomeAfterForgettingTheDestination() {
		AppHost host = AppHost.start();
		FlightSearchActivity search = openSearch(host);

		// No destination is chosen yet, so tapping search brings up a dialog instead of the
		// results.
		shown(search, R.id.search_button).performClick();
		host.waitUntil(() -> dialog() != null);
		dialog().dismiss();
		assertTrue(host.current() instanceof FlightSearchActivity);

		FlightListActivity list = searchSaoToRio(host, search);
		List<String> texts = host.visibleTexts();
		// "17 flights" is the result count this route yields; the link tests expect the same
		// count.
		assertTrue(texts.toString(), texts.containsAll(List.of("SAO", "RIO", "17 flights", "GRU", "GIG")));
		// The search's header, drawn over the list's top, holds the search; the first result starts under it
		View header = shown(list, R.id.flightReSearchHeader);
		assertTrue(AppHost.texts(header).containsAll(List.of("SAO", "RIO", "17 flights")));
		// The first result's top in window coordinates must be at or below the header's bottom, so
		// the header does not cover it.
		assertTrue(top(shown(list, R.id.flightRouteOptionsBodyView)) >= top(header) + header.getHeight());
	}

	/**
	 * getLocationInWindow fills {x, y}; only y is returned. A view drawn 120 pixels below the
	 * window's top gives 120.
	 */
	private static int top(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		return location[1];
	}

	@Test
	public void searchFromTheNearestAirport() {
		AppHost host = AppHost.start();
		// The device knows where it is: in Rio de Janeiro's center
		shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = host.app().getSystemService(LocationManager.class);
		Location rio = new Location(LocationManager.GPS_PROVIDER);
		rio.setLatitude(-22.9068);
		rio.setLongitude(-43.1729);
		rio.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, rio);

		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		host.tap(home.getString(R.string.flgFlights));
		// The new fix is sent only once this screen is up, so it is there to receive it.
		host.waitFor(NearestAirportUseCaseActivity.class);
		// The phone's GPS reports where it is
		rio.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(rio);
		FlightSearchActivity search = host.waitFor(FlightSearchActivity.class);
		// The origin shown is the nearest airport to the fix. Its code SDU appears in the results
		// below.
		assertTrue(host.visibleTexts().contains("Aeroporto Santos Dumont"));

		choosePlace(host, shown(search, R.id.destination), "Buenos", "Buenos Aires, Argentina");
		shown(search, R.id.search_button).performClick();
		FlightListActivity list = host.waitFor(FlightListActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("SDU", "BUE")));
	}

	@Test
	public void multiCitySearch() {
		AppHost host = AppHost.start();
		FlightSearchActivity search = openSearch(host);
		ViewPager pages = search.findViewById(R.id.pager);
		// Index 2 of the pager is the multi-city form, the same index whose fragment supplies the
		// search button below.
		pages.setCurrentItem(2);
		addRoute(host, search, "FLIGHT 1", "Rio", "Rio de Janeiro, Brasil");
		addRoute(host, search, "FLIGHT 2", "Buenos", "Buenos Aires, Argentina");
		// SAO is never typed: it is the origin the search starts with, and the first leg departs
		// from it.
		assertTrue(host.visibleTexts().stream().anyMatch(each -> each.startsWith("SAO - RIO - ")));
		assertTrue(host.visibleTexts().stream().anyMatch(each -> each.startsWith("RIO - BUE - ")));

		((FlightSearchPagerAdapter)pages.getAdapter()).getFragment(2).getView().findViewById(R.id.search_button).performClick();
		FlightListActivity list = host.waitFor(FlightListActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("3 flights", "Multiple cities", "GRU", "GIG", "EZE")));

		// The user scrolls to the last result, 10:25 to Rio and 10:25 on to Buenos Aires: its row shows its own flights
		ListView flights = list.findViewById(R.id.flights);
		// Scrolls half the list's height at a time until the last row is visible. The empty wait
		// gives the host a turn between scrolls so the new rows are laid out.
		while (flights.getLastVisiblePosition() < flights.getCount() - 1) {
			flights.scrollListBy(flights.getHeight() / 2);
			host.waitUntil(() -> true);
		}
		assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("10:25", "11:30", "13:35")));
	}

	/** The user taps the route's row of the multi-city form and picks its destination. */
	private static void addRoute(AppHost host, FlightSearchActivity search, String row, String typed, String destination) {
		// The row is found by its label. The test then waits for the route picker, chooses the
		// destination and applies. Finally it waits until the same search activity instance is
		// current again.
		host.tap(row);
		Activity picker = host.waitFor(FlightRoutePickerActivity.class);
		choosePlace(host, shown(picker, R.id.flight_destination), typed, destination);
		shown(picker, R.id.button_apply).performClick();
		host.waitUntil(() -> host.current() == search);
	}

	@Test
	public void aFlightLinkOpensItsResults() {
		linkOpensResults("SAO", "RIO");
	}

	/** A link between two airports, whose codes name no city, opens their results too. */
	@Test
	public void aFlightLinkBetweenAirportsOpensItsResults() {
		linkOpensResults("GRU", "GIG");
	}

	/**
	 * Puts the two codes as the last path segments of a results link. Both callers expect 17
	 * flights, so airport codes (GRU, GIG) give the same results as city codes (SAO, RIO).
	 */
	private static void linkOpensResults(String from, String to) {
		AppHost host = AppHost.start();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/passagens-aereas/" + from + "/" + to)));
		FlightListActivity list = host.waitFor(FlightListActivity.class);
		// shown returns null until the first result row is laid out, so this waits for it.
		host.waitUntil(() -> shown(list.getWindow().getDecorView(), R.id.flightRouteOptionsBodyView) != null);
		assertTrue(host.visibleTexts().containsAll(List.of(from, to, "17 flights")));
	}

	@Test
	public void resultsAreSortedFilteredAndSearchedAgain() {
		AppHost host = AppHost.start();
		FlightListActivity list = searchSaoToRio(host, openSearch(host));
		assertEquals("Rio Atlântico", firstAirline(list));

		shadowOf(list).clickMenuItem(R.id.menuOrder);
		host.waitUntil(() -> dialog() != null);
		((AlertDialog)dialog()).getListView().performItemClick(null, 1, 1);
		host.waitUntil(() -> "Norte Express".equals(firstAirline(list)));

		shadowOf(list).clickMenuItem(R.id.menuFilter);
		host.waitUntil(() -> dialog() != null);
		AlertDialog filter = (AlertDialog)dialog();
		ExpandableListView filters = filter.findViewById(R.id.expandablelistview);
		filters.expandGroup(0);
		// Lets the expanded group lay out its rows before the airline's row is looked up by text.
		host.waitUntil(() -> true);
		View condor = withText(filters, "Condor Andino");
		int position = filters.getPositionForView(condor);
		// Clicks through the ExpandableListView with the row's position and id, as a tap would, so
		// its click listener handles it.
		filters.performItemClick(condor, position, filters.getItemIdAtPosition(position));
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Keeping only Condor Andino leaves 4 flights, and that airline is first.
		host.waitUntil(() -> host.visibleTexts().contains("4 flights"));
		assertEquals("Condor Andino", firstAirline(list));

		shown(list, R.id.reSearchPassengers).performClick();
		host.waitUntil(() -> dialog() != null);
		AlertDialog passengers = (AlertDialog)dialog();
		// One tap on the adults' right control adds an adult. The new search request must carry
		// adults=2.
		passengers.findViewById(R.id.adults).findViewById(R.id.rightControl).performClick();
		passengers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitUntil(() -> host.visibleTexts().contains("2"));
		assertTrue(AppHost.server().requests().stream().anyMatch(each -> each.contains("itineraries") && each.contains("adults=2")));
	}

	@Test
	public void flightDetailShowsTheSegments() {
		AppHost host = AppHost.start();
		FlightListActivity list = searchSaoToRio(host, openSearch(host));

		// The route detail control of the first result opens a dialog that lists its segments.
		shown(shown(list, R.id.flightRouteOptionsBodyView), R.id.routeDetail).performClick();
		host.waitUntil(() -> dialog() != null);
		List<String> detail = dialogTexts();
		assertTrue(detail.toString(), detail.containsAll(List.of("Rio Atlântico", "07:10", "08:15", "RQ2243")));
	}

	@Test
	public void bookingRefusedOnceForTheDocumentAndTheCardThenBookedAfterTheRiskQuestions() {
		AppHost host = AppHost.start();
		FlightBookingActivity booking = book(host, searchSaoToRio(host, openSearch(host)));

		openSection(host, booking, R.id.travellers_expandable_view);
		addTraveller(host, booking, "Adult 1", "Ana", "García", 1985, 5, 20, "Documento nacional", "11144477736", "Feminino");
		fillContact(host, booking, "ana.garcia@example.com", "55", "11", "987654321");
		pay(host, booking, "3 payments", "Visa", "4111111111111112", "Carlos García", "11144477735", "123");
		buy(host, booking);
		// The first purchase fails with a single dialog that names the invalid document and asks
		// to check the card. No booking screen follows.
		assertEquals(List.of("O número de documento 11144477736 não é válido.\nConfira o número do cartão.", "Accept"), dialogTexts());
		dialog().dismiss();

		openSection(host, booking, R.id.travellers_expandable_view);
		// Only the document is corrected here. The card is then entered again with a different
		// number.
		editTravellerDocument(host, booking, "Ana Garcia", "11144477735");
		// The card is in another name: the checkout asks who issued it
		pay(host, booking, "3 payments", "Visa", "4111111111111111", "Carlos García", "11144477735", "123");
		buy(host, booking);
		Activity risk = host.waitFor(FlightRiskQuestionsActivity.class);
		assertTrue(host.visibleTexts().contains("Qual banco emitiu o cartão terminado em 1111?"));
		// Answering the bank question and tapping next completes the booking.
		host.tap("Banco do Sul");
		risk.findViewById(R.id.next).performClick();

		host.waitFor(FlightBookingThanksActivity.class);
		List<Reservations.Reservation> trips = AppHost.server().reservations().ofUser(USER_ID);
		// Takes the last of the seed user's reservations as the one just made.
		Reservations.Reservation reservation = trips.get(trips.size() - 1);
		assertTrue(host.visibleTexts().contains(reservation.transactionId));
		assertEquals("FLIGHT", reservation.productType);
		// The stored last name is "Garcia", without the accent of the typed "García".
		assertEquals("Garcia", reservation.detail.path("passengers").path(0).path("last_name").asText());

		// In the app, once signed in: the booking's detail in the user's trips shows its flight's number (without the airline's code)
		AccountSteps.trips(host, "ana.garcia@example.com", "Viajar2024");
		host.waitUntil(() -> host.visibleTexts().contains(host.app().getString(R.string.accFlightsProductNameUpperCase)));
		host.tap("Booking number: " + reservation.transactionId);
		host.waitFor(ReservationDetailActivity.class);
		String number = reservation.detail.path("routes").path(0).path("segments").path(0).path("flight_number").asText();
		// substring(2) drops the first two characters, the airline's code. For example, "RQ2243"
		// is shown as "Flight 2243".
		host.waitUntil(() -> host.visibleTexts().contains("Flight " + number.substring(2)));
	}

	@Test
	public void checkoutTakesACouponAndTheTravellerReviewsTheBooking() {
		AppHost host = AppHost.start();
		FlightBookingActivity booking = book(host, searchSaoToRio(host, openSearch(host)));
		openSection(host, booking, R.id.travellers_expandable_view);
		addTraveller(host, booking, "Adult 1", "Ana", "Souza", 1985, 5, 20, "Documento nacional", "11144477735", "Feminino");
		fillContact(host, booking, "ana.souza@example.com", "55", "11", "987654321");
		pay(host, booking, "1 payment", "Mastercard", "5555555555554444", "Ana Souza", "11144477735", "321");

		// The fare depends on the day: the total before the coupon as the booking shows it
		double total = Double.parseDouble(((TextView)shown(booking, R.id.totalAmount)).getText().toString().replace(".", "").replace(",", "."));
		type(booking, R.id.discountEditText, "VIAJE99");
		shown(booking, R.id.validateDiscountButton).performClick();
		// The unknown coupon VIAJE99 must show the default coupon error before the valid one is
		// tried.
		host.waitUntil(() -> host.visibleTexts().contains(booking.getString(R.string.chkDefaultCouponErrorMessage)));
		type(booking, R.id.discountEditText, "VIAJE10");
		shown(booking, R.id.validateDiscountButton).performClick();
		// VIAJE10 saves a tenth, rounded down: 1234.56 gives "R$ 123".
		host.waitUntil(() -> host.visibleTexts().contains("Coupon applied. You save R$ " + (int)Math.floor(total / 10)));
		buy(host, booking);

		host.waitFor(FlightBookingThanksActivity.class);
		Activity thanks = host.current();
		assertTrue(host.visibleTexts().containsAll(List.of("Your discount", String.valueOf((int)Math.floor(total / 10)))));
		String transaction = ((TextView)shown(thanks, R.id.request_number)).getText().toString();
		// The server's total must be within 0.01 of 90% of the earlier total. 1234.56 gives
		// 1111.104.
		assertEquals(total * 0.9, AppHost.server().reservations().ofTransaction(transaction).get(0).detail.path("total").asDouble(), 0.01);
		((SeekBar)shown(thanks, R.id.seekdBar)).setProgress(4);
		((EditText)shown(thanks, R.id.inputText)).setText("Quick and easy");
		shown(thanks, R.id.send).performClick();
		// The review is sent once the send button is gone. Only then must the POST to the reviews
		// path be among the requests.
		host.waitUntil(() -> shown(thanks.getWindow().getDecorView(), R.id.send) == null);
		assertTrue(AppHost.server().requests().stream().anyMatch(each -> each.startsWith("POST") && each.contains("mapi-cross/reviews")));
	}

	/** Outside production a long press on Buy offers the checkout's mock answers: the one the tester picks stays through a turn of the screen. */
	@Test
	public void theTesterPicksTheCheckoutMockAnswer() {
		AppHost host = AppHost.start();
		FlightBookingActivity booking = book(host, searchSaoToRio(host, openSearch(host)));
		// A long press on the purchase button opens the mock-answers dialog, with its spinner.
		shown(booking, R.id.purchaseButton).performLongClick();
		host.waitUntil(() -> dialog() instanceof AlertDialog);
		AlertDialog mocks = (AlertDialog)dialog();
		((Spinner)mocks.findViewById(R.id.spinner)).setSelection(1);
		// Lets the spinner's selection take effect before the activity is recreated.
		host.waitUntil(() -> true);
		booking.recreate();
		// Waits for a new dialog instance, not the one before recreate(), so the check proves the
		// choice survived the turn.
		host.waitUntil(() -> dialog() instanceof AlertDialog && dialog() != mocks);
		assertTrue(dialogTexts().toString(), dialogTexts().contains("TICKETED"));
		((AlertDialog)dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting saves the chosen answer under this preference key.
		host.waitUntil(() -> "TICKETED".equals(SharedPreferencesUtils.loadPreference("XDESP-FLIGHTS_KEEPER-MOCK-CHAS")));
	}

	/** A second checkout of the flights that the device's traveller already booked asks first; other flights don't. */
	@Test
	public void aSecondBookingOfTheSameFlightsIsCaught() {
		AppHost host = AppHost.start();
		FlightBookingActivity booking = book(host, searchSaoToRio(host, openSearch(host)));
		// The first checkout of these flights must open with no dialog.
		assertNull(dialog());
		bookForAna(host, booking);

		FlightBookingActivity again = book(host, searchSaoToRio(host, openSearch(host)));
		host.waitUntil(() -> dialog() != null);
		assertEquals(again.getString(R.string.chkDuplicateReservation), dialogTexts().get(0));
		// Cancelling the duplicate warning leaves the checkout and returns home.
		tapInDialog(host, again.getString(R.string.cancel));
		host.waitFor(HomeActivity.class);

		// Another outbound flight of the same results
		book(host, searchSaoToRio(host, openSearch(host)), 1);
		// Another outbound flight does not match the earlier booking, so no dialog appears.
		assertNull(dialog());
	}

	@Test
	public void priceAlertFromTheResultsAfterSigningInAndForgettingTheDates() {
		AppHost host = AppHost.start();
		FlightListActivity list = searchSaoToRio(host, openSearch(host));
		// Asking for a price alert while signed out opens the login hub first.
		shadowOf(list).clickMenuItem(R.id.menuPriceAlert);
		signIn(host, host.waitFor(LoginActivity.class));

		CreateFlightPriceAlertActivity alert = host.waitFor(CreateFlightPriceAlertActivity.class);
		host.waitUntil(() -> shown(alert.getWindow().getDecorView(), R.id.adultMaxPriceAmount) != null);
		((EditText)shown(alert, R.id.adultMaxPriceAmount)).setText("900");
		shadowOf(alert).clickMenuItem(R.id.apply);
		host.waitUntil(() -> dialog() != null);
		// Saving with a price but no dates is refused with this dialog.
		assertEquals(List.of("Select the departure and return dates or months for your alert.", "Accept"), dialogTexts());
		dialog().dismiss();

		// Choosing exact dates fills the departure and return, so the next apply posts the alert
		// and returns to the results.
		shown(alert, R.id.exactDate).performClick();
		host.waitUntil(() -> host.visibleTexts().contains("Return"));
		shadowOf(alert).clickMenuItem(R.id.apply);
		host.waitFor(FlightListActivity.class);
		assertTrue(AppHost.server().requests().stream().anyMatch(each -> each.startsWith("POST mobile.shop.example/v3/mapi-subscriptions/alerts")));
	}

	@Test
	public void aFlightOfTheResultsGoesToTheWishlist() {
		AppHost host = AppHost.start();
		FlightListActivity list = searchSaoToRio(host, openSearch(host));
		shadowOf(list).clickMenuItem(R.id.menuPriceAlert);
		// Signs in through the price-alert menu, then closes the alert screen, so the wishlist
		// request below carries the seed user's id.
		signIn(host, host.waitFor(LoginActivity.class));
		host.waitFor(CreateFlightPriceAlertActivity.class).finish();
		host.waitUntil(() -> host.current() == list);

		View row = shown(list, R.id.flightRouteOptionsBodyView);
		((ViewGroup)shown(row.findViewById(R.id.flightOutboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(0).performClick();
		((ViewGroup)shown(row.findViewById(R.id.flightInboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(0).performClick();
		// Waits for the unchecked heart, taps it, then waits for both the wishlist POST and the
		// checked state.
		host.waitUntil(() -> shown(shown(list, R.id.wishlistIcon), R.id.uncheckedState) != null);
		shown(shown(list, R.id.wishlistIcon), R.id.uncheckedState).performClick();
		host.waitUntil(() -> AppHost.server().requests().stream()
				.anyMatch(each -> each.startsWith("POST mobile.shop.example/v3/mapi-social/users/" + USER_ID + "/wishlistitems")));
		host.waitUntil(() -> shown(shown(list, R.id.wishlistIcon), R.id.checkedState) != null);
	}

	/** The user signs in from the login hub with the seed user's e-mail and password. */
	private static void signIn(AppHost host, LoginActivity hub) {
		// Goes from the hub to the e-mail form and submits the seed user's credentials. It does
		// not wait for the next screen; callers do.
		hub.findViewById(R.id.loginButton).performClick();
		DespegarLoginActivity form = host.waitFor(DespegarLoginActivity.class);
		type(form, R.id.email, "ana.garcia@example.com");
		type(form, R.id.passwordEditText, "Viajar2024");
		form.findViewById(R.id.authButtonDespegar).performClick();
	}

	public static FlightSearchActivity openSearch(AppHost host) {
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		host.tap(home.getString(R.string.flgFlights));
		return host.waitFor(FlightSearchActivity.class);
	}

	/**
	 * Only the destination is chosen, so the origin stays SAO, the one the search starts with.
	 */
	public static FlightListActivity searchSaoToRio(AppHost host, FlightSearchActivity search) {
		choosePlace(host, shown(search, R.id.destination), "Rio", "Rio de Janeiro, Brasil");
		shown(search, R.id.search_button).performClick();
		FlightListActivity list = host.waitFor(FlightListActivity.class);
		host.waitUntil(() -> shown(list.getWindow().getDecorView(), R.id.flightRouteOptionsBodyView) != null);
		return list;
	}

	/** The user picks the first outbound and return flights of the first result and books them. */
	public static FlightBookingActivity book(AppHost host, FlightListActivity list) {
		return book(host, list, 0);
	}

	/** The user picks that outbound flight (0 the first) and the first return flight of the first result and books them. */
	/** Books the flights of the booking form for one adult, Ana, paid at once with her Mastercard; waits for the thanks page. */
	public static FlightBookingThanksActivity bookForAna(AppHost host, FlightBookingActivity booking) {
		// The section must be opened before a traveller is added. Contact and payment follow, and
		// buy comes last.
		openSection(host, booking, R.id.travellers_expandable_view);
		addTraveller(host, booking, "Adult 1", "Ana", "Souza", 1985, 5, 20, "Documento nacional", "11144477735", "Feminino");
		fillContact(host, booking, "ana.souza@example.com", "55", "11", "987654321");
		pay(host, booking, "1 payment", "Mastercard", "5555555555554444", "Ana Souza", "11144477735", "321");
		buy(host, booking);
		return host.waitFor(FlightBookingThanksActivity.class);
	}

	/**
	 * Taps the outbound option at that index and the first return option of the first result, then
	 * books. outbound must be a laid-out child index, or getChildAt returns null. The method
	 * returns once the passengers section title shows that the form has loaded.
	 */
	static FlightBookingActivity book(AppHost host, FlightListActivity list, int outbound) {
		View row = shown(list, R.id.flightRouteOptionsBodyView);
		((ViewGroup)shown(row.findViewById(R.id.flightOutboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(outbound).performClick();
		((ViewGroup)shown(row.findViewById(R.id.flightInboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(0).performClick();
		shown(list, R.id.buttonBook).performClick();
		FlightBookingActivity booking = host.waitFor(FlightBookingActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains(booking.getString(R.string.chkBookingSectionFlightPassengerTitle)));
		return booking;
	}

	/** The airline of the first result the list shows. */
	private static String firstAirline(FlightListActivity list) {
		// Skips list items that are not FlightAvailability and returns the first one's airline. It
		// returns null when the list holds none.
		ListView flights = list.findViewById(R.id.flights);
		for (int i = 0; i < flights.getCount(); i++) {
			if (flights.getItemAtPosition(i) instanceof FlightAvailability) {
				return ((FlightAvailability)flights.getItemAtPosition(i)).getAirline().getName();
			}
		}
		return null;
	}
}
