/*
 * Runs the checkout screen for booking a destination service (a ticket or tour), from loading the
 * booking form to sending the booking and routing on its result. onCreate restores saved payment,
 * price and traveller data and creates three use cases: the loader, the booking and the
 * fast-checkout store; onResume attaches their listeners and onPause detaches them. When the
 * loader succeeds, onFinishUseCase builds a price calculator and calls buildView, which fills the
 * price views and the passenger, optional hotel, contact and payment sections. performBooking
 * gathers those sections into a DestinationServiceDefinition and runs the booking use case.
 * onBookingUseCaseFinished and onActivityResult then lead to risk questions, the thanks screen, a
 * card retry or the error screen.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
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
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.DialogPolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.CancellationPolicy;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingResponse;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceHotelDefinition;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceInputDefinitionMetadata;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.ixnerex.ticketstours.ui.DestinationServiceChktDetailView;
import com.ixnerex.ticketstours.ui.risk.DestinationServiceRiskQuestionsActivity;
import com.ixnerex.ticketstours.usecase.booking.DestinationServiceBookingLoaderUseCase;
import com.ixnerex.ticketstours.usecase.booking.DestinationServiceBookingUseCase;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceBookingFragment extends AbstractBookingFragment implements OnCardDocumentTypeChangeListener {

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate; the main traveller key is
	 * public and is also used as a saved-state key here.
	 */
	private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
	private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";
	public static final String DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA = "destinationServiceMainTravellerExtra";
	public static final String DESTINATION_SERVICE_EXTRA = "destinationServiceExtra";
	public static final String DESTINATION_SERVICE_PRICE_INFO_EXTRA = "destinationServicePriceInfoExtra";

	private DestinationServiceBookingLoaderUseCase destinationServiceBookingLoaderUseCase;
	private DestinationServiceBookingPriceCalculator priceCalculator;
	private DestinationServiceSearch destinationServiceSearch;
	private DestinationService destinationService;
	private DestinationServiceBookingUseCase destinationServiceBookingUseCase;
	private DestinationServiceDefinition destinationServiceDefinition;
	/**
	 * Listener for the booking use case only; the loader reports to this fragment itself, through
	 * onFinishUseCase and onFinishFailedUseCase.
	 */
	private AndroidUseCaseListener bookingUseCaseLister;
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	private EmptyDefaultUseCaseListener fastCheckoutStoreUseCaseListener;
	private NormalizedPayment bookingSelectedPayment;
	private DestinationServiceBookingPricesView bookingSummaryView;
	private DestinationServiceBookingPricesTotalView totalPriceView;
	private TextView totalPriceCurrencyEditText;
	private TextView totalPriceEditText;
	/**
	 * Read in onFinishUseCase so the checkout analytics event is sent only on a fresh start, not
	 * after the fragment is recreated.
	 */
	private boolean hasSavedInstance;
	private BookingMethodOfPaymentSection methodOfPaymentView;
	private DestinationServiceBookingHotelSection hotelInputSection;
	/**
	 * Taken from the loader in onFinishUseCase or restored from saved state, then handed to the
	 * risk-questions and thanks screens.
	 */
	private PriceInfo priceInfo;
	/**
	 * Set in performBooking only when exactly one traveller was entered; with more travellers it
	 * keeps its earlier or restored value.
	 */
	private ITraveller mainTraveller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checked before the loader result arrives, so it reflects only whether this instance was
		// recreated, not whether the loader has run.
		this.hasSavedInstance = savedInstanceState != null;

		// After recreation, for example on return from the risk-questions screen,
		// processBookingResponseStatus still needs the payment, price info and main traveller to
		// start the thanks screen, so they are read back here.
		if (hasSavedInstance) {
			bookingSelectedPayment = (NormalizedPayment)savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
			priceInfo = (PriceInfo)savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
			mainTraveller = (ITraveller)savedInstanceState.getSerializable(DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA);
		}

		destinationServiceBookingLoaderUseCase = new DestinationServiceBookingLoaderUseCase();
		destinationServiceBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());

		// The search argument is read with a literal key, unlike the service, which uses the
		// public constant.
		destinationServiceSearch = getArgument("citySearchExtra");
		destinationService = getArgument(DESTINATION_SERVICE_EXTRA);

		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

		// The loader needs the search, service and country before onResume starts it.
		destinationServiceBookingLoaderUseCase.setDestinationServiceSearch(destinationServiceSearch);
		destinationServiceBookingLoaderUseCase.setDestinationService(destinationService);
		destinationServiceBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
		destinationServiceBookingUseCase = new DestinationServiceBookingUseCase();

		// On a booking failure the order matters: set the network-timeout message, choose the
		// error dialog strategy, queue the fiscal-id rejection, and only then let the parent
		// listener show the error.
		this.bookingUseCaseLister = new BookingUseCaseListener() {

			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				DialogErrorDisplayer.setMessageOnConnectionTimeout(e, R.string.chkCheckoutNetworkError);
				DestinationServiceBookingFragment.this.manageExceptions(e);
				DestinationServiceBookingFragment.this.rejectCurrentFiscalIdIfNecessary(e);
				super.onFinishFailedUseCase(e);
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader is registered with the ONCE trigger and this fragment as its listener; the
		// booking and fast-checkout use cases use their own listener objects, which onPause must
		// pass again to detach them.
		onResumeUseCase(destinationServiceBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(destinationServiceBookingUseCase, bookingUseCaseLister);
		onResumeUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(destinationServiceBookingLoaderUseCase, this);
		onPauseUseCase(destinationServiceBookingUseCase, bookingUseCaseLister);
		onPauseUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		destinationServiceBookingLoaderUseCase.markAsNotNotified();
	}

	@Override
	protected void buildView() {
		super.buildView();

		MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get()
			.getApplicationContext());
		DestinationServiceInputDefinitionMetadata bookingInputDefinition = destinationServiceBookingLoaderUseCase.getInputDefinition();

		// Built again here from the loader's price info even though onFinishUseCase has just
		// created one; it must exist before buildPrices and the payment section, which both read
		// it.
		this.priceCalculator = new DestinationServiceBookingPriceCalculator(null, destinationServiceBookingLoaderUseCase.getPriceInfo());

		buildPrices();

		// The passenger list takes the loader's passenger definitions together with travellers
		// stored for the user.
		AbstractBookingTravellersListView travellersListView = new DestinationServiceBookingPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(bookingInputDefinition.getPassengers(),
			destinationServiceBookingLoaderUseCase.getStoredTravellers());

		initTravellersSection(R.id.travellers_expandable_view, R.string.tktBookingSectionPassengerTitle, messageValidatorResolver, travellersListView);

		// isHotelSectionPresent is true only once initHotelSection has set hotelInputSection, so
		// this branch must run before the contact and payment titles are chosen below.
		if (destinationServiceBookingLoaderUseCase.hasHotelAddressDefinition()) {
			initHotelSection(messageValidatorResolver);
		} else {
			hideHotelSection();
		}

		int sectionTitleResId = R.string.tktBookingSectionContactTitle;
		if (isHotelSectionPresent()) {
			sectionTitleResId = R.string.tktBookingSectionContactTitleWithHotel;
		}

		BookingContactView contactDefinitionView = new DestinationServiceBookingContactView(getActivity());
		// The contact view gets the stored email and phones plus the current user's primary email
		// and phone; getCurrentUser on the loader must not be null here.
		contactDefinitionView.updateView(bookingInputDefinition.getContactDefinition(), destinationServiceBookingLoaderUseCase.getStoredEmail(),
			destinationServiceBookingLoaderUseCase.getStoredPhones(), destinationServiceBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
			destinationServiceBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());

		initContactSection(R.id.contact_expandable_view, sectionTitleResId, messageValidatorResolver, contactDefinitionView);

		if (isHotelSectionPresent()) {
			sectionTitleResId = R.string.tktBookingSectionMethodOfPaymentTitleWithHotel;
		} else {
			sectionTitleResId = R.string.tktBookingSectionMethodOfPaymentTitle;
		}

		// This fragment listens for changes to the card owner's document type, which
		// onCardDocumentTypeChange uses to show or hide the invoice.
		methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
		methodOfPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);
		List<NormalizedPaymentOption> normalizedPaymentOptions = destinationServiceBookingLoaderUseCase.getNormalizedPaymentOptions();
		// The checkout currency comes from the calculator built above, and the country-specific
		// options come from buildBookingConfiguration.
		methodOfPaymentView.setDefinitionMetadatas(bookingInputDefinition.getPaymentDefinition(), bookingInputDefinition.getInvoiceDefinition(),
			destinationServiceBookingLoaderUseCase.getStoredCreditCards(), destinationServiceBookingLoaderUseCase.getCreditCards(),
			destinationServiceBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), normalizedPaymentOptions,
			priceCalculator.getCheckoutCurrency(), destinationServiceBookingLoaderUseCase.getStates(),
			destinationServiceBookingLoaderUseCase.getDefaultStateId(), destinationServiceBookingLoaderUseCase.getDefaultCity(),
			buildBookingConfiguration(), getCardBitmapManager(), getOnAddressCountryChangedListener());
		methodOfPaymentView.setDiscountViewVisible(false);
		initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, sectionTitleResId, messageValidatorResolver, methodOfPaymentView);

		// The detail view is looked up in the activity rather than in this fragment's view, and
		// shows the service image only on a 10-inch landscape screen.
		DestinationServiceChktDetailView destinationServiceChktDetailView = (DestinationServiceChktDetailView)getActivity().findViewById(
			R.id.destinationServicePurchaseDetail);
		destinationServiceChktDetailView.setShouldShowDestinationServiceImage(ScreenUtils.is10InchesLand());
		destinationServiceChktDetailView.updateView(destinationService, destinationServiceSearch, getCurrentConfiguration());

		ExpandableView detailsExpandableView = (ExpandableView)this.findView(R.id.destinationServicesExpandableDetailSection);
		// Not every layout has the details section
		if (detailsExpandableView != null) {
			// Expanding only sends an analytics event; collapsing does nothing.
			detailsExpandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {

				@Override
				public void onExpandView(ExpandableView expandableView) {
					TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesCheckoutDetailsOpen();
				}

				@Override
				public void onCollapseView(ExpandableView expandableView) {
				}
			});
		}

		findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTktPoliciesDialog();
			}
		});

		// The listener is set first, then onPaymentChanged is called once with the current
		// selection so the prices match the payment shown; this needs the views that buildPrices
		// set up.
		methodOfPaymentView.setPaymentChangeListener(this);
		NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
		onPaymentChanged(selectedPayment);

		showMainContainer(true);

		// On the 10-inch landscape layout the details are scrolled to the bottom, where the total
		// sits.
		if (ScreenUtils.is10InchesLand()) {
			AndroidUtils.scrollToBottom((ScrollView)findView(R.id.bookingDetailsScrollView));
		}

	}

	/**
	 * Shows three policies in this order: purchase conditions and privacy policy as web pages,
	 * with the cancellation policy between them as a text dialog that has an accept button.
	 */
	private void showTktPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.purchaseConditions),
				destinationServiceBookingLoaderUseCase.getTermsAndConditionsUrl()));
		policyInfoList.add(new DialogPolicyInfo(getString(R.string.chkCancelationPolicies),
				getCancellationPoliciesText(destinationServiceBookingLoaderUseCase.getCancellationPolicies()),
				getString(R.string.accept)));
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle),
				getCurrentConfiguration().getPrivacyPolicyUrl()));
		PoliciesListDialogFragment.show(this, policyInfoList, getCurrentConfiguration());
	}

	/**
	 * Builds the cancellation text as a bulleted list of descriptions, then a blank line, the
	 * conditions label and a bulleted list of conditions. Either list may be null and is then left
	 * out; with both null the result is an empty string. With descriptions null, the text begins
	 * with the two line breaks.
	 */
	private String getCancellationPoliciesText(CancellationPolicy cancellationPolicy) {
		List<String> descriptions = cancellationPolicy.getDescriptions();
		List<String> conditions = cancellationPolicy.getConditions();
		StringBuilder stringBuilder = new StringBuilder();
		if (descriptions != null) {
			stringBuilder.append(StringUtils.formatBulletedList(descriptions));
		}
		if (conditions != null) {
			stringBuilder.append("\n").append("\n").append(getString(R.string.tktBookingConditionsLabel)).append("\n");
			stringBuilder.append(StringUtils.formatBulletedList(conditions));
		}
		return stringBuilder.toString();
	}

	/**
	 * The user is stored on the loader before the parent runs, so getCurrentUser, which reads the
	 * loader, already returns the new user.
	 */
	@Override
	protected void updateFastCheckout(IUser currentUser) {
		destinationServiceBookingLoaderUseCase.setCurrentUser(currentUser);
		super.updateFastCheckout(currentUser);
	}

	private boolean isHotelSectionPresent() {
		return hotelInputSection != null;
	}

	/**
	 * Builds the hotel section and fills it from the loader's hotel definition.
	 */
	private void initHotelSection(MapMessageValidationResolver messageValidatorResolver) {
		hotelInputSection = new DestinationServiceBookingHotelSection(getActivity());

		initSection(R.id.destiantionServiceHotelExpandableView, R.string.tktBookingSectionHotelTitle, messageValidatorResolver, hotelInputSection, null,
			false);
		hotelInputSection.updateView(destinationServiceBookingLoaderUseCase.getHotelDefinition());
	}

	/**
	 * Used when the loader has no hotel address definition; hotelInputSection then stays null.
	 */
	private void hideHotelSection() {
		this.findView(R.id.destiantionServiceHotelExpandableView).setVisibility(View.GONE);
	}

	/**
	 * Phones and tablets differ: off 10-inch landscape the header shows the currency and total in
	 * text views, and totalPriceView stays null. On 10-inch landscape a separate total view is
	 * used and the header text views stay null. onPaymentChanged relies on this split. The summary
	 * never shows its own total.
	 */
	private void buildPrices() {
		bookingSummaryView = (DestinationServiceBookingPricesView)findView(R.id.destinationServiceBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);
		if (!ScreenUtils.is10InchesLand()) {
			totalPriceCurrencyEditText = (TextView)findView(R.id.currency);
			totalPriceEditText = (TextView)findView(R.id.totalAmount);
			buildHeader();
		} else {
			totalPriceView = (DestinationServiceBookingPricesTotalView)findView(R.id.destinationServiceBookingTotalPrice);
			totalPriceView.setContent(priceCalculator);
		}
		bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
	}

	/**
	 * Fills the header from the service and the search; the price comes from the calculator as the
	 * total with taxes.
	 */
	private void buildHeader() {
		((TextView)findView(R.id.name)).setText(destinationService.getName());
		((TextView)findView(R.id.detailPassengers)).setText(String.valueOf(destinationServiceSearch.getPassengerCount()));
		totalPriceCurrencyEditText.setText(priceCalculator.getCheckoutCurrency().getMask());
		totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPriceWithTaxes()));
		TextView date = (TextView)findView(R.id.detailDate);
		// The date view is made visible only when the search has a selected date; otherwise it
		// keeps its layout visibility. It is formatted as day, short month and four-digit year.
		if (destinationServiceSearch.getSelectedDate() != null) {
			date.setVisibility(View.VISIBLE);
			date.setText(DateUtils.format(destinationServiceSearch.getSelectedDate(), "d MMM yyyy"));
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_booking_fragment;
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return destinationServiceBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected void trackPressBuy() {
		TicketsToursAppModule.get().getAnalyticsSender().trackPressBuy(destinationServiceSearch);
	}

	/**
	 * Collects the form into a booking request. The order matters: the definition is built, the
	 * selected payment is kept for the result screens, the main traveller is taken, the
	 * fast-checkout builder is filled from the definition, and then the booking use case runs.
	 */
	@Override
	protected void performBooking() {

		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();

		destinationServiceDefinition = builDestinationServiceDefinition();
		bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();

		// The travellers list view's validable object is cast to a traveller list.
		List<? extends ITraveller> travellers = (List<? extends ITraveller>)getTravellersListView().getValidableObject();

		if (travellers != null && travellers.size() == 1) {
			this.mainTraveller = travellers.get(0);
		}

		// Fill the fast checkout builder with the data of the booking.
		InputDefinition inputDefinition = destinationServiceDefinition.getInputDefinition();
		if (inputDefinition.getContactDefinition() != null) { // Filling contact data
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}
		if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) { // Filling payment card data
			fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
		}
		// Filling Installment data
		if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
			fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
		}

		destinationServiceBookingUseCase.setData(destinationServiceDefinition);
		destinationServiceBookingUseCase.setDestinationService(destinationService);
		// The key is chosen by getCurrentTokenizationKey, so a card retry can reuse the key from
		// the last booking attempt.
		destinationServiceBookingUseCase.setTokenizationKey(getCurrentTokenizationKey());
		// Whether the user must sign in to book is taken from the loader.
		destinationServiceBookingUseCase.setShouldRequestLogInToBook(destinationServiceBookingLoaderUseCase.isSignInRequired());
		executeUseCase(destinationServiceBookingUseCase);

	}

	/**
	 * Uses the booking use case's key only when its last run succeeded and asked for the card to
	 * be fixed or replaced. Otherwise, as on the first attempt, the loader's key is used.
	 */
	private TokenizationKey getCurrentTokenizationKey() {
		return destinationServiceBookingUseCase.isFinishSuccessful()
			&& (destinationServiceBookingUseCase.getResponse().isCCFixable() || destinationServiceBookingUseCase.getResponse().isCCNew())
				? destinationServiceBookingUseCase.getTokenizationKey() : destinationServiceBookingLoaderUseCase.getTokenizationKey();
	}

	/**
	 * Assembles the request: the loader's ticket, the contact, the passengers paired with the
	 * loader's passenger metadata, the payment, the hotel when present and the invoice under
	 * country rules.
	 */
	private DestinationServiceDefinition builDestinationServiceDefinition() {
		DestinationServiceDefinition destinationServiceDefinition = new DestinationServiceDefinition();

		destinationServiceDefinition.setTicket(destinationServiceBookingLoaderUseCase.getTicket());

		DestinationServiceInputDefinition inputDefinition = new DestinationServiceInputDefinition();

		MethodOfPaymentDefinition methodOfPaymentDefinition = getMethodOfPaymentView().getValidableObject();

		inputDefinition.setContactDefinition(getContactDefinitionView().getValidableObject());

		inputDefinition.createPassengers(getTravellersListView().getValidableObject(), destinationServiceBookingLoaderUseCase.getPassangersMetadatas());
		PaymentDefinition paymentDefinition = getPaymentDefinition(methodOfPaymentDefinition);
		inputDefinition.setPaymentDefinition(paymentDefinition);

		if (isHotelSectionPresent()) {
			inputDefinition.setHotelDefinition(getHotelDefinition());
		}

		// With no invoice, the payment definition keeps no invoice.
		InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
		if (invoiceDefinition != null) {
			// For Argentina the dashes are removed from the fiscal id before the invoice is
			// attached.
			if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
				invoiceDefinition.removeDashesFromFiscalId();
			}
			inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
			// For Brazil, a card owner document type other than "LOCAL" makes the whole input
			// definition null; with "LOCAL" the invoice takes the card owner's name.
			if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				if (!"LOCAL".equals(methodOfPaymentDefinition.getNormalizedCardDefinition().getOwnerDocumentDefinition().getType())) {
					inputDefinition = null;
				} else {
					invoiceDefinition.setCardHolderName(paymentDefinition.getCardDefinition().getOwnerName());
				}
			}
		}
		destinationServiceDefinition.setInputDefinition(inputDefinition);

		return destinationServiceDefinition;
	}

	private DestinationServiceHotelDefinition getHotelDefinition() {
		return hotelInputSection.getValidableObject();
	}

	/**
	 * Combines the installment and card built from the normalized payment with the billing
	 * address, which is passed on as it is.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();
		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition(), methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setBillingAddressDefinition(methodOfPaymentDefinition.getBillingAddressDefinition());
		return paymentDefinition;
	}

	/**
	 * Returns null when there is no normalized card. Otherwise it copies each field that is set;
	 * blank descriptions are skipped.
	 */
	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition, NormalizedPayment normalizedPayment) {
		CardDefinition cardDefinition = null;
		if (normalizedCardDefinition != null) {
			cardDefinition = new CardDefinition();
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
			// This replaces the document set a few lines above with a new one that holds only a
			// non-blank type and number.
			if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
				DocumentDefinition document = new DocumentDefinition();
				if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
					document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
				}
				if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
					document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
				}
				cardDefinition.setOwnerDocumentDefinition(document);
			}
			// The gender is converted with the card owner gender definition from the loader's
			// input definition, which must therefore have a card definition.
			if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
				cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(destinationServiceBookingLoaderUseCase.getInputDefinition()
					.getPaymentDefinition().getCardDefinition().getOwnerGender()));
			}
		}
		return cardDefinition;
	}

	/**
	 * Never returns null: with no payment the installment stays empty. A quantity of 6 becomes
	 * "6". The card's full code goes to setCompleteCardCode and the company code to setCardCode.
	 * The result is also put into the fast-checkout builder.
	 */
	private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
		InstallmentDefinition installmentDefinition = new InstallmentDefinition();
		if (normalizedPayment != null) {
			if (normalizedPayment.getInstallments() != null) {
				String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
				if (StringUtils.isNotBlank(quantity)) {
					installmentDefinition.setQuantity(quantity);
				}
			}
			CardInfo cardInfo = normalizedPayment.getCardInfo();
			if (cardInfo != null) {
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
		getFastCheckoutCreditCardBuilder().setInstallment(installmentDefinition);
		return installmentDefinition;
	}

	/**
	 * When there are risk questions the booking result comes back later through onActivityResult;
	 * otherwise it is handled at once. In both cases the loading indicator is dismissed.
	 */
	@Override
	protected void onBookingUseCaseFinished() {
		DestinationServiceBookingResponse response = destinationServiceBookingUseCase.getResponse();

		if (response.hasRiskQuestions()) {
			DestinationServiceRiskQuestionsActivity.startActivityForResult(this, getCurrentConfiguration(), destinationService, destinationServiceSearch,
				response.getRiskQuestions(), destinationServiceBookingLoaderUseCase.getTicket(), bookingSelectedPayment, priceInfo);
		}

		else {
			processBookingResponseStatus(response);
		}
		dismissLoadingOnUIThread();
	}

	/**
	 * Four outcomes. Success tracks an opened details tray, starts the thanks screen, stores the
	 * fast-checkout data under the checkout id and closes the activity. A fixable card clears only
	 * the security code and a new card clears all card data; both reopen the payment section so
	 * the user can retry. Any other status opens the error screen and closes the activity.
	 */
	private void processBookingResponseStatus(DestinationServiceBookingResponse response) {
		if (response.isResponseOK()) {
			if(didOpenDetailsTray()) {
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
            }
			DestinationServiceBookingThanksActivity.start(getActivity(), getCurrentConfiguration(),
					destinationServiceSearch, destinationService, priceInfo, response.getCheckoutId(), bookingSelectedPayment, mainTraveller);

			fastCheckoutStoreUseCase.setFastCheckoutCreditCardBuilder(getFastCheckoutCreditCardBuilder());
			fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
			executeUseCase(fastCheckoutStoreUseCase);

			getActivity().finish();
		} else if (response.isCCFixable()) {
			launchFixCreditCardError();
			cleanSecurityCode();
			expandMethodOfPaymentSection();
			disableFieldsForCardRetry();
		} else if (response.isCCNew()) {
			launchNewCreditCardError();
			cleanCreditCardData();
			expandMethodOfPaymentSection();
			disableFieldsForCardRetry();
		} else {
			TktBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
			getActivity().finish();
		}
	}

	/**
	 * Only the risk-questions request is handled. Its response comes in the "riskQuestionResponse"
	 * extra and goes through the same status handling; a cancel closes the activity, and other
	 * result codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the risk questions screen
		if (requestCode == DestinationServiceRiskQuestionsActivity.RISK_QUESTIONS_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				DestinationServiceBookingResponse response = (DestinationServiceBookingResponse)data.getSerializableExtra("riskQuestionResponse");
				processBookingResponseStatus(response);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		}
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.DESTINATION_SERVICE;
	}

	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}

	@Override
	protected ICurrency getCheckoutCurrency() {
		return destinationServiceBookingLoaderUseCase.getCheckoutCurrency();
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
	protected void fillBookingContextExtras(IFilterContext filterContext) {
	}

	/**
	 * The state return type is always OID. Argentina adds local card document types and
	 * enrolled-responsible invoice policies, and Mexico limits addresses to the current country.
	 * The remaining settings, such as the payment option view classes and the Brazil invoice view,
	 * apply to every country.
	 */
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		BookingConfiguration configuration = new BookingConfiguration();

		CountryType countryType = getCurrentConfiguration().getCountryType();
		StateReturnType stateReturnType = StateReturnType.OID;
		// Argentina
		if (CountryType.ARGENTINA.equals(countryType)) {
			configuration.setShouldReturnLocalDocumentTypeInCard(true);
			configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
		} else if (CountryType.MEXICO.equals(countryType)) {
			configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
		}

		configuration.setStateReturnType(stateReturnType);
		configuration.setStandardPaymentOptionViewClass(BookingTicketsToursPaymentOptionView.class);
		configuration.setWithInterestPaymentOptionViewClass(BookingTicketsToursWithInterestPaymentOptionView.class);
		configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		configuration.setShouldDisplayInvoiceBrasilView(true);

		return configuration;
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.tktEditPassenger);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.tktNewPassenger);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.tktAddNewPassenger);
	}

	/**
	 * Read from the loader's input definition, so it is valid only after the loader has finished.
	 */
	@Override
	public int getMaxFullPassengerNameLength() {
		return destinationServiceBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
	}

	@Override
	protected IUser getCurrentUser() {
		// Returns null until onCreate has created the loader.
		return destinationServiceBookingLoaderUseCase != null ? destinationServiceBookingLoaderUseCase.getCurrentUser() : null;
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return destinationServiceBookingLoaderUseCase;
	}

	/**
	 * Loader success callback, moved to the UI thread. priceInfo is stored for later screens and
	 * saved state before buildView runs; the new-card selection comes last, after the payment
	 * section exists.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				priceInfo = destinationServiceBookingLoaderUseCase.getPriceInfo();
				priceCalculator = new DestinationServiceBookingPriceCalculator(null, priceInfo);
				DestinationServiceBookingFragment.this.buildView();
				DestinationServiceBookingFragment.this.dismissLoading();
				if (!hasSavedInstance) {
					TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesCheckout(destinationServiceSearch);
				}

				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
			}
		});
	}

	/**
	 * The calculator is updated before the views read it. Only 10-inch landscape has
	 * totalPriceView, so only there is it refreshed and the page scrolled. The parent is called
	 * last.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onPaymentChanged(payment);
		bookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
		if (ScreenUtils.is10InchesLand()) {
			totalPriceView.setContent(priceCalculator);
			ScrollView scrollView = (ScrollView)findView(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scrollView);
		}
		super.onPaymentChanged(payment);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-null values are saved; a missing key reads back as null in onCreate.
		if (bookingSelectedPayment != null) {
			outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
		}
		if (priceInfo != null) {
			outState.putSerializable(BOOKING_PRICE_INFO_SAVED, priceInfo);
		}
		if (mainTraveller != null) {
			outState.putSerializable(DESTINATION_SERVICE_MAIN_TRAVELLER_EXTRA, mainTraveller);
		}
	}

	/**
	 * Loader failures: the error dialog strategy is chosen before the parent shows the error.
	 */
	@Override
	public void onFinishFailedUseCase(AbstractException e) {
		manageExceptions(e);
		super.onFinishFailedUseCase(e);
	}

	/**
	 * For the listed booking, session and card-token error codes, the error dialog uses a
	 * destination-service strategy built from the search; other errors keep their default dialog.
	 */
	private void manageExceptions(AbstractException e) {
		if (DefaultExceptionHandler.matchAnyErrorCode(e, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_AVAILABILITY_NOT_FOUND, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_BOOKING_CARD_MAX_ATTEMPTS, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_CAR_REJECTED, TicketsToursErrorCode.DESTINATION_SERVICES_EXPIRED_SESSION, CheckoutErrorCode.DVAULT_NO_TOKEN_KEY, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
			DialogErrorDisplayer.setErrorDialogStrategy(e, new DestinationServiceErrorDialogStrategy(destinationServiceSearch, getCurrentConfiguration()));
		}
	}

	/**
	 * An invalid document type error makes the current fiscal id be rejected on the UI thread,
	 * since the failure callback may arrive off it.
	 */
	private void rejectCurrentFiscalIdIfNecessary(final RuntimeException e) {
		if (DefaultExceptionHandler.matchAnyErrorCode(e, TicketsToursErrorCode.DESTINATION_SERVICES_BOOKING_BOOKING_INVALID_DOCUMENT_TYPE)) {
			executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}

    /**
     * Ignored until buildView has created the payment section. A local document type shows the
     * invoice; any other type, or one that cannot be resolved, clears the invoice document and
     * hides the invoice.
     */
    @Override
    public void onCardDocumentTypeChange(String newCardDocumentType) {
        if (methodOfPaymentView != null) {
            ICheckoutDocumentType cardDocument = AccountApi.get().getDespegarUserManager()
                    .createTravellerCheckoutDocumentType(newCardDocumentType);
            if (cardDocument != null && cardDocument.isLocal()) {
                methodOfPaymentView.displayInvoice();
            } else {
                methodOfPaymentView.cleanInvoiceDocument();
                methodOfPaymentView.hideInvoice();
            }
        }
    }
}
