/*
 * Builds a checkout payment section where the user pays either with one method of payment or with
 * two separate payments, and optionally fills in an invoice. setCommonMetadata stores shared data,
 * and setExtraMetadatasAndBuildView then creates the one-payment section, the two payment rows and
 * the invoice view from that stored data, so the two calls must come in that order. A radio group
 * chooses which payment views sit in the shared container; each switch swaps the views and
 * notifies the registered change listeners. fillData restores a saved definition into the child
 * views, while getValidableObject and validate collect the definition and errors back from them,
 * using only the payment mode currently checked for validation.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView;
import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.checkout.v1.ui.BookingAddressView;
import com.ixnerex.checkout.v1.ui.BookingInvoiceArgentinaView;
import com.ixnerex.checkout.v1.ui.BookingInvoiceBrasilView;
import com.ixnerex.checkout.v1.ui.BookingInvoiceView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingSelectCardListDialog;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.OnDocumentOrGenderChangeListener;
import com.ixnerex.checkout.v1.ui.OnPaymentChangedListener;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.MethodOfTwoPaymentDefinition;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PaymentPrice;
import com.jdroid.java.collections.Sets;

import java.util.List;
import java.util.Set;

public class BookingMethodOfTwoPaymentSection extends BaseBookingView<MethodOfTwoPaymentDefinition> {

    /**
     * Slot numbers passed to each two-payment row's loadDefaultPayments, so each row knows whether
     * it holds the first or the second payment.
     */
    private static final int PRIMARY_PAYMENT_POSITION = 1;
    private static final int SECONDARY_PAYMENT_POSITION = 2;

    /**
     * The four views below are looked up once in init and later used without null checks.
     */
    private RadioGroup methodOfPaymentRadioGroup;
    private RadioButton onePaymentRadioButtion;
    private RadioButton twoPaymentsRadioButton;
    private ViewGroup selectedPaymentContainer;
    private BookingMethodOfPaymentSection onePaymentSection;
    /**
     * The two-payment rows stay null when buildView gets no secondary payment metadata; methods
     * that reach them without a null guard need that metadata to have been present.
     */
    private PackagesPaymentsRowView twoPaymentsPrimaryPaymentView;
    private PackagesPaymentsRowView twoPaymentsSecondaryPaymentView;

    /**
     * Stays null when there is no invoice metadata or createInvoiceView finds no view for the
     * current country and configuration.
     */
    private AbstractBookingInvoiceView invoiceView;

    /**
     * The current value of this listener is handed to the one-payment section inside buildView, so
     * it must be set before building; manageRadioButtonChaged also calls both listeners directly,
     * with no null check.
     */
    private OnPaymentChangedListener onePaymentChangeListener;
    private OnTwoPaymentsChangedListener twoPaymentsChangeListener;

    private Fragment fragment;
    private PackageSummary packageSummary;
    private PaymentPrice paymentPrice;
    private AbstractPaymentDefinitionMetadata primaryPaymentMetadata;
    private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;
    private List<ICreditCardValidation> creditCards;
    private List<? extends ICreditCard> storedCards;
    private CurrentConfiguration currentConfiguration;
    private ICurrency currency;
    private List<Country> countries;
    private List<State> states;
    private CityMapi defaultCity;
    private Integer defaultStateId;
    private BookingConfiguration configuration;
    /**
     * Passed to the one-payment section at build time and again each time the user switches back
     * to one payment.
     */
    private OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener;

    public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BookingMethodOfTwoPaymentSection(Context context) {
        super(context);

        init();
    }

    /**
     * Binds the radio group, both radio buttons and the container that shows the payment views for
     * the chosen mode.
     */
    private void init() {

        this.methodOfPaymentRadioGroup = (RadioGroup)findView(R.id.methodOfPaymentRadioGroup);
        this.onePaymentRadioButtion = (RadioButton)findView(R.id.onePaymentRadioButtion);
        this.twoPaymentsRadioButton = (RadioButton)findView(R.id.twoPaymentsRadioButtion);
        this.selectedPaymentContainer = (ViewGroup)findView(R.id.selectedPaymentContainer);

    }

    /**
     * Only stores its arguments; nothing is built until setExtraMetadatasAndBuildView, which reads
     * every field set here.
     */
    public void setCommonMetadata(Fragment fragment, PackageSummary packageSummary, PaymentPrice paymentPrice, AbstractPaymentDefinitionMetadata primaryPaymentMetadata, AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards, CurrentConfiguration currentConfiguration, ICurrency currency, List<Country> countries, List<State> states, CityMapi defaultCity, Integer defaultStateId, BookingConfiguration configuration) {

        this.fragment = fragment;
        this.packageSummary = packageSummary;
        this.paymentPrice = paymentPrice;
        this.primaryPaymentMetadata = primaryPaymentMetadata;
        this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
        this.storedCards = storedCards;
        this.creditCards = creditCards;
        this.currentConfiguration = currentConfiguration;
        this.currency = currency;
        this.countries = countries;
        this.states = states;
        this.defaultCity = defaultCity;
        this.defaultStateId = defaultStateId;
        this.configuration = configuration;

    }

    public void setExtraMetadatasAndBuildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetaData, List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions, List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions, List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions, List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts, AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {

        buildView(secondaryPaymentMetaData, onePaymentNormalizedPaymentOptions, twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, includedPrimaryPaymentProducts, includedSecondaryPaymentProducts, cardBitmapManager, onAddressCountryChangedListener);
    }

    /**
     * The one-payment section is always created and receives the primary metadata; the two payment
     * rows are created only when a secondary metadata is given, otherwise the mode selector is
     * hidden and only one payment is possible.
     */
    private void buildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetadata, List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions, List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions, List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions, List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts, AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {

        onePaymentSection = new BookingMethodOfPaymentSection(getContext());
        onePaymentSection.setPaymentChangeListener(onePaymentChangeListener);
        onePaymentSection.setDefinitionMetadatas(primaryPaymentMetadata, null, storedCards, creditCards, countries, currentConfiguration, onePaymentNormalizedPaymentOptions, currency, states, null, null, configuration, cardBitmapManager, onAddressCountryChangedListener);
        // Hides the discount view inside the embedded one-payment section.
        onePaymentSection.setDiscountViewVisible(false);
        onePaymentSection.setIncludedProducts(includedPrimaryPaymentProducts);

        if (secondaryPaymentMetadata != null) {
            twoPaymentsPrimaryPaymentView = new PackagesPaymentsRowView(getContext());
            twoPaymentsSecondaryPaymentView = new PackagesPaymentsRowView(getContext());

            // Each row gets both option lists and its own slot number, so each can load default
            // payments for both slots.
            twoPaymentsPrimaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, PRIMARY_PAYMENT_POSITION);
            twoPaymentsSecondaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, SECONDARY_PAYMENT_POSITION);

            // The first row is given the primary metadata and the primary products, the second row
            // the secondary ones; the boolean argument is false for the first row and true for the
            // second.
            twoPaymentsPrimaryPaymentView.setDefinitionMetadatas(fragment, R.string.pkgFirstCreditCard, packageSummary, paymentPrice, primaryPaymentMetadata, twoPaymentsPrimaryNormalizedPaymentsOptions, includedPrimaryPaymentProducts, false, storedCards, creditCards, currency, countries, states, currentConfiguration, configuration);
            twoPaymentsSecondaryPaymentView.setDefinitionMetadatas(fragment, R.string.pkgSecondCreditCard, packageSummary, paymentPrice, secondaryPaymentMetadata, twoPaymentsSecondaryNormalizedPaymentsOptions, includedSecondaryPaymentProducts, true, storedCards, creditCards, currency, countries, states, currentConfiguration, configuration);

        } else {

            methodOfPaymentRadioGroup.setVisibility(GONE);

        }

        // One payment is checked and its section added by hand before the change listener is
        // attached below, so this initial selection triggers no callbacks.
        methodOfPaymentRadioGroup.check(onePaymentRadioButtion.getId());
        selectedPaymentContainer.addView(onePaymentSection);
        onePaymentSection.setOnCreditCardOwnerDocumentTypeChangeListener(onCardDocumentTypeChangeListener);

        FrameLayout invoiceContainer = (FrameLayout)findView(R.id.invoiceContainer);
        // The invoice view is built only when invoice metadata exists and a view type applies;
        // otherwise the invoice container stays empty.
        if(invoiceDefinitionMetadata != null) {
            invoiceView =  createInvoiceView();
            if(invoiceView != null) {
                invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration, states, defaultStateId, defaultCity, configuration, onAddressCountryChangedListener);
                invoiceContainer.addView(invoiceView);
            }
        }

        // Attached last, so later checks, from the user or from fillData, swap the container
        // contents.
        methodOfPaymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                manageRadioButtonChaged(checkedId);

            }

        });

    }

    /**
     * Argentina always gets its own invoice view; Brazil gets its own view only when the
     * configuration allows it. Any other case, including Brazil with that flag off, falls back to
     * the generic view when the configuration allows it, else null. Example: Brazil with the
     * Brazil flag false and the generic flag true yields a BookingInvoiceView.
     */
    private AbstractBookingInvoiceView createInvoiceView() {
        return CountryType.ARGENTINA.equals(currentConfiguration.getCountryType()) ? new BookingInvoiceArgentinaView(this.getContext()) : (CountryType.BRASIL.equals(currentConfiguration.getCountryType()) && configuration.shouldDisplayInvoiceBrasilView()) ? new BookingInvoiceBrasilView(this.getContext()) : configuration.shouldDisplayInvoiceView() ? new BookingInvoiceView(this.getContext()) : null;
    }

    /**
     * The container is cleared first so only the views for the newly checked mode remain; any id
     * other than the one-payment button shows the two payment rows.
     */
    private void manageRadioButtonChaged(int checkedId) {

        selectedPaymentContainer.removeAllViews();
        if (onePaymentRadioButtion.getId() == checkedId) {
            selectedPaymentContainer.addView(onePaymentSection);
            // Reports the one-payment section's current selection so listeners stay in step with
            // the visible mode.
            onePaymentChangeListener.onPaymentChanged(onePaymentSection.getSelectedPayment());
            onePaymentSection.setOnCreditCardOwnerDocumentTypeChangeListener(onCardDocumentTypeChangeListener);

        } else {
            selectedPaymentContainer.addView(twoPaymentsPrimaryPaymentView);
            selectedPaymentContainer.addView(twoPaymentsSecondaryPaymentView);
            // Both two-payment listener methods are called, each with the payment read from its
            // own row, so listeners receive the state of both slots after a switch.
            twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(twoPaymentsPrimaryPaymentView.getPrimaryNormalizedPayment());
            twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(twoPaymentsSecondaryPaymentView.getSecondaryNormalizedPayment());

        }

    }

    /**
     * Does nothing for a null definition. The child views are filled first and the radio button is
     * checked last, so the mode switch it may cause shows views that already hold the restored
     * data.
     */
    @Override
    public void fillData(MethodOfTwoPaymentDefinition definition) {

        if (definition != null) {
            onePaymentSection.fillData(definition.getOnePaymentMethodOfPaymentDefinition());

            if (twoPaymentsSecondaryPaymentView != null) {
                // Each row receives both the primary and the secondary definition, matching how
                // buildView gives each row both option lists.
                twoPaymentsPrimaryPaymentView.fillData(definition.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), definition.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
                twoPaymentsSecondaryPaymentView.fillData(definition.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), definition.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
                // Runs validation on both rows right after they are filled.
                validateTwoPayments();
            }

            if (invoiceView != null) {
                invoiceView.fillData(definition.getInvoiceDefinition());
            }

            // RadioGroup fires its listener only when the checked button actually changes, so
            // restoring the mode that is already checked causes no swap and no callbacks.
            if (definition.isTwoPaymentsSelected()) {
                methodOfPaymentRadioGroup.check(twoPaymentsRadioButton.getId());
            } else {
                methodOfPaymentRadioGroup.check(onePaymentRadioButtion.getId());
            }
        }
    }

    @Override
    public MethodOfTwoPaymentDefinition getValidableObject() {
        return buildPackageMethodOfPaymentDefinition();
    }

    /**
     * Builds a fresh definition each call. The one-payment definition is always included, and the
     * two-payment definitions are added whenever the rows exist, whichever mode is checked.
     */
    private MethodOfTwoPaymentDefinition buildPackageMethodOfPaymentDefinition() {
        MethodOfTwoPaymentDefinition definition = new MethodOfTwoPaymentDefinition();
        // Any checked id other than the one-payment button, including no selection, is recorded as
        // two payments selected.
        if (methodOfPaymentRadioGroup.getCheckedRadioButtonId() == onePaymentRadioButtion.getId()) {
            definition.setTwoPaymentsSelected(false);
        } else {
            definition.setTwoPaymentsSelected(true);
        }

        definition.setOnePaymentMethodOfPaymentDefinition(onePaymentSection.getValidableObject());
        if (twoPaymentsPrimaryPaymentView != null) {
            // The first row supplies its primary definition and the second row its secondary
            // definition.
            definition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(twoPaymentsPrimaryPaymentView.getPrimaryPaymentDefinition());
            definition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
        }

        if (invoiceView != null) {
            definition.setInvoiceDefinition(invoiceView.getValidableObject());
        }
        return definition;
    }

    /**
     * Validates only the payment views of the checked mode, plus the invoice view whenever it
     * exists, even if hideInvoice has made it GONE.
     */
    @Override
    public Set<IValidationErrorCode> validate() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();

        if (methodOfPaymentRadioGroup.getCheckedRadioButtonId() == onePaymentRadioButtion.getId()) {
            errors.addAll(onePaymentSection.validate());
        } else {
            errors.addAll(validateTwoPayments());
        }

        if (invoiceView != null) {
            errors.addAll(invoiceView.validate());
        }

        // Sets the inherited previously-validated flag after every call, whether or not errors
        // were found.
        this.setPreviouslyValidated(true);

        return errors;
    }

    /**
     * Merges both rows' errors into one set, so a code reported by both rows appears once.
     */
    private Set<IValidationErrorCode> validateTwoPayments() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        errors.addAll(twoPaymentsPrimaryPaymentView.validate());
        errors.addAll(twoPaymentsSecondaryPaymentView.validate());
        return errors;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pkg_method_of_payment_section;
    }

    public void setOnePaymentChangeListener(OnPaymentChangedListener listener) {
        this.onePaymentChangeListener = listener;
    }

    public void setTwoPaymentsChangeListener(OnTwoPaymentsChangedListener listener) {
        this.twoPaymentsChangeListener = listener;
    }

    /**
     * The secondary row's metadata decides whether owner documents and gender count when comparing
     * the new primary payment with the current secondary one. When the owners differ, both rows
     * reset their secondary payment to its default and the second row is marked incomplete.
     * Requires the two-payment rows and the two-payments listener.
     */
    public void loadTwoPaymentsPrimaryPayment(MethodOfPaymentDefinition payment) {
        AbstractPaymentDefinitionMetadata metadata = this.twoPaymentsSecondaryPaymentView.getMetadata();
        boolean compareDocuments = metadata.hasOwnerDocumentDefiniton();
        boolean compareGender = metadata.hasOwnerGender();
        boolean sameMethodOfPaymentOwner = twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition().isSameOwnerAndGender(payment, compareDocuments, compareGender);
        if (!sameMethodOfPaymentOwner){
            twoPaymentsPrimaryPaymentView.loadDefaultSecondaryPayment();

            twoPaymentsSecondaryPaymentView.loadDefaultSecondaryPayment();
            twoPaymentsSecondaryPaymentView.updatePaymentLegend(twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
            twoPaymentsSecondaryPaymentView.setCompletedStatus(false);
        }

        // Both rows store the new primary payment, so each keeps a full view of both slots.
        twoPaymentsPrimaryPaymentView.setPrimaryPaymentDefinition(payment);

        twoPaymentsSecondaryPaymentView.setPrimaryPaymentDefinition(payment);

        twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(payment.getNormalizedPayment());
        // Read after any reset above, so listeners get the default secondary payment when the
        // owner changed.
        twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(twoPaymentsSecondaryPaymentView.getSecondaryNormalizedPayment());

        // Marks the first row complete whenever a primary payment is loaded.
        setCompleteFirstPayment();

    }

    /**
     * Stores the secondary payment in both rows, notifies only the secondary listener method and
     * marks the second row complete; the primary row's status is left unchanged.
     */
    public void loadTwoPaymentsSecondaryPayment(MethodOfPaymentDefinition payment) {

        this.twoPaymentsSecondaryPaymentView.setSecondaryPaymentDefinition(payment);

        this.twoPaymentsPrimaryPaymentView.setSecondaryPaymentDefinition(payment);

        twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(payment.getNormalizedPayment());

        setCompleteSecondPayment();

    }

    /**
     * Reaches only the one-payment section, which exists only after buildView has run.
     */
    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener,boolean includeDashes) {
        this.onePaymentSection.setOnDocumentOrGenderChangeListener(onDocumentOrGenderChangeListener, includeDashes);

    }

    /**
     * Forwards a calculated fiscal id to the invoice view when one exists, whether or not it is
     * visible.
     */
    public void onGenerateFiscalId(String calculatedFiscalId) {
        if (invoiceView != null){
            invoiceView.onGenerateFiscalId(calculatedFiscalId);
        }
    }

    /**
     * Marks a row complete without validating it; requires the two-payment rows to exist.
     */
    public void setCompleteFirstPayment(){
        this.twoPaymentsPrimaryPaymentView.setCompletedStatus(true);
    }

    public void setCompleteSecondPayment(){
        this.twoPaymentsSecondaryPaymentView.setCompletedStatus(true);

    }

    /**
     * Only the one-payment section gets this listener, and only if it has been built.
     */
    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        if (this.onePaymentSection != null) {
            this.onePaymentSection.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
        }
    }

    /**
     * These accessors read the one-payment section alone, whichever mode is checked.
     */
    protected ICreditCard getSelectedCreditCard() {
        return this.onePaymentSection.getSelectedCreditCard();
    }

    protected NormalizedPaymentOption getSelectedPaymentOption() {
        return this.onePaymentSection.getSelectedPaymentOption();
    }

    public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
        this.onePaymentSection.setSelectedCreditCard(selectedCreditCard);
    }

    public BookingMethodOfPaymentSection getOnePaymentSection(){
        return this.onePaymentSection;
    }

    /**
     * Clears card inputs in every payment view that has been created; views that were never built
     * are skipped.
     */
    public void cleanCreditCardInputs(){

        if (this.onePaymentSection != null) {
            this.onePaymentSection.cleanCreditCardInputs();
        }
        if (this.twoPaymentsPrimaryPaymentView != null) {
            this.twoPaymentsPrimaryPaymentView.cleanCreditCardInputs();
        }
        if (this.twoPaymentsSecondaryPaymentView != null) {
            this.twoPaymentsSecondaryPaymentView.cleanCreditCardInputs();
        }

    }

    /**
     * The second row is not null-checked on its own because buildView always creates both rows
     * together.
     */
    public void updateFastCheckout(List<? extends ICreditCard> storedCreditCards) {
        if (this.onePaymentSection != null) {
            this.onePaymentSection.updateFastCheckout(storedCreditCards);
        }
        if (this.twoPaymentsPrimaryPaymentView != null) {
            this.twoPaymentsPrimaryPaymentView.updateFastCheckout(storedCreditCards);
            this.twoPaymentsSecondaryPaymentView.updateFastCheckout(storedCreditCards);
        }
    }

    /**
     * Each created payment view decides for itself, from the given failed product list, whether to
     * clear its card inputs.
     */
    public void cleanCardWithProduct(List<String> creditCardFailedProducts) {

        if (this.onePaymentSection != null) {
            onePaymentSection.cleanCreditCardInputsIfContainsProductType(creditCardFailedProducts);
        }

        if (this.twoPaymentsPrimaryPaymentView != null) {
            this.twoPaymentsPrimaryPaymentView.cleanCreditCardInputsIfHasProductType(creditCardFailedProducts);
        }

        if (this.twoPaymentsSecondaryPaymentView != null) {
            this.twoPaymentsSecondaryPaymentView.cleanCreditCardInputsIfHasProductType(creditCardFailedProducts);
        }

    }

    /**
     * Same per-view rule as cleanCardWithProduct, but only the security code is cleared.
     */
    public void cleanSecurityCode(List<String> creditCardFailedProducts) {
        if (this.onePaymentSection != null) {
            this.onePaymentSection.cleanSecurityCodeIfContainsProductType(creditCardFailedProducts);
        }

        if (this.twoPaymentsPrimaryPaymentView != null) {
            this.twoPaymentsPrimaryPaymentView.cleanSecurityCodeIfContainsProductType(creditCardFailedProducts);
        }

        if (this.twoPaymentsSecondaryPaymentView != null) {
            this.twoPaymentsSecondaryPaymentView.cleanSecurityCodeIfContainsProductType(creditCardFailedProducts);
        }
    }

    /**
     * Reads the radio button itself, so it matches what the user sees.
     */
    public boolean isTwoPaymentsSelected() {
        return twoPaymentsRadioButton.isChecked();
    }

    /**
     * Returns null when neither row matches. If both rows contain a failed product, the second row
     * overwrites the first, so the second row's position and card are returned. Requires the
     * two-payment rows to exist.
     */
    public Pair<Integer, ICreditCard> getFailedCreditCardAndPosition(List<String> creditCardFailedProducts) {
        Pair<Integer, ICreditCard> pair = null;

        if (this.twoPaymentsPrimaryPaymentView.containsProductType(creditCardFailedProducts)) {
            pair = new Pair<>(this.twoPaymentsPrimaryPaymentView.getPosition(), this.twoPaymentsPrimaryPaymentView.getCreditCard());
        }
        if (this.twoPaymentsSecondaryPaymentView.containsProductType(creditCardFailedProducts)) {
            pair = new Pair<>(this.twoPaymentsSecondaryPaymentView.getPosition(), this.twoPaymentsSecondaryPaymentView.getCreditCard());
        }
        return pair;
    }

    /**
     * A null view counts as not visible.
     */
    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlike onGenerateFiscalId, acts only while the invoice view is visible, so a hidden invoice
     * keeps its fiscal id.
     */
    public void rejectCurrentFiscalId() {
        if (isViewVisible(invoiceView)){
            invoiceView.rejectCurrentFiscalId();
        }
    }

    public void setOnCreditCardOwnerDocumentTypeChangeListener(OnCardDocumentTypeChangeListener onCreditCardOwnerDocumentTypeChangeListener) {
        this.onCardDocumentTypeChangeListener = onCreditCardOwnerDocumentTypeChangeListener;
    }

	/**
	 * Visibility changes only; the invoice still takes part in getValidableObject and validate
	 * while it exists.
	 */
	public void displayInvoice() {
		if (invoiceView != null) {
			invoiceView.setVisibility(VISIBLE);
		} 
	}
	/**
	 * GONE also removes the invoice from layout space.
	 */
	public void hideInvoice() {
		if (invoiceView != null) {
			invoiceView.setVisibility(GONE);
		} 
	}
	

}
