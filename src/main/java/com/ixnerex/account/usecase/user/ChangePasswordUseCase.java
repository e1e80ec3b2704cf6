/*
 * Changes the logged-in user's password on the API, then writes the new password into the user's
 * login credentials and saves the user. Callers set both passwords before execution, and
 * getCurrentUser then returns the updated user.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

/**
 * Executes the ChangePassword on the API and stores the new password locally
 */
public class ChangePasswordUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 302805684925636996L;
    private String oldPassword;
    private String newPassword;

    private User currentUser;

    @Override
    protected void doExecuteSafe() {
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        this.currentUser = userManager.getUpdatableCurrentUser();
        // The API call comes first: if it throws, tracking and the local password update are
        // skipped, so the stored password is only changed after the server accepted it.
        AccountAppModule.get().getAccountMobileApiService().changePassword(currentUser.getId(), currentUser.getLoginCredentials().getTokenLevelTwo(), this.oldPassword, this.newPassword);
        AccountAppModule.get().getAnalyticsSender().trackEditPassword();

        // Store the new password
        currentUser.getLoginCredentials().setPassword(this.newPassword);
        userManager.updateUser(currentUser);
    }


    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * Null until doExecuteSafe has run, since that is the only place currentUser is assigned.
     */
    public User getCurrentUser() {
        return this.currentUser;
    }

}
