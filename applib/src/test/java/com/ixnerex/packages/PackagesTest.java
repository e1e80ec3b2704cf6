/*
 * Covers the packages flow on a landscape tablet: the daily deals beside the search, a city's
 * packages by nights, choosing a package in the choice panes, swapping its hotel, and booking it.
 * deals and chooseFirstPackage are shared setup that leave the host on a known screen with its
 * content loaded. The booking test then checks the reservations the server stored under the
 * transaction number shown on the thanks page.
 */
package com.ixnerex.packages;

import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.packages.ui.PackagesAlternativeActivity;
import com.ixnerex.packages.ui.PackagesBookingActivity;
import com.ixnerex.packages.ui.PackagesChoiceActivity;
import com.ixnerex.packages.ui.PackagesListActivity;
import com.ixnerex.packages.ui.PackagesMetanoBookingThanksActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.packages.ui.risk.PackagesRiskQuestionsActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.server.Reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G1 to G3: packages from home's Packages tile on a 10-inch tablet held in landscape, where the search shows the day's
 * deals beside it and a package is chosen in panes (Brazil's site, packages from São Paulo).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class PackagesTest {

	@Test
	public void aDailyDealOpensThePackagesOfItsCityAndMonth() {
		// Starting through CheckoutSteps.start gives every test here the same packages checkout
		// setting, even those that do not book.
		AppHost host = CheckoutSteps.start();
		deals(host);
		// Each city with package hotels that an airline flies to from São Paulo, priced
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Rio de Janeiro", "Buenos Aires", "Cancún", "Miami")));
		// contains matches whole texts, so this only checks that some text is exactly the currency
		// sign, not any price.
		assertTrue(host.visibleTexts().contains("R$"));

		host.tap("Rio de Janeiro");
		host.waitFor(PackagesListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("7 nights"));
		// Next month's packages, by nights
		String month = YearMonth.now().plusMonths(1).getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault());
		assertTrue(host.visibleTexts().containsAll(Arrays.asList(month, "3 nights", "5 nights", "7 nights", "in Rio de Janeiro")));
	}

	@Test
	public void aPackageIsChosenAndThenHadWithAnotherHotel() {
		AppHost host = CheckoutSteps.start();
		chooseFirstPackage(host);
		// The five-star cluster's hotel
		host.waitUntil(() -> host.visibleTexts().contains("Atlântica Palace"));

		host.tap("Change package");
		host.waitFor(PackagesAlternativeActivity.class);
		assertTrue(host.visibleTexts().containsAll(Arrays.asList("Ipanema Sol", "Pousada Santa Teresa", "Lower price")));
		host.tap("Ipanema Sol");
		host.waitFor(PackagesChoiceActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Ipanema Sol"));
		// The swap replaces the shown hotel rather than adding one beside it.
		assertFalse(host.visibleTexts().contains("Atlântica Palace"));
	}

	@Test
	public void aPackageIsBookedWithACardOfSomeoneWhoDoesNotTravel() {
		AppHost host = CheckoutSteps.start();
		chooseFirstPackage(host);
		host.tap("Book");
		// Carlos Souza is neither of the two travellers that book adds.
		CheckoutSteps.book(host, PackagesBookingActivity.class, "Carlos Souza", "3 payments");

		// The card holder does not travel: the checkout asks which bank issued the card
		host.waitFor(PackagesRiskQuestionsActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Banco do Sul"));
		host.tap("Banco do Sul");
		// At this point host.current() is the risk questions activity.
		host.current().findViewById(R.id.continueButton).performClick();
		host.waitFor(PackagesMetanoBookingThanksActivity.class);

		// The thanks page names the transaction, which holds the package's flights and hotel for my trips
		String transaction = null;
		for (String text : host.visibleTexts()) {
			// Keeps the last text of exactly eight digits; with none, transaction stays null.
			transaction = text.matches("[0-9]{8}") ? text : transaction;
		}
		List<String> products = new ArrayList<>();
		for (Reservations.Reservation each : AppHost.server().reservations().ofTransaction(transaction)) {
			products.add(each.productType);
			// path(1) is the second passenger, the one added as Adult 2, and every reservation of
			// the transaction must list him there.
			assertEquals("Bruno", each.detail.path("passengers").path(1).path("first_name").asText());
		}
		// The lists are compared in order, so the server must return the flight before the hotel.
		assertEquals(Arrays.asList("FLIGHT", "HOTEL"), products);
		assertEquals("Atlântica Palace", AppHost.server().reservations().find(transaction, "HOTEL").detail.path("hotel_name").asText());
		assertEquals("ROUND_TRIP", AppHost.server().reservations().find(transaction, "FLIGHT").detail.path("type").asText());
	}

	/** Home's Packages tile: the search, with the day's deals from the site's city. */
	private static void deals(AppHost host) {
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		host.tap(home.getString(R.string.pkgPackages));
		host.waitFor(PackagesSearchActivity.class);
		// The deals heading is the sign that the search has loaded its deals.
		host.waitUntil(() -> host.visibleTexts().contains("Today's package deals"));
	}

	/** From the deal of Rio de Janeiro: the 5 nights packages, the first departure of the first cluster, its detail. */
	private static void chooseFirstPackage(AppHost host) {
		deals(host);
		host.tap("Rio de Janeiro");
		host.waitFor(PackagesListActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("5 nights"));
		host.tap("5 nights");
		PackagesChoiceActivity choice = host.waitFor(PackagesChoiceActivity.class);
		ExpandableListView clusters = choice.findViewById(R.id.packages);
		// The user opens the first cluster and taps its first departure
		clusters.performItemClick(clusters.getChildAt(0), 0, 0);
		// More than one child means the expanded group's rows are laid out.
		host.waitUntil(() -> clusters.getChildCount() > 1);
		// Flat position 1, just under the first group, is that group's first child.
		clusters.performItemClick(clusters.getChildAt(1), 1, 0);
		// The detail pane shows its Book button before it starts loading the package; the button takes taps once loaded
		host.waitUntil(() -> {
			// The button is looked up only inside the detail pane, and may be absent until the
			// pane is filled.
			View book = choice.findViewById(R.id.packagesDetailsContainer).findViewById(R.id.buttonBook);
			return book != null && book.isShown() && book.hasOnClickListeners();
		});
	}
}
