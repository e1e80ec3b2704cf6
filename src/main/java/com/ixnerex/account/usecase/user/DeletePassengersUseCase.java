/*
 * Removes one traveller from the logged-in user. It deletes the traveller through the mobile API,
 * drops the entry with the same id from the local user, saves the user and tracks the removal. For
 * an anonymous user nothing happens, and getTravellers stays null unless an earlier run set it.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

/**
 * Executes the remove Traveller on the API
 */
public class DeletePassengersUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -8450072405975469999L;

	private Traveller travellerToDelete;
	private List<Traveller> travellers;

	@Override
	protected void doExecute() {

		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User currentUser = userManager.getUpdatableCurrentUser();

		// Anonymous users are skipped
		if (!userManager.isAnonymousUser(currentUser)) {

            // The API removal runs first; if it throws, the local list and the saved user stay
            // unchanged.
            AccountAppModule.get().getAccountMobileApiService().removeTraveller(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(),
                    this.travellerToDelete.getId());

			// Remove the travellerToDelete from the user
			for (Traveller storedTraveller : currentUser.getTravellers()) {
				// Compared by id, so travellerToDelete need not be the same instance as the list
				// entry.
				if (storedTraveller.getId().equals(this.travellerToDelete.getId())) {
					currentUser.getTravellers().remove(storedTraveller);
					// Breaking right after remove keeps the for-each iterator from advancing over
					// a list that was modified outside it.
					break;
				}
			}
			userManager.updateUser(currentUser);
			this.travellers = currentUser.getTravellers();
			AccountAppModule.get().getAnalyticsSender().trackRemovePassenger();
		}

	}

	public void setTravellerToDelete(Traveller traveller) {
		this.travellerToDelete = traveller;
	}

	public List<Traveller> getTravellers() {
		return this.travellers;
	}
}
