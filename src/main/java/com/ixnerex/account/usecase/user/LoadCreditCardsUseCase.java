/*
 * Gathers what a credit card screen needs: sorted card descriptions and validations from the v1
 * account API, the current user's stored cards with descriptions filled in by card code, and bank
 * drawing card specifications while the checkout module is available. Descriptions, validations
 * and specifications are each fetched once per instance and kept across executions. Stored cards
 * are reloaded when the field is null or forceRefresh is set, and their descriptions are reapplied
 * on every run.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.checkout.CheckoutModuleApi;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the credit card descriptions and validations, and the stored credit cards with their descriptions
 */
public class LoadCreditCardsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -5440085520649285128L;

    /**
     * Null until the first execution; once loaded, this instance does not fetch it again.
     */
    private List<CreditCardDescription> creditCardDescriptions;
    private List<ICreditCardValidation> creditCardValidations;
    
    /**
     * This starts null, so the user's cards are loaded on the first execution, and again when
     * forceRefresh is set or setStoredCreditCards(null) was called.
     */
    private List<CreditCard> storedCreditCards;

    // BankDrawing Cards
    private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;
    
    /**
     * Once set to true it stays set, so every later execution reloads the stored cards until
     * setForceRefresh(false) is called.
     */
    private boolean forceRefresh = false;

    @Override
    protected void doExecute() {

        if (creditCardDescriptions == null) {
            creditCardDescriptions = AccountAppModule.get().getAccountApiV1Service().getCreditCardDescription();
            // Sort credit card descriptions list
            Comparator<CreditCardDescription> comparator = new Comparator<CreditCardDescription>() {
                @Override
                public int compare(CreditCardDescription lhs, CreditCardDescription rhs) {
                    // Plain String.compareTo of the descriptions, so e.g. "Visa" sorts before
                    // "amex" because uppercase letters come first.
                    return lhs.getDescription().compareTo(rhs.getDescription());
                }
            };
            Collections.sort(creditCardDescriptions, comparator);
        }

        if (creditCardValidations == null) {
            creditCardValidations = AccountAppModule.get().getAccountApiV1Service().getCreditCardValidations();
        }

        // Example: the first run, with the field null, loads from the current user; a second run
        // with forceRefresh false keeps that same list even if the user's cards changed meanwhile.
        if (this.storedCreditCards == null || forceRefresh) {
            this.storedCreditCards = AccountDespegarUserManager.get().getCurrentUser().getCreditCards();
        }

        // Runs on every execution, including for a list passed to setStoredCreditCards, so cards
        // set that way also get their descriptions.
        if (!this.storedCreditCards.isEmpty()) {
            for (ICreditCard storeCreditCard : this.storedCreditCards) {
                for (CreditCardDescription creditCardDescription : creditCardDescriptions) {
                    // The first description with an equal code wins; a card with no match keeps
                    // its current description.
                    if (creditCardDescription.getCode().equals(storeCreditCard.getCardCode())) {
                        storeCreditCard.setCardDescription(creditCardDescription.getDescription());
                        break;
                    }
                }
            }
        }
        
        // BankDrawing Cards
        if (bankDrawingCardSpecifications == null && CheckoutModuleApi.isAvailable()) {
            bankDrawingCardSpecifications = CheckoutModuleApi.get().getBankDrawingCardSpecifications();
        }

    }

    public List<CreditCard> getStoredCreditCards() {
        return this.storedCreditCards;
    }

    public List<ICreditCardValidation> getCreditCardValidations() {
        return this.creditCardValidations;
    }

    public List<CreditCardDescription> getCreditCardDescriptions() {
        return this.creditCardDescriptions;
    }

    /**
     * Passing null makes the next execution reload the cards from the current user.
     */
    public void setStoredCreditCards(List<CreditCard> creditCards) {
        this.storedCreditCards = creditCards;
    }

    public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
    
    public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		return bankDrawingCardSpecifications;
	}

}
