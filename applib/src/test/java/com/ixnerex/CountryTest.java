/*
 * Checks the two screens that change the app's country, and what happens when a country has no
 * configuration. Each test launches to home, opens the screen through its static start(), waits
 * for the country names to load from the server and taps one. It then reads the country from
 * home's configuration, the site code in the application or the site preferences, and the country
 * of the device registered on the server.
 */
package com.ixnerex;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.ui.config.CountryConfigurationActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnerex.AppHost.configuration;
import static org.junit.Assert.assertEquals;

/**
 * A2 and A3: the choice of the app's country. The Decolar build is pinned to Brazil, so its splash always has a
 * configuration and never opens the welcome screen, and its home offers no change of country: the tests open those
 * screens the way the splash and the home's menu do.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

	@Test
	public void theWelcomeScreenSetsTheChosenCountry() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);

		// Opened from the current activity with no configuration and a main action.
		WelcomeActivity.start(host.current(), null, Intent.ACTION_MAIN);
		host.waitFor(WelcomeActivity.class);
		// The list fills only after a server reply, so the tap waits until the name is shown.
		host.waitUntil(() -> host.visibleTexts().contains("Argentina"));
		host.tap("Argentina");

		// waitFor returns the new home that opens after the choice.
		assertEquals(CountryType.ARGENTINA, configuration(host.waitFor(HomeActivity.class)).getCountryType());
		assertEquals("AR", host.app().getSharedPreferences("siteSharePreferences", 0).getString("siteCode", null));
		// The app updates the device's push registration with the new country, and the server
		// records it.
		assertEquals("AR", host.registeredDevice().get("country_id"));
	}

	@Test
	public void theCountryScreenChangesTheCountry() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);

		CountryConfigurationActivity.start(home, configuration(home));
		host.waitFor(CountryConfigurationActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Chile"));
		host.tap("Chile");

		assertEquals(CountryType.CHILE, configuration(host.waitFor(HomeActivity.class)).getCountryType());
		assertEquals("CL", AppLibApplication.get().getSite());
		assertEquals("CL", host.registeredDevice().get("country_id"));
	}

	@Test
	public void aCountryWithoutConfigurationLeavesTheCountryAsItWas() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);

		CountryConfigurationActivity.start(home, configuration(home));
		// Kept so the test can check afterwards that the app stayed on this very screen.
		CountryConfigurationActivity screen = host.waitFor(CountryConfigurationActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("Chile"));
		// The server has no configuration of Spain's site
		host.tap("Espanha");

		// The app tells of the error and goes back to the country it had
		host.waitUntil(() -> errorDialog(screen) != null);
		// After the error, nothing has changed: the site is still BR both in the application and
		// in the stored site preferences.
		assertEquals("BR", AppLibApplication.get().getSite());
		assertEquals("BR", host.app().getSharedPreferences("siteSharePreferences", 0).getString("siteCode", null));
		assertEquals(screen, host.current());
	}

	/**
	 * The first ErrorDialogFragment among the screen's fragments, or null while none has been
	 * added.
	 */
	private static ErrorDialogFragment errorDialog(CountryConfigurationActivity screen) {
		for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
			if (each instanceof ErrorDialogFragment) {
				return (ErrorDialogFragment)each;
			}
		}
		return null;
	}
}
