/*
 * Saves checkout data into the current user's account. The contact email, the contact phones and
 * both credit cards from the builder are merged into the updatable current user, which is then
 * sent through a single updateUser call. The builder must be set before execution; the transaction
 * id is optional.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

public class FastCheckoutStoreUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -8012780065634943589L;
	
	private FastCheckoutCreditCardBuilder builder;
	private String transactionId;
	
	@Override
	protected void doExecute() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		IUpdatableUser currentUser = userManager.getUpdatableCurrentUser();
		processContact(currentUser);
		processCreditCards(currentUser);
		userManager.updateUser(currentUser);
		
		// The booking transaction is linked to the contact email only when a transaction id was
		// set, and only after the user update has returned.
		if (transactionId != null) {
			userManager.addBookingTransactionInformation(transactionId, builder.getContactEmail());
		}
	}
	
	
	private void processContact(IUpdatableUser user) {
		user.addEmailIfNeeded(builder.getContactEmail());
		List<? extends IPhone> contactPhones = builder.getContactPhones();
		// A builder with no phone list skips the loop. Each phone goes through addPhoneIfNeeded,
		// one at a time.
		if (contactPhones != null) {
			for (IPhone phone : builder.getContactPhones()) {
				user.addPhoneIfNeeded(phone);
			}
		}
	}
	
	private void processCreditCards(IUpdatableUser user) {
		user.addOrUpdateCreditCard(builder.buildCreditCard());
		user.addOrUpdateCreditCard(builder.buildSecondaryCreditCard());
	}
	
	public void setFastCheckoutCreditCardBuilder(FastCheckoutCreditCardBuilder builder) {
		this.builder = builder;
	}
	
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	
}
