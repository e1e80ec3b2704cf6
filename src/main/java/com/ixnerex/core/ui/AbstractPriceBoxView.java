/*
 * Base view for a price box that shows a struck-through full price, a discounted price, a discount
 * percentage with an optional mobile-only badge, a payment description and a booking button, all
 * inflated from a layout the subclass chooses. Most update, hide and booking methods apply the
 * change to this box and then repeat it on an optional subordinate box, so a chain of boxes stays
 * in sync. calculatePriceTextScaleX shrinks the discount price horizontally so long values fit.
 * Views that a layout may omit are null-checked before use.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.commons.PromoType;
import com.ixnerex.core.util.Utils;

public abstract class AbstractPriceBoxView extends LinearLayout {

	/**
	 * Combined character count of price and currency that fits at normal width; longer text is
	 * compressed in proportion.
	 */
	private static final int DISCOUNT_PRICE_MAX_LENGTH = 11;
	protected TextView fullPrice;
	protected TextView fullPriceCurrency;
	private TextView discountPrice;
	private TextView discountPriceCurrency;
	private Button bookingButton;
	private TextView bookLabel;
	protected TextView discountPercentageView;
	private ImageView mobileOnlyIcon;
	private TextView mobileOnlyLabel;
	private TextView paymentDescriptionLabel;
	private View discountLabelRowView;
	/**
	 * Optional second box that mirrors most changes; null means nothing is forwarded.
	 */
	private AbstractPriceBoxView subordinatePriceBoxView;

	public AbstractPriceBoxView(Context context) {
		super(context);
		init(context);
	}

	public AbstractPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// getLayoutResId is invoked from the superclass constructor, before any subclass field
		// initializer runs, so it can only rely on constants; the shown subclasses return a fixed
		// layout id.
		View view = inflater.inflate(this.getLayoutResId(), this, true);
		fullPrice = (TextView) view.findViewById(R.id.priceLabel);
		fullPriceCurrency = (TextView) view.findViewById(R.id.currencyLabel);
		discountPrice = (TextView) view.findViewById(R.id.discountPriceLabel);
		discountPriceCurrency = (TextView) view.findViewById(R.id.discountCurrencyLabel);
		bookingButton = (Button) view.findViewById(R.id.buttonBook);
		bookLabel = (TextView) view.findViewById(R.id.bookLabel);
		discountPercentageView = (TextView) view.findViewById(R.id.percentage);
		mobileOnlyIcon = (ImageView) view.findViewById(R.id.mobileOnlyIcon);
		mobileOnlyLabel = (TextView) view.findViewById(R.id.mobileOnlyLabel);
		paymentDescriptionLabel = (TextView) view.findViewById(R.id.paymentDescriptionLabel);
		discountLabelRowView = view.findViewById(R.id.discountLabelRow);
	}

	/**
	 * The layout must contain priceLabel, currencyLabel, discountPriceLabel,
	 * discountCurrencyLabel, buttonBook and bookLabel, because those views are used without null
	 * checks.
	 */
	protected abstract int getLayoutResId();

	public void updateDiscountPrice(String currency, String price) {

		// An empty price leaves the old text in place and only hides the labels; the scale is
		// computed only when there is text to show.
		Boolean displayPriceLabels = StringUtils.isNotEmpty(price);
		if (displayPriceLabels) {
			float priceTextScaleX = calculatePriceTextScaleX(currency, price);

			discountPrice.setText(price);
			discountPrice.setTextScaleX(priceTextScaleX);
			discountPriceCurrency.setText(currency);
			discountPriceCurrency.setTextScaleX(priceTextScaleX);
		}

		setDiscountPricesVisible(displayPriceLabels);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateDiscountPrice(currency, price);
		}
	}

	public void updateFullPrice(String currency, String price) {
		Boolean displayPriceLabels = StringUtils.isNotEmpty(price);
		if (displayPriceLabels) {
			fullPrice.setText(price);
			fullPriceCurrency.setText(currency);
			// strike the price
			int strikePaint = fullPrice.getPaintFlags();
			// OR-ing keeps the existing paint flags; this class never clears the strike-through,
			// so the label stays struck on later updates.
			strikePaint |= Paint.STRIKE_THRU_TEXT_FLAG;
			fullPrice.setPaintFlags(strikePaint);
		}
		// Hidden with GONE, so an absent full price frees its space.
		setFullPriceVisible(displayPriceLabels);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateFullPrice(currency, price);
		}

	}

	public void updatePrice(PriceMapi price) {
		// Without a discount the full price is not touched, so labels from an earlier call stay as
		// they were; the best price goes to the discount labels in either case.
		if (price.hasDiscount()) {
			this.updateFullPrice(price.getCurrency().getMask(),
					String.valueOf(Utils.formatPrice(price.getBase().intValue())));
		}
		this.updateDiscountPrice(price.getCurrency().getMask(),
				String.valueOf(Utils.formatPrice(price.getBest().intValue())));
	}

	public void comparePrice(PriceMapi priceList, PriceMapi priceDetail) {
		// A list price above the detail price means the price dropped, so the 'lower' message is
		// shown; equal prices show nothing, and nothing is forwarded to the subordinate box.
		if (priceList.isHigherThan(priceDetail)) {
			ToastUtils.showToast(R.string.priceModificationLower, Toast.LENGTH_LONG);
		} else if (priceList.isLowerThan(priceDetail)) {
			ToastUtils.showToast(R.string.priceModificationUpper, Toast.LENGTH_LONG);
		}
	}

	public void updateDiscountPercentage(PromoType promoType, Integer percentage) {
		if (discountPercentageView != null) {
			// A null percentage hides the row, the percentage and the mobile badge; the badge
			// shows only when percentage is set and promoType is MOBILE.
			Boolean displayPercentage = percentage != null;
			if (displayPercentage) {
				discountPercentageView.setText(Utils.formatDiscountPercentage(percentage.intValue()));
			}
			this.setDiscountLabelRowVisible(displayPercentage);
			this.setDiscountPercentageVisible(displayPercentage);
			if (PromoType.MOBILE.equals(promoType)) {
				this.setMobileDiscountVisible(displayPercentage);
			} else {
				this.setMobileDiscountVisible(false);
			}

		}
		// Forwarding happens even when this box's layout has no percentage view.
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateDiscountPercentage(promoType, percentage);
		}
	}

	public void hideFullPrice() {
		// Hides the discount row, percentage and mobile badge together with the full price labels.
		this.setDiscountLabelRowVisible(false);
		this.setFullPriceVisible(false);
		this.setDiscountPercentageVisible(false);
		this.setMobileDiscountVisible(false);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.hideFullPrice();
		}
	}

	public void hideDiscountPrices() {
		this.setDiscountPricesVisible(false);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.hideDiscountPrices();
		}
	}

	/**
	 * Not forwarded, unlike the hide and update methods; it affects this box only.
	 */
	public void setDiscountLabelRowVisible(boolean visible) {
		if (discountLabelRowView != null) {
			discountLabelRowView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void hideDiscountPercentage() {
		this.setDiscountLabelRowVisible(false);
		this.setDiscountPercentageVisible(false);
		this.setMobileDiscountVisible(false);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.hideDiscountPercentage();
		}
	}

	public void hidePaymentDescriptionLabel() {
		// Affects this box only; payment description changes are never forwarded.
		this.setPaymentDescriptionLabelVisible(false);
	}

	private void setFullPriceVisible(boolean visible) {
		int priceVisibility = (visible) ? VISIBLE : GONE;
		fullPrice.setVisibility(priceVisibility);
		fullPriceCurrency.setVisibility(priceVisibility);
	}

	private void setDiscountPricesVisible(boolean visible) {
		// INVISIBLE keeps the discount price's space reserved, unlike the full price, which uses
		// GONE.
		int discountPricesVisibility = visible ? VISIBLE : INVISIBLE;
		discountPrice.setVisibility(discountPricesVisibility);
		discountPriceCurrency.setVisibility(discountPricesVisibility);
	}

	protected void setDiscountPercentageVisible(boolean visible) {
		if (discountPercentageView != null) {
			discountPercentageView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setMobileDiscountVisible(boolean visible) {
		if (mobileOnlyIcon != null) {
			mobileOnlyIcon.setVisibility(visible ? VISIBLE : GONE);
		}
		if (mobileOnlyLabel != null) {
			mobileOnlyLabel.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	private void setPaymentDescriptionLabelVisible(boolean visible) {
		if (paymentDescriptionLabel != null) {
			paymentDescriptionLabel.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setBookingButtonListener(View.OnClickListener onClickListener) {
		bookingButton.setOnClickListener(onClickListener);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.setBookingButtonListener(onClickListener);
		}
	}

	public void setBookingButtonEnabled(boolean enabled) {
		bookingButton.setEnabled(enabled);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.setBookingButtonEnabled(enabled);
		}
	}

	public void updatePaymentDescriptionLabel(String paymentDescriptionLabel) {
		// Setting a label also makes it visible, undoing hidePaymentDescriptionLabel.
		if (this.paymentDescriptionLabel != null) {
			this.paymentDescriptionLabel.setText(paymentDescriptionLabel);
			this.paymentDescriptionLabel.setVisibility(View.VISIBLE);
		}
	}

	public void updateBookingLabel(CharSequence bookLabelText) {
		bookLabel.setText(bookLabelText);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateBookingLabel(bookLabelText);
		}
	}

	public void updateBookingLabel(int bookLabelId) {
		bookLabel.setText(bookLabelId);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateBookingLabel(bookLabelId);
		}
	}

	public void setBookingButtonClickable(boolean clickable) {
		bookingButton.setClickable(clickable);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.setBookingButtonClickable(clickable);
		}
	}

	public Button getBookingButton() {
		return bookingButton;
	}

	public void setSubordinatePriceBoxView(AbstractPriceBoxView subordinatePriceBoxView) {
		this.subordinatePriceBoxView = subordinatePriceBoxView;
	}

	public AbstractPriceBoxView getSubordinatePriceBoxView() {
		return subordinatePriceBoxView;
	}

	// Los criterios para adecuar el tamaño del precio es cuando la suma del largo del precio + el largo del simbolo de
	// moneda es mayor al valor de DISCOUNT_PRICE_MAX_LENGTH.
	// El tamaño (flotante) esta dato por el ratio:
	// ratio = DISCOUNT_PRICE_MAX_LENGTH/(precio.length()+simboloMoneda.length())
	private float calculatePriceTextScaleX(final String currency, final String price) {
		// E.g. price '1.234.567' (9 characters) plus currency 'US$' (3) is 12 > 11, so the scale
		// is 11/12 ≈ 0.917; 11 or fewer characters keep 1, and a null argument also keeps 1.
		float scaleX = 1;
		if (price != null && currency != null) {
			int priceSize = price.length() + currency.length();
			if (priceSize > DISCOUNT_PRICE_MAX_LENGTH) {
				scaleX = (float) DISCOUNT_PRICE_MAX_LENGTH / (float) priceSize;
			}
		}

		return scaleX;
	}

	public void setDiscountPriceColorAndTypeface(final int color, final int typeface) {
		// Applies only when both discount labels exist and is not forwarded; a null typeface with
		// a style selects the platform default family in that style.
		if (this.discountPrice != null && this.discountPriceCurrency != null) {
			this.discountPrice.setTextColor(color);
			this.discountPrice.setTypeface(null, typeface);
			this.discountPriceCurrency.setTextColor(color);
			this.discountPriceCurrency.setTypeface(null, typeface);
		}
	}
}
