/*
 * A serializable, getter-only view of an account user. It covers identity and names, picture,
 * login network, email and phone lists with their primary entries, travellers with and without the
 * user, credit cards, a level-two token and a profile-completion flag.
 */
package com.ixnerex.account.api.domain.user;

import com.ixnerex.commons.analytics.AccountType;

import java.io.Serializable;
import java.util.List;

public interface IUser extends Serializable {

	String getId();

	String getFirstName();

	String getLastName();

	String getFullName();

	String getPictureUrl();

	AccountType getNetwork();

	List<? extends IEmail> getEmails();

	List<? extends IPhone> getPhones();

	List<? extends ITraveller> getTravellers();

	List<? extends ITraveller> getTravellersIncludingMe();

	String getTokenLevelTwo();

	List<? extends ICreditCard> getCreditCards();

	boolean hasPictureUrl();

	boolean isProfileCompleted();

	IEmail getPrimaryEmail();

	IPhone getPrimaryPhone();

}
