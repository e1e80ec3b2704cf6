/*
 * Runs the sign-in flows from home's drawer. The hub's social buttons must fall back to the hub
 * without signing in. The email form must refuse a wrong password through a dialog, then accept
 * the right one. Registration must end on the hub with a confirmation mail, and recovery must
 * first reject an empty email and then mail a link. Logout must pass through its own screen and
 * leave no user. Mails are read from AppHost.server() and the sign-in state from the user manager,
 * so checks cover both the screen and what was stored.
 */
package com.ixnerex.account;

import com.ixnerex.AppHost;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.ui.login.DespegarLoginActivity;
import com.ixnerex.account.ui.login.CreateUserActivity;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.account.ui.login.LogoutActivity;
import com.ixnerex.account.ui.login.RecoverPasswordActivity;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.applib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.Mail;

import static com.ixnerex.account.AccountSteps.dialog;
import static com.ixnerex.account.AccountSteps.drawer;
import static com.ixnerex.account.AccountSteps.home;
import static com.ixnerex.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** I1 to I5: the login hub, the email login, registration, password recovery and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void theSocialSignInsFailPlainlyAndTheHubStaysUsable() {
		AppHost host = AppHost.start();
		home(host);
		drawer(host, host.app().getString(R.string.accLoginRegister));
		LoginActivity hub = host.waitFor(LoginActivity.class);

		// Facebook's login screen finds no way to sign in and closes; Google's sign-in has no Play services
		hub.findViewById(R.id.authButtonFacebook).performClick();
		// After each attempt the test waits until the hub is back on top, which shows the attempt
		// closed without leaving the user elsewhere.
		host.waitUntil(() -> host.current() == hub);
		hub.findViewById(R.id.authButtonGoogle).performClick();
		host.waitUntil(() -> host.current() == hub);
		// Neither attempt signed anyone in.
		assertFalse(AccountDespegarUserManager.get().isUserLogged());
		// The hub still answers its own login button after the failed attempts.
		hub.findViewById(R.id.loginButton).performClick();
		host.waitFor(DespegarLoginActivity.class);
	}

	@Test
	public void emailLoginRefusesAWrongPasswordThenSignsIn() {
		AppHost host = AppHost.start();
		home(host);
		drawer(host, host.app().getString(R.string.accLoginRegister));
		host.waitFor(LoginActivity.class).findViewById(R.id.loginButton).performClick();
		DespegarLoginActivity form = host.waitFor(DespegarLoginActivity.class);
		type(form, R.id.email, "ana.garcia@example.com");
		type(form, R.id.passwordEditText, "Viajar2023");
		form.findViewById(R.id.authButtonDespegar).performClick();

		// This waits until the dialog with the wrong-credentials message is showing.
		dialog(host, form.getString(R.string.accWrongUserOrPassword));
		// Dismissing the dialog directly keeps the test on the form, which the next check
		// confirms.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(form, host.current());
		assertFalse(AccountDespegarUserManager.get().isUserLogged());

		// Only the password is typed again; the email field keeps its earlier text.
		type(form, R.id.passwordEditText, "Viajar2024");
		form.findViewById(R.id.authButtonDespegar).performClick();
		host.waitFor(HomeActivity.class);
		// drawer throws unless an item with the logout title is present, so this step also
		// confirms the signed-in drawer before the user is read.
		AccountSteps.drawer(host, host.app().getString(R.string.accLogout));
		assertEquals("ana.garcia@example.com", AccountDespegarUserManager.get().getCurrentUser().getPrimaryEmail().getEmail());
	}

	@Test
	public void registrationCreatesAnAccountToConfirm() {
		AppHost host = AppHost.start();
		home(host);
		drawer(host, host.app().getString(R.string.accLoginRegister));
		LoginActivity hub = host.waitFor(LoginActivity.class);
		hub.findViewById(R.id.registrationButton).performClick();
		CreateUserActivity form = host.waitFor(CreateUserActivity.class);
		type(form, R.id.email, "carla.mendes@example.com");
		type(form, R.id.password, "Praia2025");
		form.findViewById(R.id.createUserButton).performClick();

		dialog(host, form.getString(R.string.accNewUserDialogMessage));
		// Accepting closes the dialog and the registration form, which returns to the hub.
		AccountSteps.tapInDialog(host, form.getString(R.string.accept));
		host.waitUntil(() -> host.current() == hub);
		// The server keeps the mails it sent to the address; index 0 is the first one.
		List<Mail> mails = AppHost.server().mailsTo("carla.mendes@example.com");
		assertEquals("CONFIRM_ACCOUNT", mails.get(0).kind());
		// Registering does not sign the user in, because the account still waits for confirmation.
		assertFalse(AccountDespegarUserManager.get().isUserLogged());
	}

	@Test
	public void passwordRecoveryAsksForTheEmailAndMailsALink() {
		AppHost host = AppHost.start();
		home(host);
		drawer(host, host.app().getString(R.string.accLoginRegister));
		host.waitFor(LoginActivity.class).findViewById(R.id.loginButton).performClick();
		DespegarLoginActivity login = host.waitFor(DespegarLoginActivity.class);
		login.findViewById(R.id.forgotPassword).performClick();
		RecoverPasswordActivity form = host.waitFor(RecoverPasswordActivity.class);

		// Without an email nothing is sent
		form.findViewById(R.id.recoverPasswordButton).performClick();
		// With an empty email a dialog appears. Accepting it leaves the form showing its
		// required-field message.
		AccountSteps.tapInDialog(host, form.getString(R.string.accept));
		assertTrue(host.visibleTexts().contains(form.getString(R.string.defaultRequiredEmptyMessage)));
		type(form, R.id.email, "ana.garcia@example.com");
		form.findViewById(R.id.recoverPasswordButton).performClick();

		dialog(host, form.getString(R.string.accEmailSent));
		AccountSteps.tapInDialog(host, form.getString(R.string.accept));
		// After the mail is sent, accepting the dialog returns to the login form.
		host.waitUntil(() -> host.current() == login);
		assertEquals("RECOVER_PASSWORD", AppHost.server().mailsTo("ana.garcia@example.com").get(0).kind());
	}

	@Test
	public void logoutForgetsTheUser() {
		AppHost host = AppHost.start();
		home(host);
		AccountSteps.login(host, AccountSteps.EMAIL, AccountSteps.PASSWORD);
		drawer(host, host.app().getString(R.string.accLogout));
		// The logout screen shows first and then gives way to home.
		host.waitFor(LogoutActivity.class);
		host.waitFor(HomeActivity.class);

		assertFalse(AccountDespegarUserManager.get().isUserLogged());
		// The drawer offers sign-in again, which drawer would throw on if the item were missing.
		drawer(host, host.app().getString(R.string.accLoginRegister));
		host.waitFor(LoginActivity.class);
	}
}
