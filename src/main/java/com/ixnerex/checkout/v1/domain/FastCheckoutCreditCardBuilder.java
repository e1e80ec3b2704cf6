/*
 * Holds a fast checkout's contact, a primary card and a secondary card, each card paired with its
 * own installment choice, and turns a card and its installment into an account-API credit card.
 * The setters fill the five fields in any order. buildCreditCard() and buildSecondaryCreditCard()
 * both go through the two-argument buildCreditCard, which returns null when the card is missing or
 * its number is blank. The contact getters read contactDefinition directly, so setContact must be
 * called with a non-null value before getContactEmail or getContactPhones.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.commons.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FastCheckoutCreditCardBuilder implements Serializable {

	private static final long serialVersionUID = 2018237207360475269L;

	/**
	 * The build methods read the cards and installments as fixed pairs: the primary card with
	 * installmentDefinition, and the secondary card with secondaryInstallmentDefinition.
	 */
	private ContactDefinition contactDefinition;
	private CardDefinition creditCardDefinition;
	private InstallmentDefinition installmentDefinition;
	private CardDefinition secondaryCardDefinition;
	private InstallmentDefinition secondaryInstallmentDefinition;

	public void setContact(ContactDefinition contact) {
		this.contactDefinition = contact;
	}

	public void setInstallment(InstallmentDefinition installment) {
		this.installmentDefinition = installment;
	}

	public void setSecondaryInstallmentDefinition(InstallmentDefinition secondaryInstallmentDefinition) {
		this.secondaryInstallmentDefinition = secondaryInstallmentDefinition;
	}

	public void setCreditCard(CardDefinition creditCard) {
		this.creditCardDefinition = creditCard;
	}
	
	public void setSecondaryCardDefinition(CardDefinition secondaryCardDefinition) {
		this.secondaryCardDefinition = secondaryCardDefinition;
	}
	
	/**
	 * Throws NullPointerException when setContact was never called or was given null.
	 */
	public String getContactEmail() {
		return this.contactDefinition.getEmail();
	}

	public List<? extends IPhone> getContactPhones() {
		return this.contactDefinition.getPhoneDefinitions();
	}

	public ICreditCard buildCreditCard() {
		return buildCreditCard(creditCardDefinition, installmentDefinition);
	}
	
	/**
	 * Returns null when no secondary card was set or its number is blank, so callers can treat a
	 * missing second card as absent.
	 */
	public ICreditCard buildSecondaryCreditCard() {
		return buildCreditCard(secondaryCardDefinition, secondaryInstallmentDefinition);
	}
	

	/**
	 * Optional fields that are blank stay null rather than holding blank strings, so the account
	 * builder gets null for each missing value. The owner id number is copied even when blank,
	 * unlike the id type.
	 */
	public ICreditCard buildCreditCard(CardDefinition creditCarDefinition, InstallmentDefinition installmentDefinition) {
		ICreditCard creditCard;
		if (creditCarDefinition != null && StringUtils.isNotBlank(creditCarDefinition.getNumber())) {
			String creditCardNumber = creditCarDefinition.getNumber();
			String cardCode = null;
			String bank = null;
			String description = null;
			String expiration = null;
			String ownerName = null;
			IGender ownerGender = null;
			String ownerIdType = null;
			String ownerIdNumber = null;
			if (StringUtils.isNotBlank(creditCardNumber)) {
				if (StringUtils.isNotBlank(creditCarDefinition.getBank())) {
					bank = creditCarDefinition.getBank();
				}
				if (StringUtils.isNotBlank(creditCarDefinition.getExpiration())) {
					expiration = creditCarDefinition.getExpiration();
				}
				if (StringUtils.isNotBlank(creditCarDefinition.getDescription())) {
					description = creditCarDefinition.getDescription();
				}
				if (StringUtils.isNotBlank(creditCarDefinition.getOwnerName())) {
					ownerName = creditCarDefinition.getOwnerName();
				}
				// The gender string becomes an IGender through the account API's user manager only
				// when it is non-blank; otherwise ownerGender stays null.
				if (StringUtils.isNotBlank(creditCarDefinition.getOwnerGender())) {
					ownerGender = AccountApi.get().getDespegarUserManager().createTravellerGender(creditCarDefinition.getOwnerGender());
				}
				DocumentDefinition documentDefinition = creditCarDefinition.getOwnerDocumentDefinition();
				if (documentDefinition != null) {
					if (StringUtils.isNotBlank(documentDefinition.getType())) {
						ownerIdType = documentDefinition.getType();
					}
					ownerIdNumber = documentDefinition.getNumber();
				}
				// An empty card code with an installment present takes the installment's complete
				// card code. Otherwise the card's own code is used, with "_" and the bank code
				// appended when a bank code exists. Example: card code "VI" and bank code "12"
				// give "VI_12". A whitespace-only card code is not empty, so it takes the second
				// branch.
				if (StringUtils.isEmpty(creditCarDefinition.getCardCode()) && installmentDefinition != null) {
					cardCode = installmentDefinition.getCompleteCardCode();
				} else {
					cardCode = creditCarDefinition.getCardCode();
					String bankCode = creditCarDefinition.getBankCode();
					if (StringUtils.isNotEmpty(bankCode)) {
						cardCode += "_" + bankCode;
					}
				}
			}

			ICreditCardBuilder creditCardBuilder = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();
			// The argument order differs from the order of the locals above: the owner id number
			// is passed before the owner id type.
			creditCardBuilder.setData(creditCardNumber, cardCode, description, expiration, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);
			creditCard = creditCardBuilder.getCreditCard();
		} else {
			creditCard = null;
		}
		return creditCard;
	}
}
