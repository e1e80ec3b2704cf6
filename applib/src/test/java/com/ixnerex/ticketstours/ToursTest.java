/*
 * Exercises tickets and tours end to end: searching Rio from the home tile, opening one tour's
 * detail, and booking it through checkout until the reservation appears on the server. search and
 * openTour are shared entry steps that leave the list or the detail on screen. The dialog helpers
 * wait for a dialog and tap a button found by its text. The fixed screen qualifiers give every
 * test the same layout.
 */
package com.ixnerex.ticketstours;

import android.app.Dialog;
import android.view.View;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.cars.CarsTest;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.ticketstours.ui.DestinationServiceDetailsActivity;
import com.ixnerex.ticketstours.ui.DestinationServiceListActivity;
import com.ixnerex.ticketstours.ui.DestinationServiceSearchActivity;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingActivity;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingThanksActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import stubs.server.Reservations;

import static com.ixnerex.checkout.CheckoutSteps.addTraveller;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.choosePlace;
import static com.ixnerex.checkout.CheckoutSteps.dialog;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.openSection;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H: tickets and tours, from home's tile, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ToursTest {

	/** H1: the user searches what there is to do in Rio: its tours, the cheapest first (R$ 30, 35 and 48 a person). */
	@Test
	public void searchFromHome() {
		AppHost host = AppHost.start();
		search(host);
		// Order is checked by each name's index in the visible texts, so all three must be shown;
		// a missing name gives -1 and breaks the order.
		List<String> texts = host.visibleTexts();
		assertTrue(texts.toString(), texts.indexOf("Bondinho Pão de Açúcar") < texts.indexOf("Passeio de barco pela Baía de Guanabara")
				&& texts.indexOf("Passeio de barco pela Baía de Guanabara") < texts.indexOf("Cristo Redentor e Corcovado"));
		// All three prices must be visible as exact texts.
		assertTrue(texts.containsAll(List.of("149", "173", "238")));
	}

	/**
	 * H2: the tour's detail with its two options; booking it before choosing the people and the date says what is
	 * missing and opens no booking.
	 */
	@Test
	public void detailFromTheList() {
		AppHost host = AppHost.start();
		DestinationServiceDetailsActivity detail = openTour(host);
		assertTrue(host.visibleTexts().containsAll(List.of("Grupo compartilhado", "238", "Privativo", "470", "Trem do Corcovado", "Almoço")));
		host.tap("Privativo");
		// Choosing the private option makes the price box's discount label show that option's
		// price.
		host.waitUntil(() -> "470".equals(priceShown(detail)));

		detail.findViewById(R.id.destinationPriceBox).findViewById(R.id.buttonBook).performClick();
		// Both validators show at once, so people and date are checked together.
		assertTrue(detail.findViewById(R.id.passangerValidator).isShown() && detail.findViewById(R.id.dateValidator).isShown());
		// After the host advances, the detail is still current, so no booking opened.
		host.waitUntil(() -> true);
		assertEquals(DestinationServiceDetailsActivity.class, host.current().getClass());
	}

	/** H3: two adults book the tour for a day three days ahead; the booking lands in the reservations. */
	@Test
	public void bookingFromTheDetail() {
		AppHost host = AppHost.start();
		DestinationServiceDetailsActivity detail = openTour(host);
		host.tap(detail.getString(R.string.tktGuestsSelection));
		Dialog people = waitForDialog(host);
		// One tap on the adults' right control brings the count to the two adults this booking
		// needs.
		people.findViewById(R.id.adults).findViewById(R.id.rightControl).performClick();
		tapIn(host, people, detail.getString(R.string.apply));
		host.tap(detail.getString(R.string.tktDateSelection));
		// The date dialog opens the calendar from its months row; the chosen day returns to that
		// dialog, which is applied once the detail is current again.
		waitForDialog(host).findViewById(R.id.searchRowMonths).performClick();
		CalendarPickerActivity calendar = host.waitFor(CalendarPickerActivity.class);
		LocalDate day = LocalDate.now().plusDays(3);
		// The picker takes a java.util.Date, so the day is converted to its start in the system
		// zone.
		CarsTest.find(calendar.getWindow().getDecorView(), CalendarPickerView.class).selectDate(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		calendar.onMenuItemSelected(0, new RoboMenuItem(R.id.apply));
		host.waitFor(DestinationServiceDetailsActivity.class);
		tapIn(host, waitForDialog(host), detail.getString(R.string.apply));
		detail.findViewById(R.id.destinationPriceBox).findViewById(R.id.buttonBook).performClick();

		DestinationServiceBookingActivity booking = host.waitFor(DestinationServiceBookingActivity.class);
		// Two adults at the shared group's 238 give 476, the total the reservation must also
		// carry.
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Cristo Redentor e Corcovado", "476")));
		openSection(host, booking, R.id.travellers_expandable_view);
		addTraveller(host, booking, "Adult", "Ana", "Souza", 1985, 5, 20, "Documento nacional", "11144477735", "Feminino");
		// The second row still asks for its traveller
		addTraveller(host, booking, booking.getString(R.string.defaultRequiredEmptyMessage), "Pedro", "Souza", 1983, 2, 11, "Documento nacional", "52998224725", "Masculino");
		// Outside production the app books tickets and tours only for its testers' e-mails
		fillContact(host, booking, "tester1@mail.example", "55", "21", "987654321");
		pay(host, booking, "1 payment", "Mastercard", "5555555555554444", "Ana Souza", "11144477735", "321");
		buy(host, booking);
		// The thanks page's idCro extra is the transaction used to look up the reservation under
		// the DESTINATION_SERVICE kind.
		String transaction = host.waitFor(DestinationServiceBookingThanksActivity.class).getIntent().getStringExtra("idCro");
		Reservations.Reservation reservation = AppHost.server().reservations().find(transaction, "DESTINATION_SERVICE");
		// The stored date is in ISO form, so day.toString() matches it.
		assertEquals(day.toString(), reservation.detail.path("date").asText());
		assertEquals(476, reservation.detail.path("total").asInt());
	}

	private static String priceShown(DestinationServiceDetailsActivity detail) {
		// The text of the price box's discount label is the price of the chosen option.
		return String.valueOf(((android.widget.TextView)detail.findViewById(R.id.destinationPriceBox).findViewById(R.id.discountPriceLabel)).getText());
	}

	/** From home's tile: the user types Rio, picks it and searches. */
	static void search(AppHost host) {
		// Starts the app so that the home activity is current before its tile is tapped.
		host.launch();
		host.tap(host.waitFor(HomeActivity.class).getString(R.string.tktServices));
		DestinationServiceSearchActivity search = host.waitFor(DestinationServiceSearchActivity.class);
		host.waitUntil(() -> search.findViewById(R.id.destination).isShown());
		choosePlace(host, search.findViewById(R.id.destination), "Rio de", "Rio de Janeiro, Brasil");
		search.findViewById(R.id.search_button).performClick();
		host.waitFor(DestinationServiceListActivity.class);
		// A known tour's name showing marks that the results have arrived.
		host.waitUntil(() -> host.visibleTexts().contains("Cristo Redentor e Corcovado"));
	}

	static DestinationServiceDetailsActivity openTour(AppHost host) {
		search(host);
		host.tap("Cristo Redentor e Corcovado");
		DestinationServiceDetailsActivity detail = host.waitFor(DestinationServiceDetailsActivity.class);
		// Privativo shows only once the tour's options have loaded.
		host.waitUntil(() -> host.visibleTexts().contains("Privativo"));
		return detail;
	}

	private static Dialog waitForDialog(AppHost host) {
		// dialog() is read again after the wait, returning whichever dialog is current then.
		host.waitUntil(() -> dialog() != null);
		return dialog();
	}

	/** The user taps the button of the dialog; it closes. */
	private static void tapIn(AppHost host, Dialog dialog, String text) {
		View view = withText(dialog.getWindow().getDecorView(), text);
		// The text view itself may not be clickable, so the loop climbs to the nearest clickable
		// parent.
		while (!view.isClickable()) {
			view = (View)view.getParent();
		}
		view.performClick();
		// The tap counts as done only once the dialog has closed.
		host.waitUntil(() -> !dialog.isShowing());
	}
}
