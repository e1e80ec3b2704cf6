/*
 * Drives the hotel screens end to end through AppHost. It covers the search from home, the results
 * and their map, and the detail with gallery, rooms, reviews and wishlist. It also covers a price
 * alert, and a booking on the shared checkout that then appears in the user's trips and lowers the
 * room count. searchHotels builds on hotelSearch, and openHotel acts on searchHotels's screen,
 * each returning the activity it waited for. The static dialog, tapInDialog, login and back
 * helpers serve these tests and the flight tests alike.
 */
package com.ixnerex.hotels;

import android.app.Activity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.account.AccountSteps;
import com.ixnerex.account.ui.login.DespegarLoginActivity;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.applib.R;
import com.ixnerex.checkout.CheckoutSteps;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.hotels.ui.HotelRoomPackListActivity;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.booking.HotelBookingThanksActivity;
import com.ixnerex.hotels.ui.map.HotelMapActivity;
import com.ixnerex.hotels.ui.map.HotelMapFragment;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.reviews.CreateReviewActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.ui.risk.HotelRiskQuestionsActivity;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.PhotoGalleryFragment;
import com.ixnerex.ui.home.HomeActivity;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.IntStream;

import stubs.server.Reservations;

import static com.ixnerex.account.AccountSteps.drawer;
import static com.ixnerex.checkout.CheckoutSteps.addRoomGuest;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.choosePlace;
import static com.ixnerex.checkout.CheckoutSteps.dialogTexts;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1 to D5, from home's Hotels tile: the search for rooms and guests, the results and their map, the detail (gallery,
 * rooms, reviews, writing one after forgetting the trip type, the wishlist), the booking on the shared checkout through
 * the thanks page into the user's trips, and the hotel's price alert after forgetting its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelsTest {

	/** The seed user Ana García's id. */
	private static final String ANA = "5f1c2a9e7b3d4e01a1b2c3d4";

	@Test
	public void searchFromHomeForRoomsAndGuests() {
		AppHost host = AppHost.start();
		// Rio de Janeiro, one room for three adults: only the hotels with rooms for three, the cheapest first
		HotelSearchActivity search = hotelSearch(host, "Rio de", "Rio de Janeiro, Brasil");
		// One tap on the adults control's right side raises the room's adults by one.
		search.findViewById(R.id.roomAdults).findViewById(R.id.rightControl).performClick();
		search.findViewById(R.id.search_button).performClick();
		ListView list = host.waitFor(HotelListActivity.class).findViewById(android.R.id.list);
		host.waitUntil(() -> !hotels(list).isEmpty());
		// The hotel that sits first in the unfiltered Rio results is absent here.
		assertEquals(Arrays.asList("Ipanema Sol", "Atlântica Palace"), hotels(list));
		assertTrue(host.visibleTexts().contains("Rio de Janeiro"));
	}

	@Test
	public void resultsOnTheMap() {
		AppHost host = AppHost.start();
		HotelListActivity list = searchHotels(host, "São P", "São Paulo, Brasil");
		assertEquals(Arrays.asList("Paulista Center", "Jardins Boutique"), hotels(list.findViewById(android.R.id.list)));
		// The screen's menu lists each of its items once
		Menu menu = ((Toolbar)list.findViewById(R.id.appBar)).getMenu();
		// The count of distinct item ids equals the menu size only if no id is added twice.
		assertEquals(menu.size(), IntStream.range(0, menu.size()).map(each -> menu.getItem(each).getItemId()).distinct().count());
		shadowOf(list).clickMenuItem(R.id.menuMap);
		// The map gets the hotels to pin, with their prices
		List<?> pinned = (List<?>)host.waitFor(HotelMapActivity.class).getIntent().getSerializableExtra(HotelMapFragment.AVAILABILITIES_EXTRA);
		// The pinned names must match the results in order, and pinnedHotels also asserts that
		// each hotel has a valid location.
		assertEquals(hotels(list.findViewById(android.R.id.list)), pinnedHotels(pinned));
	}

	@Test
	public void detailWithGalleryRoomsReviewsAndWishlist() {
		AppHost host = AppHost.start();
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Atlântica Palace");
		host.waitUntil(() -> host.visibleTexts().contains("Av. Atlântica 1702, Copacabana"));

		// The gallery of its pictures, one a room type, at the picture the detail shows
		AdapterViewFlipper pictures = detail.findViewById(R.id.hotelImageViewFlipper);
		// The flipper's child 1 is the picture shown, and the index extra below must carry the
		// same 1.
		host.waitUntil(() -> pictures.getDisplayedChild() == 1);
		detail.findViewById(R.id.nameRatingAndPoints).performClick();
		PhotoGalleryActivity gallery = host.waitFor(PhotoGalleryActivity.class);
		assertEquals(3, ((List<?>)gallery.getIntent().getSerializableExtra(PhotoGalleryFragment.PHOTO_BASE_URLS_EXTRA)).size());
		// -1 is the default, so a missing extra fails the check instead of matching.
		assertEquals(1, gallery.getIntent().getIntExtra(PhotoGalleryFragment.PHOTO_INDEX_EXTRA, -1));
		back(host, HotelDetailsActivity.class);

		// Two room types on the detail, the third one among all rooms
		assertEquals(2, ((NoScrollableListView<?>)detail.findViewById(R.id.roomPackContainer)).getAdapter().getCount());
		detail.findViewById(R.id.roomSeeMoreButton).performClick();
		// The room list is found by type, as the first ListView in a depth-first walk of the
		// window.
		ListView rooms = find(host.waitFor(HotelRoomPackListActivity.class).getWindow().getDecorView(), ListView.class);
		assertEquals(3, rooms.getCount());
		back(host, HotelDetailsActivity.class);

		// Its reviews; the user writes one, signing in first
		detail.findViewById(R.id.reviewSeeMoreButton).performClick();
		host.waitFor(HotelReviewsActivity.class).findViewById(R.id.writeReview).performClick();
		login(host, "ana.garcia@example.com", "Viajar2024");
		CreateReviewActivity form = host.waitFor(CreateReviewActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Atlântica Palace"));
		((SeekBar)form.findViewById(R.id.cleaningSeekBar)).setProgress(2);
		((RadioButton)form.findViewById(R.id.recommendHotel)).setChecked(true);
		((EditText)form.findViewById(R.id.bestComment)).setText("the view of the beach");
		// The user forgets to say what kind of trip it was: the form asks for it
		form.findViewById(R.id.finishButton).performClick();
		// dialog waits for a dialog to show before reading its texts.
		assertTrue(dialog(host).contains(form.getString(R.string.htlInvalidTripType)));
		tapInDialog(host, form.getString(R.string.accept));
		((RadioButton)form.findViewById(R.id.coupleCheck)).setChecked(true);
		form.findViewById(R.id.finishButton).performClick();
		// The second finish goes through; accepting its confirmation returns to the reviews
		// screen.
		tapInDialog(host, form.getString(R.string.accept));
		host.waitFor(HotelReviewsActivity.class);
		assertEquals(Arrays.asList("Ana, 93: the view of the beach; "), AppHost.server().hotelReviews("301001"));

		// Back on the detail, the hotel goes to the user's wishlist
		back(host, HotelDetailsActivity.class);
		MenuItem heart = ((Toolbar)detail.findViewById(R.id.appBar)).getMenu().findItem(R.id.menuWishList);
		((ViewGroup)MenuItemCompat.getActionProvider(heart).onCreateActionView()).getChildAt(0).performClick();
		// The heart's action view is built from its provider and its first child clicked; the
		// check then polls the server until the hotel is in the wishlist.
		host.waitUntil(() -> AppHost.server().wishlist(ANA).contains("hotel 301001"));

		// The reviews now show the user's first
		detail.findViewById(R.id.reviewSeeMoreButton).performClick();
		ListView reviews = host.waitFor(HotelReviewsActivity.class).findViewById(android.R.id.list);
		host.waitUntil(() -> reviews.getCount() > 1);
		// Position 1 is read only after the list holds more than one item; the stored comment
		// comes back capitalised.
		assertEquals("The view of the beach", ((Review)reviews.getItemAtPosition(1)).getComments().getGood());
	}

	@Test
	public void priceAlertForTheHotel() {
		AppHost host = AppHost.start();
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Ipanema Sol");
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		((Toolbar)detail.findViewById(R.id.appBar)).getMenu().performIdentifierAction(R.id.menuPriceAlert, 0);
		login(host, "ana.garcia@example.com", "Viajar2024");
		CreateHotelPriceAlertActivity form = host.waitFor(CreateHotelPriceAlertActivity.class);
		host.waitUntil(() -> form.findViewById(R.id.adultMaxPriceAmount) != null);
		((EditText)form.findViewById(R.id.adultMaxPriceAmount)).setText("900");

		// The user saves it before choosing when: the form asks for the dates
		shadowOf(form).clickMenuItem(R.id.apply);
		// Saving with no dates raises the dates message.
		assertTrue(dialog(host).contains(form.getString(R.string.htlValidateMsgPriceAlertDates)));
		tapInDialog(host, form.getString(R.string.accept));

		// Exact dates (from tomorrow, as the form proposes): the alert is the user's, for this hotel, up to R$ 900
		((CheckBox)form.findViewById(R.id.exactDate)).setChecked(true);
		shadowOf(form).clickMenuItem(R.id.apply);
		host.waitFor(HotelDetailsActivity.class);
		List<JsonNode> alerts = AppHost.server().priceAlerts(ANA);
		JsonNode alert = alerts.get(alerts.size() - 1);
		assertEquals(301002, alert.path("options").path(0).path("hotel_oid").asLong());
		assertEquals("BRL 900", alert.path("options").path(0).path("price").path("currency").asText() + " "
				+ alert.path("options").path(0).path("price").path("amount").asText());
		// Tomorrow is now plus 86400000 ms, one day, formatted as day-month-year to compare with
		// the stay's start.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 86400000L)), alert.path("stay").path("from").asText());
	}

	@Test
	public void bookingOnTheCheckoutThroughTheThanksPageAndIntoMyTrips() {
		AppHost host = AppHost.start();
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Ipanema Sol");
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		assertTrue(host.visibleTexts().contains("• 3 available rooms"));
		// The cheapest room's price of tonight (a Friday or Saturday night costs more)
		int night = Utils.parsePrice(((TextView)detail.findViewById(R.id.bottomPriceBox).findViewById(R.id.discountPriceLabel)).getText().toString());
		detail.findViewById(R.id.bottomPriceBox).findViewById(R.id.buttonBook).performClick();

		// One night in the cheapest room, its taxes on top
		HotelBookingActivity booking = host.waitFor(HotelBookingActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains(booking.getString(R.string.chkBuy)));
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Ipanema Sol", "1 night", "1 x Quarto standard")));
		int total = Utils.parsePrice(((TextView)booking.findViewById(R.id.totalAmount)).getText().toString());
		// Taxes are added on top, so the total must exceed the one night's price; the message
		// prints both values if it does not.
		assertTrue(night + " " + total, total > night);
		addRoomGuest(host, booking, "Room 1", "Ana", "García");
		fillContact(host, booking, "ana.garcia@example.com", "55", "21", "987654321");
		// The card is in another name than the guest's: the checkout asks who issued it
		pay(host, booking, "1 payment", "Visa", "4111111111111111", "Carlos García", "11144477735", "123");
		buy(host, booking);
		Activity risk = host.waitFor(HotelRiskQuestionsActivity.class);
		assertTrue(host.visibleTexts().contains("Qual banco emitiu o cartão terminado em 1111?"));
		host.tap("Banco do Sul");
		risk.findViewById(R.id.next).performClick();

		// The thanks page names the booking, which the server keeps for the guest's account
		HotelBookingThanksActivity thanks = host.waitFor(HotelBookingThanksActivity.class);
		List<Reservations.Reservation> trips = AppHost.server().reservations().ofUser(ANA);
		// The last of the user's reservations is taken to be this booking.
		Reservations.Reservation reservation = trips.get(trips.size() - 1);
		host.waitUntil(() -> host.visibleTexts().contains(reservation.transactionId));
		// asDouble prints with a decimal, so a total of 540 compares as 540.0; the guest's name is
		// stored without the accent.
		assertEquals("HOTEL Ipanema Sol Ana Garcia " + total + ".0", reservation.productType + " " + reservation.detail.path("hotel_name").asText() + " "
				+ reservation.detail.path("rooms").path(0).path("guest").asText() + " " + reservation.detail.path("total").asDouble());

		// In the app, once signed in: the user's trips list the hotel
		AccountSteps.home(host);
		AccountSteps.login(host, "ana.garcia@example.com", "Viajar2024");
		// The reservations entry in the drawer opens the trips list.
		drawer(host, thanks.getString(R.string.accMyReservervations));
		host.waitFor(ReservationListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains(thanks.getString(R.string.accHotelsProductNameUpperCase)));
		host.tap(thanks.getString(R.string.accHotelsProductNameUpperCase));
		host.tap("Ipanema Sol");
		host.waitFor(ReservationDetailActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Ana Garcia"));

		// The room is taken: one less of its type is left for that night
		openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Ipanema Sol");
		// The same search now offers one room fewer: 3 before the booking, 2 after.
		host.waitUntil(() -> host.visibleTexts().contains("• 2 available rooms"));
	}

	/** From the app's start: home's Hotels tile, a search of the city, its results. */
	public static HotelListActivity searchHotels(AppHost host, String typed, String city) {
		// Returns only once the results adapter holds at least one hotel.
		hotelSearch(host, typed, city).findViewById(R.id.search_button).performClick();
		HotelListActivity list = host.waitFor(HotelListActivity.class);
		host.waitUntil(() -> !hotels(list.findViewById(android.R.id.list)).isEmpty());
		return list;
	}

	/** From the app's start: home's Hotels tile, the search form with the city chosen. */
	public static HotelSearchActivity hotelSearch(AppHost host, String typed, String city) {
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.htlHotels));
		HotelSearchActivity search = host.waitFor(HotelSearchActivity.class);
		// The destination is chosen only after the search button shows, so the form has been laid
		// out.
		host.waitUntil(() -> search.findViewById(R.id.search_button).isShown());
		choosePlace(host, search.findViewById(R.id.destination), typed, city);
		return search;
	}

	/** The user taps the hotel in the results. */
	public static HotelDetailsActivity openHotel(AppHost host, HotelListActivity results, String hotel) {
		ListView list = results.findViewById(android.R.id.list);
		// hotels counts only hotel items, so the list's header count is added back: a hotel at
		// index 1 under one header is row 2.
		int row = hotels(list).indexOf(hotel) + list.getHeaderViewsCount();
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		return host.waitFor(HotelDetailsActivity.class);
	}

	private static List<String> pinnedHotels(List<?> availabilities) {
		List<String> hotels = new ArrayList<>();
		for (Object each : availabilities) {
			// Each pinned hotel must report a valid location, or the assertion fails inside the
			// helper.
			assertTrue(((HotelAvailabilityMapi)each).getHotel().hasValidGeoLocation());
			hotels.add(((HotelAvailabilityMapi)each).getHotel().getName());
		}
		return hotels;
	}

	/** The hotels of the results, in their order. */
	public static List<String> hotels(ListView list) {
		// Reads the adapter's items and keeps only HotelAvailabilityMapi ones, so headers and
		// other rows do not shift the names.
		List<String> hotels = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof HotelAvailabilityMapi) {
				hotels.add(((HotelAvailabilityMapi)list.getItemAtPosition(i)).getHotel().getName());
			}
		}
		return hotels;
	}

	/** The texts of the dialog on screen, once one shows. */
	public static List<String> dialog(AppHost host) {
		host.waitUntil(() -> CheckoutSteps.dialog() != null);
		return dialogTexts();
	}

	/** The user taps the button of the dialog on screen, once it shows. */
	public static void tapInDialog(AppHost host, String button) {
		// Waits for both the dialog and a view bearing the button's text, then looks that view up
		// again to click it.
		host.waitUntil(() -> CheckoutSteps.dialog() != null && withText(CheckoutSteps.dialog().getWindow().getDecorView(), button) != null);
		withText(CheckoutSteps.dialog().getWindow().getDecorView(), button).performClick();
	}

	/** The user goes back from the screen on top to the one under it. */
	static <T extends Activity> T back(AppHost host, Class<T> under) {
		// Calls onBackPressed on the activity on top, then returns the given class's activity once
		// it is current.
		host.current().onBackPressed();
		return host.waitFor(under);
	}

	/** The user signs in with email and password when the app asks for it. */
	public static void login(AppHost host, String email, String password) {
		// Waits for the login hub, opens the e-mail form and submits it; it does not wait for the
		// sign-in to finish.
		host.waitFor(LoginActivity.class).findViewById(R.id.loginButton).performClick();
		DespegarLoginActivity form = host.waitFor(DespegarLoginActivity.class);
		type(form.findViewById(R.id.email), email);
		type(form.findViewById(R.id.passwordEditText), password);
		form.findViewById(R.id.authButtonDespegar).performClick();
	}

	/**
	 * A field is either an EditText itself or a wrapper holding one with the id editText.
	 */
	static void type(View field, String text) {
		(field instanceof EditText ? (EditText)field : (EditText)field.findViewById(R.id.editText)).setText(text);
	}

	/**
	 * Searches depth-first, testing the view itself before its children in order; the first match
	 * wins, and null means none was found.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				T found = find(((ViewGroup)view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
