/*
 * Compound row for one payment of a booking, showing a title, a legend, a price label and a
 * completion icon. It holds both the primary and the secondary MethodOfPaymentDefinition, and
 * isSecondaryPayment decides which one the row shows, validates, clears and edits. A definition
 * must exist before the view is built, so loadDefaultPayments, which seeds each definition from
 * the first payment option, comes before setDefinitionMetadatas, which stores currency, products
 * and configuration and then builds the view. After that, fillData or the setters swap in the
 * definitions the user picked. Tapping the row starts the first-payment or second-payment activity
 * and passes both definitions along.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PaymentPrice;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This class represents a payment row and it also contains the logic to start the payment activities.
 * 
 */
public class PackagesPaymentsRowView extends LinearLayout {

    /**
     * Clickable area that opens the payment activity.
     */
    private View paymentRow;
    private TextView emptyPaymentTextView;
    private MethodOfPaymentDefinition primaryPaymentDefinition;
    private MethodOfPaymentDefinition secondaryPaymentDefinition;
    /**
     * Kept so the no-argument loadDefaultSecondaryPayment can restore the secondary choice.
     */
    private MethodOfPaymentDefinition defaultSecondaryPaymentDefinition;

    /**
     * Selects which definition this row works on. Nearly every method branches on it.
     */
    private boolean isSecondaryPayment;
    /**
     * Product types this payment covers. When null, the price label is not refreshed on updates
     * and containsProductType returns false.
     */
    private List<String> includedPaymentProducts;
    /**
     * Stored by loadDefaultPayments and only returned by getPosition.
     */
    private int position;
    private List<? extends ICreditCard> storedCards;
    private ICurrency currency;
    private AbstractPaymentDefinitionMetadata metadata;
    /**
     * Passed to the payment activity and set back to false after each start.
     */
    private  boolean isCcFix = false;
    private ImageView statusPaymentImageView;
    /**
     * Read by getFieldsSummary for the pay-at-destination text, so it must be set before any
     * legend is built.
     */
    private BookingConfiguration configuration;

    public PackagesPaymentsRowView(Context context) {
        super(context);
        init();
    }

    public PackagesPaymentsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PackagesPaymentsRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors call this. It inflates the row layout into this view and caches the
     * child views the other methods update.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pkg_booking_two_payment_row, this, true);
        this.paymentRow = findViewById(R.id.paymentPaymentRow);
        this.statusPaymentImageView = (ImageView) findViewById(R.id.statusPaymentImageView);
        this.emptyPaymentTextView = (TextView) findViewById(R.id.emptyPaymentTextView);
    }

    /*
     * Stores the payment data and builds the row
     */
    public void setDefinitionMetadatas(final Fragment fragment, int titleResId, final PackageSummary packagesDetail,
            final PaymentPrice paymentPrice, AbstractPaymentDefinitionMetadata paymentMetadata, 
            final List<NormalizedPaymentOption> normalizedPaymentOptions,
            List<String> includedPaymentProducts, boolean isSecondaryPayment,
            List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> creditCards, 
            ICurrency currency, List<Country> countries, List<State> states, 
            CurrentConfiguration currentConfiguration, BookingConfiguration configuration) {

        // These fields must be set before buildView runs, because building the labels reads
        // currency, configuration and includedPaymentProducts.
        this.configuration = configuration;
        this.currency = currency;
        this.includedPaymentProducts = includedPaymentProducts;
        this.isSecondaryPayment = isSecondaryPayment;
        this.metadata = paymentMetadata;
        this.buildView(fragment, titleResId, packagesDetail, paymentPrice, normalizedPaymentOptions, storedCards, creditCards,
                countries, states, currentConfiguration);
    }

    private void buildView(final Fragment fragment, int titleResId, final PackageSummary packagesDetail, 
            final PaymentPrice paymentPrice, final List<NormalizedPaymentOption> normalizedPaymentOptions,
            List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> cards, 
            final List<Country> countries, final List<State> states, final CurrentConfiguration currentConfiguration) {

        // Kept in a field because the click listener reads it at click time, so a later
        // updateFastCheckout call changes the cards the activity receives.
        this.storedCards = storedCards;

        MethodOfPaymentDefinition editingPaymentDefiniton;
        // The secondary row hides the warning message and its underline.
        if (this.isSecondaryPayment) {
            editingPaymentDefiniton = this.secondaryPaymentDefinition;
            findViewById(R.id.warningMessage).setVisibility(View.GONE);
            findViewById(R.id.warningMessageUnderline).setVisibility(View.GONE);
        } else {
            editingPaymentDefiniton = this.primaryPaymentDefinition;
        }
        this.paymentRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The metadata here is the field, read at click time. The other arguments are the
                // ones captured when the view was built.
                startPaymentAtivity(fragment, packagesDetail, paymentPrice, metadata, normalizedPaymentOptions, PackagesPaymentsRowView.this.storedCards, cards,
                		countries, states, currentConfiguration, isCcFix);
            }
        });
        // Both updates dereference the definition, so this throws if no default payment was
        // loaded.
        this.updatePaymentLegend(editingPaymentDefiniton);
        this.updatePriceLabel(editingPaymentDefiniton);
        TextView paymentLabel = (TextView) findViewById(R.id.paymentLabel);
        paymentLabel.setText(titleResId);
    }

    public MethodOfPaymentDefinition getPrimaryPaymentDefinition() {
        return this.primaryPaymentDefinition;
    }
    
    public MethodOfPaymentDefinition getSecondaryPaymentDefinition() {
        return this.secondaryPaymentDefinition;
    }

    public void setPrimaryPaymentDefinition(MethodOfPaymentDefinition primaryPaymentDefinition) {
        this.primaryPaymentDefinition = primaryPaymentDefinition;
        // The labels are refreshed only when the new definition is the one this row displays.
        if (!this.isSecondaryPayment) {
            updateLabels(primaryPaymentDefinition);
        }
    }
    
    public void setSecondaryPaymentDefinition(MethodOfPaymentDefinition secondaryPaymentDefinition) {
        this.secondaryPaymentDefinition = secondaryPaymentDefinition;
        if (this.isSecondaryPayment) {
            updateLabels(secondaryPaymentDefinition);
        }
    }
    
    private void updateLabels(MethodOfPaymentDefinition paymentDefinition) {
        this.updatePaymentLegend(paymentDefinition);
        // The legend always updates. The price label updates only when the payment products are
        // known.
        if (this.includedPaymentProducts != null) {
            this.updatePriceLabel(paymentDefinition);
        }
    }

    public void updatePaymentLegend(MethodOfPaymentDefinition lastPaymentDefinition) {
        TextView paymentLegend = (TextView) findViewById(R.id.paymentLegend);
        String fieldsSummary = getFieldsSummary(lastPaymentDefinition);
        paymentLegend.setText(fieldsSummary);
    }

    /**
     * Returns an empty string when there is no normalized payment, when the payment is neither
     * pay-at-destination nor a card, or when the pay-at-destination resource id is 0.
     */
    private String getFieldsSummary(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        String fieldSummary = "";
        NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition
                .getNormalizedCardDefinition();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        if (normalizedPayment != null) {
            if (normalizedPayment.isPayAtDestination()) {
                if (this.configuration.getPayAtDestinationStringResId() != 0) {
                    fieldSummary = getContext().getString(this.configuration.getPayAtDestinationStringResId());
                }
            } else if (normalizedCardDefinition != null) {
                List<String> cardDescriptionAndNumber = new ArrayList<String>();
                ICreditCard creditCard = normalizedCardDefinition.getOriginalCreditCard();
                if (creditCard != null) {
                    cardDescriptionAndNumber.add(creditCard.getCardDescription());
                }
                String creditCardNumber = normalizedCardDefinition.getNumber();
                if (creditCardNumber != null) {
                    int creditCardNumberLength = creditCardNumber.length();
                    // A number of four characters or fewer is shown unchanged. For longer ones,
                    // length minus 4 is passed as the count to maskFirstCharacters with "X", for
                    // example 12 for a 16-digit number.
                    if (creditCardNumberLength > 4) {
                        String cardTransformNumber = StringUtils.maskFirstCharacters(creditCardNumber,
                                "X", creditCardNumberLength - 4);
                        creditCardNumber = cardTransformNumber;
                    }
                    cardDescriptionAndNumber.add(creditCardNumber);
                }
                // Joins the card description and the number with a space, skipping blanks, so a
                // card with no stored original shows just the number.
                fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
            }
        }
        return fieldSummary;
    }

    public void updatePriceLabel(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        TextView paymentValueLabel = (TextView) findViewById(R.id.paymentValueLabel);
        // The text comes from the payment fragment's static helper, using the row's currency and
        // payment products.
        paymentValueLabel.setText(PackagesBookingPaymentFragment.getPriceLabel(
                methodOfPaymentDefinition.getNormalizedPayment(), this.currency,
                includedPaymentProducts, getContext()));
    }

    /**
     * Completed shows the valid icon and hides the empty text. Not completed does the reverse.
     */
    public void setCompletedStatus(boolean completed) {
        if (completed) {
            this.statusPaymentImageView.setVisibility(View.VISIBLE);
            this.statusPaymentImageView.setImageResource(R.drawable.valid_icon);
            this.emptyPaymentTextView.setVisibility(View.GONE);
        } else {
            this.emptyPaymentTextView.setVisibility(View.VISIBLE);
            this.statusPaymentImageView.setVisibility(View.GONE);
        }
    }

    /** 
     * Sometimes we have firstPaymentOptions != secondPaymentOptions
     * so it's necessary to keep our different default secondPayment
     */
    public void loadDefaultPayments(List<NormalizedPaymentOption> primaryNormalizedPaymentOptions,
            List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions, int position) {
        // Each options list must be non-empty, because the default comes from get(0).
        this.primaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(primaryNormalizedPaymentOptions);
        this.position = position;
        this.loadDefaultSecondaryPayment(secondaryNormalizedPaymentOptions);
    }

    /**
     * Load the secondary payment definition options
     * 
     * @param secondaryNormalizedPaymentOptions
     */
    public void loadDefaultSecondaryPayment(List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions) {
        this.defaultSecondaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(secondaryNormalizedPaymentOptions);
        // Both fields now point to the same object, so any edit to the current secondary, such as
        // clearing card data, also changes the saved default. This also drops any secondary choice
        // made earlier.
        this.secondaryPaymentDefinition = this.defaultSecondaryPaymentDefinition;
    }
    
    /**
     * Sets the secondary payment with the default values load in loadDefaultSecondaryPayment method
     */
    public void loadDefaultSecondaryPayment() {
        // Does not refresh the labels. A later setter or updateLabels call is needed for the row
        // to show the change.
        this.secondaryPaymentDefinition = this.defaultSecondaryPaymentDefinition;
    }

    private MethodOfPaymentDefinition getDefaultMethodOfPaymentDefinition(List<NormalizedPaymentOption> normalizedPaymentOptions) {
        // A fresh definition holding only the first payment of the first option, with no card
        // data, so it fails validate until a card and a security code are filled in.
        MethodOfPaymentDefinition methodOfPaymentDefinition = new MethodOfPaymentDefinition();
        methodOfPaymentDefinition.setNormalizedPayment(normalizedPaymentOptions.get(0).getFirstPayment());
        return methodOfPaymentDefinition;
    }

    public NormalizedPayment getPrimaryNormalizedPayment() {
        // Throws if loadDefaultPayments has not run.
        return this.primaryPaymentDefinition.getNormalizedPayment();
    }
    
    public NormalizedPayment getSecondaryNormalizedPayment() {
        return this.secondaryPaymentDefinition.getNormalizedPayment();
    }

    /**
     * Both setters run, but only the definition that matches the row's role refreshes the labels.
     */
    public void fillData(MethodOfPaymentDefinition primaryMethodOfPaymentDefinition, MethodOfPaymentDefinition secondaryMethodOfPaymentDefinition) {
        this.setPrimaryPaymentDefinition(primaryMethodOfPaymentDefinition);
        this.setSecondaryPaymentDefinition(secondaryMethodOfPaymentDefinition);
    }

    public Set<IValidationErrorCode> validate() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        if (this.isSecondaryPayment) {
            // Validates only the definition this row edits. The empty set made above is replaced.
            errors = this.validate(this.secondaryPaymentDefinition);
        } else {
            errors = this.validate(this.primaryPaymentDefinition);
        }
        return errors;
    }

    private Set<IValidationErrorCode> validate(MethodOfPaymentDefinition paymentDefinition) {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        // The row counts as complete only when a card definition with a non-blank security code is
        // present. A payment with no card definition, such as pay at destination, is reported as
        // REQUIRED_EMPTY. The completion icon is updated as a side effect.
        if (paymentDefinition.getNormalizedCardDefinition() != null
                && !StringUtils.isBlank(paymentDefinition.getNormalizedCardDefinition().getSecurityCode())) {
            setCompletedStatus(true);
        } else {
            errors.add(ValidationErrorCode.REQUIRED_EMPTY);
            setCompletedStatus(false);
        }
        return errors;
    }

    public void startPaymentAtivity(final Fragment context, final PackageSummary packagesDetail,
            final PaymentPrice paymentPrice, final AbstractPaymentDefinitionMetadata paymentMetadata, 
            final List<NormalizedPaymentOption> normalizedPaymentOptions,
            final List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> creditCards,
            final List<Country> countries, final List<State> states, final CurrentConfiguration currentConfiguration,	
            final boolean isCcFix) {
        if (isSecondaryPayment) {
	        // Both definitions are passed whatever the row's role, so the activity can see the
	        // other payment too.
	        PackagesBookingPaymentActivity.startSecondPayment(context, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions,
	        		primaryPaymentDefinition, secondaryPaymentDefinition, this.includedPaymentProducts, 
	        		storedCards, creditCards, this.currency, countries, states, currentConfiguration, this.configuration,isCcFix);
        } else {
	        PackagesBookingPaymentActivity.startFirstPayment(context, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions,
	        		primaryPaymentDefinition, secondaryPaymentDefinition, this.includedPaymentProducts, 
	        		storedCards, creditCards, this.currency, countries, states, currentConfiguration,this.configuration,isCcFix);
            
        }
        // The flag applies to one start only.
        this.isCcFix = false;
    }

    public void cleanCreditCardInputs() {
        MethodOfPaymentDefinition editingPaymentDefiniton = this.getEditingPayment();
        // Does nothing when the edited definition is null. Otherwise it clears the card data,
        // refreshes the labels and marks the row incomplete.
        if (editingPaymentDefiniton != null) {
            editingPaymentDefiniton.clearCreditCardData();
            this.updateLabels(editingPaymentDefiniton);
            this.setCompletedStatus(false);
        }
    }

	private MethodOfPaymentDefinition getEditingPayment() {
		return this.isSecondaryPayment ? secondaryPaymentDefinition : primaryPaymentDefinition;
	}

    public void updateFastCheckout(List<? extends ICreditCard> storedCreditCards) {
        this.storedCards = storedCreditCards;
    }
        
    public AbstractPaymentDefinitionMetadata getMetadata() {
        return this.metadata;
    }

    public void cleanCreditCardInputsIfHasProductType(List<String> productTypes) {
        // Clears only when this payment's products overlap the given ones.
        if (this.includedPaymentProducts != null && productTypes != null && this.containsProductType(productTypes)) {
            this.cleanCreditCardInputs();
        }
    }

    public void cleanSecurityCodeIfContainsProductType(List<String> productTypes) {
        if (this.includedPaymentProducts != null && productTypes != null && this.containsProductType(productTypes)) {
            this.cleanSecuryCode();
        }
    }

    private void cleanSecuryCode() {
        MethodOfPaymentDefinition definition = this.getEditingPayment();
        // Unlike cleanCreditCardInputs there is no null check here, so an edited definition must
        // exist. The labels and the status icon are left as they are.
        definition.cleanSecurityCode();
    }

    public boolean containsProductType(List<String> productTypes) {
        // Null on either side yields false. Otherwise the overlap test is delegated to
        // Lists.intersect.
        return this.includedPaymentProducts == null || productTypes == null ? false : Lists.intersect(this.includedPaymentProducts, productTypes);
    }
    
    /**
     * Returns null when the edited definition has no card definition or no original stored card.
     */
    public ICreditCard getCreditCard() {
        ICreditCard creditCard = null;
        MethodOfPaymentDefinition definition = this.getEditingPayment();
        if (definition.getNormalizedCardDefinition() != null) {
            creditCard = definition.getNormalizedCardDefinition().getOriginalCreditCard();
        }
        return creditCard;
    }
    
    public int getPosition() {
        return this.position;
    }
}
