/*
 * Removes a credit card from the current user in local storage only, matching by id, and saves the
 * user; no API call is made.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class RemoveCreditCardUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3959370308918675910L;

	private CreditCard creditCard;

	@Override
	protected void doExecute() {

		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User currentUser = userManager.getUpdatableCurrentUser();

		// Remove the creditCard from the user
		for (CreditCard storedCreditCard : currentUser.getCreditCards()) {
			if (storedCreditCard.getId().equals(this.creditCard.getId())) {
				currentUser.getCreditCards().remove(storedCreditCard);
				// Tracked only when a matching card is found, while the user is saved either way.
				AccountAppModule.get().getAnalyticsSender().trackRemoveCreditCard(this.creditCard.getCardDescription());
				// Stopping right after remove keeps the for-each from advancing over the modified
				// list.
				break;
			}
		}

		userManager.updateUser(currentUser);

	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
}
