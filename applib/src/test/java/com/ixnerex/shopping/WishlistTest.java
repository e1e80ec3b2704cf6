/*
 * Adds a hotel and a round-trip flight to a logged-in user's wishlist through their heart icons,
 * then checks the wishlist grid reached from the drawer. The flight entry reopens the results
 * through a wishlist code request and shows its itinerary. The hotel entry is removed only after a
 * confirmation; a first cancel must leave the server's list unchanged. Each step waits on the
 * wishlist the server stored for the user's id, so a count or a prefix there shows what a click
 * did.
 */
package com.ixnerex.shopping;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.checkout.CheckoutSteps;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.hotels.ui.HotelDetailsActivity;
import com.ixnerex.shopping.ui.wishlist.WishlistGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixnerex.account.AccountSteps.drawer;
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

/** E1 and B6: the wishlist from the drawer lists what the hearts of a hotel and a flight added; a flight opens, a hotel goes. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

	/** The seed user Ana García's id. */
	private static final String ANA = "5f1c2a9e7b3d4e01a1b2c3d4";

	@Test
	public void wishlistListsOpensAndRemoves() {
		AppHost host = AppHost.start();
		home(host);
		login(host, "ana.garcia@example.com", "Viajar2024");

		// The hotel's heart and the heart of a flight of the results
		HotelDetailsActivity detail = openHotel(host, searchHotels(host, "Rio de", "Rio de Janeiro, Brasil"), "Atlântica Palace");
		host.waitUntil(() -> host.visibleTexts().contains("Av. Atlântica 1702, Copacabana"));
		// The heart sits in the menu item's action provider; the test creates its action view and
		// clicks that view's first child.
		MenuItem heart = ((Toolbar)detail.findViewById(R.id.appBar)).getMenu().findItem(R.id.menuWishList);
		((ViewGroup)MenuItemCompat.getActionProvider(heart).onCreateActionView()).getChildAt(0).performClick();
		// Entries are stored as a type word followed by an id, as the flight's entry checked at
		// the end also shows.
		host.waitUntil(() -> AppHost.server().wishlist(ANA).contains("hotel 301001"));
		FlightListActivity list = searchSaoToRio(host, openSearch(host));
		View row = shown(list, R.id.flightRouteOptionsBodyView);
		((ViewGroup)shown(row.findViewById(R.id.flightOutboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(0).performClick();
		((ViewGroup)shown(row.findViewById(R.id.flightInboundRouteOptionsView), R.id.routeOptionsListView)).getChildAt(0).performClick();
		// One outbound and one inbound option are picked first; the test then waits for the
		// unchecked heart before clicking it.
		host.waitUntil(() -> shown(shown(list, R.id.wishlistIcon), R.id.uncheckedState) != null);
		shown(shown(list, R.id.wishlistIcon), R.id.uncheckedState).performClick();
		// Two entries now: the hotel and the flight.
		host.waitUntil(() -> AppHost.server().wishlist(ANA).size() == 2);

		// The wishlist: both, the flights' tab its flight, which opens on its itinerary in the results (B6)
		drawer(host, home(host).getString(R.string.shpMyWishlist));
		WishlistGridActivity grid = host.waitFor(WishlistGridActivity.class);
		// Before a tab is chosen, the grid shows both products.
		host.waitUntil(() -> host.visibleTexts().containsAll(List.of("Atlântica Palace", "ROUND TRIP", "São Paulo     Rio de Janeiro")));
		host.tap(grid.getString(R.string.shpFlightsProductNameUpperCase));
		// The hotel disappearing shows the flights' tab is active before the flight is tapped.
		host.waitUntil(() -> !host.visibleTexts().contains("Atlântica Palace"));
		host.tap("São Paulo     Rio de Janeiro");
		FlightListActivity opened = host.waitFor(FlightListActivity.class);
		host.waitUntil(() -> shown(opened.getWindow().getDecorView(), R.id.flightRouteOptionsBodyView) != null);
		// Opening the entry must send a wishlist code request for this round trip; only the code's
		// start is matched.
		assertTrue(AppHost.server().requests().stream().anyMatch(each -> each.contains("mapi-flights/wishlist-codes?") && each.contains("wishlist_code=R.RQ.SAO.RIO.")));
		assertTrue(host.visibleTexts().containsAll(List.of("GRU", "07:10", "GIG", "08:15")));

		// Back on the wishlist, the hotel's heart: the user cancels once, then confirms
		opened.onBackPressed();
		host.waitFor(WishlistGridActivity.class);
		host.tap(grid.getString(R.string.shpHotelsProductNameUpperCase));
		host.waitUntil(() -> host.visibleTexts().contains("Atlântica Palace"));
		shown(shown(grid, R.id.wishlistIcon), R.id.uncheckedState).performClick();
		assertTrue(dialog(host).contains(grid.getString(R.string.shpRemoveFromWishlistConfirmMessage)));
		tapInDialog(host, grid.getString(R.string.shpCancel));
		// Waiting for the dialog to close before reading the server shows that cancel removed
		// nothing.
		host.waitUntil(() -> CheckoutSteps.dialog() == null);
		assertEquals(2, AppHost.server().wishlist(ANA).size());
		shown(shown(grid, R.id.wishlistIcon), R.id.uncheckedState).performClick();
		tapInDialog(host, grid.getString(R.string.shpConfirm));
		host.waitUntil(() -> !host.visibleTexts().contains("Atlântica Palace"));
		assertEquals(1, AppHost.server().wishlist(ANA).size());
		// The remaining entry is the flight's, stored in the same type-and-id form.
		assertTrue(AppHost.server().wishlist(ANA).get(0).startsWith("flight R.RQ.SAO.RIO."));
	}
}
