/*
 * Loads the anonymous user and fills in each of its credit cards' description by matching card
 * codes against the API's credit card descriptions. It then marks the logged-in current user as
 * profile-migrated and saves it. The descriptions are fetched and sorted once per instance and
 * reused on later executions, and getUser returns the anonymous user.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the anonymous user, fills in its credit card descriptions and marks the current user profile as migrated
 */
public class LoadAnonymousUserUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = -1065681875619013180L;
	
	protected User anonymousUser;

    private List<CreditCardDescription> creditCardDescriptions;

    @Override
    protected void doExecuteSafe() {
        anonymousUser = AccountDespegarUserManager.getAnonymousUser();

        // Must follow the assignment of anonymousUser, since addCreditCardDescription reads its
        // credit cards.
        addCreditCardDescription();
        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		User currentUser = userManager.getUpdatableCurrentUser();
		// The flag is set on the current user, not on the anonymous one, and is persisted through
		// updateUser.
		currentUser.setProfileMigrated(true);
		userManager.updateUser(currentUser);
    }

    /**
     * Precondition: anonymousUser must already be set, as doExecuteSafe does before calling this.
     */
    public void addCreditCardDescription() {
        // Fetched only while null, so repeated executions reuse the sorted list.
        if (creditCardDescriptions == null) {
            creditCardDescriptions = AccountAppModule.get().getAccountApiV1Service().getCreditCardDescription();
            // Sort credit card descriptions list
            Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>() {
                @Override
                public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
                    return lhs.getDescription().compareTo(rhs.getDescription());
                }
            };
            Collections.sort(creditCardDescriptions, comparator);
        }

        List<CreditCard> anonymousUserCreditCards = anonymousUser.getCreditCards();
        if (!anonymousUserCreditCards.isEmpty()) {
            for (CreditCard storeCreditCard : anonymousUserCreditCards) {
                // The first description whose code equals the card's code wins; a card with no
                // matching code keeps its existing description.
                for (CreditCardDescription creditCardDescription : creditCardDescriptions) {
                    if (creditCardDescription.getCode()
                            .equals(storeCreditCard.getCardCode())) {
                        storeCreditCard.setCardDescription(creditCardDescription.getDescription());
                        break;
                    }
                }
            }
        }
    }

    public User getUser() {
        return anonymousUser;
    }
}
