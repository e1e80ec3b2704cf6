/*
 * Opens the privacy policy page from home through the policy helper. It then plays the web view's
 * client callbacks by hand, because Robolectric loads no real page. A start followed by a finish
 * leaves the view visible, while a start, an error and a finish keep it invisible.
 * openPrivacyPolicy also checks the page activity's title and returns its web view, so each test
 * starts from a fresh host.
 */
package com.ixnerex;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A8: a web page of the site (here the privacy policy that the booking screens link), shown once it loaded. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void thePolicyPageShowsOnceLoaded() {
		WebView webView = openPrivacyPolicy();
		// The shadow only records the URL that was passed to the web view; nothing is fetched.
		assertEquals("https://www.br.travelsite.example/legal/privacy", shadowOf(webView).getLastLoadedUrl());

		// What the web view does once the page came
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The callbacks come in the order a real load makes them: started, then finished.
		client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
		client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, webView.getVisibility());
	}

	@Test
	public void aPageThatFailsIsNotShown() {
		WebView webView = openPrivacyPolicy();

		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
		// The error arrives between start and finish, so the finish comes after a failed load and
		// the view stays hidden.
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", shadowOf(webView).getLastLoadedUrl());
		client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, webView.getVisibility());
	}

	private static WebView openPrivacyPolicy() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);

		CurrentConfiguration configuration = AppHost.configuration(home);
		// The helper gets home as the screen to start the page from, and the configuration for the
		// policy address.
		new WebViewPolicyInfo("Privacy", configuration.getPrivacyPolicyUrl()).showPolicyInfo(home, configuration);
		WebViewActivity page = host.waitFor(WebViewActivity.class);
		// The title passed to the helper becomes the page activity's title.
		assertEquals("Privacy", page.getTitle().toString());
		return (WebView)page.findViewById(com.ixnerex.applib.R.id.webview);
	}
}
