/*
 * Walks one logged-in user through creating a flight price alert from search results and a hotel
 * alert from a hotel's detail. Both are then managed from the alert grid reached by the home tile.
 * The flight alert is reopened and switched from exact dates to a travel month through the date
 * selector, and the hotel alert is removed with a long press and a confirmation. The checks read
 * both the screen and the alerts the server stored for the user's id, and they expect the flight's
 * alert to be first in that list.
 */
package com.ixnerex.shopping;

import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.pricealerts.CreateFlightPriceAlertActivity;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixnerex.account.AccountSteps.home;
import static com.ixnerex.account.AccountSteps.login;
import static com.ixnerex.checkout.CheckoutSteps.shown;
import static com.ixnerex.flights.FlightsTest.openSearch;
import static com.ixnerex.flights.FlightsTest.searchSaoToRio;
import static com.ixnerex.hotels.HotelsTest.dialog;
import static com.ixnerex.hotels.HotelsTest.openHotel;
import static com.ixnerex.hotels.HotelsTest.searchHotels;
import static com.ixnerex.hotels.HotelsTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E2: my price alerts from home's tile list the alerts of a flight search and of a hotel; one gets months, one goes. */
@RunWith(RobolectricTestRunner.class)
public class PriceAlertsTest {

	/** The seed user Ana García's id. */
	private static final String ANA = "5f1c2a9e7b3d4e01a1b2c3d4";

	@Test
	public void alertsListedTheirDatesChangedOneRemoved() {
		AppHost host = AppHost.start();
		home(host);
		login(host, "ana.garcia@example.com", "Viajar2024");

		// An alert of the flights from São Paulo to Rio and one of a hotel, on their exact dates
		FlightListActivity list = searchSaoToRio(host, openSearch(host));
		// The results' price alert item opens the flight alert form for the search just made.
		shadowOf(list).clickMenuItem(R.id.menuPriceAlert);
		CreateFlightPriceAlertActivity flightAlert = host.waitFor(CreateFlightPriceAlertActivity.class);
		// The form fills in after it opens; the wait makes sure the price field exists before its
		// text is set.
		host.waitUntil(() -> shown(flightAlert.getWindow().getDecorView(), R.id.adultMaxPriceAmount) != null);
		((EditText)shown(flightAlert, R.id.adultMaxPriceAmount)).setText("900");
		// This click turns exact dates on; the later edit clicks the same option to turn them off.
		shown(flightAlert, R.id.exactDate).performClick();
		shadowOf(flightAlert).clickMenuItem(R.id.apply);
		host.waitFor(FlightListActivity.class);
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Ipanema Sol");
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		((Toolbar)detail.findViewById(R.id.appBar)).getMenu().performIdentifierAction(R.id.menuPriceAlert, 0);
		CreateHotelPriceAlertActivity hotelAlert = host.waitFor(CreateHotelPriceAlertActivity.class);
		host.waitUntil(() -> hotelAlert.findViewById(R.id.adultMaxPriceAmount) != null);
		((EditText)hotelAlert.findViewById(R.id.adultMaxPriceAmount)).setText("700");
		((CheckBox)hotelAlert.findViewById(R.id.exactDate)).setChecked(true);
		shadowOf(hotelAlert).clickMenuItem(R.id.apply);
		host.waitFor(HotelDetailsActivity.class);

		// Home's tile: the flights' tab with its route, dates and price
		host.tap(home(host).getString(R.string.shpMyPriceAlerts));
		PriceAlertsGridActivity grid = host.waitFor(PriceAlertsGridActivity.class);
		// The route label joins the two city names with five spaces, and tapping the card later
		// needs that same string.
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("São Paulo     Rio de Janeiro", "R$ 900")));

		// The flight's alert for a month instead of its dates; saved first without the month, the form asks for it
		host.tap("São Paulo     Rio de Janeiro");
		CreateFlightPriceAlertActivity edit = host.waitFor(CreateFlightPriceAlertActivity.class);
		host.waitUntil(() -> shown(edit.getWindow().getDecorView(), R.id.adultMaxPriceAmount) != null);
		shown(edit, R.id.exactDate).performClick();
		// Saving with exact dates off and no month chosen must be refused with the dates message
		// while the form stays open.
		shadowOf(edit).clickMenuItem(R.id.apply);
		assertTrue(dialog(host).contains(edit.getString(R.string.flgValidateMsgPriceAlertDates)));
		tapInDialog(host, edit.getString(R.string.accept));
		host.tap(edit.getString(R.string.shpSelectDuration));
		PriceAlertSelectDateActivity select = host.waitFor(PriceAlertSelectDateActivity.class);
		ExpandableListView facets = select.findViewById(R.id.expandablelistview);
		// Group 1 holds the months.
		facets.expandGroup(1);
		host.waitUntil(() -> true);
		// The month after this one (the months start at "Any", then this month)
		int month = facets.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
		facets.performItemClick(facets.getChildAt(month), month, facets.getItemIdAtPosition(month));
		shadowOf(select).clickMenuItem(R.id.apply);
		// Applying returns to the edit form, which must be current again before it is saved.
		host.waitUntil(() -> host.current() == edit);
		shadowOf(edit).clickMenuItem(R.id.apply);
		host.waitFor(PriceAlertsGridActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains(grid.getString(R.string.shpTravelMonth).toUpperCase()));
		// The flight's stay must be a ranged stay of one month; type and count are joined in one
		// string, so a failure shows both.
		JsonNode stay = AppHost.server().priceAlerts(ANA).get(0).path("stay");
		assertEquals("rangedStay 1", stay.path("type").asText() + " " + stay.path("months").size());

		// The hotels' tab: the hotel's alert, removed
		host.tap(grid.getString(R.string.shpHotelsProductNameUpperCase));
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Ipanema Sol", "R$ 700")));
		// A long press on the shown card asks to remove the alert.
		shown(grid, R.id.cardViewContainer).performLongClick();
		tapInDialog(host, grid.getString(R.string.shpConfirm));
		host.waitUntil(() -> !host.visibleTexts().contains("Ipanema Sol"));
		// Only the flight's alert remains on the server.
		assertEquals(1, AppHost.server().priceAlerts(ANA).size());
	}
}
