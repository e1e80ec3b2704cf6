/*
 * Exercises the account tab for a guest and a signed-in user, including the loyalty card. account
 * clicks the tab by its label, polls until a given text shows and returns every shown text, so
 * callers assert on a settled screen. logIn walks the login screens in order: the entry, the email
 * option and the submitted form, then waits for home to come back. Callers continue with the home
 * that logIn returns. AppStartTest and ScreenActionsTest reuse these helpers.
 */
package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnerex.whitelabel.auth.SignInSteps;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Screen;
import host.WhitelabelHost;

/** The account tab: the guest's and the signed-in user's account, its entries, and the loyalty card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class MyAccountTest {

	/** Opens the account tab and waits until it shows that text. */
	static List<String> account(HomeActivity home, String shown) {
		// "Cuenta" is the Spanish tab label, so this overload suits homes started with a
		// Spanish-speaking country.
		return account(home, "Cuenta", shown);
	}

	/** Opens the account tab, of that title in the tab bar, and waits until it shows that text. */
	static List<String> account(HomeActivity home, String tab, String shown) {
		Screen.click(home, tab);
		// Polls, because the tab's content can appear after the tab switch.
		WhitelabelHost.until(() -> Screen.texts(home).contains(shown), "\"" + shown + "\" in the account tab");
		// Read again after the wait, so the list includes the text that ended it.
		return Screen.texts(home);
	}

	/** From the account tab of a guest: its login entry, email and password, back to home. */
	static HomeActivity logInFromTheAccount(HomeActivity home, String email, String password) {
		account(home, "Ingresar");
		return logIn(home, "Ingresar", email, password);
	}

	/** The account's login entry of that text, email and password, back to home. */
	static HomeActivity logIn(HomeActivity home, String entry, String email, String password) {
		Screen.click(home, entry);
		WhitelabelHost.waitFor(LoginHomeActivity.class);
		// Chooses the email sign-in from the login home screen.
		SignInSteps.click(R.id.button_loginhome_email);
		WhitelabelHost.waitFor(LoginFlowActivity.class);
		SignInSteps.submitLogin(email, password);
		// The returned home may be a new instance, so callers replace their reference with it.
		return WhitelabelHost.waitFor(HomeActivity.class);
	}

	/**
	 * W9: a guest's account offers the app's own login and no logout; once signed in it shows the user and its entries:
	 * the trips page in the app, and the logout, which leaves the account to the guest again.
	 */
	@Test
	public void accountOfAGuestAndOfTheSignedInUser() {
		HomeActivity home = SignInSteps.startApp();
		List<String> guest = account(home, "Ingresar");
		assertTrue(guest.toString(), guest.containsAll(List.of("Ingresá para ver tus viajes y tus beneficios", "Mis viajes", "País")));
		assertFalse(guest.contains("Cerrar sesión"));

		home = logInFromTheAccount(home, "ana.garcia@example.com", "Viajar2024");
		List<String> user = account(home, "Ana García");
		assertTrue(user.toString(), user.containsAll(List.of("ana.garcia@example.com", "Mis viajes", "Cerrar sesión")));
		assertFalse(user.contains("Ingresar"));
		// Nothing left the app during the login: it used the app's own screens.
		assertTrue(WhitelabelHost.outside().toString(), WhitelabelHost.outside().isEmpty());

		Screen.click(home, "Mis viajes");
		WhitelabelHost.idle(300);
		// The "Mis viajes" entry opens the trips page in the app's web view.
		assertEquals("https://www.ar.travelsite.example/trips", AppStartTest.page(home));

		account(home, "Cerrar sesión");
		Screen.click(home, "Cerrar sesión");
		account(home, "Ingresar");
		// The logout also clears the signed-in state kept by AuthApi, not just the tab's texts.
		assertFalse(AuthApi.get().isUserLoggedIn());
	}

	/**
	 * W10: the account's loyalty card shows the level and the points that the user's travelled trips earned; a user who
	 * isn't in the site's program (a harmless mistake the server answers) gets the program's invitation.
	 */
	@Test
	public void loyaltyCardShowsThePointsEarnedByTheTrips() {
		HomeActivity home = SignInSteps.startApp();
		home = logInFromTheAccount(home, "lucas.fernandez@example.com", "Montes2025");
		// A user outside the program gets the invitation and the prompt to see their points
		// instead of a card.
		List<String> notEnrolled = account(home, "Sumá puntos con cada viaje");
		assertTrue(notEnrolled.toString(), notEnrolled.containsAll(List.of("Lucas Fernández", "Ingresá para ver tus puntos")));

		// The account tab is still shown, so the logout entry can be tapped directly.
		Screen.click(home, "Cerrar sesión");
		home = logInFromTheAccount(home, "ana.garcia@example.com", "Viajar2024");
		// "1.400" uses the Spanish thousands separator of the AR site.
		List<String> enrolled = account(home, "1.400 puntos");
		assertTrue(enrolled.toString(), enrolled.contains("Nivel Oro"));
		assertFalse(enrolled.contains("Sumá puntos con cada viaje"));
	}
}
