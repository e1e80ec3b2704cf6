/*
 * Edits one of a package booking's two credit-card payments and returns it to the calling
 * activity. onCreate reads the arguments and picks the primary or secondary method of payment to
 * edit, unless saved state holds an edited copy. onViewCreated hides the container, seeds a price
 * calculator with both payments and fills the price header. Once the card-drawing use case started
 * in onResume finishes, onFinishUseCase builds the card bitmap manager and the payment section,
 * then shows the container. Edits in the section come back through onPaymentChanged, which
 * refreshes the prices and the title; the finish button validates and returns the payment as
 * RESULT_OK.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractSlidingTrayFragment;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingSelectCardListDialog;
import com.ixnerex.checkout.v1.ui.BookingStateLoaderHelper;
import com.ixnerex.checkout.v1.ui.OnPaymentChangedListener;
import com.ixnerex.checkout.v1.usecase.BankDrawingCardSpecificationLoaderUseCase;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PaymentPrice;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.ui.booking.PackagesBookingPricesView;
import com.ixnerex.packages.util.PackageDateUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class PackagesBookingPaymentFragment extends AbstractSlidingTrayFragment implements OnPaymentChangedListener,
		BookingSelectCardListDialog.OnCreditCardSelectedListener, BookingSelectCardListDialog.CardBitmapManagerProvider,
		BookingStateLoaderHelper.OnStatesFinishedLoadingListener {

	/**
	 * Bundle keys for the edited payment and the stored-card list, written in onSaveInstanceState
	 * and read back in onCreate.
	 */
	private static final String METHOD_OF_PAYMENT_SAVED = "methodOfPaymentSaved";

	private static final String STORED_CREDIT_CARDS_SAVED = "storedCreditCardsSaved";

	/**
	 * Argument keys read in onCreate; PAYMENT_EXTRA and PAYMENT_DOCUMENT_TYPE_CREDIT_CARD are also
	 * keys of the result intent built by the finish button.
	 */
	public static final String INCLUDED_PRODUCTS_EXTRA = "includedProuctsExtra";

	public static final String PAYMENT_EXTRA = "paymentExtra";

	public static final String CREDIT_CARDS_EXTRA = "creditCardsExtra";

	public static final String PAYMENT_ID_EXTRA = "paymentIdExtra";

	public static final String PAYMENT_METADATA_EXTRA = "paymentMetadaExtra";

	public static final String STORED_CREDIT_CARDS_EXTRA = "storedCreditCardsExtra";

	public static final String COUNTRIES_EXTRA = "countriesExtra";

	public static final String STATES_EXTRA = "statesExtra";

	public static final String PAYMENT_DOCUMENT_TYPE_CREDIT_CARD = "paymentDocumentTypeCreditCard";

	public static final String NORMALIZED_PAYMENT_OPTIONS_EXTRA = "normalizedPaymentOptionsExtra";

	public static final String CURRENCY_EXTRA = "currencyExtra";

	public static final String PAYMENT_PRICE_EXTRA = "paymentPriceExtra";

	public static final String BOOKING_CONFIGURATION_EXTRA = "bookingConfigurationExtra";

	public static final String PRIMARY_METHOD_OF_PAYMENT_EXTRA = "primaryMethodOfPaymentExtra";

	public static final String SECONDARY_METHOD_OF_PAYMENT_EXTRA = "secondaryMethodOfPaymentExtra";

	/**
	 * Values for PAYMENT_ID_EXTRA: only FIRST_PAYMENT_REQUEST_ID marks the first payment, and any
	 * other value, 12 included, makes this fragment edit the second payment.
	 */
	public static final int FIRST_PAYMENT_REQUEST_ID = 11;

	public static final int SECOND_PAYMENT_REQUEST_ID = 12;

	/**
	 * Argument key for a boolean that, when true, makes buildPaymentView clear the card security
	 * code.
	 */
	public static final String IS_CC_FIX = "isCcFixExtra";

	/**
	 * Either the layout's mainContainer view or the slider tray layout; kept INVISIBLE until
	 * buildPaymentView has filled the payment section.
	 */
	private View mainContainer;

	private ICurrency currency;

	/**
	 * Holds both payments of the two-payment split, so totals always reflect the primary and the
	 * secondary payment together.
	 */
	private PackagesBookingPriceCalculator priceCalculator;

	private boolean isFirstPayment;

	private PackagesBookingPricesView bookingSummaryView;

	private CurrentConfiguration currentConfiguration;

	private View taxAtDestinationContainer;

	private TextView totalPriceCurrencyEditText;

	private TextView totalPriceEditText;

	private TextView taxAtDestinationTextView;

	private TextView title;

	private AbstractPaymentDefinitionMetadata paymentMetadata;

	private List<ICreditCard> storedCards;

	private List<ICreditCardValidation> creditCards;

	private List<Country> countries;

	private List<State> states;

	private List<NormalizedPaymentOption> normalizedPaymentOptions;

	private BookingMethodOfPaymentSection bookingMethodOfPaymentSection;

	/**
	 * The payment shown in the section: the primary or secondary argument on first creation, or
	 * the section's saved object after recreation.
	 */
	private MethodOfPaymentDefinition editingMethodOfPayment;

	/**
	 * Set to true only when editing the second payment; passed to the add-card screen together
	 * with the owner fields below.
	 */
	private boolean blockDocumentAndGender = false;

	/**
	 * Owner document type, number and gender copied from the primary payment's card while editing
	 * the second payment; they stay null for the first payment.
	 */
	private String ownerIdType;

	private String ownerIdNumber;

	private String ownerGender;

	private ScrollView bookingScroll;

	private PackageSummary packagesDetail;

	private List<String> includedProducts;

	private MethodOfPaymentDefinition primaryMethodOfPayment;

	private MethodOfPaymentDefinition secondaryMethodOfPayment;

	private PaymentPrice paymentPrice;

	private BookingConfiguration configuration;

	/**
	 * A card added before the payment view existed; buildPaymentView selects it once the section
	 * is ready and then clears this field.
	 */
	private ICreditCard selectedCreditCard;

	/**
	 * Null until the use case finishes, so getCardBitmapManager returns null before then.
	 */
	private AbstractCardBitmapManager cardBitmapManager;

    private BankDrawingCardSpecificationLoaderUseCase bankDrawingCardSpecificationLoaderUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The default is FIRST_PAYMENT_REQUEST_ID, so a missing payment id means the first payment
		// is edited.
		this.isFirstPayment = FIRST_PAYMENT_REQUEST_ID == getArguments().getInt(PackagesBookingPaymentFragment.PAYMENT_ID_EXTRA, FIRST_PAYMENT_REQUEST_ID);
		this.currentConfiguration = getArgument("currentConfiguration");
		this.paymentPrice = getArgument(PAYMENT_PRICE_EXTRA);
		this.packagesDetail = getArgument("packagesDetailExtra");
		this.includedProducts = getArgument(INCLUDED_PRODUCTS_EXTRA);
		this.paymentMetadata = getArgument(PAYMENT_METADATA_EXTRA);
		this.creditCards = getArgument(CREDIT_CARDS_EXTRA);
		this.countries = getArgument(COUNTRIES_EXTRA);
		this.normalizedPaymentOptions = getArgument(NORMALIZED_PAYMENT_OPTIONS_EXTRA);
		this.currency = getArgument(CURRENCY_EXTRA);
		this.states = getArgument(STATES_EXTRA);
		this.configuration = getArgument(BOOKING_CONFIGURATION_EXTRA);
		this.primaryMethodOfPayment = getArgument(PRIMARY_METHOD_OF_PAYMENT_EXTRA);
		this.secondaryMethodOfPayment = getArgument(SECONDARY_METHOD_OF_PAYMENT_EXTRA);

		// Saved state wins over arguments, so the user's edits survive recreation; stored cards
		// are restored too because onActivityResult appends newly added cards to that list.
		if (savedInstanceState != null) {
			this.editingMethodOfPayment = (MethodOfPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
			this.storedCards = (List<ICreditCard>) savedInstanceState.getSerializable(STORED_CREDIT_CARDS_SAVED);
		} else {
			if (this.isFirstPayment) {
				this.editingMethodOfPayment = this.primaryMethodOfPayment;
			} else {
				this.editingMethodOfPayment = this.secondaryMethodOfPayment;
			}
			this.storedCards = getArgument(STORED_CREDIT_CARDS_EXTRA);
		}
        this.bankDrawingCardSpecificationLoaderUseCase = new BankDrawingCardSpecificationLoaderUseCase();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_payment_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.title = (TextView) findView(R.id.title);
		this.bookingScroll = (ScrollView) findView(R.id.bookingScroll);
		this.bookingMethodOfPaymentSection = (BookingMethodOfPaymentSection) findView(R.id.methodOfPaymentSection);
		// Without a slider tray the layout's own container is used; otherwise the whole tray is
		// hidden and later shown.
		if (!hasSliderTrayLayout()) {
			this.mainContainer = findView(R.id.mainContainer);
		} else {
			this.mainContainer = getSliderTrayLayout();
		}
		// Hidden until buildPaymentView runs after the use case finishes, so a half-filled form is
		// never visible.
		this.mainContainer.setVisibility(View.INVISIBLE);

		// Both primary and secondary arguments must be present here, since their normalized
		// payments are read without a null check; seeding both slots makes the first total correct
		// before any edit.
		priceCalculator = new PackagesBookingPriceCalculator(paymentPrice, null);
		priceCalculator.onTwoPaymentsPrimaryPaymentChanged(primaryMethodOfPayment.getNormalizedPayment());
		priceCalculator.onTwoPaymentsSecondaryPaymentChanged(secondaryMethodOfPayment.getNormalizedPayment());

		this.buildPricesView();
	}

	@Override
	public void onResume() {
		super.onResume();
        // Runs the card specification loader once; its completion arrives in onFinishUseCase, and
        // onPause pairs with this call.
        onResumeUseCase(bankDrawingCardSpecificationLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(bankDrawingCardSpecificationLoaderUseCase, this);
    }

    @Override
    public void onFinishUseCase() {
        // The work is posted through executeOnUIThread because it touches views.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The bitmap manager is built from the loaded specifications before
                // buildPaymentView, which hands it to the payment section.
                PackagesBookingPaymentFragment.this.cardBitmapManager = new DynamicCardBitmapManager(getContext(), bankDrawingCardSpecificationLoaderUseCase.getBankDrawingCardSpecifications());
                PackagesBookingPaymentFragment.this.buildPaymentView();
                PackagesBookingPaymentFragment.this.dismissLoading();
            }
        });
    }

    private void buildPaymentView() {

        this.bookingMethodOfPaymentSection.setPaymentChangeListener(this);
        // Gives the section the payment metadata, stored and allowed cards, countries, states,
        // payment options, currency and configuration; the null slots are left unset for this
        // flow.
        this.bookingMethodOfPaymentSection.setDefinitionMetadatas(this.paymentMetadata, null, this.storedCards,
                this.creditCards, this.countries, currentConfiguration, this.normalizedPaymentOptions, currency,
                this.states, null,
                null, configuration, cardBitmapManager, null);
        this.bookingMethodOfPaymentSection.setDiscountViewVisible(false);

        // Fills the form from the payment being edited, which is either the argument payment or
        // the restored copy.
        bookingMethodOfPaymentSection.fillData(editingMethodOfPayment);

        // The second card must use the same owner document and gender as the first one
        if(!isFirstPayment){
            // The owner fields come from the primary card's owner document and gender; if the
            // primary has no card definition or no owner document, the type and number stay null,
            // which onCreditCardSelection later checks.
            blockDocumentAndGender = true;
            if (this.primaryMethodOfPayment != null && this.primaryMethodOfPayment.getNormalizedCardDefinition() != null) {
                DocumentDefinition ownerDocumentDefinition = primaryMethodOfPayment.getNormalizedCardDefinition()
                        .getOwnerDocumentDefinition();

                if (ownerDocumentDefinition != null) {
                    ownerIdType = ownerDocumentDefinition.getType();
                    ownerIdNumber = ownerDocumentDefinition.getNumber();
                }

                ownerGender = primaryMethodOfPayment.getNormalizedCardDefinition().getOwnerGender();
            }
        }

        // Cancel finishes the activity without setting a result.
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is returned while validation fails; validate shows the error dialog
                // itself.
                if (validate()) {
                    Intent intent = new Intent();
                    intent.putExtra(PAYMENT_EXTRA, bookingMethodOfPaymentSection.getValidableObject());
                    intent.putExtra(PAYMENT_DOCUMENT_TYPE_CREDIT_CARD, bookingMethodOfPaymentSection.getSelectedCreditCard().getOwnerIdType());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });

        // Seeds the title from the payment being edited; later changes update it through
        // onPaymentChanged.
        updateTitle(editingMethodOfPayment.getNormalizedPayment());
        bookingMethodOfPaymentSection.setOnCreditCardSelectedListener(this);
        // Applies a card added in onActivityResult while cardBitmapManager was still null, then
        // clears it so it is applied only once.
        if (this.selectedCreditCard != null) {
            setSelectedCreditCard(this.selectedCreditCard);
            this.selectedCreditCard = null;
        }

        // A true flag clears the card security code after the form has been filled.
        boolean isCcFix = getArgument(IS_CC_FIX);
        if (isCcFix) {
            bookingMethodOfPaymentSection.cleanSecurityCode();
        }

        this.mainContainer.setVisibility(View.VISIBLE);

    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the section's current object rather than editingMethodOfPayment, so unsubmitted
        // edits are what onCreate restores.
        outState.putSerializable(METHOD_OF_PAYMENT_SAVED, bookingMethodOfPaymentSection.getValidableObject());
        outState.putSerializable(STORED_CREDIT_CARDS_SAVED, (Serializable) storedCards);
        super.onSaveInstanceState(outState);
    }

	/**
	 * Returns true and shows nothing when the section reports no errors; otherwise it shows one
	 * alert and returns false.
	 */
	protected boolean validate() {
		boolean valid = true;


		String errorMessage = null;
		Set<IValidationErrorCode> errors = this.checkErrors();
		if (!errors.isEmpty()) {
			valid = false;
			// Any required-but-empty code picks the empty-sections message; errors that are only
			// invalid values pick the invalid-sections message.
			if (ValidationErrorCode.isRequiredEmpty(errors)) {
				errorMessage = getString(R.string.chkEmptySections);
			} else {
				errorMessage = getString(R.string.invalidSections);
			}
		} else if (!valid) {
			errorMessage = getString(R.string.chkBookingTermsAcceptInvalid);
		}

		if (errorMessage != null) {
			AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
		}
		return valid;
	}

	private Set<IValidationErrorCode> checkErrors() {
		return this.bookingMethodOfPaymentSection.validate();
	}

	private void buildPricesView() {
		// On 10-inch landscape screens none of the price views are bound, and updatePrices and
		// buildHeader skip their work on the same check.
		if (!ScreenUtils.is10InchesLand()) {
			this.bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
			this.bookingSummaryView.setShowTotalPrice(false);
			this.totalPriceCurrencyEditText = (TextView) findView(R.id.currency);
			this.totalPriceEditText = (TextView) findView(R.id.totalAmount);
			this.buildHeader();
			this.taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
			this.taxAtDestinationTextView = (TextView) this.taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
			updateTaxAtDestinationMessage(priceCalculator);
		}
	}

	private void buildHeader() {
		if (!ScreenUtils.is10InchesLand()) {
			// The nights count picks the plural form and fills the first placeholder; for 7 nights
			// in a city, the pkgNumberOfNightsAndDestination plural for 7 gets 7 and the city
			// name.
			Integer numberOfNights = packagesDetail.getNights();
			String departureDate = PackageDateUtils.formatPackagesShortDate(packagesDetail.getDepartureDate());
			String arrivalDate = PackageDateUtils.formatPackagesShortDate(packagesDetail.getArrivalDate());
			TextView packageName = (TextView) findView(R.id.packageName);
			packageName.setText(getResources().getQuantityString(R.plurals.pkgNumberOfNightsAndDestination, numberOfNights, numberOfNights, packagesDetail.getCityName()));

			((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected, departureDate, arrivalDate));
			((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
			((TextView) findView(R.id.detail_passengers)).setText(packagesDetail.getPassengers().toString());
			// The header total comes from the calculator, so it already includes both seeded
			// payments.
			this.totalPriceCurrencyEditText.setText(paymentPrice.getCurrency().getMask());
			this.totalPriceEditText.setText(Utils.formatPrice(this.priceCalculator.getTotalPrice()));
		}
	}

	/**
	 * Shows the calculator's disclaimer when it has one; otherwise the whole container is GONE and
	 * takes no space.
	 */
	private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
		if (priceCalculator.hasPriceDisclaimerMessage()) {
			this.taxAtDestinationTextView.setText(priceCalculator.getPriceDisclaimerMessage());
			this.taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			this.taxAtDestinationContainer.setVisibility(View.GONE);

		}
	}

	/**
	 * Refreshes the summary, the disclaimer and the total from the calculator after one of its
	 * payments has changed.
	 */
	private void updatePrices() {
		if (!ScreenUtils.is10InchesLand()) {
			this.bookingSummaryView.setContent(priceCalculator, packagesDetail.getCommercialPolicyDescription(), packagesDetail.getPassengers(), currentConfiguration.getCountryType());
			this.updateTaxAtDestinationMessage(priceCalculator);
			this.totalPriceEditText.setText(Utils.formatPrice(this.priceCalculator.getTotalPrice()));
		}
	}

	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		// The changed payment replaces only the slot this fragment edits; the other slot keeps the
		// value seeded in onViewCreated.
		if (this.isFirstPayment) {
			this.priceCalculator.onTwoPaymentsPrimaryPaymentChanged(payment);
		} else {
			this.priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
		}

		this.updatePrices();
		this.updateTitle(payment);
	}

	/**
	 * Builds the first- or second-card label, a " - " separator and the amount label from
	 * getPriceLabel; on 10-inch landscape it becomes the activity title instead of the title view.
	 */
	private void updateTitle(NormalizedPayment thisPayment) {
		StringBuilder legend = new StringBuilder();

		if (this.isFirstPayment) {
			legend.append(getString(R.string.pkgFirstCreditCard));
		} else {
			legend.append(getString(R.string.pkgSecondCreditCard));
		}

		legend.append(" - ");
		legend.append(PackagesBookingPaymentFragment.getPriceLabel(thisPayment, currency, includedProducts, getActivity()));
		if (ScreenUtils.is10InchesLand()) {
			getActivity().setTitle(legend);
		} else {
			this.title.setText(legend);
		}
	}

	/**
	 * FLIGHT is checked first, so any product list with a flight uses the flight wording even if
	 * it also has a hotel. A hotel alone gives the hotel wording; ["HOTEL", "TRANSFER"] has size 2
	 * and gives the hotel-and-services wording; a list with neither returns an empty string.
	 */
	public static String getPriceLabel(NormalizedPayment normalizedPayment, ICurrency currency, List<String> includedProducts, Context context) {
		String amountLegend = "";

		if (StringUtils.containsIgnoreCase(ProductType.FLIGHT.name(), includedProducts)) {
			amountLegend = context.getResources().getString(R.string.pkgAmountWithAereals, currency.getMask(), Utils.formatPrice(normalizedPayment.getTotal()));
		} else if (StringUtils.containsIgnoreCase(ProductType.HOTEL.name(), includedProducts)) {
			if (includedProducts.size() > 1) {
				amountLegend = context.getResources().getString(R.string.pkgAmountWithHotelAndIncludedServices, currency.getMask(), Utils.formatPrice(normalizedPayment.getTotal()));
			} else {
				amountLegend = context.getResources().getString(R.string.pkgAmountWithHotel, currency.getMask(), Utils.formatPrice(normalizedPayment.getTotal()));
			}
		}

		return amountLegend;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of adding a new credit card
		if (requestCode == BookingAddCreditCardActivity.ADD_CREDIT_CARD_REQUEST_CODE) {
			// A new card is added to the stored list and kept in selectedCreditCard. If the
			// section exists its list is refreshed, and the card is selected at once only when the
			// bitmap manager is ready; otherwise buildPaymentView selects it later.
			if (resultCode == Activity.RESULT_OK && data != null) {
				final ICreditCard creditCard = (ICreditCard) data.getSerializableExtra("extraCreditCard");
				this.selectedCreditCard = creditCard;
				this.storedCards.add(creditCard);
				if (this.bookingMethodOfPaymentSection != null) {
					this.bookingMethodOfPaymentSection.updateFastCheckout(this.storedCards);
					if (this.cardBitmapManager != null) {
						setSelectedCreditCard(creditCard);
					}
				}
			}
		} else {
			// Other request codes go to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Selects the chosen card and sends its description to the checkout analytics sender.
	 */
	@Override
	public void onCreditCardSelected(ICreditCard selectedCreditCard) {
		this.setSelectedCreditCard(selectedCreditCard);
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectCreditCard(PackagesAppModule.get(), selectedCreditCard.getCardDescription());
	}

	/**
	 * The scroll is posted so it runs after the section has laid out the new card; the target y is
	 * the section's height minus its top.
	 */
	private void setSelectedCreditCard(final ICreditCard selectedCreditCard) {
		bookingMethodOfPaymentSection.setSelectedCreditCard(selectedCreditCard);
		bookingScroll.post(new Runnable() {

			@Override
			public void run() {
				bookingScroll.smoothScrollTo(0, bookingMethodOfPaymentSection.getHeight() - bookingMethodOfPaymentSection.getTop());
			}
		});
	}

	/**
	 * Opens the add-card screen with the selected payment option, the block flag and the owner
	 * data copied from the primary card, so the second card is created under the same owner
	 * constraints.
	 */
	@Override
	public void onAddCreditCard() {
		BookingAddCreditCardActivity.startForResult(this, currentConfiguration, paymentMetadata.getCardDefinition(),
				configuration, this.creditCards, bookingMethodOfPaymentSection.getSelectedPaymentOption(),
                blockDocumentAndGender, ownerIdType,
				ownerIdNumber, ownerGender);
	}

	@Override
	public void onCreditCardSelection() {
		AbstractDocumentDefinitionMetadata documentMetadata = paymentMetadata.getCardDefinition().getOwnerDocumentDefinition();
		// For the second payment, when the card definition asks for an owner document but no owner
		// type or number was taken from the first card, an alert is shown instead of the card
		// list.
		if (!isFirstPayment && documentMetadata != null && (ownerIdType == null || ownerIdNumber == null)) {
			AlertDialogFragment.show(this, getString(R.string.chkSelectCreditCard), getString(R.string.pkgSelectFisrtCreditCard), getString(R.string.accept), null, true, true);
		} else {
			BookingSelectCardListDialog.show(this, bookingMethodOfPaymentSection.getSelectedPaymentOption(),
					paymentMetadata.getCardDefinition(), this.storedCards, bookingMethodOfPaymentSection.getSelectedCreditCard(), ownerIdType, ownerIdNumber, ownerGender);
		}
	}

	/**
	 * Used by the card list dialog; null until onFinishUseCase has run.
	 */
	@Override
	public AbstractCardBitmapManager getCardBitmapManager() {
		return cardBitmapManager;
	}

    @Override
    public void onDetach(){
        super.onDetach();
        // Resets the use case's notified state when the fragment detaches.
        this.bankDrawingCardSpecificationLoaderUseCase.markAsNotNotified();

    }

    /**
     * Forwards the states loaded for a country to the payment section; the list may be null.
     */
    @Override
    public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
        bookingMethodOfPaymentSection.setStatesForCountry(states, countryId);
    }
}
