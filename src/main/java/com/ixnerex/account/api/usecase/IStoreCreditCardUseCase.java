/*
 * Contract for a use case that holds a credit card through a getter and a setter.
 */
package com.ixnerex.account.api.usecase;

import com.ixnerex.account.api.domain.user.ICreditCard;

public interface IStoreCreditCardUseCase {

    public ICreditCard getCreditCard();

    public void setCreditCard(ICreditCard creditCard);

}
