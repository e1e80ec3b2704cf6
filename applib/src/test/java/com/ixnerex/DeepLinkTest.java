/*
 * Opens the app with a VIEW intent for a site link, as following the link would, and checks which
 * screen the app's routing ends on. It also checks that the link is handed on to that screen as
 * the appStartedUriExtra extra. open() resolves the implicit intent through the manifest.
 */
package com.ixnerex;

import android.content.Intent;
import android.net.Uri;

import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** L: links to the site that open the app, through its splash, on the screen that their handler names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	@Test
	public void aHotelsLinkOpensTheHotelSearch() {
		AppHost host = AppHost.start();
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/hoteis")));

		HotelSearchActivity search = host.waitFor(HotelSearchActivity.class);
		assertEquals(Uri.parse("https://mobile.site-two.example/hoteis"), search.getIntent().getParcelableExtra("appStartedUriExtra"));
	}

	@Test
	public void anUnknownLinkOpensHome() {
		AppHost host = AppHost.start();
		// A path that no handler knows ends on home, still carrying the link.
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.site-two.example/no-such-page")));

		HomeActivity home = host.waitFor(HomeActivity.class);
		assertEquals(Uri.parse("https://mobile.site-two.example/no-such-page"), home.getIntent().getParcelableExtra("appStartedUriExtra"));
	}
}
