package com.ixnerex.checkout.v1.domain;

import android.graphics.Bitmap;

/**
 * Gives a card image for a number, card code and bank code.
 */
public interface ICreditCardBitMapManager {

	public Bitmap getCreditCardBitMap(String number, String cardCode, String bankCode);
}
