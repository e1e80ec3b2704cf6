/*
 * Packages steps built on the shared checkout steps. They give a host started with the packages
 * checkout setting turned off, a tap that climbs to a clickable parent, and one fixed booking of
 * two adults paid by card.
 */
package com.ixnerex.packages;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;

import static com.ixnerex.checkout.CheckoutSteps.addTraveller;
import static com.ixnerex.checkout.CheckoutSteps.buy;
import static com.ixnerex.checkout.CheckoutSteps.fillContact;
import static com.ixnerex.checkout.CheckoutSteps.openSection;
import static com.ixnerex.checkout.CheckoutSteps.pay;
import static com.ixnerex.checkout.CheckoutSteps.withText;

/** What the user does on the packages' screens; the shared checkout's booking form is filled with the shared steps. */
final class CheckoutSteps {

	private CheckoutSteps() {
	}

	/**
	 * The app's start on this device, whose packages checkout does not hold bookings to the test data of the app's
	 * non-production builds (its own setting, pkg_checkoutValidationsEnabled).
	 */
	static AppHost start() {
		AppHost host = AppHost.start();
		// commit() writes synchronously, so the setting is stored before the caller launches
		// anything that reads it.
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit().putBoolean("pkg_checkoutValidationsEnabled", false).commit();
		return host;
	}

	/** The user taps the text inside that view (the first of its parents that takes taps). */
	static void tapIn(View root, String text) {
		View view = withText(root, text);
		// Text views are often not clickable themselves, so the loop walks up to the first
		// ancestor that is; some ancestor must be clickable, since each parent reached is cast to
		// View.
		while (!view.isClickable()) {
			view = (View)view.getParent();
		}
		view.performClick();
	}

	/**
	 * The user fills the booking form of two adults (the second added as a new passenger), the contact and a Visa card
	 * of that holder, in that many payments, accepts the conditions and buys.
	 */
	static void book(AppHost host, Class<? extends Activity> bookingClass, String holder, String payments) {
		Activity booking = host.waitFor(bookingClass);
		// The form is ready once the Passengers heading shows, and the travellers section is
		// opened before anyone is added.
		host.waitUntil(() -> host.visibleTexts().contains("Passengers"));
		openSection(host, booking, R.id.travellers_expandable_view);
		addTraveller(host, booking, "Adult 1", "Ana", "Souza", 1985, 5, 20, "Documento nacional", "11144477735", "Feminino");
		addTraveller(host, booking, "Adult 2", "Bruno", "Souza", 1983, 5, 20, "Documento nacional", "52998224725", "Feminino");
		fillContact(host, booking, "ana.souza@example.com", "55", "11", "987654321");
		// The card's document number is Adult 1's, while the holder name comes from the caller, so
		// a caller can pay under a name that matches neither traveller.
		pay(host, booking, payments, "Visa", "4111111111111111", holder, "11144477735", "123");
		buy(host, booking);
	}
}
