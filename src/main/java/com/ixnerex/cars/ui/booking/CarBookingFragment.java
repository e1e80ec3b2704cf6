/*
 * Runs the car-rental checkout screen. onCreate reads the car search, category group and sub-item
 * from the arguments and configures a loader use case. When the loader finishes, buildView builds
 * the driver, contact, additional-data and payment sections from the loaded metadata. A buy action
 * turns those sections into a CarDefinition and runs the booking use case. manageBookingResponse
 * handles the result, or the one returned by the risk-questions screen, and leads to the thanks
 * screen, risk questions, a card fix or the error screen. The chosen payment option, booking
 * status and snapshots of the additionals and payment are shared between attempts and survive
 * recreation through the instance state. priceCalculator exists only after buildView, so payment
 * changes update prices only from then on.
 */
package com.ixnerex.cars.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarNormalizedPaymentOption;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarBookingResponse;
import com.ixnerex.cars.domain.booking.CarCardDefinition;
import com.ixnerex.cars.domain.booking.CarDefinition;
import com.ixnerex.cars.domain.booking.CarInputDefinitionMetaData;
import com.ixnerex.cars.domain.booking.CarWorkflowStatus;
import com.ixnerex.cars.ui.risk.CarRiskQuestionsActivity;
import com.ixnerex.cars.ui.validatable.CarMessageValidatorResolver;
import com.ixnerex.cars.ui.widgets.slider.CarHeaderSlidingTrayLayout;
import com.ixnerex.cars.usecase.booking.CarBookingLoaderUseCase;
import com.ixnerex.cars.usecase.booking.CarBookingUseCase;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingExpandableView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingStandardPaymentOptionView;
import com.ixnerex.checkout.v1.ui.BookingStandardWithInterestPaymentOptionView;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.risk.AbstractRiskQuestionsActivity;
import com.ixnerex.checkout.v1.ui.widgets.slider.SlidingTray;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.WebViewActivity;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class CarBookingFragment extends AbstractBookingFragment implements CarOnDriverAgeChange, AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {

	/**
	 * Keys under which onSaveInstanceState stores the last validated additionals, their validated
	 * flag, the chosen payment and the payment option; onCreate reads the same keys back when the
	 * fragment is recreated.
	 */
	private static final String VALIDATE_ADDITIONALS_ON_INIT = "validateAdditionalsOnInit";
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
	private static final String CAR_NORMALIZED_PAYMENT_OPTION_SAVED = "carNormalizedPaymentOptionSaved";
	private static final String ADDITIONALS_SAVED = "additionalsSaved";
	/**
	 * Public extra names. BOOKING_STATUS_EXTRA is also the saved-state key for bookingStatus, and
	 * the two category keys are read as fragment arguments in onCreate.
	 */
	public static final String AT_DESTINATION_PRICE_INFO_EXTRA = "atDestinationPriceInfoExtra";
	public static final String PREPAYMENT_PRICE_INFO_EXTRA = "prepaymentPriceInfoExtra";
	public static final String BOOKING_STATUS_EXTRA = "bookingStatus";
	public static final String OFFICE_EXTRA = "office";
	public static final String CATEGORY_GROUP_EXTRA = "categoryGroup";
	public static final String RENTABLE_CAR_EXTRA = "rentableCar";
	public static final String COLLECT_DESCRIPTION_EXTRA = "onlineCollectedExtra";
	public static final String CAR_PROVIDER_EXTRA = "carProvider";
	public static final String CAR_CATEGORY_SUBITEM_EXTRA = "carCategorySubItem";
	public static final String CAR_CATEGORY_DESCRIPTION_EXTRA = "carCategoryExtra";

	/**
	 * The loader supplies form metadata, stored user data, the checkout id and a tokenization key.
	 * The booking use case submits the CarDefinition. The store use case saves fast-checkout data
	 * after a successful booking.
	 */
	private CarBookingUseCase carBookingUseCase;
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	private CarBookingLoaderUseCase carBookingLoaderUseCase;
	/**
	 * Null until buildView creates it; onPaymentChanged checks for null before using it.
	 */
	private CarBookingPriceCalculator priceCalculator;
	/**
	 * Rebuilt from the current section contents on every performBooking call.
	 */
	private CarDefinition carDefinition;
	private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;

	private CarSearch carSearch;
	private CarCategoryGroup carCategoryGroup;
	private CarCategorySubItem carCategorySubItem;
	/**
	 * Workflow status from the last booking response; it is sent with the next booking attempt and
	 * kept across recreation.
	 */
	private CarWorkflowStatus bookingStatus;
	private CarBookingPricesTotalView totalPriceHeader;
	private CarBookingPricesView bookingSummaryView;
	private SlidingTray slidingTray;
	private BookingExpandableView<CarAdditionalsDefinition> additionalDataExpandableView;

	private CarHeaderSlidingTrayLayout carSliderTrayLayout;

	private CarBookingAdditionalDataSectionView carAdditionalDataSectionView;
	private BookingMethodOfPaymentSection methodOfPaymentView;
	private CarBookingDetailsView carBookingDetailsView;
	private AndroidUseCaseListener bookingListener;
	/**
	 * Passed to initSection so additionals restored after recreation are validated again if they
	 * had been validated before.
	 */
	private boolean validateAdditionalsOnInit = false;
	/**
	 * Last option handled by onPaymentOptionChanged; its checkout method id selects the price info
	 * and is sent in the CarDefinition.
	 */
	private CarNormalizedPaymentOption selectedPaymentOption;
	/**
	 * Snapshot of the payment taken in performBooking, passed on to the risk-questions and thanks
	 * screens.
	 */
	private NormalizedPayment bookingSelectedPayment;
	/**
	 * True when recreated from saved state; it stops the checkout analytics event from being sent
	 * again on reload.
	 */
	private boolean hasSavedInstance = false;
	private CarAdditionalsDefinition carAdditionalsDefinition;
	private View bookingScroll;
	/**
	 * Original top padding of the scroll view, captured in buildView so updatePrices can restore
	 * it after setting the padding to 0.
	 */
	private int bookingScrollPaddingTop;
	/**
	 * Set after a "new card" response so that later rebuilds of the view also lock the other
	 * fields and open the payment section.
	 */
	private boolean cardRetry = false;
	private LoadingLayout loadingContainer;

	private static final String CANCELATION_POLICIES_SCREEN_VIEW_NAME = "CancelationPoliciesDialogFragment";
	private static final String RESERVATION_REQUIREMENTS_SCREEN_VIEW_NAME = "ReservationRequirementsDialogFragment";

	/**
	 * Reads the arguments and wires the use cases before any view exists; carCategorySubItem must
	 * be present because its item id is read at once.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		carSearch = (CarSearch)getArgument("carSearchExtra");
		carCategoryGroup = (CarCategoryGroup)getArgument(CAR_CATEGORY_DESCRIPTION_EXTRA);
		carCategorySubItem = (CarCategorySubItem)getArgument(CAR_CATEGORY_SUBITEM_EXTRA);

		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

		carBookingLoaderUseCase = new CarBookingLoaderUseCase();
		carBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
		carBookingLoaderUseCase.setCarSearch(carSearch);
		carBookingLoaderUseCase.setItemId(carCategorySubItem.getItemId());
		// The loader's filter context is built without payment data, since no payment has been
		// chosen when the form is loaded.
		carBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
		carBookingUseCase = new CarBookingUseCase();
		// goBackOnError returns true only for the two tokenization error codes and false for every
		// other error; the base listener decides what that result does.
		bookingListener = new BookingUseCaseListener() {

			@Override
			public Boolean goBackOnError(AbstractException e) {
				if (DefaultExceptionHandler.matchAnyErrorCode(e, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
					return true;
				}
				return false;
			}

			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				// Sets the network-error text used when the failure is a connection timeout,
				// before the default failure handling shows the dialog.
				DialogErrorDisplayer.setMessageOnConnectionTimeout(e, R.string.chkCheckoutNetworkError);
				super.onFinishFailedUseCase(e);
			}
		};

		// Restores values that were validated before recreation; the views use them when buildView
		// runs again.
		if (savedInstanceState != null) {
			// Load safe copies of the data previously validated
			hasSavedInstance = true;
			carAdditionalsDefinition = (CarAdditionalsDefinition)savedInstanceState.getSerializable(ADDITIONALS_SAVED);
			validateAdditionalsOnInit = savedInstanceState.getBoolean(VALIDATE_ADDITIONALS_ON_INIT);
			selectedPaymentOption = (CarNormalizedPaymentOption)savedInstanceState.getSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED);
			bookingSelectedPayment = (NormalizedPayment)savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			bookingStatus = (CarWorkflowStatus)savedInstanceState.getSerializable(BOOKING_STATUS_EXTRA);
		}
		carBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_booking_fragment;
	}

	/**
	 * Refreshes the collapsed summary of the additional-data section so it matches the current
	 * selection before the base booking flow runs.
	 */
	@Override
	protected void onBookingButtonClick() {
		additionalDataExpandableView.updateFieldSummary();
		super.onBookingButtonClick();
	}

	@Override
	protected void trackPressBuy() {
		CarAppModule.get().getCarAnalyticsSender().trackPressBuy(carSearch);
	}

	/**
	 * Builds the definition and copies its contact and card into the fast-checkout builder, which
	 * the store use case reads after a successful booking. It then configures and runs the booking
	 * use case. The additionals, validated flag and payment are snapshotted here because
	 * manageBookingResponse reads these fields, not the live views.
	 */
	@Override
	protected void performBooking() {
		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();
		carDefinition = buildCarDefinition();

		InputDefinition inputDefinition = carDefinition.getInputDefinition();
		if (inputDefinition.getContactDefinition() != null) {
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}
		if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
			fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
		}

		carBookingUseCase.setCurrentConfiguration(getCurrentConfiguration());
		carBookingUseCase.setData(carDefinition);
		carBookingUseCase.setCheckoutId(carBookingLoaderUseCase.getCheckoutId());
		carBookingUseCase.setBookingStatus(bookingStatus);
		// The tokenization key depends on the outcome of the previous attempt; see
		// getCurrentTokenizationKey.
		carBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
		carBookingUseCase.setShouldRequestLogInToBook(carBookingLoaderUseCase.shouldRequestLoginToBuy());
		// manageBookingResponse takes the office and rentable car from this snapshot.
		carAdditionalsDefinition = carAdditionalDataSectionView.getValidableObject();
		//Asignar las validaciones del first booking
		validateAdditionalsOnInit = carAdditionalDataSectionView.wasPreviouslyValidated();
		bookingSelectedPayment = methodOfPaymentView.getSelectedPayment();
		executeUseCase(carBookingUseCase);
	}

	/**
	 * Get the tokenization key to use. If the previous booking finished and the CC data has to be fixed or replaced,
	 * the key of the booking use case is used; otherwise, the key of the loader use case.
	 */
	private TokenizationKey getCurrentTokenizationKey() {
		// The && short-circuits, so getResponse is read only once isFinishSuccessful is true. A
		// finished response that is neither CC fixable nor CC new falls back to the loader's key.
		return (carBookingUseCase.isFinishSuccessful() && (carBookingUseCase.getResponse().isCCFixable() || carBookingUseCase.getResponse().isCCNew()))
				? carBookingUseCase.getTokenizationKey() : carBookingLoaderUseCase.getTokenizationKey();
	}

	@Override
	protected void onBookingUseCaseFinished() {
		// Handles the response before the loading indicator is hidden, so a screen change starts
		// while loading is still shown.
		manageBookingResponse(carBookingUseCase.getResponse());
		dismissLoading();
	}

	/**
	 * Collects the selected rentable car id, the contact, the passengers paired with the loader's
	 * metadata, and the payment and invoice data. The checkout method comes from
	 * selectedPaymentOption, so onPaymentOptionChanged must already have run, which buildView
	 * ensures.
	 */
	private CarDefinition buildCarDefinition() {
		CarDefinition carBookingData = new CarDefinition();
		carBookingData.setSelectedItemId(carAdditionalDataSectionView.getSelectedRentableCar().getId());
		InputDefinition definition = new InputDefinition();

		MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();

		definition.setContactDefinition(getContactDefinitionView().getValidableObject());
		definition.createPassengers(getTravellersListView().getValidableObject(), carBookingLoaderUseCase.getPassangersMetadatas());

		// set the payment definition
		PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
		definition.setPaymentDefinition(paymentDefinition);

		// Set the invoice definition
		InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
		// The invoice is optional. For Argentina, dashes are removed from the fiscal id before
		// sending. It is attached to the payment definition set just above, so it must come after
		// setPaymentDefinition.
		if (invoiceDefinition != null) {
			if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
				invoiceDefinition.removeDashesFromFiscalId();
			}
			definition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
		}
		carBookingData.setInputDefinition(definition);
		carBookingData.setCheckoutMethodId(selectedPaymentOption.getCheckoutMethodId());
		carBookingData.setPaymentId(methodOfPaymentView.getSelectedPayment().getPaymentMethodId());
		return carBookingData;
	}

	/**
	 * Combines the card built from the normalized card and payment with the billing address taken
	 * unchanged from the method-of-payment form.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());
		return paymentDefinition;
	}

	/**
	 * Copies only non-null fields from the normalized card (the description only if it is not
	 * blank). It returns null when there is no normalized card. normalizedPayment is read even in
	 * that case, so it must not be null.
	 */
	private CarCardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
		CarCardDefinition cardDefinition = null;

		if (normalizedCardDefinition != null) {

			cardDefinition = new CarCardDefinition();

			if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
				cardDefinition.setDescription(normalizedCardDefinition.getDescription());
			}

			if (normalizedCardDefinition.getExpiration() != null) {
				cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
			}

			if (normalizedCardDefinition.getNumber() != null) {
				cardDefinition.setNumber(normalizedCardDefinition.getNumber());
			}

			if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
				cardDefinition.setOwnerDocumentDefinition(normalizedCardDefinition.getOwnerDocumentDefinition());
			}

			if (normalizedCardDefinition.getOwnerName() != null) {
				cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
			}

			if (normalizedCardDefinition.getSecurityCode() != null) {
				cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
			}

			if (normalizedCardDefinition.getBank() != null) {
				cardDefinition.setBank(normalizedCardDefinition.getBank());
			}

			// The gender is converted using the owner-gender metadata of the loader's card
			// definition.
			if (normalizedCardDefinition.getOwnerGender() != null) {
				cardDefinition.setOwnerGender(
						normalizedCardDefinition.getOwnerGenderForCheckout(carBookingLoaderUseCase.getCarInputDefinitionMetadata().getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}

		// Card type and the bank, card and company codes come from the payment's card info and are
		// set only when the payment is a credit card and a card definition was built.
		if (normalizedPayment.hasCreditCard() && cardDefinition != null){
			cardDefinition.setCardType(normalizedPayment.getCardInfo().getCardType());
			cardDefinition.setBankCode(normalizedPayment.getCardInfo().getBankCode());
			cardDefinition.setCardCode(normalizedPayment.getCardInfo().getCardCode());

			cardDefinition.setCompanyCode(normalizedPayment.getCardInfo().getCardCompanyCode());
		}
		return cardDefinition;
	}

	/**
	 * Registers the listeners: this fragment for the loader, bookingListener for the booking use
	 * case. The store use case is given MANUAL and is started by the explicit executeUseCase in
	 * manageBookingResponse.
	 */
	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(carBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(carBookingUseCase, bookingListener);
		onResumeUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	/**
	 * Removes the same three listeners that onResume registered.
	 */
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(carBookingLoaderUseCase, this);
		onPauseUseCase(carBookingUseCase, bookingListener);
		onPauseUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	/**
	 * The additionals come from the live view rather than the snapshot, so unsubmitted edits
	 * survive recreation. The null check covers the time before buildView has run.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Save a safe copy of the data already validated
		if (carAdditionalDataSectionView != null) {
			outState.putSerializable(ADDITIONALS_SAVED, carAdditionalDataSectionView.getValidableObject());
			outState.putBoolean(VALIDATE_ADDITIONALS_ON_INIT, carAdditionalDataSectionView.wasPreviouslyValidated());
		}
		if (bookingSelectedPayment != null) {
			outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
		}
		if (selectedPaymentOption != null) {
			outState.putSerializable(CAR_NORMALIZED_PAYMENT_OPTION_SAVED, selectedPaymentOption);
		}
		if (bookingStatus != null) {
			outState.putSerializable(BOOKING_STATUS_EXTRA, bookingStatus);
		}
		super.onSaveInstanceState(outState);
	}



	@Override
	public void onDetach() {
		super.onDetach();
		carBookingLoaderUseCase.markAsNotNotified();
	}

	/**
	 * An OK result carries a CarBookingResponse under "riskQuestionResponse" and goes through the
	 * same handling as a direct booking. A cancel closes the whole checkout activity. Other result
	 * codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result of the risk questions screen
		if (requestCode == AbstractRiskQuestionsActivity.RISK_QUESTIONS_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				CarBookingResponse booking = (CarBookingResponse)data
						.getSerializableExtra("riskQuestionResponse");
				manageBookingResponse(booking);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Loader completion. On the UI thread it builds the view, tracks the checkout only on a fresh
	 * start, stops the loading indicators, refreshes the options menu and then selects a new
	 * credit card if needed.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				buildView();

				if (!hasSavedInstance) {
					CarRentable rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
					// Depends on selectedPaymentOption, which buildView sets through
					// onPaymentOptionChanged, so it must run after buildView.
					CarAppModule.get().getCarAnalyticsSender().trackCarCheckout(getCurrentConfiguration(), carSearch, carCategorySubItem, carCategoryGroup.getCode(),
						methodOfPaymentView.getSelectedPayment(), rentableCar.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
						rentableCar.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()), carSearch.getCarRentalTime());
				}

				dismissLoading();
				loadingContainer.stopLoading();
				getActivity().supportInvalidateOptionsMenu();

				selectNewCreditCardIfNeeded();
			}
		});
	}

	@Override
	public void onStartUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				loadingContainer.startLoading();
			}
		});
	}

	public CarBookingAdditionalDataSectionView getAdditionalDataSectionView() {
		return carAdditionalDataSectionView;
	}

	/**
	 * Order matters here. priceCalculator is created before buildBookingConfiguration and
	 * onPaymentChanged read it. The additional-data section is built before the payment section
	 * because the payment options come from its selected rentable car.
	 */
	@Override
	protected void buildView() {
		super.buildView();

		MapMessageValidationResolver messageValidatorResolver = CarMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());

		CarInputDefinitionMetaData carInputDefinitionMetaData = carBookingLoaderUseCase.getCarInputDefinitionMetadata();
		// Created without prices; onPaymentChanged supplies them later through
		// updatePriceCalculator.
		priceCalculator = new CarBookingPriceCalculator(getCurrentConfiguration(),null,null,null,carSearch);

		bookingScroll = findView(R.id.bookingScroll);
		bookingScrollPaddingTop = bookingScroll.getPaddingTop();

		// Init the total price summary sliding layout
		buildPrices();

		// Init travellers section
		CarBookingPassengerListView travellersListView = new CarBookingPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(carInputDefinitionMetaData.getPassengerDefinitions(), carBookingLoaderUseCase.getStoredTravellers(),
				carBookingLoaderUseCase.getAgePolicy());
		travellersListView.setOnDriverAgeChangeListener(this);
		initTravellersSection(R.id.driver_expandable_view, R.string.carBookingSectionDriverTitle, messageValidatorResolver, travellersListView);

		// Init contact section
		BookingContactView contactDefinitionView = new BookingContactView(getActivity());
		contactDefinitionView.updateView(carInputDefinitionMetaData.getContactDefinition(), carBookingLoaderUseCase.getStoredEmail(),
				carBookingLoaderUseCase.getStoredPhones(), carBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
				carBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

		// Init additional data section
		CarBookingAdditionalDataSectionView carAdditionalDataSectionView = new CarBookingAdditionalDataSectionView(getActivity());
		carAdditionalDataSectionView.updateView(this, getCurrentConfiguration(), carBookingLoaderUseCase.getOffices());
		additionalDataExpandableView = (BookingExpandableView<CarAdditionalsDefinition>)findView(R.id.additional_data_expandable_view);
		initAdditionalDataSection(additionalDataExpandableView, R.string.carBookingSectionAdditionalData, messageValidatorResolver, carAdditionalDataSectionView);

		// Init method of paymentview
		List<NormalizedPaymentOption> availableNormalizedPaymentOptions = carAdditionalDataSectionView.getNormalizedPaymentOptionsForSelection();
		// This local also shadows the field; the field is set later by onPaymentOptionChanged.
		CarNormalizedPaymentOption selectedPaymentOption = (CarNormalizedPaymentOption)NormalizedPaymentOption.findOneInstallmentPaymentOption(availableNormalizedPaymentOptions);
		if (selectedPaymentOption == null) {
			selectedPaymentOption = (CarNormalizedPaymentOption)availableNormalizedPaymentOptions.get(0);
		}
		// The metadata's selected method is set before the metadata is handed to the payment
		// section below.
		carInputDefinitionMetaData.setSelectedCheckoutMethodId(selectedPaymentOption.getCheckoutMethodId());

		methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		methodOfPaymentView.setDefinitionMetadatas(carInputDefinitionMetaData.getPaymentDefinition(), carInputDefinitionMetaData.getInvoiceDefinition(),
				carBookingLoaderUseCase.getStoredCreditCards(), carBookingLoaderUseCase.getCreditCards(), carBookingLoaderUseCase.getCountries(), getCurrentConfiguration(),
				availableNormalizedPaymentOptions, carBookingLoaderUseCase.getDefaultCurrency(), carBookingLoaderUseCase.getStates(), carBookingLoaderUseCase.getDefaultStateId(),
				carBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration(), getCardBitmapManager(), getOnAddressCountryChangedListener());
		// Discounts are hidden; getCuponErrorCodes matches this by returning null.
		methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.carBookingSectionMethodOfPayment, messageValidatorResolver, methodOfPaymentView);

		// Init the information button
		findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				showCarPoliciesDialog();
			}
		});

		// Init the additional data change even listener
		carAdditionalDataSectionView.setOnSelectionChangeListener(new CarBookingAdditionalDataSectionView.OnSelectionChangeListener() {

			@Override
			public void onSelectionChange(CarOffice carOffice, CarRentable rentableCar, List<NormalizedPaymentOption> availableNormalizedPaymentOptions) {
				onCarAdditionalDataSelectionChange(carOffice, rentableCar, availableNormalizedPaymentOptions);
			}
		});

		View.OnClickListener conditionsClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				WebViewActivity.start(getActivity(), getCurrentConfiguration(), carBookingLoaderUseCase.getTermsAndConditionsUrl(), R.string.purchaseConditions);
			}
		};
		TextView conditionsLink = (TextView)findView(R.id.conditionsLink);
		// The link is looked up with a null check, so layouts without it are supported.
		if (conditionsLink != null) {
			conditionsLink.setOnClickListener(conditionsClickListener);
		}

		// The listener is registered and then called with the current option. This sets
		// selectedPaymentOption and updates the payment metadata. After a restore with the same
		// method id, only the field is reassigned.
		methodOfPaymentView.setOnPaymentOptionChangedListener(this);
		onPaymentOptionChanged(methodOfPaymentView.getSelectedPaymentOption());
		carBookingDetailsView = (CarBookingDetailsView)findView(R.id.carBookingDetailsView);
		carBookingDetailsView.setCategoryGroup(carCategoryGroup);
		CarRentable rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
		updateCarDetail(carAdditionalDataSectionView.getSelectedOffice(), rentableCar);
		updateInsuranceMessage(rentableCar);

		// Calling onPaymentChanged with the current payment fills the price calculator and the
		// totals for the first time.
		methodOfPaymentView.setPaymentChangeListener(this);
		NormalizedPayment payment = methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(payment);

		showMainContainer(true);

		// After a "new card" response, every rebuild keeps the other fields locked and the payment
		// section open.
		if (cardRetry) {
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();
		}
	}

	/**
	 * Builds three entries in this order: purchase conditions and privacy policy as web pages, and
	 * reservation requirements as a plain dialog with an accept button.
	 */
	private void showCarPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.purchaseConditions), carBookingLoaderUseCase.getTermsAndConditionsUrl()));
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration().getPrivacyPolicyUrl()));
		policyInfoList.add(new DialogPolicyInfo(getString(R.string.carReservationRequirements), getString(R.string.carDriverLicenseReminder), getString(R.string.accept)));
		PoliciesListDialogFragment.show(this, policyInfoList, getCurrentConfiguration());
	}

	@Override
	protected void updateFastCheckout(IUser user) {
		super.updateFastCheckout(user);
		carBookingLoaderUseCase.setCurrentUser(user);
	}

	/**
	 * Stores the section view in the field and passes the restored additionals and validate flag;
	 * both are empty defaults on a first load.
	 */
	private void initAdditionalDataSection(BookingExpandableView<CarAdditionalsDefinition> additionalDataExpandableView, int titleId,
			MapMessageValidationResolver messageValidatorResolver, CarBookingAdditionalDataSectionView carAdditionalDataSectionView) {
		this.carAdditionalDataSectionView = carAdditionalDataSectionView;
		initSection(additionalDataExpandableView, titleId, messageValidatorResolver, this.carAdditionalDataSectionView, carAdditionalsDefinition,
				validateAdditionalsOnInit);
	}

	/**
	 * On a 10-inch landscape screen the totals use a fixed view without an expand indicator.
	 * Otherwise they use the sliding tray's handle with the indicator.
	 */
	private void buildPrices() {
		bookingSummaryView = (CarBookingPricesView)findView(R.id.carBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);
		carSliderTrayLayout = (CarHeaderSlidingTrayLayout)findView(R.id.slidingTrayLayout);
		if (!ScreenUtils.is10InchesLand()) {
			totalPriceHeader = (CarBookingPricesTotalView)findView(R.id.handle);
			totalPriceHeader.init(this, carSliderTrayLayout);
			totalPriceHeader.setExpandableIndicatorVisible(true);
		} else {
			totalPriceHeader = (CarBookingPricesTotalView)findView(R.id.totalPrices);
			totalPriceHeader.init(this, carSliderTrayLayout);
			totalPriceHeader.setExpandableIndicatorVisible(false);
		}
	}

	/**
	 * The status is stored first so the next attempt sends it. Responses are checked in this
	 * order: risk questions, OK, CC fixable, CC new, then anything else goes to the error screen.
	 * The branches read the performBooking snapshots.
	 */
	private void manageBookingResponse(CarBookingResponse carBookingResponse) {
		bookingStatus = carBookingResponse.getBookingStatus();
		if (carBookingResponse.isRiskQuestions()) {
			CarRentable rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
			CarRiskQuestionsActivity.start(this, getCurrentConfiguration(), carSearch, carCategorySubItem.getCarProvider(), carAdditionalsDefinition.getCarOffice(),
					carAdditionalsDefinition.getRentableCar(), carCategoryGroup, carBookingResponse.getRiskQuestions(), carBookingResponse.getBillingAddress(),
					carBookingLoaderUseCase.getCountries(), carBookingLoaderUseCase.getCheckoutId(), bookingSelectedPayment, rentableCar.getId(),
					rentableCar.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()), rentableCar.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()));
		} else if (carBookingResponse.isResponseOK()) {

			// The purchase-detail tray event is tracked before the screen is left.
			if (didOpenDetailsTray()) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
			}

			carSearch.setPickUpDate(carSearch.getPickUpDate());
			carSearch.setDropOffDate(carSearch.getDropOffDate());
			CarRentable rentableCar = carAdditionalsDefinition.getRentableCar();
			CarBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), carBookingResponse.getCheckoutId(), carSearch, carCategoryGroup,
					carCategorySubItem.getCarProvider(), carAdditionalsDefinition.getRentableCar(), carAdditionalsDefinition.getCarOffice(), bookingSelectedPayment,
					rentableCar.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()), rentableCar.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
					carBookingResponse.getCollectDescription());

			//Guardar datos del booking.
			fastCheckoutStoreUseCase.setFastCheckoutCreditCardBuilder(getFastCheckoutCreditCardBuilder());
			fastCheckoutStoreUseCase.setTransactionId(carBookingResponse.getCheckoutId());
			executeUseCase(fastCheckoutStoreUseCase);
			getActivity().finish();
		} else if (carBookingResponse.isCCFixable()) {
			launchFixCreditCardError();
			cleanSecurityCode();
			expandMethodOfPaymentSection();
		} else if (carBookingResponse.isCCNew()) {
			launchNewCreditCardError();
			setCardRetry(true);
			disableFieldsForCardRetry();
			cleanCreditCardData();
			expandMethodOfPaymentSection();
		} else {
			CarBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
			getActivity().finish();
		}
	}

	/**
	 * The metadata is recomputed only on the first call or when the checkout method id changes.
	 * Pay at destination without cards drops the card form, and any pay-at-destination option
	 * drops the invoice. For example, a switch from prepay to pay-at-destination with cards keeps
	 * the card form but drops the invoice. The field is updated in every case.
	 */
	@Override
	public void onPaymentOptionChanged(final NormalizedPaymentOption normalizedPaymentOption) {
		CarNormalizedPaymentOption paymentOption = ((CarNormalizedPaymentOption)normalizedPaymentOption);
		String methodId = paymentOption.getCheckoutMethodId();
		if (selectedPaymentOption == null || !selectedPaymentOption.getCheckoutMethodId().equals(methodId)) {

			CarInputDefinitionMetaData carInputDefinitionMetaData = carBookingLoaderUseCase.getCarInputDefinitionMetadata();
			carInputDefinitionMetaData.setSelectedCheckoutMethodId(methodId);

			AbstractPaymentDefinitionMetadata paymentDefinition;
			if (normalizedPaymentOption.isPayAtDestination() && !normalizedPaymentOption.hasCards()) {
				paymentDefinition = null;
			} else {
				paymentDefinition = carInputDefinitionMetaData.getPaymentDefinition();
			}

			AbstractInvoiceDefinitionMetadata invoiceDefinition;
			if (normalizedPaymentOption.isPayAtDestination()) {
				invoiceDefinition = null;
			} else {
				invoiceDefinition = carInputDefinitionMetaData.getInvoiceDefinition();
			}

			getMethodOfPaymentView().updateMetadata(paymentDefinition, invoiceDefinition, carBookingLoaderUseCase.getStoredCreditCards(), getOnAddressCountryChangedListener());
		}
		selectedPaymentOption = paymentOption;
	}

	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		// Price updates are skipped while priceCalculator is null, before buildView creates it;
		// the base class is notified in every case.
		if(priceCalculator != null) {
			updatePriceCalculator(payment);
			updatePrices();
		}

		super.onPaymentChanged(payment);

	}

	/**
	 * Uses the option currently selected in the view, not the field, to pick the prepayment and
	 * at-destination price info of the selected car by checkout method id.
	 */
	private void updatePriceCalculator(final NormalizedPayment payment) {
		CarNormalizedPaymentOption selectedPaymentOption = (CarNormalizedPaymentOption)methodOfPaymentView.getSelectedPaymentOption();
		CarRentable rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
		priceCalculator.onPaymentChanged(rentableCar.getPrepaymentPriceInfo(selectedPaymentOption.getCheckoutMethodId()),
				rentableCar.getAtDestinationPriceInfo(selectedPaymentOption.getCheckoutMethodId()), payment);
	}

	private void updatePrices() {
		// The original top padding is kept only when the calculator converts the booking price;
		// otherwise it is 0. For example, with an original padding of 48, the result is 48 or 0.
		bookingScroll.setPadding(0, priceCalculator.shouldConvertBookingPrice() ? bookingScrollPaddingTop : 0, 0, 0);
		totalPriceHeader.updateTotals(priceCalculator);
		bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType());
	}

	/**
	 * Tries to carry the current payment over to a similar one among the given options. It stays
	 * null when nothing is selected or no match is found, and then the section uses the new car's
	 * options without a preselection.
	 */
	protected void onCarAdditionalDataSelectionChange(CarOffice carOffice, CarRentable rentableCar, List<NormalizedPaymentOption> availableNormalizedPaymentOptions) {
		NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
		NormalizedPayment similarSelectedPayment = null;
		if (selectedPayment != null) {
			similarSelectedPayment = NormalizedPaymentOption.findSimilarPayment(availableNormalizedPaymentOptions, selectedPayment, false);
		}
		methodOfPaymentView.updatePaymentOptions(rentableCar.getNormalizedPaymentOptions(), rentableCar.getDefaultCurrency(), similarSelectedPayment);
		updateCarDetail(carOffice, rentableCar);
		updateInsuranceMessage(rentableCar);
	}

	private void updateInsuranceMessage(CarRentable rentableCar) {
		// A warning is shown when the car does not include the mandatory insurances; null clears
		// the warning.
		if (!rentableCar.includesMandatoryInsurances()) {
			methodOfPaymentView.setExtraFooterWarningMessageText(getString(R.string.carInsurancePaymentMessage));
		} else {
			methodOfPaymentView.setExtraFooterWarningMessageText(null);
		}
	}

	/**
	 * Shows the car, the cancellation message for refundable items, and the provider, office and
	 * search dates.
	 */
	private void updateCarDetail(CarOffice carOffice, CarRentable rentableCar) {
		carBookingDetailsView.setRentableCar(this, getCurrentConfiguration(), rentableCar);
		carBookingDetailsView.showCancelWithoutChargesMessage(carCategorySubItem.isFullyRefundable());
		carBookingDetailsView.updateView(carCategorySubItem.getCarProvider(), carOffice, carSearch.getPickUpDate(), carSearch.getDropOffDate());
	}

	/**
	 * Returns a bulleted list of the selected car's cancellation policies, or an empty string when
	 * the list is null or empty.
	 */
	private String getCancellationPoliciesText() {
		List<String> cancellationPolicies = carAdditionalDataSectionView.getSelectedRentableCar().getCancellationPolicies();
		StringBuilder builder = new StringBuilder();
		if (!Lists.isNullOrEmpty(cancellationPolicies)) {
			builder.append(StringUtils.formatBulletedList(cancellationPolicies));
		}
		return builder.toString();
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return carBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.CAR;
	}

	@Override
	protected AppModule getAppModule() {
		return CarAppModule.get();
	}

	/**
	 * Requires buildView to have run, because it reads the selected rentable car from the
	 * additional-data view.
	 */
	@Override
	protected ICurrency getCheckoutCurrency() {
		CarRentable rentableCar = carAdditionalDataSectionView.getSelectedRentableCar();
		return rentableCar.getDefaultCurrency();
	}

	@Override
	protected PriceCalculator getPriceCalculator() {
		return priceCalculator;
	}

	@Override
	protected List<ErrorCode> getCuponErrorCodes() {
		return null;
	}

	@Override
	public void onDriverAgeChange(int driverAge, int minimumAge) {
		if (driverAge < minimumAge) {
			enablePurchaseButton(false);
		} else {
			enablePurchaseButton(true);
		}
	}

	@Override
	public boolean generateFiscalIdWithDashes() {
		return true;
	}

	@Override
	protected void fillBookingContextExtras(IFilterContext filterContext) {}


	private boolean isCardRetry() {
		return cardRetry;
	}

	private void setCardRetry(boolean cardRetry) {
		this.cardRetry = cardRetry;
	}

	@Override
	protected IUser getCurrentUser() {
		// Returns null while the loader use case has not been created yet.
		return carBookingLoaderUseCase != null ? carBookingLoaderUseCase.getCurrentUser() : null;
	}

	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration bookingConfiguration = new BookingConfiguration();
		bookingConfiguration.setStateReturnType(StateReturnType.NAME);
		bookingConfiguration.setStandardPaymentOptionViewClass(BookingStandardPaymentOptionView.class);
		bookingConfiguration.setWithInterestPaymentOptionViewClass(BookingStandardWithInterestPaymentOptionView.class);
		bookingConfiguration.setPayAtDestinationWarningStringResId(priceCalculator.getPayAtDestinationWarningMessageResId());
		bookingConfiguration.setPayAtDestinationStringResId(R.string.carBookingPayAtDestination);
		bookingConfiguration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		bookingConfiguration.setShouldDisplayInvoiceBrasilView(true);
		return bookingConfiguration;
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return carBookingLoaderUseCase;
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.carEditDriver);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.carAddDriver);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.carAddNewDriver);
	}

	@Override
	public int getMaxFullPassengerNameLength() {
		return 0;
	}

	/**
	 * Opens the car traveller picker with the row title, the add-new-driver label and the index of
	 * the row being edited.
	 */
	@Override
	public void onTravellerSelection(final ITraveller selectedTraveller, final List<? extends ITraveller> travellers, final int travellerIndex,
			final AbstractPassengerDefinitionMetadata definitionMetadata, final String rowTitle) {
		CarBookingTravellerSelectionDialogFragment.show(this, definitionMetadata, travellers, selectedTraveller, rowTitle,
				getAddNewPassengerLabel(), travellerIndex);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up here so that it exists before onStartUseCase and onFinishUseCase start or stop
		// loading.
		loadingContainer = (LoadingLayout)findView(R.id.loadingContainer);
	}
}
