/*
 * Manages card bitmaps from drawable resources only: creation is disabled, card names use the
 * "chk_cc_" prefix, and the generic and cash images come from fixed drawables.
 */
package com.ixnerex.checkout.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixnerex.checkout.R;

public class ResourcesCardBitmapManager extends AbstractCardBitmapManager {

	private static String CREDIT_CARD_DRAWABLE_PREFIX = "chk_cc_";

	public ResourcesCardBitmapManager(Context context) {
		super(context);
	}

	@Override
	protected boolean isCreateCardEnabled() {
		return false;
	}

	@Override
	protected String getCardDrawablePrefix(String cardType) {
		return CREDIT_CARD_DRAWABLE_PREFIX;
	}

	@Override
	protected int getGenericCardResourceId() {
		return R.drawable.chk_cc_generic;
	}

	@Override
	protected int getCashResourceId() {
		return R.drawable.chk_cash;
	}

	/**
	 * Returns null for every input; images from this manager come only through getCardBitmap.
	 */
	@Override
	public Bitmap getCreditCardBitMap(String creditCardType, String creditCardCompanyCode, String creditCardBankCode) {
		return null;
	}

}
