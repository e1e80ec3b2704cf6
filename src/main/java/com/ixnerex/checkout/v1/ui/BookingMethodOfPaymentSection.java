/*
 * Android view section for a booking's method of payment. It shows a payment-option group, an
 * optional card entry view, billing address and invoice views inflated on demand, a discount view
 * and several warning texts, and returns their combined values as a MethodOfPaymentDefinition.
 * Callers set the text and listener fields first, then call setDefinitionMetadatas, which stores
 * the configuration and runs buildView; updatePaymentOptions and updateMetadata refresh the
 * options and subviews later. The chosen payment is kept in selectedPayment and passes between the
 * option group, the card view and the outside listener through setSelectedPayment and
 * onPaymentChanged, which notify only when the payment actually changes. Subviews are switched
 * through setViewAsActive, so their visibility and validation registration change together.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.UnexpectedException;

import java.util.ArrayList;
import java.util.List;

public class BookingMethodOfPaymentSection extends BaseBookingView<MethodOfPaymentDefinition> implements OnPaymentChangedListener {

	private CurrentConfiguration currentConfiguration;
	private List<Country> countries;
	private OnPaymentChangedListener onPaymentChangeListener;
	/**
	 * Stored by setCommercialPolicyDescription and setFooterWarningMessage and read only in
	 * buildView, so they must be set before setDefinitionMetadatas to appear.
	 */
	private String commercialPolicyDescriptionText = null;
	private String footerWarningMessageText;
	private View commercialPolicyDescriptionView;
	private View footerWarningMessageView;
	private View extraFooterWarningMessageView = null;

	/**
	 * The payment last committed and reported to onPaymentChangeListener; null until one is
	 * chosen, and reset to null by updatePaymentOptions.
	 */
	private NormalizedPayment selectedPayment;
	private BookingSelectCardView cardView;
	private BookingInstallmentDefinitionView installmentDefinitionView;
	private View discountsInstallmentWarningMessage;
	/**
	 * Remembered so buildView can apply the warning's visibility again whenever the section is
	 * rebuilt.
	 */
	private boolean shouldShowDiscountsInstallmentWarningMessage;
	/**
	 * Null until inflateInvoiceView finds a matching stub; it may stay null when no invoice
	 * variant applies to the country and configuration.
	 */
	private AbstractBookingInvoiceView invoiceView;
	/**
	 * Card validation rules kept from buildView and handed to the card view on every
	 * updateMetadata call that has a card definition.
	 */
	private List<ICreditCardValidation> cards;
	private AbstractPaymentDefinitionMetadata paymentMetadata;
	/**
	 * Inflated from a ViewStub on first need and null until then, so each use checks for null.
	 */
	private BookingAddressView billingAddressView;

	/**
	 * Kept so setDiscountViewVisible can attach it again each time the discount view is shown.
	 */
	private BookingDiscountView.OnDiscountStateChangeListener onDiscountVerificationClickListener;
	/**
	 * Kept so updateMetadata can attach it to the card view after each new card definition.
	 */
	private OnCardNumberChangeListener onCardNumberChangeListener;

	private View additionalsFeesView;

	private BookingConfiguration configuration;
	private AbstractCardBitmapManager cardBitmapManager;
	private BookingDiscountView bookingDiscountView;

	private AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener onPaymentOptionChangedListener;

	/**
	 * Product types of this booking, compared against caller lists by the two ProductType-based
	 * clean methods; while it is null those methods do nothing.
	 */
	private List<String> includedProducts;
	private List<State> states;
	private Integer defaultStateId;
	private CityMapi defaultCity;
	private OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener;

	public BookingMethodOfPaymentSection(Context context) {
		super(context);
		init();
	}

	public BookingMethodOfPaymentSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingMethodOfPaymentSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Looks up the fixed child views once, after the base constructor. The billing address and
	 * invoice views are not among them because they come from ViewStubs inflated later.
	 */
	private void init() {
		this.installmentDefinitionView = (BookingInstallmentDefinitionView)findView(R.id.installmentDefinitionView);
		this.discountsInstallmentWarningMessage = findView(R.id.discountsInstallmentWarningMessage);
		this.additionalsFeesView = findViewById(R.id.additionalsFeesView);
		this.commercialPolicyDescriptionView = findView(R.id.commercialPolicyDescriptionView);
		this.cardView = (BookingSelectCardView)findView(R.id.cardView);
		this.footerWarningMessageView = findView(R.id.footerWarningMessageView);
		this.extraFooterWarningMessageView = findView(R.id.extraFooterWarningMessageView);
		this.bookingDiscountView = (BookingDiscountView)findView(R.id.bookingDiscountView);
	}

	/**
	 * The configuration is stored before buildView runs because buildView dereferences it, and
	 * inflateInvoiceView and getFieldSummary read it later; then the whole section is built.
	 */
	public void setDefinitionMetadatas(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			List<? extends ICreditCard> storedCards, List<ICreditCardValidation> cards, List<Country> countries, CurrentConfiguration currentConfiguration,
			List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency currency, List<State> states, Integer defaultStateId, CityMapi defaultCity,
			BookingConfiguration configuration, AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		this.configuration = configuration;
		this.cardBitmapManager = cardBitmapManager;
		this.buildView(paymentMetadata, invoiceDefinitionMetadata, storedCards, cards, countries, currentConfiguration, normalizedPaymentOptions, currency, states,
				defaultStateId, defaultCity, onAddressCountryChangedListener);
	}

	/**
	 * Clearing selectedPayment first makes setSelectedPayment act as if nothing were chosen. A
	 * non-null payment that the new option group accepts is taken; otherwise the first payment of
	 * the group's checked option is used, if there is one.
	 */
	public void updatePaymentOptions(List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency currency, NormalizedPayment selectedPayment) {
		this.selectedPayment = null;
		this.installmentDefinitionView.setData(normalizedPaymentOptions, currency, configuration, cardBitmapManager);
		this.setSelectedPayment(selectedPayment);
	}

	private void buildView(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<? extends ICreditCard> storedCards,
			List<ICreditCardValidation> cards, List<Country> countries, CurrentConfiguration currentConfiguration, List<NormalizedPaymentOption> normalizedPaymentOptions,
			ICurrency currency, List<State> states, Integer defaultStateId, CityMapi defaultCity, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {

		this.cards = cards;
		this.countries = countries;
		this.currentConfiguration = currentConfiguration;
		this.states = states;
		this.defaultStateId = defaultStateId;
		this.defaultCity = defaultCity;

		// Stays null unless there are several options. With one option, setSelectedPayment falls
		// back to that option's first payment. For example, three options give the payment found
		// by findOneInstallmentPayment, while a single option gives its first payment.
		NormalizedPayment defaultPayment = null;

		if (normalizedPaymentOptions != null) {
			this.installmentDefinitionView.setData(normalizedPaymentOptions, currency, configuration, cardBitmapManager);
			if (normalizedPaymentOptions.size() > 1) {
				defaultPayment = NormalizedPaymentOption.findOneInstallmentPayment(normalizedPaymentOptions);
			}
		}

		// Runs when another option is picked. The outside listener hears about it first. Then, if
		// a card definition exists, the card view is set to report payments back to this section
		// and may take over the choice through its spinner.
		this.installmentDefinitionView.setOnPaymentChangeListener(new AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener() {

			@Override
			public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
				if (onPaymentOptionChangedListener != null) {
					onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
				}
				boolean cardsSpinnerUsed = false;
				if (hasCardDefinitionMetadata()) {
					cardView.setOnPaymentChangeListener(BookingMethodOfPaymentSection.this);
					cardsSpinnerUsed = cardView.updateCardsSpinner(paymentOption);
				}

				// Without a card spinner, the option is expected to hold payments of one term and
				// no cards. If it does not, an UnexpectedException is logged and caught here, so
				// selection still goes on with the first payment.
				if (!cardsSpinnerUsed) {
					try {
						if (!paymentOption.hasAllPaymentsWithTheSameTerms()) {
							throw new UnexpectedException("The payment option contains payments with different terms, but this should not happen");
						} else if (paymentOption.hasCards()) {
							throw new UnexpectedException("The payment option contains payments with cards, but this should not happen in this case");
						}
					} catch (UnexpectedException e) {
						AbstractApplication.get().getExceptionHandler().logHandledException(e);
					}
					onPaymentChanged(paymentOption.getFirstPayment());
				}
			}
		});

		// Uses the flag set by setShouldShowDiscountsInstallmentWarningMessage, so a call made
		// before building is not lost.
		this.discountsInstallmentWarningMessage.setVisibility(shouldShowDiscountsInstallmentWarningMessage ? View.VISIBLE : View.GONE);

		this.buildCommercialPolicyDescriptionView(this.commercialPolicyDescriptionText);

		// The additional-fees box is filled with a title and messages only when the configuration
		// reports hotel additional fees; otherwise it is hidden.
		if (configuration.hasHotelAditionalFees()) {
			MethodPaymentAdditionalWarning methodPaymentAdditionalWarning = configuration.getMethodPaymentAdditionalWarning();
			this.buildFooterWarningMessageWithTitleView(methodPaymentAdditionalWarning.getTitle(), methodPaymentAdditionalWarning.getMessages(), this.additionalsFeesView);
			this.additionalsFeesView.setVisibility(View.VISIBLE);
		} else {
			this.additionalsFeesView.setVisibility(View.GONE);
		}

		// Must come before setSelectedPayment, because the card view's visibility, set here,
		// decides whether a credit-card payment is routed through the card spinner.
		this.updateMetadata(paymentMetadata, invoiceDefinitionMetadata, storedCards, onAddressCountryChangedListener);

		this.setSelectedPayment(defaultPayment);

		this.buildFooterWarningMessageView(this.footerWarningMessageText, this.footerWarningMessageView);
	}

	/**
	 * Attaches the stored verification listener again each time the view is shown; hiding leaves
	 * the listener in place.
	 */
	public void setDiscountViewVisible(boolean visible) {
		if (this.bookingDiscountView != null) {
			if (visible) {
				this.bookingDiscountView.setOnDiscountVerificationClickListener(this.onDiscountVerificationClickListener);
				this.bookingDiscountView.setVisibility(View.VISIBLE);
			} else {
				this.bookingDiscountView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each part is switched on or off from the metadata. A card definition activates cardView, a
	 * billing address definition activates billingAddressView, and invoice metadata activates the
	 * invoice view. A null paymentMetadata deactivates both the card and billing views. The stored
	 * paymentMetadata also drives hasCardDefinitionMetadata in the option listener.
	 */
	public void updateMetadata(AbstractPaymentDefinitionMetadata paymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
			List<? extends ICreditCard> storedCreditCards, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
		this.paymentMetadata = paymentMetadata;
		if (paymentMetadata != null) {
			if (paymentMetadata.hasCardDefinition()) {
				this.cardView.setCardDefinitionMetadata(paymentMetadata.getCardDefinition(), storedCreditCards, cards, configuration, cardBitmapManager);
				this.cardView.setOnCardNumberChangeListener(this.onCardNumberChangeListener);
				this.setViewAsActive(this.cardView, true);
			} else {
				this.setViewAsActive(this.cardView, false);
			}
			if (paymentMetadata.hasBillingAddressDefinition()) {
				// A ViewStub can be inflated only once, so the inflated view is kept in the field
				// and reused on later calls.
				if (billingAddressView == null) {
					billingAddressView = (BookingAddressView)((ViewStub)findView(R.id.billingAddressViewStub)).inflate();
				}
				billingAddressView.setShouldOnlyDisplayCurrentCountry(configuration.shouldOnlyDisplayCurrentCountryInAddress());
				billingAddressView.setAddressDefinitionMetadata(paymentMetadata.getBillingAddressDefinition(), countries, currentConfiguration, states, configuration);
				this.setViewAsActive(billingAddressView, true);
			} else {
				// setViewAsActive ignores null, so this does nothing when the address view was
				// never inflated.
				this.setViewAsActive(billingAddressView, false);
			}
		} else {
			this.setViewAsActive(this.cardView, false);
			this.setViewAsActive(billingAddressView, false);
		}
		if (invoiceDefinitionMetadata != null) {
			// Inflation is tried again on every call with metadata while invoiceView is still
			// null, because inflateInvoiceView returns null when no variant applies.
			if (invoiceView == null) {
				invoiceView = this.inflateInvoiceView();
			}
			if (invoiceView != null) {
				invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, defaultStateId, defaultCity, configuration,
						onAddressCountryChangedListener);
				this.setViewAsActive(invoiceView, true);
			}
		} else {
			this.setViewAsActive(invoiceView, false);
		}
	}

	/**
	 * Passes new states only to address views that are showing; a hidden or uninflated view keeps
	 * its old list.
	 */
	public void setStatesForCountry(List<State> states, String countryId) {
		if (this.isViewVisible(this.billingAddressView)) {
			this.billingAddressView.setStatesForCountry(states, countryId);
		}
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setStatesForCountry(states, countryId);
		}
	}

	/**
	 * Argentina always uses its own stub. Brasil uses its stub only when
	 * shouldDisplayInvoiceBrasilView is set; otherwise, like any other country, it gets the
	 * generic stub when shouldDisplayInvoiceView is true. For example, Brasil with the Brasil flag
	 * false and the generic flag true gets the generic view, and with both flags false the result
	 * is null.
	 */
	private AbstractBookingInvoiceView inflateInvoiceView() {
		if (CountryType.ARGENTINA.equals(this.currentConfiguration.getCountryType())) {
			return (AbstractBookingInvoiceView)((ViewStub)findView(R.id.invoiceArgentinaViewStub)).inflate();
		} else if (CountryType.BRASIL.equals(this.currentConfiguration.getCountryType()) && configuration.shouldDisplayInvoiceBrasilView()) {
			return (AbstractBookingInvoiceView)((ViewStub)findView(R.id.invoiceBrasilViewStub)).inflate();
		} else if (configuration.shouldDisplayInvoiceView()) {
			return (AbstractBookingInvoiceView)((ViewStub)findView(R.id.invoiceViewStub)).inflate();
		}
		return null;
	}

	private boolean isViewVisible(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Visibility and validation membership change together through addValidateView and
	 * removeValidateView, so a hidden subview is also taken out of validation; null is ignored.
	 */
	private void setViewAsActive(AbstractValidatableView<?> view, boolean active) {
		if (view != null) {
			if (active) {
				view.setVisibility(View.VISIBLE);
				addValidateView(view);
			} else {
				view.setVisibility(View.GONE);
				removeValidateView(view);
			}
		}
	}

	private boolean hasCardDefinitionMetadata() {
		return this.paymentMetadata != null && this.paymentMetadata.hasCardDefinition();
	}

	/**
	 * Null hides the whole policy block; otherwise the text goes into the expandable text view
	 * inside it.
	 */
	private void buildCommercialPolicyDescriptionView(String commercialPolicyDescription) {
		if (commercialPolicyDescription != null) {
			ExpandableTextView commercialPolicyDescriptionTextView = (ExpandableTextView)this.commercialPolicyDescriptionView.findViewById(R.id.commercialPolicyDescription);
			commercialPolicyDescriptionTextView.setText(commercialPolicyDescription);
			this.commercialPolicyDescriptionView.setVisibility(View.VISIBLE);
		} else {
			this.commercialPolicyDescriptionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the additional-fees box with left-aligned text built from the title and messages. It
	 * does not change visibility; the caller does.
	 */
	private void buildFooterWarningMessageWithTitleView(String title, List<String> messages, View container) {
		TextView footerWarningTextView = (TextView)container.findViewById(R.id.warningMessage);
		footerWarningTextView.setGravity(Gravity.LEFT);
		footerWarningTextView.setText(StringUtils.buildTextWithTitleAndDescription(title, messages));
	}

	/**
	 * Used for both the footer and the extra footer; each container must hold a warningMessage
	 * TextView. A null message hides the container.
	 */
	private void buildFooterWarningMessageView(String footerWarningMessage, View footerView) {
		if (footerWarningMessage != null) {
			TextView footerWarningTextView = (TextView)footerView.findViewById(R.id.warningMessage);
			footerWarningTextView.setText(footerWarningMessage);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public MethodOfPaymentDefinition getValidableObject() {
		return this.getMethodOfPaymentDefinition();
	}

	/**
	 * Builds a fresh definition on each call. The selected payment is always set; the card,
	 * billing address and invoice values come only from subviews that are visible, so hidden parts
	 * leave their fields unset.
	 */
	private MethodOfPaymentDefinition getMethodOfPaymentDefinition() {
		MethodOfPaymentDefinition methodOfPayment = new MethodOfPaymentDefinition();
		methodOfPayment.setNormalizedPayment(this.getSelectedPayment());
		if (this.cardView.getVisibility() == VISIBLE) {
			methodOfPayment.setNormalizedCardDefinition(this.cardView.getValidableObject());
		}
		if (this.billingAddressView != null && this.billingAddressView.getVisibility() == VISIBLE) {
			methodOfPayment.setBillingAddressDefinition(this.billingAddressView.getValidableObject());
		}
		if (this.invoiceView != null && this.invoiceView.getVisibility() == VISIBLE) {
			methodOfPayment.setInvoiceDefinition(this.invoiceView.getValidableObject());
		}
		return methodOfPayment;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_method_of_payment_section;
	}

	/**
	 * Stores the flag for later rebuilds and applies it at once.
	 */
	public void setShouldShowDiscountsInstallmentWarningMessage(boolean shouldShowDiscountsInstallmentWarningMessage) {
		this.shouldShowDiscountsInstallmentWarningMessage = shouldShowDiscountsInstallmentWarningMessage;
		this.discountsInstallmentWarningMessage.setVisibility(shouldShowDiscountsInstallmentWarningMessage ? View.VISIBLE : View.GONE);
	}

	public void setOnDiscountVerificationClickListener(BookingDiscountView.OnDiscountStateChangeListener onDiscountVerificationClickListener) {
		this.onDiscountVerificationClickListener = onDiscountVerificationClickListener;
		if (this.bookingDiscountView != null) {
			this.bookingDiscountView.setOnDiscountVerificationClickListener(onDiscountVerificationClickListener);
		}
	}

	public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
		this.onCardNumberChangeListener = onCardNumberChangeListener;
		this.cardView.setOnCardNumberChangeListener(onCardNumberChangeListener);
	}

	public void showValidatingDiscount() {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.showLoading();
		}
	}

	/**
	 * isValid is unboxed, so it must be non-null. Nothing happens while the discount view is
	 * hidden.
	 */
	public void setDiscountValidationFinished(Boolean isValid, String message) {
		if (this.isViewVisible(this.bookingDiscountView)) {
			if (isValid) {
				this.bookingDiscountView.onValidationFinished(message);
			} else {
				this.bookingDiscountView.onValidationFinishFailed(message);
			}
		}
	}

	public void setValidationFinishFailed(String message) {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.onValidationFinishFailed(message);
		}
	}

	public void setPaymentChangeListener(OnPaymentChangedListener listener) {
		this.onPaymentChangeListener = listener;
	}

	public NormalizedPayment getSelectedPayment() {
		return this.selectedPayment;
	}

	/**
	 * Returns null while the card view is hidden, so an inactive card form yields no number.
	 */
	public String getCardNumber() {
		return cardView.getVisibility() == View.VISIBLE ? cardView.getCardNumber() : null;
	}

	/**
	 * There are three cases. A non-null payment that differs from the current one is taken only if
	 * the option group accepts it through selectPayment. Otherwise, when nothing is selected yet,
	 * the group is checked and the first payment of its selected option is used. In every other
	 * case nothing changes; for example, passing the current payment again does nothing.
	 */
	public void setSelectedPayment(NormalizedPayment payment) {

		NormalizedPayment newSelectedPayment = null;

		if (payment != null && !payment.equals(this.selectedPayment) && this.installmentDefinitionView.selectPayment(payment)) {
			newSelectedPayment = payment;
		} else if (this.selectedPayment == null) {
			this.installmentDefinitionView.setChecked(true);
			NormalizedPaymentOption paymentOption = this.installmentDefinitionView.getSelectedPaymentOption();
			if (paymentOption != null) {
				newSelectedPayment = paymentOption.getFirstPayment();
			}
		}

		// A credit-card payment shown while the card form is visible is handed to the card view's
		// spinner, and selectedPayment is not set here; it changes only if the card view later
		// calls onPaymentChanged. Any other payment is stored and reported at once.
		if (newSelectedPayment != null) {
			if (newSelectedPayment.hasCreditCard() && cardView.getVisibility() == View.VISIBLE) {
				cardView.setCardSpinnerSelection(newSelectedPayment);
			} else {
				this.selectedPayment = newSelectedPayment;
				this.notifyOnPaymentChange(this.selectedPayment);
			}
		}
	}

	public void cleanCreditCardInputs() {
		this.cardView.cleanCreditCardInputs();
	}

	public void cleanCreditCardOwnerDocument() {
		this.cardView.cleanCreditCardOwnerDocument();
	}

	public void cleanInvoiceDocument() {
		if (this.invoiceView != null) {
			this.invoiceView.cleanDocument();
		}
	}

	/**
	 * The listener is optional; without one, changes are kept but not reported.
	 */
	private void notifyOnPaymentChange(NormalizedPayment payment) {
		if (onPaymentChangeListener != null) {
			onPaymentChangeListener.onPaymentChanged(payment);
		}
	}

	/**
	 * Called by the card view and by the option listener. An equal payment is ignored, so repeated
	 * callbacks do not notify twice, and a null payment would throw on equals. A new payment is
	 * also pushed into the option group so both views show the same choice.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		if (!payment.equals(this.selectedPayment)) {
			this.selectedPayment = payment;
			this.installmentDefinitionView.selectPayment(payment);
			notifyOnPaymentChange(this.selectedPayment);
		}
	}

	/**
	 * Restores the selected payment first, then fills only the visible subviews, the same ones
	 * getMethodOfPaymentDefinition reads back. A null definition does nothing.
	 */
	@Override
	public void fillData(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		if (methodOfPaymentDefinition != null) {
			if (this.installmentDefinitionView != null && methodOfPaymentDefinition.getNormalizedPayment() != null) {
				this.setSelectedPayment(methodOfPaymentDefinition.getNormalizedPayment());
			}
			if (cardView.getVisibility() == View.VISIBLE) {
				this.fillView(cardView, methodOfPaymentDefinition.getNormalizedCardDefinition());
			}
			if (this.billingAddressView != null && this.billingAddressView.getVisibility() == VISIBLE) {
				this.fillView(billingAddressView, methodOfPaymentDefinition.getBillingAddressDefinition());
			}
			if (this.invoiceView != null && this.invoiceView.getVisibility() == VISIBLE) {
				this.fillView(invoiceView, methodOfPaymentDefinition.getInvoiceDefinition());
			}
		}
	}

	/**
	 * Only stored; the text appears only when buildView runs afterwards.
	 */
	public void setCommercialPolicyDescription(String commercialPolicyDescriptionText) {
		this.commercialPolicyDescriptionText = commercialPolicyDescriptionText;
	}

	/**
	 * Only stored; buildView reads it in its last step, so it must be set before
	 * setDefinitionMetadatas.
	 */
	public void setFooterWarningMessage(String footerWarningMessageText) {
		this.footerWarningMessageText = footerWarningMessageText;
	}

	/**
	 * Unlike the other footer setters, this takes effect at once: non-null text is written and
	 * shown, and null hides the view.
	 */
	public void setExtraFooterWarningMessageText(String extraFooterWarningMessageText) {
		if (extraFooterWarningMessageText != null) {
			this.buildFooterWarningMessageView(extraFooterWarningMessageText, this.extraFooterWarningMessageView);
		}
		this.extraFooterWarningMessageView.setVisibility(extraFooterWarningMessageText != null ? View.VISIBLE : View.GONE);
	}

	public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
		this.cardView.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
	}

	public NormalizedPaymentOption getSelectedPaymentOption() {
		return installmentDefinitionView.getSelectedPaymentOption();
	}

	/**
	 * The summary stays empty unless a payment is selected. A pay-at-destination payment shows the
	 * configured string when its resource id is not 0. Otherwise, when card data is present, the
	 * card description and number are joined with a space, and blank parts are skipped.
	 */
	@Override
	protected String getFieldSummary() {
		String fieldSummary = "";
		MethodOfPaymentDefinition methodOfPaymentDefinition = this.getValidableObject();
		NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition.getNormalizedCardDefinition();
		NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
		if (normalizedPayment != null) {
			if (normalizedPayment.isPayAtDestination()) {
				if (this.configuration.getPayAtDestinationStringResId() != 0) {
					fieldSummary = getContext().getString(this.configuration.getPayAtDestinationStringResId());
				}
			} else if (normalizedCardDefinition != null) {
				List<String> cardDescriptionAndNumber = new ArrayList<String>();
				CardInfo cardInfo = normalizedPayment.getCardInfo();
				if (cardInfo != null) {
					cardDescriptionAndNumber.add(cardInfo.getCardDescription());
				}
				String creditCardNumber = normalizedCardDefinition.getNumber();
				if (creditCardNumber != null) {
					int creditCardNumberLength = creditCardNumber.length();
					// For numbers longer than four characters, the first length minus 4 characters
					// are masked with X, which leaves the last four; a 16-character number has 12
					// masked. Numbers of four or fewer characters are shown as they are.
					if (creditCardNumberLength > 4) {
						String cardTransformNumber = StringUtils.maskFirstCharacters(creditCardNumber, "X", creditCardNumberLength - 4);
						creditCardNumber = cardTransformNumber;
					}
					cardDescriptionAndNumber.add(creditCardNumber);
				}
				fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
			}
		}
		return fieldSummary;
	}

	/**
	 * False while the discount view is hidden or missing, whatever its own state.
	 */
	public Boolean hasPendingDiscountValidation() {
		return this.isViewVisible(bookingDiscountView) && bookingDiscountView.hasPendingDiscountValidation();
	}

	public void onGenerateFiscalId(String calculateCuitOrCuil) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.onGenerateFiscalId(calculateCuitOrCuil);
		}
	}

	public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener listener, boolean withDashes) {
		if (cardView != null) {
			cardView.setOnDocumentOrGenderChangeListener(listener, withDashes);
		}
	}

	public void unverifyDiscount() {
		if (this.isViewVisible(this.bookingDiscountView)) {
			this.bookingDiscountView.unverifyDiscount();
		}
	}

	/**
	 * Overridden to ignore enable requests for the whole section. disableCardUnrelateFields locks
	 * the billing and invoice parts and leaves the card view enabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Do nothing
	}

	public void disableCardUnrelateFields() {
		if (this.billingAddressView != null && this.billingAddressView.getVisibility() == View.VISIBLE) {
			this.billingAddressView.setEnabled(false);
		}
		if (this.invoiceView != null && this.invoiceView.getVisibility() == View.VISIBLE) {
			this.invoiceView.setEnabled(false);
		}
	}

	public void updateFastCheckout(List<? extends ICreditCard> storedCreditCards) {
		this.cardView.updateFastCheckoutView(storedCreditCards);
	}

	public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
		this.cardView.setSelectedCreditCard(selectedCreditCard);
	}

	public ICreditCard getSelectedCreditCard() {
		return this.cardView.getSelectedCreditCard();
	}

	public void cleanSecurityCode() {
		this.cardView.cleanSecurityCode();
	}

	public void setOnPaymentOptionChangedListener(AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener onPaymentOptionChangedListener) {
		this.onPaymentOptionChangedListener = onPaymentOptionChangedListener;
	}

	public void setIncludedProducts(List<String> includedProducts) {
		this.includedProducts = includedProducts;
	}

	/**
	 * Clears the card inputs only when both lists are non-null and Lists.intersect reports a
	 * shared product type.
	 */
	public void cleanCreditCardInputsIfContainsProductType(List<String> productTypes) {
		if (this.includedProducts != null && productTypes != null) {
			if (Lists.intersect(this.includedProducts, productTypes)) {
				this.cleanCreditCardInputs();
			}
		}
	}

	/**
	 * Same test as above, but only the security code is cleared.
	 */
	public void cleanSecurityCodeIfContainsProductType(List<String> productTypes) {
		if (this.includedProducts != null && productTypes != null) {
			if (Lists.intersect(this.includedProducts, productTypes)) {
				this.cleanSecurityCode();
			}
		}
	}

	/**
	 * The listener is dropped if the invoice view is not yet visible, so this must be called after
	 * the invoice is shown.
	 */
	public void setFiscalInformationListener(AbstractBookingInvoiceView.FiscalInformationListener fiscalInformationListener) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setFiscalInformationListener(fiscalInformationListener);
		}
	}

	public void setGrossIncomeWarningMessage(String message) {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.setGrossIncomeWarningMessage(message);
		}
	}

	/**
	 * Looks in the new options for a payment that matches the current one, passing false as the
	 * last flag, and returns null when nothing is selected. It does not change the selection; the
	 * result can be passed to updatePaymentOptions.
	 */
	public NormalizedPayment findSimilarPaymentToSelected(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		NormalizedPayment previousSelectedPayment = this.getSelectedPayment();
		NormalizedPayment selectedPayment = null;
		if (previousSelectedPayment != null) {
			selectedPayment = NormalizedPaymentOption.findSimilarPayment(normalizedPaymentOptions, previousSelectedPayment, false);
		}
		return selectedPayment;
	}

	/**
	 * Changes only visibility, not validation registration as setViewAsActive does.
	 * getMethodOfPaymentDefinition and fillData still skip a hidden invoice.
	 */
	public void displayInvoice() {
		if (this.invoiceView != null) {
			this.invoiceView.setVisibility(View.VISIBLE);
		}
	}

	public void hideInvoice() {
		if (this.invoiceView != null) {
			this.invoiceView.setVisibility(View.GONE);
		}
	}

	public void setOnCreditCardOwnerDocumentTypeChangeListener(OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener) {
		this.onCardDocumentTypeChangeListener = onCardDocumentTypeChangeListener;
		this.cardView.setOnCardDocumentTypeChangeListener(this.onCardDocumentTypeChangeListener);
	}

	/**
	 * No effect while the invoice view is hidden or not inflated.
	 */
	public void rejectCurrentFiscalId() {
		if (this.isViewVisible(this.invoiceView)) {
			this.invoiceView.rejectCurrentFiscalId();
		}
	}
}
