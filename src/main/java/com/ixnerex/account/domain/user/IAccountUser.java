/*
 * Narrows IUser's collection getters to this package's concrete classes. It also adds the profile
 * migration flag, the Traveller from getMe and the login credentials.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.domain.user.IUser;

import java.util.List;

public interface IAccountUser extends IUser {

	@Override
	List<Email> getEmails();

	@Override
	List<Phone> getPhones();

	@Override
	List<Traveller> getTravellers();

	@Override
	List<CreditCard> getCreditCards();

	Boolean isProfileMigrated();

	Traveller getMe();

	LoginCredentials getLoginCredentials();

}
