/*
 * Sends a traveller to the API's addTraveller call and then records it on the logged-in user. A
 * traveller without an id is added using the id the server returned, and one that has an id
 * replaces the stored entry. The user is saved, and the same traveller instance is exposed through
 * getStoredTraveller.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

/**
 * Executes the addTraveller on the API
 */
public class StoreAndSyncPassengerUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = 1846660458790714462L;

	private Traveller traveller;
	private Traveller storedTraveller;

	@Override
	protected void doExecuteSafe() {

		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User currentUser = userManager.getUpdatableCurrentUser();

		AccountAppModule.get().getName();

		Traveller remoteTraveller = AccountAppModule.get().getAccountMobileApiService()
				.addTraveller(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), this.traveller);

		// Add the new Traveller and Save the user
		// Store the travellerId
		if (this.traveller.getId() == null) {
			// Only the server's id is copied; the other fields of remoteTraveller are not used,
			// and the local traveller is kept as sent.
			this.traveller.setId(remoteTraveller.getId());
			currentUser.addTraveller(this.traveller);
			AccountAppModule.get().getAnalyticsSender().trackAddPassenger();
		} else {
			// An existing id leads to an update with edit tracking, although addTraveller was
			// called in both cases.
			currentUser.updateTraveller(this.traveller);
			AccountAppModule.get().getAnalyticsSender().trackEditPassenger();
		}

		userManager.updateUser(currentUser);
		// Set only after a successful save, so getStoredTraveller stays null if any earlier step
		// throws.
		this.storedTraveller = this.traveller;
	}

	public void setTraveller(Traveller traveller) {
		this.traveller = traveller;
	}

	public Traveller getStoredTraveller() {
		return this.storedTraveller;
	}
}
