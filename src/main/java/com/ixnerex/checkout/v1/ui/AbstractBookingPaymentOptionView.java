/*
 * Base for checkable payment option views. Each constructor inflates the subclass layout from
 * getLayoutResId, forces vertical orientation, then calls the onViewInflated hook. Because this
 * runs inside the superclass constructor, both hooks run before the subclass's own field
 * initializers: they cannot rely on those values, and a field set in the hook must have no
 * initializer, or the initializer overwrites it. Configuration and the card bitmap manager are set
 * afterwards; subclasses use them when building text and card images, so set both before drawing.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;

import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.core.ui.CheckableLinearLayout;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractBookingPaymentOptionView extends CheckableLinearLayout implements Checkable {

	/**
	 * Holds a single listener; each set replaces the previous one, and null stops notifications.
	 */
	private OnCheckedChangedListener onCheckedChangedListener;
	private BookingConfiguration configuration;
	private AbstractCardBitmapManager cardBitmapManager;
	private NormalizedPaymentOption paymentOption;

	public AbstractBookingPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractBookingPaymentOptionView(Context context) {
		super(context);
		init();
	}

	public NormalizedPaymentOption getPaymentOption() {
		return paymentOption;
	}

	public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	public void setConfiguration(BookingConfiguration configuration) {
		this.configuration = configuration;
	}

	protected BookingConfiguration getConfiguration() {
		return configuration;
	}

	public void setCardBitmapManager(AbstractCardBitmapManager cardBitmapManager) {
		this.cardBitmapManager = cardBitmapManager;
	}

	protected AbstractCardBitmapManager getCardBitmapManager() {
		return cardBitmapManager;
	}

	protected void setPaymentOption(NormalizedPaymentOption paymentOption) {
		this.paymentOption = paymentOption;
	}

	public abstract boolean selectPayment(NormalizedPayment payment);

	protected abstract int getLayoutResId();

	protected void onViewInflated() {}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A layout id of 0 skips inflation and leaves the view with no children.
		int layoutResId = getLayoutResId();
		if (layoutResId != 0) {
			inflater.inflate(getLayoutResId(), this, true);
		}

		setOrientation(VERTICAL);

		onViewInflated();
	}

	protected void addCardImages(ViewGroup cardsPanel, Collection<CardInfo> cards) {
		// Cards that map to the same bitmap add only one image, so the first card for a bitmap
		// decides the order.
		Set<Bitmap> creditCardBitmaps = new HashSet<Bitmap>();
		for (CardInfo card : cards) {
			Bitmap cardBitmap = cardBitmapManager.getCardBitmap(card.getCardType(), card.getCardCompanyCode(), card.getBankCode());
			if (!creditCardBitmaps.contains(cardBitmap)) {
				creditCardBitmaps.add(cardBitmap);
				addCardImage(cardsPanel, cardBitmap);
			}
		}
	}

	protected void addCardImages(ViewGroup cardsPanel, NormalizedPaymentOption paymentOption) {
		addCardImages(cardsPanel, paymentOption.getAllCards());
	}

	protected void addCardImage(ViewGroup cardsPanel, Bitmap cardBitmap) {
		ImageView cardImage = new ImageView(getContext());
		// The padding is in raw pixels, not dp.
		cardImage.setPadding(2, 2, 2, 2);
		cardImage.setImageBitmap(cardBitmap);
		cardsPanel.addView(cardImage);
	}

	protected void notifyCheckedChangeListener(boolean isChecked) {
		if (onCheckedChangedListener != null) {
			onCheckedChangedListener.onCheckedChanged(this, isChecked);
		}
	}

	/**
	 * Gets the view that changed and its new checked state.
	 */
	public static interface OnCheckedChangedListener {
		void onCheckedChanged(AbstractBookingPaymentOptionView view, boolean isChecked);
	}

}
