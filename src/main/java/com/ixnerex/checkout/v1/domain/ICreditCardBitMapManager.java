package com.ixnerex.checkout.v1.domain;

import android.graphics.Bitmap;

/**
 * Gives a card image for a card type, company code and bank code.
 */
public interface ICreditCardBitMapManager {

	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode);
}
