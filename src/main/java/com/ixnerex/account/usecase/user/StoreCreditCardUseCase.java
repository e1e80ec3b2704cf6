/*
 * Adds the credit card set through setCreditCard to the user manager's current user, saves that
 * user, then reports the card description to analytics; the card must be set before execution
 * because doExecute reads its description.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class StoreCreditCardUseCase extends DefaultAbstractUseCase implements IStoreCreditCardUseCase {

	private static final long serialVersionUID = 3460269878831422023L;

	/**
	 * Card supplied by the caller and read again during execution, so it stays available through
	 * getCreditCard afterwards.
	 */
	private ICreditCard creditCard;

	@Override
	protected void doExecute() {
		DespegarUserManager despegarUserManager = AccountDespegarUserManager.get();
		IUpdatableUser updatableCurrentUser = despegarUserManager.getUpdatableCurrentUser();
		updatableCurrentUser.addCreditCard(this.creditCard);
		// Saving runs after addCreditCard so that the user written back already holds the new
		// card.
		despegarUserManager.updateUser(updatableCurrentUser);
        AccountAppModule.get().getAnalyticsSender().trackAddCreditCard(this.creditCard.getCardDescription());
	}

	@Override
	public void setCreditCard(ICreditCard creditCard) {
		this.creditCard = creditCard;
	}
	
	@Override
	public ICreditCard getCreditCard() {
		return this.creditCard;
	}

}
