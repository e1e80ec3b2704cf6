/*
 * Passes the email id set through setEmailId, together with the current user's id and level-two
 * token, to the API's resend-confirmation call, then tracks the request; nothing is stored
 * locally.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

/**
 * Asks the API to resend the confirmation email for an email of the current user
 */
public class ResendConfirmationEmailUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = -746519275292149847L;
    private String emailId;

    @Override
    protected void doExecuteSafe() {
        IAccountUser currentUser = AccountDespegarUserManager.get().getCurrentUser();
        AccountAppModule.get().getAccountMobileApiService().resendConfirmationEmail(currentUser.getId(),
                        currentUser.getLoginCredentials().getTokenLevelTwo(), emailId);
            // Reached only if the API call returns without throwing.
            AccountAppModule.get().getAnalyticsSender().trackResendConfirmationEmail();
        }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
