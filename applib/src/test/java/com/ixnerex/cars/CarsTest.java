package com.ixnerex.cars;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.cars.ui.CarDetailsActivity;
import com.ixnerex.cars.ui.CarListActivity;
import com.ixnerex.cars.ui.CarSearchActivity;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.cars.ui.booking.CarBookingPricesView;
import com.ixnerex.cars.ui.booking.CarBookingThanksActivity;
import com.ixnerex.checkout.v1.ui.BookingPriceView;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubs.server.Reservations;

import static com.ixnerex.checkout.CheckoutSteps.addTraveller;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.choosePlace;
import static com.ixnerex.checkout.CheckoutSteps.dialog;
import static com.ixnerex.checkout.CheckoutSteps.dialogTexts;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.openSection;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** F: car rentals, from home's Cars tile or a link to the site's car results, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CarsTest {

	/**
	 * F1: the user searches a car for tomorrow in Rio, first with the drop-off before the pick-up (the app says so and
	 * asks nothing), then returned the same evening.
	 */
	@Test
	public void searchFromHome() {
		AppHost host = AppHost.start();
		CarSearchActivity search = searchInRio(host);

		// Pick-up and drop-off tomorrow, the drop-off at 9:00, before the pick-up at 11:00
		search.findViewById(R.id.searchRowDate).performClick();
		CalendarPickerActivity calendar = host.waitFor(CalendarPickerActivity.class);
		// One app bar: the screen's title, its Apply
		host.waitUntil(() -> host.visibleTexts().contains(calendar.getString(R.string.apply)));
		assertEquals(1, Collections.frequency(host.visibleTexts(), calendar.getString(R.string.selectDates)));
		find(calendar.getWindow().getDecorView(), CalendarPickerView.class).selectDate(day(1));
		calendar.onMenuItemSelected(0, new RoboMenuItem(R.id.apply));
		host.waitFor(CarSearchActivity.class);
		setTime(host, search.findViewById(R.id.searchRowEndHour), 9);
		int requests = AppHost.server().requests().size();
		search.findViewById(R.id.search_button).performClick();
		assertTrue(host.visibleTexts().containsAll(List.of("09:00", "11:00")));
		host.waitUntil(() -> dialog() != null);
		assertEquals(List.of(search.getString(R.string.carValidateMsgPickDatePast), search.getString(R.string.accept)), dialogTexts());
		assertEquals(requests, AppHost.server().requests().size());
		dialog().dismiss();

		setTime(host, search.findViewById(R.id.searchRowEndHour), 18);
		search.findViewById(R.id.search_button).performClick();
		host.waitFor(CarListActivity.class);
		// Economy: the cheapest company's car there for a day, R$ 94 and 12% taxes
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Econômico", "Renault Kwid", "105")));
		String availability = last(AppHost.server().requests(), "mapi-cars/availability");
		assertTrue(availability, availability.contains("pickup_iata=RIO") && availability.contains("pickup_date=" + day(1, "T11%3A00"))
				&& availability.contains("dropoff_date=" + day(1, "T18%3A00")));
	}

	/** F1b: the user turns only the minutes of the drop-off to half past; the search asks for that time. */
	@Test
	public void searchWithTheDropOffAtHalfPast() {
		AppHost host = AppHost.start();
		CarSearchActivity search = searchInRio(host);
		search.findViewById(R.id.searchRowEndHour).performClick();
		host.waitUntil(() -> dialog() instanceof AlertDialog);
		AlertDialog picker = (AlertDialog)dialog();
		// The minute wheel turns in half hours: its second value is 30
		((TimePicker)picker.findViewById(R.id.carTimePicker)).setCurrentMinute(1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitUntil(() -> !picker.isShowing());
		assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("11:30"));
		search.findViewById(R.id.search_button).performClick();
		host.waitFor(CarListActivity.class);
		host.waitUntil(() -> AppHost.server().requests().toString().contains("mapi-cars/availability"));
		String availability = last(AppHost.server().requests(), "mapi-cars/availability");
		assertTrue(availability, availability.contains("T11%3A00") && availability.contains("T11%3A30"));
	}

	/** F2: a link to the site's results of a one-way rental opens the list; a category shows each company's offer. */
	@Test
	public void resultsAndDetailFromALink() {
		AppHost host = AppHost.start();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/cars/shop/city/SAO/" + LocalDate.now().plusDays(3)
				+ ".10:00/city/RIO/" + LocalDate.now().plusDays(6) + ".10:00")));
		host.waitFor(CarListActivity.class);
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("São Paulo", "Rio de Janeiro", "Compacto automático")));
		host.tap("Compacto automático");
		host.waitFor(CarDetailsActivity.class);
		// The cheapest company's car: R$ 163 a day for 3 days, the one-way fee of R$ 297 and 12% taxes, per day
		assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("Hyundai HB20", "293")));
		host.tap("Sol Rent a Car");
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Volkswagen Polo", "305")));
	}

	/** F2b: a link to a car rental's page on the site opens the car search. */
	@Test
	public void searchFromARentalPageLink() {
		AppHost host = AppHost.start();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/carros/localiza.html")));
		CarSearchActivity search = host.waitFor(CarSearchActivity.class);
		host.waitUntil(() -> search.findViewById(R.id.search_button).isShown());
	}

	/**
	 * F3: the user books the cheapest compact of a link's results for two days, with a GPS, paid in advance; the booking
	 * lands in the reservations.
	 */
	@Test
	public void bookingFromTheDetail() {
		AppHost host = AppHost.start();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/cars/shop/city/SAO/" + LocalDate.now().plusDays(3)
				+ ".10:00/city/SAO/" + LocalDate.now().plusDays(5) + ".10:00")));
		host.waitFor(CarListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Compacto automático"));
		host.tap("Compacto automático");
		host.waitFor(CarDetailsActivity.class).findViewById(R.id.buttonBook).performClick();
		CarBookingActivity booking = host.waitFor(CarBookingActivity.class);
		// R$ 163 a day for 2 days and 12% taxes
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Hyundai HB20", "365")));
		openSection(host, booking, R.id.additional_data_expandable_view);
		// Each extra shows what it adds for the 2 days: the GPS R$ 25 a day and its taxes
		assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(List.of("GPS", "56")));
		host.tap("GPS");
		// and R$ 25 a day for the GPS
		host.waitUntil(() -> host.visibleTexts().contains("421"));
		assertEquals(421, summaryRows(booking));
		openSection(host, booking, R.id.driver_expandable_view);
		addTraveller(host, booking, booking.getString(R.string.carSelectDriver), "Ana", "Souza", 1985, 5, 20, "Documento nacional", "11144477735", "Feminino");
		fillContact(host, booking, "ana.souza@example.com", "55", "11", "987654321");
		pay(host, booking, "1 payment", "Mastercard", "5555555555554444", "Ana Souza", "11144477735", "321");
		buy(host, booking);
		CarBookingThanksActivity thanks = host.waitFor(CarBookingThanksActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("421"));
		assertEquals(421, summaryRows(thanks));
		String transaction = thanks.getIntent().getStringExtra("idCro");
		Reservations.Reservation reservation = AppHost.server().reservations().find(transaction, "CAR");
		assertEquals("Hyundai HB20", reservation.detail.path("model").asText());
		assertEquals("[\"GPS\"]", reservation.detail.path("additionals").toString());
		assertEquals(421, reservation.detail.path("total").asInt());
	}

	/** F4: a 10-inch tablet held in landscape shows the day's deals beside the search; after the screen turns they are the new screen's. */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void dailyDealsAfterTheScreenTurns() {
		AppHost host = AppHost.start();
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.cars));
		CarSearchActivity search = host.waitFor(CarSearchActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Miami"));
		search.recreate();
		host.waitUntil(() -> host.current() != search && host.visibleTexts().contains("Miami"));
		// Its rows are drawn by the screen shown, not by the one the turn closed
		assertTrue(withText(host.current().getWindow().getDecorView(), "Miami").getContext() == host.current());
	}

	/** Opens the car search from home with the pick-up in Rio. */
	private static CarSearchActivity searchInRio(AppHost host) {
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.cars));
		CarSearchActivity search = host.waitFor(CarSearchActivity.class);
		host.waitUntil(() -> search.findViewById(R.id.search_button).isShown());
		choosePlace(host, search.findViewById(R.id.pickUpAutocomplete), "Rio de", "Rio de Janeiro, Brasil");
		return search;
	}

	public static Date day(int fromToday) {
		return Date.from(LocalDate.now().plusDays(fromToday).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	private static String day(int fromToday, String time) {
		return LocalDate.now().plusDays(fromToday) + time;
	}

	/** The last request of the list on that path. */
	public static String last(List<String> requests, String path) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).contains(path)) {
				return requests.get(i);
			}
		}
		throw new AssertionError("No request to " + path + " in " + requests);
	}

	/** The sum of the screen's price summary rows under the price per day, each of them with its title. */
	private static int summaryRows(Activity activity) {
		ViewGroup rows = find(activity.getWindow().getDecorView(), CarBookingPricesView.class).findViewById(R.id.priceList);
		int sum = 0;
		for (int i = 1; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof BookingPriceView) {
				TextView title = rows.getChildAt(i).findViewById(R.id.label);
				assertFalse("A row without a title", title.getText().toString().trim().isEmpty());
				sum += Integer.parseInt(((TextView)rows.getChildAt(i).findViewById(R.id.price)).getText().toString().replaceAll("\\D", ""));
			}
		}
		return sum;
	}

	/** The user taps the hour row and sets the hour in the time picker. */
	private static void setTime(AppHost host, View row, int hour) {
		row.performClick();
		host.waitUntil(() -> dialog() instanceof AlertDialog);
		AlertDialog picker = (AlertDialog)dialog();
		((TimePicker)picker.findViewById(R.id.carTimePicker)).setCurrentHour(hour);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitUntil(() -> !picker.isShowing());
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup)view).getChildCount(); i++) {
			T found = find(((ViewGroup)view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
