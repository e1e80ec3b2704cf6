/*
 * Defines the saved credit card model: identifier, selection state, card number in two forms,
 * description, expiry, owner data, card type, and bank and company codes. It also offers
 * comparisons through isSameOwner and isSameAs, and copyFrom, mergeFrom and copy for duplicating
 * data. Only the description and the owner ID number have setters.
 */
package com.ixnerex.account.api.domain.user;

import java.io.Serializable;

public interface ICreditCard extends Serializable {

	String getId();

	boolean isSelected();

	String getCardNumber();

	String getCardNumberObfuscated();

	String getCardDescription();

	void setCardDescription(String cardDescription);

	String getExpireDate();

	String getOwnerIdType();

	String getOwnerName();

	String getOwnerIdNumber();

	void setOwnerIdNumber(String ownerIdNumber);

	IGender getOwnerGender();

	String getCardType();

	boolean isSameOwner(String ownerIdType, String ownerIdNumber, IGender ownerGender);

	String getCardCode();

	boolean hasBankCode();

	boolean isSameAs(ICreditCard otherCrediCard);

	String getLastDigits();

	void copyFrom(ICreditCard creditCard);

	String getBank();

	String getCompanyCode();

	String getBankCode();

	void mergeFrom(ICreditCard creditCard);

	ICreditCard copy();

}
