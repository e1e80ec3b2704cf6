/*
 * Adds one email to, or removes one email from, the logged-in user through the mobile API, mirrors
 * the change on the locally stored user, saves it and reports it to analytics. Callers choose the
 * direction with setAdding and the target with setEmail before execution. Afterwards
 * getStoredEmails returns the user's email list as it was saved.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;
import com.jdroid.java.exception.ErrorCodeException;

import java.util.List;

public class AddOrRemoveAssociatedEmailsUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = -607518167240285834L;

	private boolean isAdding;
	private Email email;
	private List<Email> storedEmails;

	@Override
	protected void doExecuteSafe() {

		AccountDespegarUserManager accountDespegarUserManager = AccountDespegarUserManager.get();
		User currentUser = accountDespegarUserManager.getUpdatableCurrentUser();
		AccountMobileApiService apiService = AccountAppModule.get().getAccountMobileApiService();
		if (this.isAdding) {
			// Do the service call and add
			Email remoteEmail = apiService.addAssociatedEmail(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), this.email.getEmail());
			// The Email returned by the server is stored, not this.email, so the local copy
			// matches what the API reported.
			currentUser.addEmail(remoteEmail);
			AccountAppModule.get().getAnalyticsSender().trackAddEmail();
		} else {
			// Do the service call and remove, but do not fail if email is not in
			// server
			try {
				apiService.removeAssociatedEmail(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), this.email.getId());

			} catch (ErrorCodeException e) {
				// Only EMAIL_NOT_FOUND is swallowed, so an email already missing on the server is
				// still removed locally; any other error code is rethrown before the local user is
				// touched or saved.
				if (!AccountErrorCode.EMAIL_NOT_FOUND.equals(e.getErrorCode())) {
					throw e;
				}
			}

			currentUser.getEmails().remove(this.email);
			AccountAppModule.get().getAnalyticsSender().trackRemoveEmail();
		}

		// Saves the user for both branches; storedEmails is read afterwards so it holds the saved
		// list.
		accountDespegarUserManager.updateUser(currentUser);
		this.storedEmails = currentUser.getEmails();
	}

	public boolean isAdding() {
		return this.isAdding;
	}

	public void setAdding(boolean isAdding) {
		this.isAdding = isAdding;
	}

	public void setEmail(Email email) {
		this.email = email;
	}

	public List<Email> getStoredEmails() {
		return this.storedEmails;
	}
}
