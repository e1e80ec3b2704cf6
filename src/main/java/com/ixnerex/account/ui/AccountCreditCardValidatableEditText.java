/*
 * A validatable text field that can be bound to a stored credit card: it shows a display string
 * from the card, while validation reads the card number.
 */
package com.ixnerex.account.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

public class AccountCreditCardValidatableEditText extends ValidatableEditText {

    private CreditCard creditCard;

    public AccountCreditCardValidatableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AccountCreditCardValidatableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountCreditCardValidatableEditText(Context context) {
        super(context);
    }

    /**
     * The card must be non-null, since its display string is read at once. After it is set, the
     * card number replaces whatever text the field holds for validation.
     */
    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
        getInnerView().setText(creditCard.getCardNumberObfuscated());
    }

    @Override
    public String getValidableObject() {
        // Until a card is set, validation uses the superclass value.
        return creditCard == null ? super.getValidableObject() : creditCard.getCardNumber();
    }
}
