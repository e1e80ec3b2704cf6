/*
 * Runs whole account journeys against the test server. Each test starts the app through
 * SignInSteps, then reaches a flow by the site's login link, a mail's link or the AuthApi entry
 * points. It then checks what the app shows (dialogs, toasts, the current activity) and what the
 * server accepts afterwards, through a second session opened over plain HTTP. Server state carries
 * over between tests, so the sessions list shows earlier tests' sessions. The two tests that
 * change a password each use an account that no other test here signs in with.
 */
package com.ixnerex.whitelabel.auth;

import static com.ixnerex.whitelabel.auth.SignInSteps.click;
import static com.ixnerex.whitelabel.auth.SignInSteps.logIn;
import static com.ixnerex.whitelabel.auth.SignInSteps.logInElsewhere;
import static com.ixnerex.whitelabel.auth.SignInSteps.openLogin;
import static com.ixnerex.whitelabel.auth.SignInSteps.serverTakes;
import static com.ixnerex.whitelabel.auth.SignInSteps.startApp;
import static com.ixnerex.whitelabel.auth.SignInSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.ui.changepassword.ChangePasswordFlowActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.login.LoginFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.ui.register.RegisterFlowActivity;
import com.ixnerex.whitelabel.auth.ui.sessions.SessionsActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.WhitelabelHost;

/** W7: the account jobs, from the app's start and its login link, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
public class SignInTest {

	@Test
	public void logInIsRefusedForAWrongPasswordThenSucceeds() {
		startApp();
		openLogin();
		click(R.id.button_loginhome_email);
		WhitelabelHost.waitFor(LoginFlowActivity.class);
		SignInSteps.submitLogin("ana.garcia@example.com", "Viajar2023");
		// The first password is off by one digit. The refusal comes as a dialog, and AuthApi stays
		// signed out.
		assertEquals("El email o la contraseña no son correctos.", SignInSteps.dialogMessage());
		assertFalse(AuthApi.get().isUserLoggedIn());

		// The dialog is dismissed and the retry runs on the same LoginFlowActivity; submitLogin
		// retypes both fields.
		ShadowDialog.getLatestDialog().dismiss();
		SignInSteps.submitLogin("ana.garcia@example.com", "Viajar2024");
		// Success is checked three ways: home shows, AuthApi holds the account, and the server
		// takes the token the app stored.
		WhitelabelHost.waitFor(HomeActivity.class);
		assertEquals("ana.garcia@example.com", AuthApi.get().getUserLogged().email);
		assertTrue(serverTakes(AuthApi.get().getAccessToken()));
	}

	@Test
	public void registerThenConfirmFromTheMailLogsIn() {
		startApp();
		openLogin();
		click(R.id.textview_loginhome_register);
		WhitelabelHost.waitFor(RegisterFlowActivity.class);
		type(R.id.edittext_register_email, "lucia.perez@example.com");
		type(R.id.edittext_register_password, "Playa2025");
		click(R.id.button_register_create);
		FinishFlowActivity sent = WhitelabelHost.waitFor(FinishFlowActivity.class);
		// The success screen after registering shows the address the confirmation mail went to.
		assertEquals("lucia.perez@example.com", ((TextView) sent.findViewById(R.id.textview_successemail_email)).getText().toString());

		// The mail's link is opened as if tapped outside the app, which starts a new
		// FinishFlowActivity.
		SignInSteps.openLink(SignInSteps.lastMail("lucia.perez@example.com", "CONFIRM_ACCOUNT").link());
		// Comparing with sent makes the wait end on the new success screen, not on the one left
		// from registering, which is also a FinishFlowActivity.
		WhitelabelHost.until(() -> WhitelabelHost.current() instanceof FinishFlowActivity && WhitelabelHost.current() != sent,
				"the confirmation's success screen");
		// Confirming from the mail signs the user in without the password being entered again.
		assertEquals("lucia.perez@example.com", AuthApi.get().getUserLogged().email);
		WhitelabelHost.pressBack();
		// The toast is read after pressBack leaves the confirmation screen.
		assertEquals(WhitelabelHost.app().getString(R.string.confirmSuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoverPasswordByMailSetsANewOne() {
		startApp();
		openLogin();
		click(R.id.button_loginhome_email);
		WhitelabelHost.waitFor(LoginFlowActivity.class);
		// Only the email is typed here. The recover screen's send is clicked without typing, so
		// that screen relies on the address carried over from this field.
		type(R.id.edittext_loginemail_email, "joao.silva@example.com");
		click(R.id.textview_loginemail_forgot);
		WhitelabelHost.waitFor(RecoverFlowActivity.class);
		click(R.id.button_recover_send);
		WhitelabelHost.waitFor(FinishFlowActivity.class);

		// The recovery mail's link opens the password screen directly, with no sign-in.
		SignInSteps.openLink(SignInSteps.lastMail("joao.silva@example.com", "RECOVER_PASSWORD").link());
		WhitelabelHost.waitFor(ChangePasswordFlowActivity.class);
		// In the recovery flow both fields take the new password.
		type(R.id.edittext_password_first, "Recife2026");
		type(R.id.edittext_password_second, "Recife2026");
		click(R.id.button_password_submit);
		// The wait covers only the password screen closing; the toast checked next is then the
		// latest one.
		WhitelabelHost.until(() -> !(WhitelabelHost.current() instanceof ChangePasswordFlowActivity), "the password screen to close");
		assertEquals(WhitelabelHost.app().getString(R.string.ath_toast_fragmentgeneratepassword_success), ShadowToast.getTextOfLatestToast());
		// The server is asked directly: the new password signs in and another password is refused.
		assertNotNull(logInElsewhere("joao.silva@example.com", "Recife2026"));
		assertNull(logInElsewhere("joao.silva@example.com", "Senha12345"));
	}

	/** The app has no screen that opens the password change of a signed-in user: the test calls the module's entry point. */
	@Test
	public void changePasswordOfTheSignedInUser() {
		startApp();
		logIn("maria.lopez@example.com", "Clave5678");
		// The entry point needs an activity to start from; current is whatever screen the login
		// returned to.
		AuthApi.get().startChangePasswordActivity(WhitelabelHost.current(), "myAccount");
		WhitelabelHost.waitFor(ChangePasswordFlowActivity.class);
		// In this flow the first field takes the current password and the second the new one, as
		// the server checks below confirm.
		type(R.id.edittext_password_first, "Clave5678");
		type(R.id.edittext_password_second, "Montana2026");
		click(R.id.button_password_submit);
		WhitelabelHost.until(() -> !(WhitelabelHost.current() instanceof ChangePasswordFlowActivity), "the password screen to close");
		assertEquals(WhitelabelHost.app().getString(R.string.ath_toast_fragmentchangepassword_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(logInElsewhere("maria.lopez@example.com", "Montana2026"));
		assertNull(logInElsewhere("maria.lopez@example.com", "Clave5678"));
	}

	/** The app has no screen that opens the sessions list: the test calls the module's entry point. */
	@Test
	public void sessionsListsAnotherDeviceAndClosesItsSession() {
		// The laptop session is opened before the app starts, so it is already on the server when
		// the sessions list loads.
		String laptop = logInElsewhere("ana.garcia@example.com", "Viajar2024");
		startApp();
		logIn("ana.garcia@example.com", "Viajar2024");
		AuthApi.get().startSessionsActivity(WhitelabelHost.current(), "myAccount");
		// list is found once; until calls row on this same view again at each poll, until the
		// adapter shows the laptop.
		RecyclerView list = WhitelabelHost.waitFor(SessionsActivity.class).findViewById(R.id.recyclerview_sessions);
		WhitelabelHost.until(() -> row(list, "Laptop browser") != null, "the laptop in the list");

		// swipeLeft needs a laid-out row view, which row provides by scrolling to it.
		swipeLeft(list, row(list, "Laptop browser"));
		WhitelabelHost.until(() -> row(list, "Laptop browser") == null, "the laptop to leave the list");
		// Closing one session leaves the other: the laptop's token is refused while the app's
		// token still works.
		assertFalse(serverTakes(laptop));
		assertTrue(serverTakes(AuthApi.get().getAccessToken()));
	}

	/** The device's row, the list scrolled to it (the user's sessions opened before, in earlier tests too, come first). */
	private static View row(RecyclerView list, String deviceName) {
		// Advances first so that pending layout and answers land before the adapter is read. With
		// no adapter yet, the loop doesn't run and null is returned.
		SignInSteps.advance(100);
		for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
			// A RecyclerView keeps holders only for laid-out rows, so an off-screen row has none
			// until it is scrolled to and time is advanced.
			if (list.findViewHolderForAdapterPosition(position) == null) {
				list.scrollToPosition(position);
				SignInSteps.advance(100);
			}
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
			// Rows are matched by exact host text; the first match from the top wins.
			if (holder != null && ((TextView) holder.itemView.findViewById(R.id.textview_itemsession_host)).getText().toString().equals(deviceName)) {
				return holder.itemView;
			}
		}
		return null;
	}

	/** A finger drags the row from its right edge most of the way to the left. */
	private static void swipeLeft(RecyclerView list, View row) {
		// For a 1000-pixel row, the finger goes from x 900 to x 50 at the row's vertical middle,
		// in ten moves of 85 pixels each.
		float y = row.getTop() + row.getHeight() / 2f;
		float from = row.getWidth() * 0.9f;
		float to = row.getWidth() * 0.05f;
		// Event times grow by 16 ms per move from the current uptime, so the tenth move is at 160
		// and ACTION_UP at 176.
		long start = android.os.SystemClock.uptimeMillis();
		// Coordinates are in the list's space; row.getTop is in that space too, since the row is
		// the list's child.
		list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 176, MotionEvent.ACTION_UP, to, y, 0));
		// A full second lets the swipe's animation and whatever it starts run before the caller's
		// next wait.
		SignInSteps.advance(1000);
	}
}
