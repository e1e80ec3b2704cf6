/*
 * Drives the app's first start through WhitelabelHost, which launches the app, waits for
 * activities, idles the main looper and reads what is shown through Screen. Every flow follows the
 * same order: launch, wait for the expected activity, act on it by its shown texts, then idle or
 * poll until the result appears. The static helpers are shared with the other test classes.
 * startWithCountry brings a fresh run to home. webView and page find the visible tab's WebView and
 * report the URL it was last told to load. tapLink replays a link tap through the view's client.
 */
package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Spinner;

import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.util.List;
import java.util.Map;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start: splash and its start loaders, the first-run country choice, the home tab bar and the native home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class AppStartTest {

	/** Starts the app as from the launcher and picks the country at that position of the first-run selector. */
	static HomeActivity startWithCountry(int position) {
		// The waitFor below expects the first-run selector, which the splash opens when no country
		// is kept yet, as the W1 test checks.
		WhitelabelHost.launch();
		CountrySelectorOnBoardingActivity selector = WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);
		((Spinner) selector.findViewById(R.id.sp_country_selector)).setSelection(position);
		// Screen.click finds the button by its shown text, so this works only while the selector
		// shows its Spanish label.
		Screen.click(selector, "Configurar");
		HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);
		// Gives home's first tab half a second to settle before callers read its texts.
		WhitelabelHost.idle(500);
		return home;
	}

	/** The web view shown in the home's current tab, once it has loaded a page. */
	static WebView webView(Activity activity) {
		// Polls rather than checking once, because the tab's web view can appear and start loading
		// after the tab switch. The failure message lists the texts shown at that moment.
		WhitelabelHost.until(() -> {
			WebView shown = find(activity.findViewById(R.id.fragment_container));
			// A shown web view that has not loaded anything yet doesn't count, so page() never
			// reads a null URL from a view that is still empty.
			return shown != null && shadowOf(shown).getLastLoadedUrl() != null;
		}, "a web view with a page in " + Screen.texts(activity));
		// Searches again because the lambda cannot hand its result out; the same shown view is
		// expected, since the condition just held.
		return find(activity.findViewById(R.id.fragment_container));
	}

	/** The page of the web view shown in the home's current tab. */
	static String page(Activity activity) {
		// The Robolectric shadow records the URL last passed to the view for loading. It reports
		// what the app asked for, not what a server answered.
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	/**
	 * Shorthand for the WebView search used by webView.
	 */
	private static WebView find(View view) {
		return find(view, WebView.class);
	}

	/** The first shown view of that type within the view. */
	static <T extends View> T find(View view, Class<T> type) {
		// isShown needs the view and all of its ancestors to be visible. Web views of tabs that
		// stay in the container but are hidden are therefore skipped.
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		// Depth-first, with children in index order, so the first match in that pre-order wins.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when neither this view nor any descendant is a shown view of that type.
		return null;
	}

	/** A tap on a link of the page: the web view asks its client whether the app takes the URL. */
	static boolean tapLink(WebView webView, String url) {
		// Calls the client's shouldOverrideUrlLoading the way WebView does for a navigation. True
		// means the app took the URL itself instead of letting the view load it. The request
		// mimics a plain user tap: main frame, a gesture, no redirect, GET and no headers.
		boolean taken = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
			public android.net.Uri getUrl() {
				return android.net.Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Map.of();
			}
		});
		// Lets any navigation the client started, such as a tab page load or a new activity,
		// happen before callers check it.
		WhitelabelHost.idle(300);
		return taken;
	}

	/** W1: the splash runs the start loaders (remote config, countries, handlers...) and, with no country yet, asks for one. */
	@Test
	public void splashLoadsTheConfigurationAndAsksForTheCountry() {
		WhitelabelHost.launch();
		CountrySelectorOnBoardingActivity selector = WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);

		// The loaders have already completed by the time the selector shows, so the splash waits
		// for them before asking for a country.
		assertTrue(WhitelabelHost.app().getApplicationServices().getStartLoader().isLoadCompleted());
		Spinner countries = selector.findViewById(R.id.sp_country_selector);
		// Four countries, matching the positions 0 to 3 that the other tests select.
		assertEquals(4, countries.getCount());
		List<String> texts = Screen.texts(selector);
		assertTrue(texts.toString(), texts.containsAll(List.of("¡Te damos la bienvenida!", "Argentina", "Configurar")));
	}

	/** W1: a phone without a SIM, on a Brazilian network, is offered Brazil first. */
	@Test
	public void phoneWithoutSimIsOfferedItsNetworksCountry() {
		// Only the network's country is set on the telephony shadow, and the SIM's is left unset.
		// The expected position 1 is the same one that gives "BR" in
		// chosenCountryGivesItsHomeTabs.
		shadowOf(WhitelabelHost.app().getSystemService(TelephonyManager.class)).setNetworkCountryIso("br");
		WhitelabelHost.launch();
		CountrySelectorOnBoardingActivity selector = WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class);
		assertEquals(1, ((Spinner) selector.findViewById(R.id.sp_country_selector)).getSelectedItemPosition());
	}

	/**
	 * W2: the country chosen on the first run is kept, and home shows that country's tabs and account (Brazil: in
	 * Portuguese, signed out and signed in); another country chosen later in the account tab restarts home with that
	 * country's tabs.
	 */
	@Test
	public void chosenCountryGivesItsHomeTabs() {
		HomeActivity home = startWithCountry(1);

		assertEquals("BR", WhitelabelHost.app().getApplicationServices().getEnvironment().getCountryCode());
		List<String> texts = Screen.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("Início", "Viagens", "Conta")));

		// Uses the Portuguese tab label "Conta" and waits for the guest's login entry "Entrar".
		List<String> guest = MyAccountTest.account(home, "Conta", "Entrar");
		assertTrue(guest.toString(), guest.containsAll(List.of("Minha conta", "Entre para ver suas viagens e seus benefícios", "Minhas viagens", "Configurações", "País")));
		// Later steps use the home that logIn waits for, since the login flow returns to a
		// HomeActivity that need not be the same instance.
		HomeActivity signedIn = MyAccountTest.logIn(home, "Entrar", "ana.garcia@example.com", "Viajar2024");
		List<String> user = MyAccountTest.account(signedIn, "Conta", "Sair");
		assertTrue(user.toString(), user.containsAll(List.of("Ana García", "Minha conta", "Minhas viagens", "Configurações")));
		assertFalse(user.contains("Entrar"));
		Screen.click(signedIn, "Sair");
		// After the logout, the account tab must show the guest's login entry again.
		MyAccountTest.account(signedIn, "Conta", "Entrar");

		// The account tab's country selector is the first shown Spinner in the fragment container.
		Spinner countries = find(signedIn.findViewById(R.id.fragment_container), Spinner.class);
		countries.setSelection(2);
		WhitelabelHost.waitFor(HomeActivity.class);
		// The Spanish "Inicio" tab label shows that home restarted with Mexico's tabs.
		WhitelabelHost.until(() -> Screen.texts(WhitelabelHost.current()).contains("Inicio"), "home with the tabs of México");
		assertEquals("MX", WhitelabelHost.app().getApplicationServices().getEnvironment().getCountryCode());
		// Only one activity is left, so the restart replaced the old home instead of stacking a
		// new one on top of it.
		assertEquals(List.of(WhitelabelHost.current()), WhitelabelHost.activities());
	}

	/** W3: one back stack per tab, a tap on the current tab goes back to its root, back on a root asks once and then leaves. */
	@Test
	public void eachTabKeepsItsOwnBackStack() {
		HomeActivity home = startWithCountry(0);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		// True means the app kept the link in the trips tab's own web view.
		assertTrue(tapLink(webView(home), "https://www.ar.travelsite.example/trips/hotels"));
		assertEquals("https://www.ar.travelsite.example/trips/hotels", page(home));

		Screen.click(home, "Inicio");
		WhitelabelHost.idle(300);
		// "Vuelos" is a product of the native home, so the home tab is shown again.
		assertTrue(Screen.texts(home).contains("Vuelos"));
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(1100);
		// Coming back to the trips tab must show the hotels page again: the tab kept its stack
		// while the home tab was shown.
		assertEquals("https://www.ar.travelsite.example/trips/hotels", page(home));

		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		// A tap on the tab that is already current goes back to the tab's root page.
		assertEquals("https://www.ar.travelsite.example/trips", page(home));

		WhitelabelHost.pressBack();
		// The first back on a root page doesn't leave; it shows the exit message instead.
		assertFalse(home.isFinishing());
		assertTrue(Screen.texts(home).contains(home.getString(R.string.wlHomeExitMessage)));
		WhitelabelHost.pressBack();
		// Either state is accepted, because the second back may have finished the activity or
		// already destroyed it.
		assertTrue(home.isFinishing() || home.isDestroyed());
	}

	/** W4: the home tab is the native (Compose) home built from the home configuration; its products open their pages. */
	@Test
	public void nativeHomeShowsTheConfiguredProducts() {
		HomeActivity home = startWithCountry(0);

		List<String> texts = Screen.texts(home);
		assertTrue(texts.toString(), texts.containsAll(List.of("¿A dónde querés viajar?", "Vuelos", "Hoteles", "Paquetes")));
		Screen.click(home, "Hoteles");
		WhitelabelHost.idle(500);
		// A product of the native home opens its page in a web view of the tab.
		assertEquals("https://www.ar.travelsite.example/trips/hotels", page(home));
		// The product page replaces the native home's content rather than being drawn over it.
		assertFalse(Screen.texts(home).contains("Vuelos"));
	}
}
