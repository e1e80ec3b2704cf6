/*
 * Checks what the splash stores when the app is launched. In the new-installation test, the loaded
 * configuration, reference data from the app's repositories and start bookkeeping in the default
 * shared preferences are checked. In the upgrade test, preferences of an older version are seeded
 * first, so that the splash runs only the migration steps for versions after the stored code. The
 * seeding has to happen between AppHost.start and launch, because launch starts the splash that
 * reads those preferences.
 */
package com.ixnerex;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A1: the splash loads the app's configuration, on a new installation and on an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void newInstallationLoadsTheConfigurationAndOpensHome() {
		AppHost host = AppHost.start();
		host.launch();
		// Reaching home means the splash has finished loading.
		HomeActivity home = host.waitFor(HomeActivity.class);

		// The Decolar build is pinned to Brazil: the server's configuration of that site
		CurrentConfiguration configuration = AppHost.configuration(home);
		assertEquals(CountryType.BRASIL, configuration.getCountryType());
		assertEquals("media.br.travelsite.example", configuration.getDomain().getMediaContent());
		// The reference data of the server, in the database
		assertEquals("Brasil", AppLibApplication.getRepository(Country.class).get("BR").getName());
		assertEquals("R$", AppLibApplication.getRepository(Currency.class).get("BRL").getSymbol());
		assertEquals("CPF", AppLibApplication.getRepository(DocumentType.class).get("3").getCode());
		// The splash also fetched the app's update status.
		assertNotNull(AppStatusService.getAppUpdateStatus());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.app());
		// The default of 0 makes a missing key fail instead of passing.
		assertEquals(190050200, preferences.getInt("versionCodeKey", 0));
		// The default is true, so this passes only if the key was written as false.
		assertFalse(preferences.getBoolean("rollbackKey", true));
		// The first load is stamped with the current year and month, so the test formats today in
		// the same pattern. A run that crosses a month boundary could see different months.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), preferences.getString("firstAppLoad", null));
	}

	@Test
	public void upgradeRunsTheMigrationsOfTheNewerVersionsOnly() {
		AppHost host = AppHost.start();
		// What version 4.6 left: its version code, its installation month, a flag that 4.5 already dropped
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit()
				.putInt("versionCodeKey", 190040600)
				.putString("installationMonth", "2015-03")
				.putBoolean("notification.cityGuides.enabled", true)
				.commit();
		// commit writes synchronously, so the seeded values are already stored when the splash
		// reads them.
		host.launch();
		host.waitFor(HomeActivity.class);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(host.app());
		// The upgrade rewrites the stored version code to the current one.
		assertEquals(190050200, preferences.getInt("versionCodeKey", 0));
		// On an upgrade, the first load gets this fixed marker instead of the current month.
		assertEquals("Pre-Analytics", preferences.getString("firstAppLoad", null));
		// 4.7's step moved the installation month to a timestamp; 4.5's step is not run again
		assertEquals(new java.util.GregorianCalendar(2015, 2, 1).getTimeInMillis(), preferences.getLong("installationTimestamp", 0));
		// The key is still present, so the older step that would remove it did not run.
		assertTrue(preferences.contains("notification.cityGuides.enabled"));
	}
}
