package com.ixnerex.checkout.v1.ui;

/**
 * Callback receiving the card number text whenever it changes.
 */
public interface OnCardNumberChangeListener {
    void onCardNumberChanged(String cardNumber);
}
