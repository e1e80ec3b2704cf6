/*
 * Syncs the current user with the server through the user manager, then caches the resulting
 * current user in the protected user field.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

/**
 * Syncs the current user with the server and loads it
 */
public class LoadAndSyncUserUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = -1065681875619013180L;
	/**
	 * Protected with no getter here, so it is read by subclasses or same-package code.
	 */
	protected User user;

    @Override
    protected void doExecuteSafe() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        // The sync runs before the read so that user holds the post-sync state.
        userManager.syncCurrentUser(false);
        this.user = (User) userManager.getCurrentUser();
    }

}
