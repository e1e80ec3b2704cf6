/*
 * Drives the app as a user would for the sign-in tests, and talks to the server as a second device
 * would. startApp brings a fresh process through the first-run country screen to home. openLogin
 * and logIn reach the login screens through a view intent. submitLogin, type and click act on
 * whichever activity WhitelabelHost reports as current, so each must follow the matching waitFor.
 * dialogMessage, lastMail and advance read what the app or server produced, while logInElsewhere
 * and serverTakes send plain HTTP requests through call under their own user agent.
 */
package com.ixnerex.whitelabel.auth;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import host.WhitelabelHost;
import stubs.server.Mail;

/**
 * The user's steps shared by the sign-in tests (the app's start, its login link, the forms), and the host's part they
 * need beyond {@link WhitelabelHost}: what a new process and a device with a working connection give the app.
 */
public final class SignInSteps {

	/** The brand's site for the country the first run picks; its links open in the app. */
	public static final String SITE = "https://www.ar.travelsite.example";

	/**
	 * One shared mapper parses every server answer in call; readTree yields a generic tree, so no
	 * answer class is needed.
	 */
	private static final ObjectMapper JSON = new ObjectMapper();

	private SignInSteps() {
	}

	/** Starts the app from its launcher as a new process and goes through the first run's country choice to home. */
	public static HomeActivity startApp() {
		// A device whose connection works: the active network is validated too, as WorkManager asks.
		WhitelabelHost.onWifi(WhitelabelHost.app(), NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		// launch starts the launcher activity, and waitFor returns once the country screen is
		// current, so the click lands on that screen's next button and not on an earlier one.
		WhitelabelHost.launch();
		WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class)
				.findViewById(com.ixnerex.whitelabel.R.id.bt_next).performClick();
		return WhitelabelHost.waitFor(HomeActivity.class);
	}

	/** Opens a link of the brand's site as the system does when the user taps it outside the app. */
	static void openLink(String url) {
		// The intent names no component, so Android resolves which activity takes it from the
		// app's declared intent filters.
		WhitelabelHost.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The site's login link, which the app opens on its own login screen. */
	static LoginHomeActivity openLogin() {
		openLink(SITE + "/login");
		return WhitelabelHost.waitFor(LoginHomeActivity.class);
	}

	/** From the login screen: email and password, until the login screens close. */
	public static void logIn(String email, String password) {
		openLogin();
		// The email button opens a separate activity; waiting for it before submitLogin makes type
		// find the form's fields instead of a null from the login home.
		click(R.id.button_loginhome_email);
		WhitelabelHost.waitFor(LoginFlowActivity.class);
		submitLogin(email, password);
		// Success is judged by absence: the wait ends once neither login activity is current,
		// whatever screen follows. A refused login leaves LoginFlowActivity current, so the wait
		// does not end.
		WhitelabelHost.until(() -> !(WhitelabelHost.current() instanceof LoginFlowActivity)
				&& !(WhitelabelHost.current() instanceof LoginHomeActivity), "the login screens to close");
	}

	/**
	 * Fills both fields and submits without waiting, so the caller chooses what to wait for next:
	 * home after a success, or dialogMessage after a refusal.
	 */
	public static void submitLogin(String email, String password) {
		type(R.id.edittext_loginemail_email, email);
		type(R.id.edittext_loginemail_password, password);
		click(R.id.button_loginemail_submit);
	}

	/**
	 * An id missing from the current activity gives a NullPointerException, and a view that isn't
	 * an EditText gives a ClassCastException.
	 */
	static void type(int id, String text) {
		((EditText) WhitelabelHost.current().findViewById(id)).setText(text);
	}

	public static void click(int id) {
		WhitelabelHost.current().findViewById(id).performClick();
		// The host is idled after the click so that the work the click posted can run before the
		// next step reads the screen.
		WhitelabelHost.idle(20);
	}

	/** The message of the dialog that shows on top, once it shows. */
	static String dialogMessage() {
		// getLatestDialog is null before any dialog exists, hence the check. Only a showing dialog
		// counts, so an earlier dismissed one doesn't end the wait.
		WhitelabelHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a dialog");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// android.R.id.message is the platform alert dialog's message view; a dialog without it
		// gives a NullPointerException here.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The last mail of that kind (CONFIRM_ACCOUNT, RECOVER_PASSWORD...) that the server sent to the address. */
	static Mail lastMail(String email, String kind) {
		List<Mail> mails = WhitelabelHost.server().mailsTo(email);
		// Walks the list from the end, so when two mails of one kind were sent, the later one's
		// link wins.
		for (int i = mails.size() - 1; i >= 0; i--) {
			if (mails.get(i).kind().equals(kind)) {
				return mails.get(i);
			}
		}
		// No match fails the test and lists every mail sent to that address, showing what came
		// instead.
		throw new AssertionError("No " + kind + " mail to " + email + " in " + mails);
	}

	/** Main-looper time: animations and delayed posts (the process lifecycle's stop) run. */
	public static void advance(long millis) {
		// idleFor moves the paused main looper's clock forward and runs whatever falls due, such
		// as a delayed post; the idle after it settles what that work started.
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		WhitelabelHost.idle(20);
	}

	// ---- another device: the user's browser on a laptop, straight at the server

	/** Signs in from a laptop; the access token, or null when the server refuses. */
	static String logInElsewhere(String email, String password) {
		JsonNode answer = call("POST", "login", null, "{\"username\":\"" + email + "\",\"password\":\"" + password
				+ "\",\"type\":\"DESPEGAR\"}");
		// A null answer means a non-200 status. path gives a missing node rather than null, so
		// asText(null) yields null when access_token is absent.
		return answer == null ? null : answer.path("access_token").asText(null);
	}

	/** Whether the server still takes that access token (it lists the sessions for it). */
	static boolean serverTakes(String accessToken) {
		// Any non-200 answer to the sessions request counts as the token being refused.
		return call("GET", "sessions", accessToken, null) != null;
	}

	private static JsonNode call(String method, String endpoint, String token, String body) {
		try {
			// Every request goes to the server's base URL with the same fixed path and query;
			// endpoint only picks login or sessions.
			URL url = new URL(WhitelabelHost.server().baseUrl() + "/login-wapi/android/35/web/2.24.0/" + endpoint + "?site=AR&language=en");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method);
			// SignInTest looks for this same text in the sessions list to find this session's row.
			connection.setRequestProperty("User-Agent", "Laptop browser");
			if (token != null) {
				connection.setRequestProperty("X-Session-Token", token);
			}
			if (body != null) {
				// setDoOutput must be set before getOutputStream can be opened for the JSON body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// getResponseCode sends the request and reads the status. Any status but 200 gives
			// null rather than an exception, so callers see a refusal as null.
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				return JSON.readTree(in);
			}
		} catch (IOException e) {
			// An I/O failure, such as the server not answering, fails the test instead of passing
			// as a refusal.
			throw new AssertionError(e);
		}
	}
}
