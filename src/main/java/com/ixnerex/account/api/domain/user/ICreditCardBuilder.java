/*
 * Assembles an ICreditCard, either by copying an existing card or by setting every field at once
 * through setData. Single-field setters exist for the bank, expiry and owner details, and
 * getCreditCard returns the built card.
 */
package com.ixnerex.account.api.domain.user;

public interface ICreditCardBuilder {

	void copyFrom(ICreditCard creditCard);

	void setData(String cardNumber,
				 String cardCode,
				 String cardDescription,
				 String expireDate,
				 String bank,
				 String ownerName,
				 String ownerIdNumber,
				 String ownerIdType,
				 IGender ownerGender);

	ICreditCard getCreditCard();

	void setBank(String bank);

	void setExpireDate(String expireDate);

	void setOwnerIdNumber(String ownerIdNumber);

	void setOwnerGender(IGender ownerGender);

	void setOwnerIdType(String ownerIdType);

	void setOwnerName(String ownerName);

}
