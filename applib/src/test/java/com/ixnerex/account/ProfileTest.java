/*
 * Drives the profile screens end to end under Robolectric. Each test starts its own AppHost and
 * uses profile() to log in and reach ProfileHomeActivity. It then taps one row, fills that
 * screen's fields with the AccountSteps helpers and applies. It passes once the expected text
 * appears on screen, or once the stored cards hold the new one. select, position and shows are
 * shared by the tests and only read or set the views they are given.
 */
package com.ixnerex.account;

import android.app.Activity;
import android.widget.Spinner;

import com.ixnerex.AppHost;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationActivity;
import com.ixnerex.account.ui.profile.creditcards.CreditCardEditionActivity;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListActivity;
import com.ixnerex.account.ui.profile.password.ChangePasswordActivity;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerListActivity;
import com.ixnerex.account.usecase.user.LoadCreditCardsUseCase;
import com.ixnerex.applib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnerex.account.AccountSteps.dialogView;
import static com.ixnerex.account.AccountSteps.drawer;
import static com.ixnerex.account.AccountSteps.home;
import static com.ixnerex.account.AccountSteps.login;
import static com.ixnerex.account.AccountSteps.tapInDialog;
import static com.ixnerex.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;

/** I6: the profile and its screens: contact information, personal details, travellers, credit cards, password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Goes home, logs in, then opens the profile from the drawer. Login must come before the
	 * drawer step. The method returns only after the account's e-mail is shown, so callers click
	 * rows of a loaded profile.
	 */
	private static ProfileHomeActivity profile(AppHost host, String email, String password) {
		home(host);
		login(host, email, password);
		drawer(host, host.app().getString(R.string.accProfile));
		ProfileHomeActivity profile = host.waitFor(ProfileHomeActivity.class);
		// visibleTexts().contains needs an exact match, so the e-mail must be a whole text of its
		// own.
		host.waitUntil(() -> host.visibleTexts().contains(email));
		return profile;
	}

	/** The user picks the option with that text in the list of choices, once the screen has loaded them. */
	private static void select(AppHost host, Activity screen, int spinnerId, String option) {
		Spinner spinner = (Spinner)screen.findViewById(spinnerId);
		// The options may arrive after the screen opens, so this waits until the text is listed.
		// The lambda's index is not kept, so the next line looks it up again.
		host.waitUntil(() -> position(spinner, option) >= 0);
		spinner.setSelection(position(spinner, option));
	}

	/**
	 * Scans the spinner's items in order and compares String.valueOf of each with the option. It
	 * returns the first matching index, and -1 when there is no match or the spinner is empty.
	 */
	private static int position(Spinner spinner, String option) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (option.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Matches a part of any visible text, unlike the exact contains used elsewhere. For example,
	 * "1111" matches a card row whose label ends in those digits.
	 */
	private static boolean shows(AppHost host, String text) {
		return host.visibleTexts().stream().anyMatch(each -> each.contains(text));
	}

	@Test
	public void contactInformationAddsAPhoneAndAnEmail() {
		AppHost host = AppHost.start();
		profile(host, AccountSteps.EMAIL, AccountSteps.PASSWORD).findViewById(R.id.myDespegarContactInformation).performClick();
		ProfileContactInformationActivity contact = host.waitFor(ProfileContactInformationActivity.class);

		host.tap(contact.getString(R.string.accAddPhone));
		AccountSteps.dialog(host, contact.getString(R.string.accAddPhone));
		// The fields belong to the open dialog, so they are looked up in dialogView() and not in
		// the activity.
		type(dialogView(), R.id.input_phone_city_code, "11");
		type(dialogView(), R.id.input_phone, "98765 4321");
		tapInDialog(host, contact.getString(R.string.apply));
		// The server keeps the number without its spaces
		host.waitUntil(() -> shows(host, "987654321"));

		host.tap(contact.getString(R.string.accAddNewEmail));
		AccountSteps.dialog(host, contact.getString(R.string.accNewEmail));
		type(dialogView(), R.id.email, "joao.trabalho@example.com");
		tapInDialog(host, contact.getString(R.string.apply));
		host.waitUntil(() -> shows(host, "joao.trabalho@example.com"));
	}

	@Test
	public void personalDetailsNameTheAccount() {
		AppHost host = AppHost.start();
		profile(host, AccountSteps.EMAIL, AccountSteps.PASSWORD).findViewById(R.id.myDespegarPersonalData).performClick();
		PersonalDetailsEditionActivity details = host.waitFor(PersonalDetailsEditionActivity.class);
		type(details, R.id.firstname, "João Pedro");
		type(details, R.id.document_number, "12345678901");
		host.tap(details.getString(R.string.apply));
		host.waitFor(ProfileHomeActivity.class);
		// Only the first name is typed here, so "Silva" must come from the account's existing last
		// name.
		host.waitUntil(() -> shows(host, "João Pedro Silva"));
	}

	@Test
	public void travellersAreAdded() {
		AppHost host = AppHost.start();
		profile(host, AccountSteps.EMAIL, AccountSteps.PASSWORD).findViewById(R.id.myDespegarPassengers).performClick();
		TravellerListActivity list = host.waitFor(TravellerListActivity.class);
		list.findViewById(R.id.addButton).performClick();
		TravellerEditionActivity traveller = host.waitFor(TravellerEditionActivity.class);
		type(traveller, R.id.firstname, "Marina");
		type(traveller, R.id.lastname, "Silva");
		host.tap(traveller.getString(R.string.apply));
		host.waitFor(TravellerListActivity.class);
		host.waitUntil(() -> shows(host, "Marina Silva"));
	}

	@Test
	public void creditCardsAreKeptOnTheDevice() {
		AppHost host = AppHost.start();
		profile(host, AccountSteps.EMAIL, AccountSteps.PASSWORD).findViewById(R.id.myDespegarCards).performClick();
		CreditCardListActivity list = host.waitFor(CreditCardListActivity.class);
		list.findViewById(R.id.addButton).performClick();
		CreditCardEditionActivity card = host.waitFor(CreditCardEditionActivity.class);
		select(host, card, R.id.card, "Visa");
		// Picks the current year plus 2 so the expiry date stays in the future whenever the test
		// runs.
		select(host, card, R.id.card_duedate_year, String.valueOf(java.time.Year.now().getValue() + 2));
		type(card, R.id.card_number, "4111111111111111");
		type(card, R.id.card_owner_fullname, "JOAO SILVA");
		type(card, R.id.document_number, "12345678901");
		host.tap(card.getString(R.string.apply));
		host.waitFor(CreditCardListActivity.class);
		host.waitUntil(() -> shows(host, "1111"));

		// A new load of the cards, without a forced refresh, gives the card the user keeps
		LoadCreditCardsUseCase load = new LoadCreditCardsUseCase();
		load.run();
		// Expects exactly one stored card: the one added above.
		assertEquals(1, load.getStoredCreditCards().size());
	}

	@Test
	public void passwordChangeAsksForTheCurrentOne() {
		AppHost host = AppHost.start();
		// Uses a second account whose current password is typed again below as the old one.
		profile(host, "maria.lopez@example.com", "Clave5678").findViewById(R.id.myPassword).performClick();
		ChangePasswordActivity change = host.waitFor(ChangePasswordActivity.class);
		type(change, R.id.oldPasswordEditText, "Clave5678");
		type(change, R.id.newPasswordEditText, "Clave9012");
		host.tap(change.getString(R.string.apply));
		// A confirmation dialog must be accepted before the app returns to the profile home.
		AccountSteps.dialog(host, change.getString(R.string.accPasswordChanged));
		tapInDialog(host, change.getString(R.string.accept));
		host.waitFor(ProfileHomeActivity.class);
	}
}
