/*
 * Serializable two-line banner text plus optional colour ints for background and text.
 */
package com.ixnerex.checkout.domain;

import android.support.annotation.ColorInt;

import java.io.Serializable;

public interface IDiscountBanner extends Serializable {
	
	String getLeftText();
	
	String getSecondLineText();
	
	@ColorInt
	Integer getBackgroundColor();
	
	@ColorInt
	Integer getTextColor();
}
