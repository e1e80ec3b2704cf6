/*
 * Sends an optional traveller to the account API as the logged-in user's personal info and folds
 * the returned record into the user's "me" traveller. Then it marks the profile as migrated, saves
 * the user and tracks the edit. Callers set travellerToStore before executing and read
 * travellerStored afterwards.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

public class StoreUserProfileUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = 6376974883153929584L;

	private Traveller travellerStored;
	private Traveller travellerToStore;

	@Override
	protected void doExecuteSafe() {

		AccountDespegarUserManager despegarUserManager = AccountDespegarUserManager.get();
		User user = despegarUserManager.getUpdatableCurrentUser();
		boolean completedProfile = user.isProfileCompleted();
		AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();

		// With no traveller set, no API call is made, but the user is still flagged as migrated
		// and saved below.
		if (travellerToStore != null) {
			travellerStored = accountService.addPersonalInfo(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), travellerToStore);
			if (user.getMe() != null) {
				// An existing "me" keeps its own object: it takes the server id first, then merges
				// the returned data into itself.
				user.getMe().setId(travellerStored.getId());
				user.getMe().mergeFrom(travellerStored);
			} else {
				user.setMe(travellerStored);
			}
		}

		// The flag is set whether or not personal info was sent.
		user.setProfileMigrated(true);
		despegarUserManager.updateUser(user);

		AccountAppModule.get().getAnalyticsSender().trackEditPersonalInformation();

	}

	public void setTravellerToStore(Traveller travellerToStore) {
		this.travellerToStore = travellerToStore;
	}
	
	public Traveller getTravellerStored() {
		return travellerStored;
	}
}
