/*
 * Fetches the current user from the account API's user manager when executed and keeps it for
 * getUser, which returns null before execution.
 */
package com.ixnerex.flights.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class LoadCurrentUserUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = 7390129453828536104L;
    private IUser user;
    
    @Override
    protected void doExecute() {
        user = AccountApi.get().getDespegarUserManager().getCurrentUser();
    }

    public IUser getUser() {
        return user;
    }
}
