/*
 * Adds a traveller to the device's store before sign-in; after sign-in, the profile item in the
 * drawer opens the migration wizard instead of the profile. The test walks the wizard by visible
 * texts. travellersStep finds the travellers step by its fragment tag, which is its simple class
 * name, so the test can reach that step's list view. The flow has to end on the profile with the
 * traveller listed, which shows the move was sent and read back.
 */
package com.ixnerex.account;

import android.widget.ListView;

import com.ixnerex.AppHost;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.ui.anonimoususermigration.MigrationAnonimousUserToCurrentUserActivity;
import com.ixnerex.account.ui.anonimoususermigration.TravellersMigrationFragment;
import com.ixnerex.account.ui.anonimoususermigration.WizardWelcomeActivity;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.applib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnerex.account.AccountSteps.drawer;
import static com.ixnerex.account.AccountSteps.home;
import static com.ixnerex.account.AccountSteps.login;

/** I7: what the user kept on the device before signing in (a traveller of a booking) is moved into the account. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

	private static TravellersMigrationFragment travellersStep(MigrationAnonimousUserToCurrentUserActivity wizard) {
		// The lookup returns null until the fragment has been added, which is why the wait below
		// checks for null.
		return (TravellersMigrationFragment)wizard.getSupportFragmentManager().findFragmentByTag(TravellersMigrationFragment.class.getSimpleName());
	}

	@Test
	public void theTravellerOfAnEarlierBookingMovesIntoTheAccount() {
		AppHost host = AppHost.start();
		home(host);
		// A booking made before signing in left its traveller on the device
		AccountDespegarUserManager users = AccountDespegarUserManager.get();
		// Only the names and country are given; the other fields are left null.
		users.addOrUpdateTraveller(users.createTraveller(null, "Beatriz", "Costa", null, "BR", null, null));

		login(host, "ana.garcia@example.com", "Viajar2024");
		drawer(host, host.app().getString(R.string.accProfile));
		WizardWelcomeActivity welcome = host.waitFor(WizardWelcomeActivity.class);
		welcome.findViewById(R.id.button).performClick();
		MigrationAnonimousUserToCurrentUserActivity wizard = host.waitFor(MigrationAnonimousUserToCurrentUserActivity.class);
		// The wizard lists the local traveller once it has loaded.
		host.waitUntil(() -> host.visibleTexts().contains("Beatriz Costa"));
		// Beatriz is not the user: no traveller is the user's own data
		host.tap(wizard.getString(R.string.accMigrationTravellerNoneItem));
		host.tap(wizard.getString(R.string.goNext));
		host.waitUntil(() -> host.visibleTexts().contains(wizard.getString(R.string.send)));
		// A tap on the grey line under the travellers ticks or unticks nobody
		host.waitUntil(() -> travellersStep(wizard) != null && travellersStep(wizard).isResumed());
		ListView list = travellersStep(wizard).getListView();
		// The last position, the count minus one, is the line under the travellers.
		int line = list.getCount() - 1;
		// The row view is built from the adapter, because the line may not be laid out as a child
		// of the list.
		list.performItemClick(list.getAdapter().getView(line, null, list), line, list.getItemIdAtPosition(line));
		// Every traveller is ticked to be moved
		host.tap(wizard.getString(R.string.send));
		host.waitFor(ProfileHomeActivity.class);
		// The profile's travellers, as the server now has them
		host.waitUntil(() -> host.visibleTexts().contains("1: Beatriz Costa"));
	}
}
