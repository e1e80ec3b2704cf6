/*
 * Renders one checkable payment option, whose payments may span several cards, as a row of
 * quantity, price, CFT, warning, card-image and no-interest views. setData stores the option and
 * currency and draws every view, but it fills price and CFT only when all of the option's payments
 * share the same terms. When the terms differ, those two labels are filled later: selectPayment
 * accepts a payment the option finds similar, and setSelectedPayment redraws them for that
 * payment. Unchecking clears the selected payment, which empties them again. The show and merge
 * flags are read while drawing, so set them before setData.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.Installments;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;

/**
 * Esta vista se encarga de mostrar una forma de pago que puede estar asociada a N tarjetas. Siendo N al menos 1.
 * 
 */
public abstract class AbstractBookingPaymentOptionRowView extends AbstractBookingPaymentOptionView implements Checkable {

	/**
	 * Payment last accepted by selectPayment; reset to null whenever the row is unchecked.
	 */
	private NormalizedPayment selectedPayment;

	private ViewGroup cardsPanel;
	private TextView quantityLabel;
	private TextView priceLabel;
	private View noInterestLabel;
	private TextView warningMessageLabel;
	private TextView cftLabel;

	/**
	 * Kept from setData so a later selection can format price and CFT; while it is null,
	 * updatePriceAndCftIfRequired does nothing.
	 */
	private ICurrency currency;

	/**
	 * Display flags read by updateView, updatePrice and updateCft; changing one does not redraw
	 * the row.
	 */
	private boolean showCftEnabled = true;
	private boolean showPriceEnabled = true;
	private boolean mergeQuantityAndPriceEnabled = false;
	private boolean showNoInterestEnabled = true;
	private boolean addCashForPayAtDestination = true;

	public AbstractBookingPaymentOptionRowView(Context context) {
		super(context);
	}

	public AbstractBookingPaymentOptionRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isShowCftEnabled() {
		return showCftEnabled;
	}

	public void setShowCftEnabled(boolean showCftEnabled) {
		this.showCftEnabled = showCftEnabled;
	}

	public boolean isShowPriceEnabled() {
		return showPriceEnabled;
	}

	public void setShowPriceEnabled(boolean showPriceEnabled) {
		this.showPriceEnabled = showPriceEnabled;
	}

	public boolean isMergeQuantityAndPriceEnabled() {
		return mergeQuantityAndPriceEnabled;
	}

	public void setMergeQuantityAndPriceEnabled(boolean mergeQuantityAndPriceEnabled) {
		this.mergeQuantityAndPriceEnabled = mergeQuantityAndPriceEnabled;
	}

	public boolean isShowNoInterestEnabled() {
		return showNoInterestEnabled;
	}

	public void setShowNoInterestEnabled(boolean showNoInterestEnabled) {
		this.showNoInterestEnabled = showNoInterestEnabled;
	}

	public boolean isAddCashForPayAtDestination() {
		return addCashForPayAtDestination;
	}

	public void setAddCashForPayAtDestination(boolean addCashForPayAtDestination) {
		this.addCashForPayAtDestination = addCashForPayAtDestination;
	}

	/**
	 * Redraws from the given option but keeps the checked state and selectedPayment as they were.
	 */
	public void setData(NormalizedPaymentOption paymentOption, ICurrency currency) {
		setPaymentOption(paymentOption);
		this.currency = currency;
		updateView(paymentOption, currency);
	}

	@Override
	public boolean selectPayment(NormalizedPayment payment) {
		boolean selected = false;
		NormalizedPaymentOption paymentOption = getPaymentOption();

		// Payment null, no option yet, or no similar payment in the option leaves the row
		// untouched and returns false. The listener fires inside setChecked, before the payment is
		// stored.
		if (payment != null && paymentOption != null && paymentOption.findSimilarPayment(payment, true) != null) {
			setChecked(true);
			selected = true;
			setSelectedPayment(payment);
		}

		return selected;
	}

	private void setSelectedPayment(NormalizedPayment payment) {
		// The identity test covers null against null; the equals test skips a redraw when an equal
		// payment is selected again.
		if (payment != selectedPayment && (payment == null || !payment.equals(selectedPayment))) {
			this.selectedPayment = payment;
			updatePriceAndCftIfRequired(payment);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Acts and notifies only on a real change, so checking an already checked row sends no
		// event; on uncheck the selection is cleared before the listener hears of it.
		if (isChecked() != checked) {
			super.setChecked(checked);
			if (!checked) {
				setSelectedPayment(null);
			}
			notifyCheckedChangeListener(checked);
		}
	}

	@Override
	protected void onViewInflated() {
		// Any of these views may be missing from a subclass layout; every later use checks for
		// null.
		quantityLabel = (TextView) findViewById(R.id.quantityLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		noInterestLabel = findViewById(R.id.noInterestLabel);
		warningMessageLabel = (TextView) findViewById(R.id.warningMessage);
		cftLabel = (TextView) findViewById(R.id.cftLabel);
		cardsPanel = (ViewGroup) findViewById(R.id.cardImagesPanel);

		setCheckableChild(R.id.chekedIndicator);

		// A click can only check the row, never uncheck it; unchecking has to come from
		// setChecked(false).
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setChecked(true);
			}
		});
	}

	private void updateTextView(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
			// Null text hides the view with GONE; any non-null text, even an empty one, shows it.
			setVisible(textView, text != null);
		}
	}

	private void setVisible(View view, boolean visible) {
		if (view != null) {
			view.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * Mergeable means more than one installment, all the same: 6 installments with first and
	 * others both 100 gives true, and 1 installment gives false. The floats are compared exactly.
	 */
	protected boolean areQuantityAndPriceMergeable(NormalizedPayment payment) {
		Installments installments = payment.getInstallments();
		return installments.getQuantity() > 1 && installments.getFirst() == installments.getOthers();
	}

	/**
	 * Returns null for a single installment or when the payment has bank interest; with interest,
	 * a non-empty TEA is appended after ". ".
	 */
	protected String buildPriceText(NormalizedPayment payment, ICurrency currency) {
		String priceText = null;

		Installments installments = payment.getInstallments();
		int quantity = installments.getQuantity();
		if (quantity > 1 && !payment.hasBankInterest()) {
			float first = installments.getFirst();
			float others = installments.getOthers();

			priceText = getPriceText(currency, quantity, first, others);

			if (payment.hasInterest()) {
				priceText = addTeaToPriceText(priceText, payment.getTea());
			}
		}

		return priceText;
	}

	private String addTeaToPriceText(String priceText, String tea) {
		return StringUtils.isNotEmpty(tea) ? priceText + ". " + tea : priceText;
	}

	/**
	 * Equal amounts use one format with count and amount. Unequal ones, for example 6 installments
	 * with first 120 and others 100, pass 120, 5 and 100, but only if the configuration displays
	 * the plan; otherwise null.
	 */
	private String getPriceText(ICurrency currency, int quantity, float first, float others) {
		String priceText = null;

		if (first == others) {
			priceText = getResources().getString(R.string.chkBookingEqualInstallmentPayments, quantity,
					Utils.formatPrice(currency, first));
		} else if (getConfiguration().shouldDisplayInstallmentsPlan()) {
			priceText = getResources().getString(R.string.chkBookingInstallmentPayments,
					Utils.formatPrice(currency, first), quantity - 1, Utils.formatPrice(currency, others));
		}
		return priceText;
	}

	protected String buildCftText(NormalizedPayment payment, ICurrency currency) {
		return getResources().getString(R.string.chkPaymentCft, Utils.formatPrice(currency, payment.getCft()));
	}

	/**
	 * Pay-at-destination text can be null when no string resource is configured, which hides the
	 * quantity label.
	 */
	protected String buildQuantityText(NormalizedPaymentOption paymentOption) {
		String quantityText;

		int quantity = paymentOption.getInstallmentQuantity();

		if (paymentOption.isPayAtDestination()) {
			quantityText = this.buildPayAtDestiantionText(paymentOption);
		} else {
			quantityText = getResources().getQuantityString(R.plurals.chkPaymentQuantity, quantity, quantity);
		}

		return quantityText;
	}

	protected String buildPayAtDestiantionText(NormalizedPaymentOption payment) {
		String payAtDestiantionText = null;

		if (getConfiguration().getPayAtDestinationStringResId() != 0) {
			payAtDestiantionText = getResources().getString(getConfiguration().getPayAtDestinationStringResId());
		}

		return payAtDestiantionText;
	}

	/**
	 * The configured pay-at-destination warning needs both cards in the option and a non-zero
	 * resource id; other options show their own warning if they have one.
	 */
	protected String buildWarningText(NormalizedPaymentOption paymentOption) {
		String paymentTypeWarningText = null;
		if (paymentOption.isPayAtDestination()) {
			BookingConfiguration configuration = getConfiguration();
			if (paymentOption.hasCards() && configuration.getPayAtDestinationWarningStringResId() != 0) {
				paymentTypeWarningText = getResources().getString(configuration.getPayAtDestinationWarningStringResId());
			}
		} else if (paymentOption.hasPaymentTypeWarningMessage()) {
			paymentTypeWarningText = paymentOption.getPaymentTypeWarningMessage();
		}
		return paymentTypeWarningText;
	}

	/**
	 * No interest needs more than one installment and an option without interest.
	 */
	protected boolean isNoInterest(NormalizedPaymentOption paymentOption) {
		return paymentOption.getInstallmentQuantity() > 1 && !paymentOption.isWithInterest();
	}

	private void updateView(NormalizedPaymentOption paymentOption, ICurrency currency) {
		// Primero trato de unificar las cuotas con el precio
		if (paymentOption.hasAllPaymentsWithTheSameTerms()) {
			// Every payment shares its terms, so the first one stands for the whole option.
			NormalizedPayment payment = paymentOption.getFirstPayment();
			if (showPriceEnabled && mergeQuantityAndPriceEnabled && areQuantityAndPriceMergeable(payment)) {
				String quantityText = buildPriceText(payment, currency);
				// Mergeability already ensured quantity above 1 and equal amounts, so null here
				// means the payment has bank interest and the plain quantity text is used instead.
				if (quantityText == null) {
					quantityText = buildQuantityText(paymentOption);
				}
				updateTextView(quantityLabel, quantityText);
				// The quantity label already carries the price, so the price label is hidden.
				updateTextView(priceLabel, null);
			} else {
				updateTextView(quantityLabel, buildQuantityText(paymentOption));
				updatePrice(payment, currency);
			}

			updateCft(payment, currency);

		} else {
			// Differing terms leave price and CFT as they are until a payment is selected.
			updateTextView(quantityLabel, buildQuantityText(paymentOption));
		}

		if (warningMessageLabel != null) {
			updateTextView(warningMessageLabel, buildWarningText(paymentOption));
		}

		if (cardsPanel != null) {
			// Cleared on each draw so a repeated setData does not pile up images; the cash image,
			// when shown, comes before the cards.
			cardsPanel.removeAllViews();
			if (paymentOption.isPayAtDestination() && addCashForPayAtDestination) {
				addCardImage(cardsPanel, getCardBitmapManager().getCashBitmap());
			}
			addCardImages(cardsPanel, paymentOption);
		}

		setVisible(noInterestLabel, showNoInterestEnabled && isNoInterest(paymentOption));
	}

	private void updatePriceAndCftIfRequired(NormalizedPayment payment) {
		NormalizedPaymentOption paymentOption = getPaymentOption();
		// Same-terms options already show the first payment from updateView, so only options with
		// differing terms change here.
		if (paymentOption != null && currency != null && !paymentOption.hasAllPaymentsWithTheSameTerms()) {
			// A payment that is similar but not contained clears both labels.
			if (paymentOption.contains(payment)) {
				updatePrice(payment, currency);
				updateCft(payment, currency);
			} else {
				updatePrice(null, currency);
				updateCft(null, currency);
			}
		}
	}

	private void updatePrice(NormalizedPayment payment, ICurrency currency) {
		if (priceLabel != null) {
			String priceText = null;
			if (payment != null && showPriceEnabled) {
				priceText = buildPriceText(payment, currency);
			}
			updateTextView(priceLabel, priceText);
		}
	}

	private void updateCft(NormalizedPayment payment, ICurrency currency) {
		if (cftLabel != null) {
			String cftText = null;
			// CFT text needs a payment, the flag and a CFT on that payment.
			if (payment != null && showCftEnabled && payment.hasCft()) {
				cftText = buildCftText(payment, currency);
			}
			updateTextView(cftLabel, cftText);
		}
	}

}
