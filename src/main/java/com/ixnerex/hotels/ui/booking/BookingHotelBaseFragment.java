/*
 * Runs the hotel checkout screen: it loads booking metadata through a loader use case, builds the
 * travellers, contact and method-of-payment sections from it, keeps prices in step with the
 * selected payment, and submits the booking. onCreate wires three use cases and picks the payment
 * helper by country. When the loader finishes, onFinishUseCase builds the view, and buildView
 * creates the priceCalculator that later price updates need. performBooking assembles a
 * HotelDefinition from the section views and runs HotelBookingUseCase. onBookingUseCaseFinished
 * sends the response to a duplicate dialog, the risk questions activity, the thank-you screen, a
 * card retry or the error screen. The hotel definition, selected payment, price info and
 * additional fees are kept across recreation through the saved instance bundle.
 */
package com.ixnerex.hotels.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PassengerDefinition;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.VoucherDefinition;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView;
import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionGroupView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingStandardPaymentOptionView;
import com.ixnerex.checkout.v1.ui.BookingStandardWithInterestPaymentOptionView;
import com.ixnerex.checkout.v1.ui.DuplicateReservationDialog;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomAvailability;
import com.ixnerex.hotels.domain.booking.DefaultMethodOfPaymentHelper;
import com.ixnerex.hotels.domain.booking.HotelBookingPriceCalculator;
import com.ixnerex.hotels.domain.booking.HotelBookingResponse;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.HotelInputDefinitionMetadata;
import com.ixnerex.hotels.domain.booking.HotelNormalizedPaymentOption;
import com.ixnerex.hotels.domain.booking.MethodOfPaymentArgentinaHelper;
import com.ixnerex.hotels.domain.booking.MethodOfPaymentHelper;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.exception.HotelsErrorCode;
import com.ixnerex.hotels.ui.risk.HotelRiskQuestionsActivity;
import com.ixnerex.hotels.ui.validatable.HotelsMessageValidatorResolver;
import com.ixnerex.hotels.usecase.HotelBookingUseCase;
import com.ixnerex.hotels.usecase.booking.HotelBookingLoaderUseCase;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the duplicate-reservation dialog and for payment option changes in
 * the method-of-payment section; subclasses supply the remaining abstract pieces of
 * AbstractBookingFragment.
 */
public abstract class BookingHotelBaseFragment extends AbstractBookingFragment implements DuplicateReservationDialog.DuplicateReservationDialogListener, AbstractBookingPaymentOptionGroupView.OnPaymentOptionChangedListener {

	/**
	 * Coupon-related error codes that getCuponErrorCodes returns and performBooking hands to
	 * HotelBookingUseCase, so the booking flow can treat these failures as coupon problems.
	 */
	private static final List<ErrorCode> HOTELS_CUPON_ERROR_CODES = Lists.newArrayList(
			HotelsErrorCode.HOTEL_INVALID_CUPON_ERROR,
			HotelsErrorCode.HOTEL_INVALID_CUPON_BENEFICIARY,
			HotelsErrorCode.HOTEL_CUPON_ALREADY_USED,
			HotelsErrorCode.HOTEL_INVALID_CUPON_BOOKING_DATE);
	
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreate; a key changed in one place and not
	 * the other makes the matching value come back null after recreation.
	 */
	private static final String ADITIONAL_FEES_SAVED = "aditionalFeesSaved";
	private static final String HOTEL_DEFINITION_SAVED = "hotelDefinitionSaved";
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
	private static final String PRICE_INFO_SAVED = "priceInfoSaved";

	protected HotelMapi hotel;
	protected HotelBookingLoaderUseCase hotelBookingLoaderUseCase;
	protected AndroidUseCaseListener bookingListener;
	protected View taxAtDestinationContainer;
	protected TextView taxAtDestinationTextView;
	protected HotelBookingPriceCalculator priceCalculator;
	private HotelBookingUseCase hotelBookingUseCase;
	protected HotelSearch hotelSearch;
	/**
	 * True when the fragment is recreated from saved state; onFinishUseCase uses it so the
	 * checkout analytics event is sent only on the first creation.
	 */
	private boolean hasSavedInstance;
	/**
	 * Rebuilt on every performBooking; later read by onBookingUseCaseFinished, getPassengerNames
	 * and the risk-question launch, and restored from the bundle so the activity-result path still
	 * has it after recreation.
	 */
	protected HotelDefinition hotelDefinition;
	/**
	 * priceInfo, aditionalFees and bookingSelectedPayment are captured only once a non-duplicate
	 * booking response arrives, and are then passed on to the risk-questions and thank-you
	 * screens.
	 */
	protected PriceInfo priceInfo;
	protected MethodPaymentAdditionalWarning aditionalFees;
	
	private BookingMethodOfPaymentSection methodOfPaymentView;
	private LoadingLayout loadingContainer;
	protected HotelBookingPreChargeView preChargeView;
	protected NormalizedPayment bookingSelectedPayment;

	private MethodOfPaymentHelper methodOfPaymentHelper;
	
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hasSavedInstance = savedInstanceState != null;
		// Both arguments are read unchecked; a missing availability extra fails on the next line
		// when getHotel is called on null.
		this.hotelSearch = (HotelSearch) getArgument("hotelSearchExtra");
		HotelAvailabilityDetailMapi hotelAvailability = (HotelAvailabilityDetailMapi)getArgument("hotelAvailabilityDetailExtra");
		hotel = hotelAvailability.getHotel();

		// Bundle.getSerializable returns null for absent keys, so any value skipped in
		// onSaveInstanceState simply comes back null here.
		if (savedInstanceState != null) {
			hotelDefinition = (HotelDefinition)savedInstanceState.getSerializable(HOTEL_DEFINITION_SAVED);
			bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			priceInfo = (PriceInfo) savedInstanceState.getSerializable(PRICE_INFO_SAVED);
			aditionalFees = (MethodPaymentAdditionalWarning) savedInstanceState.getSerializable(ADITIONAL_FEES_SAVED);
		}

		// The loader is fully configured here before onResume registers it, because onResume
		// triggers it with UseCaseTrigger.ONCE.
		hotelBookingLoaderUseCase = new HotelBookingLoaderUseCase();
		hotelBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
		hotelBookingLoaderUseCase.setPromotionsEnabled(isPromotionsEnabled());
		hotelBookingLoaderUseCase.setHotelSearch(hotelSearch);
		hotelBookingLoaderUseCase.setHotelAvailability(hotelAvailability);
		hotelBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
		// No payment has been chosen yet, so the loader gets a filter context without payment
		// data; buildHotelDefinition later uses buildBookingContext, which is built once a payment
		// is selected.
		hotelBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
		
		hotelBookingUseCase = new HotelBookingUseCase();

		// On failure the listener first replaces the timeout message with the checkout network
		// error, then clears a manual discount and rejects the fiscal id when the error calls for
		// it, and only then lets the base listener show the error.
		bookingListener = new BookingUseCaseListener() {

			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				DialogErrorDisplayer.setMessageOnConnectionTimeout(abstractException, R.string.chkCheckoutNetworkError);
				unverifyManualDiscountIfNecessary(abstractException);
				rejectCurrentFiscalIdIfNecessary(abstractException);
				super.onFinishFailedUseCase(abstractException);
			}

			@Override
			public Boolean goBackOnError(AbstractException exception) {
				// Going back on error happens only for the two vault tokenization errors; every
				// other failure keeps the user on the checkout screen.
				if (DefaultExceptionHandler.matchAnyErrorCode(exception, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
					return true;
				}
				return false;
			}
		};
		
		// Argentina gets a helper that receives this fragment; every other country gets the
		// default helper with no fragment reference.
		methodOfPaymentHelper = isArgentina() ? new MethodOfPaymentArgentinaHelper(this) : new DefaultMethodOfPaymentHelper();
		methodOfPaymentHelper.setMethodOfPaymentListener(new MethodOfPaymentHelper.MethodOfPaymentListener() {
			
			@Override
			public void onOptionsChanged(List<NormalizedPaymentOption> options, String stateName) {
				// Runs when the helper produces new payment options: it keeps the closest match to
				// the current selection, refreshes the section, recomputes prices for that match
				// and refreshes the gross income warning for the given state; it relies on
				// methodOfPaymentView and priceCalculator, which exist only after buildView.
				NormalizedPayment selectedPayment = methodOfPaymentView.findSimilarPaymentToSelected(options);
				methodOfPaymentView.updatePaymentOptions(options, getCheckoutCurrency(), selectedPayment);
				updatePrices(selectedPayment);
				updateGrossIncomeWarningMessage(stateName);
			}
		});
		
		// The store use case is registered with the MANUAL trigger in onResume, so it runs only
		// when processBookingResponseStatus executes it.
		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();
	}
	
	private boolean isArgentina() {
		// Throws if the configuration has no country type, because equals is called on the
		// returned value.
		return getCurrentConfiguration().getCountryType().equals(CountryType.ARGENTINA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.htl_booking_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// These views must be found before buildView runs, since buildPrices writes the
		// tax-at-destination text into them.
		this.loadingContainer = findView(R.id.loadingContainer);
		this.taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
		this.taxAtDestinationTextView = (TextView)taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only non-null values are written, so state saved before the first booking attempt leaves
		// these keys absent.
		if (hotelDefinition != null) {
			savedInstanceState.putSerializable(HOTEL_DEFINITION_SAVED, hotelDefinition);
		}
		if (bookingSelectedPayment != null) {
			savedInstanceState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
		}
		if (priceInfo != null) {
			savedInstanceState.putSerializable(PRICE_INFO_SAVED, priceInfo);
		}
		if (aditionalFees != null) {
			savedInstanceState.putSerializable(ADITIONAL_FEES_SAVED, aditionalFees);
		}
	}

	@Override
	protected void trackPressBuy() {
		HotelsAppModule.get().getAnalyticsSender().trackPressBuy(hotelSearch);
	}

	@Override
	protected void performBooking() {
		// The base flow always asks the server to check for duplicate checkouts; only
		// onDuplicateReservationContinueClick books again with the check off.
		performBooking(true);
	}
	
	public void performBooking(boolean validateDuplicateCheckouts) {
		
		// The fast-checkout builder is filled with whatever contact, card and installment data the
		// new definition holds; processBookingResponseStatus later hands
		// getFastCheckoutCreditCardBuilder to the store use case after a successful booking.
		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();

		// Assigned to the field, not a local, because the response handlers and getPassengerNames
		// read it after the use case finishes.
		hotelDefinition = buildHotelDefinition();

		InputDefinition inputDefinition = hotelDefinition.getInputDefinition();
		if (inputDefinition.getContactDefinition() != null) {
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}
		// getPaymentDefinition always creates a PaymentDefinition, so only its card and
		// installment parts can be null and need these checks.
		if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
			fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
		}
		if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
			fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
		}
		
		hotelBookingUseCase.setData(hotelDefinition);
		// Sign-in requirement, discount, coupon error codes and availability all come from the
		// loader's results, so performBooking needs the loader to have finished.
		hotelBookingUseCase.setShouldRequestLogInToBook(hotelBookingLoaderUseCase.isSignInRequired());
		hotelBookingUseCase.setAppliedDiscount(getAppliedDiscount());
		hotelBookingUseCase.setCuponErrorCodes(getCuponErrorCodes());
		hotelBookingUseCase.setHotelSearch(hotelSearch);
		hotelBookingUseCase.setHotelAvailability(hotelBookingLoaderUseCase.getHotelAvailability());
		hotelBookingUseCase.setValidateDuplicatedCheckouts(validateDuplicateCheckouts);
		// On a retry after a card error this reuses the key from the last response rather than the
		// loader's key; see getCurrentTokenizationKey.
		hotelBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
		executeUseCase(hotelBookingUseCase);

	}

	/**
	 * Returns the previous booking response's key only when that response asked to fix the card or
	 * enter a new one; on the first attempt the response is null, and for any other status the
	 * loader's key is used.
	 */
	private TokenizationKey getCurrentTokenizationKey() {
		HotelBookingResponse hotelBookingResponse = hotelBookingUseCase.getResponse();
		if (hotelBookingResponse != null) {
			if (hotelBookingResponse.isCCFixable() || hotelBookingResponse.isCCNew()) {
				return hotelBookingResponse.getTokenizationKey();
			}
		}
		return hotelBookingLoaderUseCase.getTokenizationKey();
	}

	@Override
	protected void onBookingUseCaseFinished() {
		HotelBookingResponse booking = hotelBookingUseCase.getResponse();

		// A duplicate reservation stops here and shows the dialog; the user's answer comes back
		// through onDuplicateReservationContinueClick or onDuplicateReservationCancelClick.
		if (booking.isDuplicateReservation()) {
			DuplicateReservationDialog.show(this);
		} else {
			// The payment, price info and fees are captured now, before leaving the screen, so the
			// risk-questions and thank-you screens show what was booked.
			bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();
			priceInfo = hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo();
			aditionalFees = hotelBookingLoaderUseCase.getHotelAditionalFees();

			// With risk questions the final status arrives later through onActivityResult;
			// otherwise it is processed right away.
			if (booking.hasRiskQuestions()) {
				HotelRiskQuestionsActivity.startActivityForResult(this, getCurrentConfiguration(), hotelSearch, booking.getRiskQuestions(), hotelDefinition.getTicket(),
						hotelDefinition.getRoomPackItemId(), hotelBookingLoaderUseCase.getHotelAvailability(), priceInfo, bookingSelectedPayment, getAppliedDiscount());
			} else {
				if (didOpenDetailsTray()) {
					CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
				}
				processBookingResponseStatus(booking);
			}
		}
		// Loading is dismissed on every path, including the duplicate dialog and the risk-question
		// launch.
		dismissLoading();
	}

	private HotelDefinition buildHotelDefinition() {

		HotelDefinition hotelDefinition = new HotelDefinition();
		hotelDefinition.setRoomPackItemId(hotelBookingLoaderUseCase.getSelectedRoomPackItemId());
		hotelDefinition.setBedOptionChoice(hotelBookingLoaderUseCase.getHotelAvailability().getSelectedBedOptionChoice());
		hotelDefinition.setTicket(hotelBookingLoaderUseCase.getTicket());
		InputDefinition inputDefinition = new InputDefinition();

		// The payment section's object is read first because both the payment definition and the
		// invoice completion depend on it.
		MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();
		
		inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());
		// Passenger objects are built by pairing the travellers view's input with the loader's
		// passenger metadata.
		inputDefinition.createPassengers(getTravellersListView().getValidableObject(), hotelBookingLoaderUseCase.getPassangersMetadatas());

		PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
		inputDefinition.setPaymentDefinition(paymentDefinition);

		// The calculator must get the full booking context, including the chosen payment, before
		// isDiscountApplied is asked; otherwise the discount would be judged without the payment.
		priceCalculator.setFilterContext(buildBookingContext());
		if (priceCalculator.isDiscountApplied()) {
			VoucherDefinition voucherDefinition = new VoucherDefinition();
			setAppliedDiscount(priceCalculator.getDiscount());
			voucherDefinition.setValue(getAppliedDiscount().getCouponId());
			inputDefinition.setVoucherDefinition(voucherDefinition);
			// The mobile identifier depends on the discount kind: the device UUID for an automatic
			// discount, the contact email for a manually entered one.
			if (!priceCalculator.getDiscount().isManualDiscount()) {
				hotelDefinition.setMobileIdentifier(AndroidUtils.getDeviceUUID());
			}else{
				hotelDefinition.setMobileIdentifier(inputDefinition.getContactDefinition().getEmail());	
			}	
		} else {
			// Clearing the applied discount keeps an earlier discount from reaching the booking
			// use case and the result screens when none applies now.
			setAppliedDiscount(null);
		}
		hotelDefinition.setInputDefiniton(inputDefinition);
		// Requires a selected payment in the section; a null selection fails here.
		hotelDefinition.setPaymentMethodId(getMethodOfPaymentView().getSelectedPayment().getPaymentMethodId());
		// Gross income is applied to the booking exactly when the calculator reports it for the
		// current payment and context.
		hotelDefinition.setApplyGrossIncome(priceCalculator.hasGrossIncome());

		return hotelDefinition;
	}
	
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		// The card definition is built before the invoice is completed, because
		// completeInvoiceIfNecessary reads its owner name.
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());
		
		InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
		completeInvoiceIfNecessary(invoiceDefinition, paymentDefinition.getCardDefinition());
		paymentDefinition.setInvoiceDefinition(invoiceDefinition);
		return paymentDefinition;
	}
	
	/**
	 * Only for Brazil, and only when an invoice exists and its card holder name is blank, the
	 * holder name is copied from the card owner; a filled-in name is never overwritten.
	 */
	private void completeInvoiceIfNecessary(InvoiceDefinition invoiceDefinition, CardDefinition cardDefinition) {
		if (invoiceDefinition != null) {
			if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				if (StringUtils.isBlank(invoiceDefinition.getCardHolderName())) {
					invoiceDefinition.setCardHolderName(cardDefinition.getOwnerName());
				}
			}
		}
	}

	/**
	 * Copies each non-null field of the normalized card into a new CardDefinition and returns null
	 * when there is no normalized card; the gender is converted through the loader's card
	 * metadata, so the loader must have finished.
	 */
	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
		CardDefinition cardDefinition = null;

		if (normalizedCardDefinition != null) {
			cardDefinition = new CardDefinition();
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
			if (normalizedCardDefinition.getOwnerGender() != null) {
				cardDefinition.setOwnerGender(normalizedCardDefinition
						.getOwnerGenderForCheckout(hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}
		return cardDefinition;
	}

	/**
	 * Builds installment data from the payment's card info, copying only non-blank codes and type;
	 * it returns null when there is no payment or no card info, which performBooking treats as no
	 * installment.
	 */
	private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
		InstallmentDefinition installmentDefinition = null;
		if (normalizedPayment != null) {
			CardInfo cardInfo = normalizedPayment.getCardInfo();

			if (cardInfo != null) {
				installmentDefinition = new InstallmentDefinition();

				if (StringUtils.isNotBlank(cardInfo.getCardCode())) {
					installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
				}
				if (StringUtils.isNotBlank(cardInfo.getCardCompanyCode())) {
					installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
				}
				if (StringUtils.isNotBlank(cardInfo.getCardType())) {
					installmentDefinition.setCardType(cardInfo.getCardType());
				}
				if (StringUtils.isNotBlank(cardInfo.getBankCode())) {
					installmentDefinition.setBankCode(cardInfo.getBankCode());
				}
			}
		}

		return installmentDefinition;
	}

	/**
	 * Reads passenger full names from the last built hotel definition, in the order they were
	 * defined; hotelDefinition must already be set, which performBooking or the restored state
	 * ensures.
	 */
	private List<String> getPassengerNames() {
		List<String> passengers = Lists.newArrayList();
		for (PassengerDefinition passenger : hotelDefinition.getInputDefinition().getPassengerDefinitions()) {
			passengers.add(passenger.getFullName());
		}
		return passengers;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader runs once per fragment, the booking use case only reattaches its listener,
		// and the fast-checkout store waits for a manual run; the helper registers its own use
		// cases.
		onResumeUseCase(hotelBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(hotelBookingUseCase, bookingListener);
		onResumeUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
		methodOfPaymentHelper.onResumeUseCase();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Every listener registered in onResume is removed here, so background results are not
		// delivered while the fragment is paused.
		onPauseUseCase(hotelBookingLoaderUseCase, this);
		onPauseUseCase(hotelBookingUseCase, bookingListener);
		onPauseUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
		methodOfPaymentHelper.onPauseUseCase();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hotelBookingLoaderUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		// Use case callbacks can arrive off the main thread, so view changes are posted to the UI
		// thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				loadingContainer.startLoading();
			}
		});
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The helper gets availability, international flag, options and booking id before
				// buildView, because buildView asks it for the payment options it shows.
				methodOfPaymentHelper.setHotelAvailability(hotelBookingLoaderUseCase.getHotelAvailability());
				// The value passed to setIsInternationalHotel is the negation of isDomestic.
				methodOfPaymentHelper.setIsInternationalHotel(!hotelSearch.isDomestic(getCurrentConfiguration()));
				methodOfPaymentHelper.setWithoutGrossIncome(hotelBookingLoaderUseCase.getAllNormalizedPaymentOptions());
				methodOfPaymentHelper.setBookingId(hotelBookingLoaderUseCase.getTicket());
				
				buildView();
				// The parameterized discount is applied only after buildView, since the view and
				// price calculator must exist first.
				setDiscount(getParameterizedDiscount());
				loadingContainer.stopLoading();
				// This uses priceCalculator.getSelectedPayment, which is set up by the buildView
				// call above.
				if (!hasSavedInstance) {
					HotelsAppModule.get().getAnalyticsSender().trackHotelCheckout(getCurrentConfiguration(), hotelSearch, hotelBookingLoaderUseCase.getHotelAvailability(), hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), priceCalculator.getSelectedPayment());
				}
				// The options menu is rebuilt now that the loader's data is available.
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
			}
		});
	}

	@Override
	protected void buildView() {
		super.buildView();

		MapMessageValidationResolver messageValidatorResolver = HotelsMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());
		HotelInputDefinitionMetadata bookingInputDefinition = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();
		HotelAvailabilityDetailMapi hotelAvailabilityDetailMapi = hotelBookingLoaderUseCase.getHotelAvailability();

		// A new calculator is created on every buildView from the selected room pack price info
		// and the availability's currency, replacing any earlier one.
		priceCalculator = new HotelBookingPriceCalculator(getCurrentConfiguration(), null, hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), hotelAvailabilityDetailMapi.getSelectedCurrency(), hotelSearch);
		// buildPrices depends on the calculator just created and on the tax views found in
		// onViewCreated.
		buildPrices();

		AbstractBookingTravellersListView travellersListView = new BookingHotelPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengerDefinitions(), hotelBookingLoaderUseCase.getStoredTravellers());
		initTravellersSection(R.id.travellers_expandable_view, R.string.htlBookingSectionHotelPassengerTitle, messageValidatorResolver, travellersListView);

		BookingContactView contactDefinitionView = new BookingContactView(getActivity());
		// Contact fields are prefilled from stored email and phones and from the current user's
		// primary email and phone, so the loader must have a current user.
		contactDefinitionView.updateView(bookingInputDefinition.getContactDefinition(), hotelBookingLoaderUseCase.getStoredEmail(), hotelBookingLoaderUseCase.getStoredPhones(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(), hotelBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
		initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

		// This section instance is what the helper listener in onCreate and the payment callbacks
		// update; it is replaced on each buildView.
		methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		
		List<NormalizedPaymentOption> normalizedPaymentOptions = methodOfPaymentHelper.getPaymentOptions();
		methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(), bookingInputDefinition.getInvoiceDefinition(), hotelBookingLoaderUseCase.getStoredCreditCards(), hotelBookingLoaderUseCase.getCreditCards(),
				hotelBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), normalizedPaymentOptions, priceCalculator.getCheckoutCurrency(), hotelBookingLoaderUseCase.getStates(),
				hotelBookingLoaderUseCase.getDefaultStateId(), hotelBookingLoaderUseCase.getDefaultCity(), buildBookingConfiguration(), getCardBitmapManager(),getOnAddressCountryChangedListener());
		// The discount field starts hidden; onPaymentOptionChanged below decides whether to show
		// it.
		methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver,methodOfPaymentView);

		showDiscountInstallmentWarningMessageIfNeeded();
		// The details view is looked up in the activity and may be absent from its layout, so each
		// setter is guarded by the null check.
		HotelBookingDetailsView hotelBookingDetails = (HotelBookingDetailsView) getActivity().findViewById(R.id.hotelBookingDetails);
		if (hotelBookingDetails != null) {
			hotelBookingDetails.setRoom(hotelAvailabilityDetailMapi, Boolean.TRUE);
			hotelBookingDetails.setHotel(getCurrentConfiguration(), hotel);
			hotelBookingDetails.setHotelSearch(hotelSearch);
		}

		View policiesInformation = findView(R.id.policiesInformationIcon);
		policiesInformation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPoliciesDialog();
			}
		});

		// After the listeners are set, both callbacks are called directly with the current
		// selection so discount visibility, metadata and prices start out right without any user
		// action.
		methodOfPaymentView.setPaymentChangeListener(this);
		methodOfPaymentView.setOnPaymentOptionChangedListener(this);
		onPaymentOptionChanged(methodOfPaymentView.getSelectedPaymentOption());
		
		NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(selectedPayment);
	}
	
	@Override
	protected void updateFastCheckout(IUser currentUser) {
		super.updateFastCheckout(currentUser);
		hotelBookingLoaderUseCase.setCurrentUser(currentUser);
	}

	protected void buildPrices() {
		updateTaxAtDestinationMessage(priceCalculator);
		
		// Precharge content depends on the current calculator: shown with the guarantee payment
		// when there is a precharge, hidden otherwise.
		preChargeView = (HotelBookingPreChargeView) findView(R.id.precharge_view);
		updatePrechargeView(priceCalculator);
	}

	private void updatePrechargeView(HotelBookingPriceCalculator priceCalculator) {
		if (priceCalculator.hasPreCharge()) {
			preChargeView.setContents(this, priceCalculator.getGuaranteePayment());
		} else {
			preChargeView.hideContents();
		}
	}

	@Override
	public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
		// Each payment option belongs to a room pack; choosing one from another pack switches the
		// loader's selected pack, so the metadata read next matches that pack.
		boolean roomPackChanged = updateSelectedRoomPackIfNeeded(paymentOption);

		HotelInputDefinitionMetadata inputDefinitionMetadata = hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata();

		// A manually verified discount is dropped on every option change, and the parameterized
		// discount and its installment warning are worked out again for the new option.
		unverifyManualDiscount();
		setDiscount(getParameterizedDiscount());
		showDiscountInstallmentWarningMessageIfNeeded();

		// The discount field shows only when the metadata has a voucher definition and the option
		// is not paid at destination.
		methodOfPaymentView.setDiscountViewVisible(inputDefinitionMetadata.hasVoucherDefinition() && !paymentOption.isPayAtDestination());
		// Payment and invoice metadata are reloaded, and the document and gender listener set
		// again, only when the room pack actually changed.
		if (roomPackChanged) {
			getMethodOfPaymentView().updateMetadata(inputDefinitionMetadata.getPaymentDefinition(), inputDefinitionMetadata.getInvoiceDefinition(), hotelBookingLoaderUseCase.getStoredCreditCards(), getOnAddressCountryChangedListener());
			getMethodOfPaymentView().setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());
		}
		
		// A new fiscal listener is set on every option change; both callbacks send the current id,
		// status and state to the helper, which may answer with new options through
		// onOptionsChanged.
		getMethodOfPaymentView().setFiscalInformationListener(new AbstractBookingInvoiceView.FiscalInformationListener() {
			
			@Override
			public void onFiscalIdChanged(String newFiscalId, String fiscalStatus, String stateOid) {
				methodOfPaymentHelper.onFiscalInformationChanged(newFiscalId, fiscalStatus, stateOid);
			}
			
			@Override
			public void onFiscalStatusChanged(String newFiscalStatus, String fiscalId, String stateOid) {
				methodOfPaymentHelper.onFiscalInformationChanged(fiscalId, newFiscalStatus, stateOid);
			}
		});
	}
	
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		// Before buildView there is no calculator, so only the base handling runs.
		if (priceCalculator != null) {
			updatePrices(payment);
		}
		
		super.onPaymentChanged(payment);
	}

	private boolean updateSelectedRoomPackIfNeeded(NormalizedPaymentOption paymentOption) {
		boolean updated = false;
		// Options are assumed to be hotel options; another type throws ClassCastException here.
		// Example: selected pack "A" and option pack "B" sets "B" and returns true; a second call
		// with "B" returns false.
		HotelNormalizedPaymentOption hotelNormalizedPaymentOption = (HotelNormalizedPaymentOption) paymentOption;
		if (!hotelNormalizedPaymentOption.getRoomPackId().equals(hotelBookingLoaderUseCase.getSelectedRoomPackId())) {
			hotelBookingLoaderUseCase.setSelectedRoomPackId(hotelNormalizedPaymentOption.getRoomPackId());
			updated = true;
		}
		return updated;
	}

	protected void updatePrices(NormalizedPayment payment) {
		// Prices are recomputed from the currently selected room pack, so a pack change made in
		// onPaymentOptionChanged is reflected here.
		priceCalculator.onPaymentChanged(hotelBookingLoaderUseCase.getSelectedRoomPackPriceInfo(), payment);
		
		updateTaxAtDestinationMessage(priceCalculator);
		updatePrechargeView(priceCalculator);
	}

	private void updateTaxAtDestinationMessage(HotelBookingPriceCalculator priceCalculator) {
		String taxAtDestinationMessage = priceCalculator.getPriceDisclaimerMessage();
		// A blank or null disclaimer hides the whole tax-at-destination container instead of
		// showing empty text.
		if (StringUtils.isNotBlank(taxAtDestinationMessage)) {
			taxAtDestinationTextView.setText(taxAtDestinationMessage);
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}
	}

	private void showPoliciesDialog() {
		// The list always holds purchase conditions and cancellation policies, and holds a third
		// entry, the privacy policy, only when the configuration has a non-blank URL.
		RoomAvailability roomAvailability = hotelBookingLoaderUseCase.getHotelAvailability().getSelectedRoomAvailability();
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.purchaseConditions), hotelBookingLoaderUseCase.getTermsAndConditionsUrl()));
		policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCancelationPolicies), roomAvailability.getPenaltyDescription(), getString(R.string.accept)));
		String privacyPolicyTitleUrl = getCurrentConfiguration().getPrivacyPolicyUrl();
		if (StringUtils.isNotBlank(privacyPolicyTitleUrl)) {
			policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), privacyPolicyTitleUrl));
		}
		PoliciesListDialogFragment.show(this, policyInfoList, getCurrentConfiguration());
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return hotelBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.HOTEL;
	}

	@Override
	protected AppModule getAppModule() {
		return HotelsAppModule.get();
	}

	@Override
	protected ICurrency getCheckoutCurrency() {
		return priceCalculator.getCheckoutCurrency();
	}

	@Override
	protected PriceCalculator getPriceCalculator() {
		return priceCalculator;
	}

	@Override
	protected boolean isPromotionsEnabled() {
		return true;
	}

	@Override
	protected List<ErrorCode> getCuponErrorCodes() {
		return HOTELS_CUPON_ERROR_CODES;
	}

	private void showDiscountInstallmentWarningMessageIfNeeded() {
		// The installment warning is shown exactly when a parameterized discount exists.
		IDiscount discount = getParameterizedDiscount();
		methodOfPaymentView.setShouldShowDiscountsInstallmentWarningMessage(discount != null);
	}

	@Override
	protected void fillBookingContextExtras(IFilterContext filterContext) {
		// The filter context gets the stay dates, the international flag, the hotel id and the
		// destination city; a search without destination id falls back to the hotel's city code.
		filterContext.setBookingStartDate(hotelSearch.getCheckin());
		filterContext.setBookingEndDate(hotelSearch.getCheckout());
		filterContext.setInternationalDestination(!hotelSearch.isDomestic(getCurrentConfiguration()));
		filterContext.setHotelId(hotel.getIdAsLong());
		String destinationId = hotelSearch.getDestinationId();
		if (destinationId == null) {
			destinationId = hotel.getCity().getCode();
		}
		filterContext.setDestinationCityIata(destinationId);
	}

	private void processBookingResponseStatus(HotelBookingResponse booking) {
		// An OK response opens the thank-you screen, stores fast-checkout data and closes the
		// screen; a fixable card clears the security code and a new-card response clears the card,
		// both keeping the user here to retry; any other status opens the error screen and closes
		// this one.
		if (booking.isResponseOK()) {
			HotelBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), hotelSearch, booking, hotelBookingLoaderUseCase.getHotelAvailability(), aditionalFees, getPassengerNames(), priceInfo, bookingSelectedPayment, getAppliedDiscount());
			// Fast checkout data is stored only after a successful booking
			fastCheckoutStoreUseCase.setFastCheckoutCreditCardBuilder(getFastCheckoutCreditCardBuilder());
			// The store use case is tied to this booking through the response's checkout id.
			fastCheckoutStoreUseCase.setTransactionId(booking.getCheckoutId());
			executeUseCase(fastCheckoutStoreUseCase);
			
			getActivity().finish();
		} else if (booking.isCCFixable()) {
			launchFixCreditCardError();
			cleanSecurityCode();
			// Both card-error branches reopen the payment section; the next performBooking then
			// takes the tokenization key from this response.
			expandMethodOfPaymentSection();
		} else if (booking.isCCNew()) {
			launchNewCreditCardError();
			cleanCreditCardData();
			expandMethodOfPaymentSection();
		} else {
			HotelsBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the risk questions screen
		if (requestCode == HotelRiskQuestionsActivity.RISK_QUESTIONS_REQUEST_CODE) {
			// An OK result must carry the booking response under riskQuestionResponse; a cancel
			// closes the checkout, and other result codes are ignored.
			if (resultCode == Activity.RESULT_OK) {
				HotelBookingResponse booking = (HotelBookingResponse) data.getSerializableExtra("riskQuestionResponse");
				processBookingResponseStatus(booking);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		}
	}

	@Override
	protected IUser getCurrentUser() {
		// Returns null until onCreate has created the loader, so callers that run earlier get no
		// user.
		return hotelBookingLoaderUseCase != null ? hotelBookingLoaderUseCase.getCurrentUser() : null;
	}
	
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration configuration = new BookingConfiguration();
		
		// Argentina and Brazil return the local document type in the card and enable their own
		// invoice views, Mexico shows the RFC invoice and limits addresses to the current country,
		// and other countries keep the defaults.
		CountryType countryType = getCurrentConfiguration().getCountryType();
		
		StateReturnType stateReturnType = StateReturnType.NAME;
		
		if (CountryType.ARGENTINA.equals(countryType)) {
			configuration.setShouldReturnLocalDocumentTypeInCard(true);
			configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
		} else if (CountryType.BRASIL.equals(countryType)) {
			configuration.setShouldReturnLocalDocumentTypeInCard(true);
			configuration.setShouldDisplayInvoiceBrasilView(true);
		} else if (CountryType.MEXICO.equals(countryType)) {
			configuration.setShouldDisplayInvoiceWithRfc(true);
			configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
		}

		// The state return type is NAME for every country.
		configuration.setStateReturnType(stateReturnType);
		
		// Chile gets payment option views with price display disabled; every other country gets
		// the standard ones.
		if (CountryType.CHILE.equals(countryType)) {
			configuration.setStandardPaymentOptionViewClass(BookingPriceDisabledPaymentOptionView.class);
			configuration.setWithInterestPaymentOptionViewClass(BookingPriceDisabledWithInterestPaymentOptionView.class);
		} else {
			configuration.setStandardPaymentOptionViewClass(BookingStandardPaymentOptionView.class);
			configuration.setWithInterestPaymentOptionViewClass(BookingStandardWithInterestPaymentOptionView.class);
		}

		configuration.setPayAtDestinationWarningStringResId(R.string.chkBookingPaymentAtDestinationCard);
		configuration.setPayAtDestinationStringResId(R.string.htlBookingPaymentAtDestination);
		configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		// The additional fees come from the loader, so this configuration must be built after
		// loading.
		configuration.setMethodPaymentAdditionalWarning(hotelBookingLoaderUseCase.getHotelAditionalFees());
		
		return configuration;
	}

	@Override
	public void onDuplicateReservationContinueClick() {
		// Continuing after a duplicate warning counts as another buy press and books again without
		// the duplicate check, so the dialog does not come back.
		HotelsAppModule.get().getAnalyticsSender().trackPressBuy(hotelSearch);
		performBooking(false);
	}

	@Override
	public void onDuplicateReservationCancelClick() {
		// Cancelling at the duplicate warning leaves checkout for the home screen.
		goToHome();
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return hotelBookingLoaderUseCase;
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.htlEditGuest);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.htlNewGuest);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.htlAddNewGuest);
	}
	
	@Override
	public int getMaxFullPassengerNameLength() {
		// Read from the loader's metadata, so this is only valid once loading has finished.
		return hotelBookingLoaderUseCase.getBookingInputDefinitionMetadata().getFullNameMaxLength();
	}
	
	private void updateGrossIncomeWarningMessage(String stateName) {
		// The message is filled with state name, percentage, currency mask and formatted amount;
		// without gross income the warning is cleared with null.
		if (priceCalculator.hasGrossIncome()) {
			String message = getString(R.string.htlGrossIncomeWarningMessage, stateName, priceCalculator.getGrossIncomePercentage(), priceCalculator.getCheckoutCurrency().getMask(),
					Utils.formatPrice(priceCalculator.getGrossIncomeAmount()));
			getMethodOfPaymentView().setGrossIncomeWarningMessage(message);
		} else {
			getMethodOfPaymentView().setGrossIncomeWarningMessage(null);
		}
	}
	
	private void rejectCurrentFiscalIdIfNecessary(RuntimeException runtimeException) {
		// Only an invalid document number rejects the fiscal id, and that is posted to the UI
		// thread because the failure callback may run off it.
		if (DefaultExceptionHandler.matchAnyErrorCode(runtimeException, HotelsErrorCode.INVALID_DOCUMENT_NUMBER)) {
			executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}
}
