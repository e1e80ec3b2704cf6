/*
 * Wraps a mutable CreditCard so callers can fill in card fields through the builder interface and
 * then read the card back with getCreditCard. copyFrom and the single-field setters change the
 * current card in place. setData replaces it with a newly built card.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;

public class CreditCardBuilder implements ICreditCardBuilder {

    /**
     * Starts as an empty card. getCreditCard returns this very instance, so later setter calls
     * still change a card already handed out, while setData swaps in a new card that earlier
     * holders do not see.
     */
    private CreditCard creditCard = new CreditCard();

    @Override
    public void copyFrom(ICreditCard source) {
        creditCard.copyFrom(source);
    }

    @Override
    public void setExpireDate(String expireDate) {
        creditCard.setExpireDate(expireDate);
    }

    @Override
    public void setOwnerName(String ownerName) {
        creditCard.setOwnerName(ownerName);
    }

    @Override
    public void setBank(String bank) {
        creditCard.setBank(bank);
    }

    @Override
    public void setOwnerIdType(String ownerIdType) {
        creditCard.setOwnerIdType(ownerIdType);
    }

    @Override
    public void setOwnerIdNumber(String ownerIdNumber) {
        creditCard.setOwnerIdNumber(ownerIdNumber);
    }

    @Override
    public void setOwnerGender(IGender ownerGender) {
        creditCard.setOwnerGender(ownerGender);
    }

    @Override
    public ICreditCard getCreditCard() {
        return creditCard;
    }

    @Override
    public void setData(String cardNumber, String cardCode, String cardDescription, String expireDate,
                         String bank, String ownerName, String ownerIdNumber, String ownerIdType,
                         IGender ownerGender) {
        // The gender goes through Gender.findByInitial instead of being stored as given.
        creditCard = new CreditCard(cardNumber, cardCode, cardDescription, expireDate, bank,
                ownerName, ownerIdNumber, ownerIdType, Gender.findByInitial(ownerGender));
    }

}
