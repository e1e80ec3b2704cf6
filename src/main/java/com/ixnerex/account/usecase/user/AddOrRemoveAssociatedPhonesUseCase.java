/*
 * Replaces the logged-in user's phone list with phonesToStore and syncs the difference with the
 * mobile API. Stored phones whose id is absent from phonesToStore are removed on the server first.
 * Phones flagged for sync are then sent and updated from the server's reply. The new list is set
 * on the user, the user is marked profile-migrated and saved, and getStoredPhones returns the
 * result.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

import java.util.List;

public class AddOrRemoveAssociatedPhonesUseCase extends AbstractLoginRequiredUseCase {
	
	private static final long serialVersionUID = -7749521161661920178L;
	
	private List<Phone> phonesToStore;
	private List<Phone> storedPhones;
	
	@Override
	protected void doExecuteSafe() {
		
		AccountMobileApiService mobileApiService = AccountAppModule.get().getAccountMobileApiService();
		AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
		User user = accountDespegarUserManager.getUpdatableCurrentUser();
		user.isProfileCompleted();
		
		// Remove deleted phones from server
		List<Phone> storedPhones = user.getPhones();
		for (Phone phone : storedPhones) {
			boolean foundOnStoreList = false;
			for (Phone phoneToCheck : phonesToStore) {
				// Matching is by id only, e.g. a stored phone with id 5 survives only if some
				// phone in phonesToStore also has id 5.
				if (phone.getId().equals(phoneToCheck.getId())){
					foundOnStoreList = true;
					break;
				}
			}
			if (!foundOnStoreList){
				mobileApiService.removePhone(user.getId(), user.getTokenLevelTwo(), phone);
			}
		}
		
		for (Phone phone : phonesToStore) {
			// Send the phones that need to be synced and keep the server's data
			if (phone.hasToSync()) {
				Phone remotePhone = mobileApiService.addPhone(user.getId(), user.getTokenLevelTwo(), phone);
				// The id and SYNCHRONIZED status are set before copyFrom merges the rest of the
				// remote data; phones not flagged for sync are kept exactly as given.
				phone.setId(remotePhone.getId());
				phone.setSyncStatus(SyncStatus.SYNCHRONIZED);
				phone.copyFrom(remotePhone);
			}
		}
		
		// The user is only saved after every remove and add call has returned, so an exception
		// midway skips updateUser.
		user.setPhones(phonesToStore);
		user.setProfileMigrated(true);
		
		accountDespegarUserManager.updateUser(user);
		
		this.storedPhones = user.getPhones();
		
	}
	
	public void setPhonesToStore(List<Phone> phones) {
		this.phonesToStore = phones;
	}
	
	public List<Phone> getStoredPhones() {
		return this.storedPhones;
	}
	
}
