/*
 * Tests how the app's web views load pages and how links reach the app, using Robolectric's
 * WebView shadow: it reads the last loaded URL, headers, evaluated scripts and registered
 * JavaScript interfaces, and calls the WebViewClient and WebChromeClient callbacks a real engine
 * would. Links come in either as taps in a web view through tapLink or as ACTION_VIEW intents
 * launched into the app. Results are read from the current activity, the history of opened
 * activities and outside, the intents the app sent beyond itself. Permission prompts are answered
 * through WhitelabelHost.answerPermissions.
 */
package com.ixnerex.whitelabel;

import static com.ixnerex.whitelabel.AppStartTest.page;
import static com.ixnerex.whitelabel.AppStartTest.startWithCountry;
import static com.ixnerex.whitelabel.AppStartTest.tapLink;
import static com.ixnerex.whitelabel.AppStartTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixnerex.whitelabel.app.ui.PermissionTransparentActivity;
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.lang.reflect.Proxy;
import java.util.List;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Web views and the links that lead into and out of them: URL handlers, deep links, app review, permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class WebAndLinksTest {

	/** Starts the app with the country at that position and opens the trips tab, a web view. */
	private static HomeActivity openTripsTab(int country) {
		// Waits 300 ms after the tab tap, so its web view exists when the caller looks it up.
		HomeActivity home = startWithCountry(country);
		Screen.click(home, "Viajes");
		WhitelabelHost.idle(300);
		return home;
	}

	private static boolean opened(Class<? extends Activity> type) {
		// Looks in the history, not at the current activity, so a screen counts even if another
		// one is on top by now.
		return WhitelabelHost.history().stream().anyMatch(type::isInstance);
	}

	/**
	 * W5: a web tab loads its page on the chosen country's site with the app's cookies; the page's links go through the
	 * URL handlers (a native screen opens natively, a phone number leaves the app).
	 */
	@Test
	public void webTabLoadsTheCountrysSiteAndHandsLinksToTheApp() {
		// Country position 2 gives the Mexican site, as the URL below shows.
		HomeActivity home = openTripsTab(2);
		WebView webView = webView(home);

		assertEquals("https://www.mx.travelsite.example/trips", shadowOf(webView).getLastLoadedUrl());
		// Only the Referer header's presence is checked, not its value.
		assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("Referer"));
		String cookies = CookieManager.getInstance().getCookie("https://mx.travelsite.example");
		// The site's cookies must carry the country, the language and the app channel.
		assertTrue(cookies, cookies.contains("country=MX") && cookies.contains("lang=es") && cookies.contains("app_channel=android-app"));

		// The account link must open the native account screen, which shows the chosen country's
		// name.
		assertTrue(tapLink(webView, "https://www.mx.travelsite.example/mobile-myAccount"));
		assertTrue(Screen.texts(home).contains("México"));
		assertTrue(tapLink(webView, "tel:8005550300"));
		// The phone number leaves the app as an intent whose data is the tel URI.
		assertEquals(Uri.parse("tel:8005550300"), WhitelabelHost.outside().get(WhitelabelHost.outside().size() - 1).getData());
	}

	/**
	 * W6: a link to the site opens in the app on the tab its handler names; a link that no handler knows (a harmless
	 * mistake) still opens, as a web page on the current tab.
	 */
	@Test
	public void siteLinksOpenInTheApp() {
		HomeActivity home = startWithCountry(0);

		// The app stays on home, which shows the link in its web tab.
		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ar.travelsite.example/trips/packages")));
		assertEquals(home, WhitelabelHost.current());
		assertEquals("https://www.ar.travelsite.example/trips/packages", page(home));

		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ar.travelsite.example/no-such-page")));
		assertEquals(home, WhitelabelHost.current());
		assertEquals("https://www.ar.travelsite.example/no-such-page", page(home));
		// Neither link left the app.
		assertTrue(WhitelabelHost.outside().isEmpty());
	}

	/** A site link whose handler sends it out of the app (the help pages) opens in the phone's browser, not in the app again. */
	@Test
	public void helpLinksOpenInTheBrowser() {
		HomeActivity home = startWithCountry(0);

		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ar.travelsite.example/help/faq")));
		assertEquals(home, WhitelabelHost.current());
		Intent browser = WhitelabelHost.outside().get(WhitelabelHost.outside().size() - 1);
		// The intent is addressed to the browser package, so the app isn't chosen to handle its
		// own site link again.
		assertEquals(WhitelabelHost.BROWSER, browser.getPackage());
		assertEquals(Uri.parse("https://www.ar.travelsite.example/help/faq"), browser.getData());
	}

	/** A tracking link (emtm) opens the page it carries, whose address keeps its encoded characters. */
	@Test
	public void trackingLinksOpenTheirPage() {
		HomeActivity home = startWithCountry(0);

		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ar.travelsite.example/emtm?u="
				+ Uri.encode("/trips/packages?destino=S%C3%A3o+Paulo"))));
		assertEquals(home, WhitelabelHost.current());
		assertEquals("https://www.ar.travelsite.example/trips/packages?destino=S%C3%A3o+Paulo", page(home));
	}

	/**
	 * W19: the purchase thank-you page asks for an app review: the review screen opens, asks Google Play, and closes
	 * once Play has answered.
	 */
	@Test
	public void thankYouPageAsksForAReview() {
		HomeActivity home = openTripsTab(0);

		// Gets the page's post-message bridge from the shadow and posts webview.thanks, as the
		// thank-you page would.
		Object bridge = shadowOf(webView(home)).getJavascriptInterface("PostMessageListenerWebInterface");
		((com.ixnerex.webkit.WebKitPostMessageListenerJavaScriptInterface) bridge).postMessage("{\"name\":\"webview.thanks\"}");
		WhitelabelHost.idle(500);

		assertTrue(opened(AppReviewTransparentActivity.class));
		assertTrue(WhitelabelHost.current() instanceof AppReviewTransparentActivity);
		// The review flow binds a service; the last bound connection is the one the review screen
		// made.
		List<ServiceConnection> play = shadowOf(WhitelabelHost.app()).getBoundServiceConnections();
		assertTrue(play.size() > 0);
		// Google Play's review service is gone when asked: the request fails and the review screen closes.
		IBinder gone = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] {IBinder.class},
				(binder, method, args) -> {
					if (method.getName().equals("transact")) throw new DeadObjectException();
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		// Hands the dead binder to the last connection as the store's review service.
		play.get(play.size() - 1).onServiceConnected(new ComponentName("com.android.vending", "InAppReviewService"), gone);
		// The failed request must close the review screen and return to home.
		WhitelabelHost.until(() -> WhitelabelHost.current() == home, "the review screen closing");
	}

	/**
	 * W20: a page asks for the location permission: the system asks the user, the answer is kept, and the pages learn it
	 * from their cookies once the app has asked Play services for the last location.
	 */
	@Test
	public void pageAsksForTheLocationPermission() {
		HomeActivity home = openTripsTab(0);

		assertTrue(tapLink(webView(home), "https://www.ar.travelsite.example/location"));
		// The page's location link opens the permission screen, whose request, the last intent
		// out, names only coarse location.
		assertTrue(WhitelabelHost.current() instanceof PermissionTransparentActivity);
		List<Intent> outside = WhitelabelHost.outside();
		assertEquals(List.of(Manifest.permission.ACCESS_COARSE_LOCATION),
				List.of(outside.get(outside.size() - 1).getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

		// Grants the request; the permission screen closes.
		WhitelabelHost.answerPermissions(true);
		assertEquals(home, WhitelabelHost.current());
		assertEquals(PackageManager.PERMISSION_GRANTED, home.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
		// The cookie is read only once cookies are no longer being written; String.valueOf turns a
		// missing cookie into "null", so contains can't throw.
		WhitelabelHost.until(() -> !WhitelabelHost.writingCookies() && String.valueOf(CookieManager.getInstance()
				.getCookie("https://ar.travelsite.example")).contains("AppAllowsLocation=true"), "the answer in the pages' cookies");
	}

	/**
	 * A page asks for the location, which the user has allowed, on a phone whose Play services can't tell it (this one
	 * has none): the page hears back, without coordinates.
	 */
	@Test
	public void pageAsksForALocationThePhoneCannotTell() {
		// Location is granted before the start, so the page's request needs no prompt.
		shadowOf(WhitelabelHost.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		HomeActivity home = openTripsTab(0);
		WebView webView = webView(home);

		Object bridge = shadowOf(webView).getJavascriptInterface("PostMessageListenerWebInterface");
		((com.ixnerex.webkit.WebKitPostMessageListenerJavaScriptInterface) bridge).postMessage("{\"name\":\"location\"}");
		// The page is answered by a script containing location.complete once cookie writing has
		// finished.
		WhitelabelHost.until(() -> !WhitelabelHost.writingCookies()
				&& String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("location.complete"), "the page's answer");
		assertEquals(home, WhitelabelHost.current());
	}

	/** A page's file input, and the user denies the camera: the app still offers the gallery, so the input gets an answer. */
	@Test
	public void fileInputOffersTheGalleryWhenTheCameraIsDenied() {
		HomeActivity home = openTripsTab(0);
		WebView webView = webView(home);

		// A file input for images, in open mode and without capture; the callback ignores the
		// files chosen.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files -> { }, new WebChromeClient.FileChooserParams() {
			public int getMode() { return MODE_OPEN; }
			public String[] getAcceptTypes() { return new String[] {"image/*"}; }
			public boolean isCaptureEnabled() { return false; }
			public CharSequence getTitle() { return null; }
			public String getFilenameHint() { return null; }
			public Intent createIntent() { return null; }
		});
		WhitelabelHost.idle(300);
		// Denies the camera permission the app asks for.
		WhitelabelHost.answerPermissions(false);
		List<Intent> outside = WhitelabelHost.outside();
		// The app still offers the gallery, an ACTION_GET_CONTENT intent.
		assertEquals(Intent.ACTION_GET_CONTENT, outside.get(outside.size() - 1).getAction());
	}

	/** A page of the site asks for the camera, which the user has not allowed the app: the page is refused it. */
	@Test
	public void pageIsRefusedTheCameraTheUserHasNotAllowed() {
		HomeActivity home = openTripsTab(0);
		// A one-element array lets the anonymous request record its answer; "none" stays if
		// neither grant nor deny is called.
		String[] answer = {"none"};

		// Plays the site's page asking for video capture; without the camera permission the app
		// must deny it.
		shadowOf(webView(home)).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
			public Uri getOrigin() { return Uri.parse("https://www.ar.travelsite.example"); }
			public String[] getResources() { return new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
			public void grant(String[] resources) { answer[0] = "granted"; }
			public void deny() { answer[0] = "denied"; }
		});
		assertEquals("denied", answer[0]);
	}
}
