/*
 * Checks what comes with each load of home: the tutorial, which is due only when no last tutorial
 * version is stored, and the rating dialog, which is due on the load count the site asks for. The
 * helper launch() waits until the stored AppRating's load count grows, so each call stands for one
 * counted load.
 */
package com.ixnerex;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.core.domain.rating.AppRating;
import com.ixnerex.tutorial.TutorialWizardActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A7 and A6: what a load of home brings, the tutorial of a new version and the request to rate the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoadTest {

	@Test
	public void theTutorialIsShownOnceAVersion() {
		AppHost host = AppHost.startFirstTime();
		host.launch();
		TutorialWizardActivity tutorial = host.waitFor(TutorialWizardActivity.class);
		assertTrue(host.visibleTexts().contains("Welcome! Find flights, hotels, packages and more in one place"));
		host.tap("Start");
		host.tap("Skip");
		// Skip finishes the tutorial, and the next launch finds its version stored.
		assertTrue(tutorial.isFinishing());

		// Opened again, the app goes to home and stays there
		HomeActivity home = launch(host);
		settle(host);
		// Comparing identity shows that the same home stayed on top, so nothing was opened over
		// it.
		assertTrue(host.current() == home);
	}

	@Test
	public void theAppAsksForARatingOnTheLoadThatTheSiteAsksFor() {
		AppHost host = AppHost.start();
		// Brazil's site asks on the sixth load of the app
		HomeActivity home = launch(host);
		// The first load makes the count 1; loads one to five must show no dialog, and the loop
		// ends holding the fifth home.
		while (appLoads() < 5) {
			assertNull(rateMe(home));
			home = launch(host);
		}
		assertNull(rateMe(home));
		HomeActivity sixth = launch(host);
		assertEquals(6, appLoads());
		host.waitUntil(() -> rateMe(sixth) != null);
		Dialog dialog = rateMe(sixth).getDialog();
		assertEquals("Do you like the app?", ((TextView)dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.waitUntil(() -> appRating().getNoThanks());

		// Who said no is not asked again
		long asked = ratingRequests();
		host.launch();
		HomeActivity next = host.waitFor(HomeActivity.class);
		host.waitUntil(() -> ratingRequests() > asked);
		settle(host);
		// After the no thanks, the load count stays at 0 and no dialog appears.
		assertEquals(0, appLoads());
		assertNull(rateMe(next));
	}

	/** Opens the app and waits until its home has counted its load. */
	private static HomeActivity launch(AppHost host) {
		long before = appLoads();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);
		host.waitUntil(() -> appLoads() > before);
		return home;
	}

	/** Lets the app run a little, for what it would still show. */
	private static void settle(AppHost host) {
		long until = System.currentTimeMillis() + 500;
		// Steps for half a second of wall time; the condition ends the wait only once that time is
		// up.
		host.waitUntil(() -> System.currentTimeMillis() > until);
	}

	/** How often the app asked the server for the rating settings. */
	private static long ratingRequests() {
		// Counts by a path substring over the server's whole request log.
		return AppHost.server().requests().stream().filter(each -> each.contains("/confite/mapi/raters")).count();
	}

	private static DialogFragment rateMe(HomeActivity home) {
		return (DialogFragment)home.getSupportFragmentManager().findFragmentByTag("RateMeDialogFragment");
	}

	private static AppRating appRating() {
		AppRating appRating = AbstractApplication.get().getRepositoryInstance(AppRating.class).getUniqueInstance();
		// Before any AppRating is stored, a new instance is read instead of null.
		return appRating != null ? appRating : new AppRating();
	}

	private static long appLoads() {
		return appRating().getAppLoads();
	}
}
