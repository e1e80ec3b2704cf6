package com.ixnerex.account.ui.login;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

/**
 * Receives the actions of {@link LoginFragment}.
 */
public interface LoginListener {

	/** On login successfully completed */
	public void onLoginCompleted(IUser user);
	
	/** On login button pressed */
    public void onDespegarLoginButtonPressed(CurrentConfiguration currentConfiguration);
}
