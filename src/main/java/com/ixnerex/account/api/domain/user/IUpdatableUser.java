/*
 * Extends IUser with changes: adding or updating credit cards, and adding an email or phone only
 * when needed.
 */
package com.ixnerex.account.api.domain.user;

public interface IUpdatableUser extends IUser {

	void addCreditCard(ICreditCard creditCard);

	void addOrUpdateCreditCard(ICreditCard creditCard);

	void addEmailIfNeeded(String email);

	void addPhoneIfNeeded(IPhone phone);

}
