/*
 * Runs the package checkout screen. onCreate configures a loader use case with the search,
 * product, country and configuration. When the loader finishes, the fragment builds the passenger,
 * contact and one-or-two-payment sections and the price views from the loaded metadata. Payment
 * selections feed a shared PackagesBookingPriceCalculator, and the price views are redrawn from
 * it. On buy, the form is gathered into a PackagesDefinition and sent through a booking use case,
 * whose response either opens the thanks screen and stores fast-checkout data, starts risk
 * questions, asks for a card retry, or shows an error screen. Results from the risk and
 * per-payment screens come back through onActivityResult and re-enter the same paths.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DefaultPassengerMetaData;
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
import com.ixnerex.checkout.v1.ui.BookingExpandableView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ErrorDialogStrategy;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.MethodOfTwoPaymentDefinition;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PackagesBookingResponse;
import com.ixnerex.packages.domain.PackagesDefinition;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.ixnerex.packages.domain.booking.PackagesInputDefinitionMetadata;
import com.ixnerex.packages.exception.PackagesErrorCode;
import com.ixnerex.packages.ui.booking.PackagesBookingPricesTotalView;
import com.ixnerex.packages.ui.booking.PackagesBookingPricesView;
import com.ixnerex.packages.ui.booking.PkgBookingPaymentOptionView;
import com.ixnerex.packages.ui.booking.PkgBookingWithInterestPaymentOptionView;
import com.ixnerex.packages.ui.booking.PkgCommonBookingPassengerListView;
import com.ixnerex.packages.ui.risk.PackagesRiskQuestionsActivity;
import com.ixnerex.packages.ui.risk.PackagesRiskQuestionsFragment;
import com.ixnerex.packages.usecase.BasePackagesBookingLoaderUseCase;
import com.ixnerex.packages.usecase.PackagesBookingUseCase;
import com.ixnerex.packages.util.PackageDateUtils;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for package booking screens. It registers itself as the payment section's
 * one-payment, two-payment, document-type and document-or-gender listener, so those callbacks all
 * land here. Subclasses supply the product id, loader, summary, detail view, analytics suffix and
 * thanks screen.
 */
public abstract class BasePackagesBookingFragment extends AbstractBookingFragment implements OnTwoPaymentsChangedListener, OnCardDocumentTypeChangeListener {

	public static final String PACKAGES_DETAIL_EXTRA = "packagesDetailExtra";
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate, so the payment form,
	 * the calculator and the validation state survive recreation.
	 */
	private static final String METHOD_OF_TWO_PAYMENTS_SAVED = "methodOfTwoPaymentsSaved";
	private static final String PRICE_CALCULATOR_SAVED = "priceCalculatorSaved";
	private static final String VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT = "validateMethodOfTwoPaymentsOnInit";
	/**
	 * Provider codes compared case-insensitively in shouldSendAirlineProviderCode to pick the CODE
	 * state return type.
	 */
	private static final String VIVA_AEROBUS_PROVIDER_CODE = "VIV";
	private static final String INTERJET_PROVIDER_CODE = "AIJ";

	/**
	 * Header price views, bound only when the screen is not a 10-inch landscape layout; on that
	 * layout they stay null and bookingTotalPriceView is used instead.
	 */
	private TextView totalPriceCurrencyEditText;
	private TextView totalPriceEditText;

	/**
	 * Rebuilt from the form on every performBooking call.
	 */
	private PackagesDefinition packagesDefinition;
	/**
	 * Created by the subclass in onCreate. It is the source of form metadata, stored user data,
	 * payment options and the first tokenization keys.
	 */
	private BasePackagesBookingLoaderUseCase packagesBookingLoaderUseCase;
	private AndroidUseCaseListener bookingListener;
	private PackagesBookingUseCase packagesBookingUseCase;
	/**
	 * Set in onFinishUseCase before buildView, because buildHeader, updatePrices and
	 * buildBookingConfiguration all read it.
	 */
	private PackageSummary packageSummary;
	private PackageSearch2 packageSearch;
	private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
	private EmptyDefaultUseCaseListener fastCheckoutStoreUseCaseListener;
	private PackagesBookingPricesView bookingSummaryView;
	private PackagesBookingPricesTotalView bookingTotalPriceView;
	/**
	 * Stays null until buildView runs, which is why the save, result and fast-checkout paths check
	 * it first.
	 */
	private BookingMethodOfTwoPaymentSection methodOfTwoPaymentView;
	/**
	 * Restored from the bundle in onCreate and passed to initSection in buildView.
	 * onSaveInstanceState refreshes it from the live view.
	 */
	private MethodOfTwoPaymentDefinition methodOfTwoPaymentDefinition;
	/**
	 * Payments returned from the per-payment screens. buildView overlays them onto a restored
	 * definition, so a choice made there is not lost when the view is rebuilt.
	 */
	private MethodOfPaymentDefinition latestPrimaryPayment;
	private MethodOfPaymentDefinition latestSecondaryPayment;
	/**
	 * May be restored in onCreate, but buildView always replaces it with a new calculator built
	 * from the loader's payment price.
	 */
	private PackagesBookingPriceCalculator priceCalculator;

	private BookingExpandableView<MethodOfTwoPaymentDefinition> methodOfTwoPaymentExpandableView;
	private View taxAtDestinationContainer;
	private TextView taxAtDestinationTextView;

	/**
	 * Lets onFinishUseCase skip the checkout analytics event after a recreation, so the event is
	 * sent only for a freshly created screen.
	 */
	private boolean hasSavedInstance;
	/**
	 * Restored flag passed to initSection, so a payment section that was validated before
	 * recreation is validated again on init.
	 */
	private boolean validateMethofOfTwoPaymentOnInit = false;
	/**
	 * Set in buildView before setCommonMetadata calls buildBookingConfiguration, which reads it to
	 * choose OID for Brazil.
	 */
	private boolean invoice = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before anything else, because analytics in onFinishUseCase depends on it.
		hasSavedInstance = savedInstanceState != null;
		packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
		// The loader must be fully configured here, before onResume runs it.
		packagesBookingLoaderUseCase = createBookingLoaderUseCase();
		packagesBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
		packagesBookingLoaderUseCase.setProductId(getProductId());
		packagesBookingLoaderUseCase.setPackagesSearch(packageSearch);
		packagesBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());

		// Failure handling for the booking request. The timeout message, the error dialog strategy
		// and the fiscal id rejection are all set before the base listener displays the error, so
		// the dialog uses them.
		bookingListener = new BookingUseCaseListener() {

			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				DialogErrorDisplayer.setMessageOnConnectionTimeout(exception, R.string.chkCheckoutNetworkError);
				manageExceptions(exception);
				// Runs only for an invalid fiscal id error. It reopens the payment section with
				// the fiscal id marked as rejected.
				rejectCurrentFiscalIdIfNecessary(exception);
				super.onFinishFailedUseCase(exception);
			}

		};
		packagesBookingUseCase = new PackagesBookingUseCase();

		fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
		fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();

		// Restores only what the user entered or validated; everything else comes again from the
		// loader.
		if (savedInstanceState != null) {
			priceCalculator = (PackagesBookingPriceCalculator) savedInstanceState.getSerializable(PRICE_CALCULATOR_SAVED);
			methodOfTwoPaymentDefinition = (MethodOfTwoPaymentDefinition) savedInstanceState.getSerializable(METHOD_OF_TWO_PAYMENTS_SAVED);
			validateMethofOfTwoPaymentOnInit = savedInstanceState.getBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT);
		}

	}

	/**
	 * Product id that is passed to the loader and later copied into the booking definition.
	 */
	protected abstract String getProductId();

	/**
	 * Called on a successful booking with the search, summary, calculator and the checkout id
	 * taken from the response.
	 */
	protected abstract void startThanksActivity(PackageSearch2 packageSearch, PackageSummary packageSummary, PackagesBookingPriceCalculator priceCalculator, String checkoutId);

	/**
	 * Factory for the loader. It is called exactly once, in onCreate.
	 */
	protected abstract BasePackagesBookingLoaderUseCase createBookingLoaderUseCase();

	/**
	 * Error dialog strategy applied to the error codes listed in manageExceptions.
	 */
	protected abstract ErrorDialogStrategy getPackageNotFoundErrorDialogStrategy(PackageSearch2 packageSearch, CurrentConfiguration currentConfiguration);

	/**
	 * Passes the booking response on first, then removes the loading indicator.
	 */
	@Override
	protected void onBookingUseCaseFinished() {
		manageBookingResponse(packagesBookingUseCase.getResponse());
		dismissLoading();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_booking_packages_fragment;
	}

	/**
	 * Each use case is paired with the same listener that onPause detaches. Only the loader uses
	 * the ONCE trigger.
	 */
	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(packagesBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(packagesBookingUseCase, bookingListener);
		onResumeUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(packagesBookingLoaderUseCase, this);
		onPauseUseCase(packagesBookingUseCase, bookingListener);
		onPauseUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		packagesBookingLoaderUseCase.markAsNotNotified();
	}

	@Override
	protected void onBookingButtonClick() {
		// Hides the keyboard before the base class validates and books.
		AndroidUtils.hideSoftInput(getView());
		super.onBookingButtonClick();
	}

	@Override
	protected void trackPressBuy() {
		PackagesAppModule.get().getAnalyticsSender().trackPressBuy(getSuffix(), packageSearch);
	}

	/**
	 * Suffix passed to package analytics and to the risk questions screen.
	 */
	protected abstract String getSuffix();

	/**
	 * Copies the contact, card, installment and secondary card into the fast-checkout builder, so
	 * a successful booking can store them. A tokenization key is set only for a payment that has a
	 * card definition.
	 */
	@Override
	protected void performBooking() {
		FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();

		packagesDefinition = buildPackagesDefinition();
		InputDefinition inputDefinition = packagesDefinition.getInputDefinition();

		if (inputDefinition.getContactDefinition() != null) {
			fastCheckoutCreditCardBuilder.setContact(inputDefinition.getContactDefinition());
		}

		if (inputDefinition.getPaymentDefinition() != null) {
			if (inputDefinition.getPaymentDefinition().getCardDefinition() != null) {
				fastCheckoutCreditCardBuilder.setCreditCard(inputDefinition.getPaymentDefinition().getCardDefinition());
				packagesBookingUseCase.setPrimaryTokenizationKey(getCurrentPrimaryTokenizationkey());
			}
			if (inputDefinition.getPaymentDefinition().getInstallmentDefinition() != null) {
				fastCheckoutCreditCardBuilder.setInstallment(inputDefinition.getPaymentDefinition().getInstallmentDefinition());
			}
			if (inputDefinition.getSecondaryPaymentDefinition() != null) {
				fastCheckoutCreditCardBuilder.setSecondaryCardDefinition(inputDefinition.getSecondaryPaymentDefinition().getCardDefinition());
				fastCheckoutCreditCardBuilder.setSecondaryInstallmentDefinition(inputDefinition.getSecondaryPaymentDefinition().getInstallmentDefinition());
				packagesBookingUseCase.setSecondaryTokenizationKey(getCurrentSecondaryTokenizationkey());
			}
		}

		packagesBookingUseCase.setData(packagesDefinition);
		executeUseCase(packagesBookingUseCase);

	}

	/**
	 * After a booking attempt that succeeded as a call but answered CC new or CC fixable, the
	 * booking use case's own key is used; otherwise the loader's key is used. For example, on the
	 * first attempt the booking use case has not finished, so the loader key is chosen, and on the
	 * retry after CC new the booking key is chosen.
	 */
	private TokenizationKey getCurrentPrimaryTokenizationkey() {
		return (packagesBookingUseCase.isFinishSuccessful() && (packagesBookingUseCase.getResponse().isCCFixable() || packagesBookingUseCase.getResponse().isCCNew())) ? packagesBookingUseCase
				.getPrimaryTokenizationKey() : packagesBookingLoaderUseCase.getPrimaryTokenizationKey();
	}

	/**
	 * Same choice as the primary key, applied to the secondary card.
	 */
	private TokenizationKey getCurrentSecondaryTokenizationkey() {
		return (packagesBookingUseCase.isFinishSuccessful() && (packagesBookingUseCase.getResponse().isCCFixable() || packagesBookingUseCase.getResponse().isCCNew())) ? packagesBookingUseCase
				.getSecondaryTokenizationKey() : packagesBookingLoaderUseCase.getSecondaryTokenizationKey();
	}

	/**
	 * Builds the request from the live views, so buildView must have run. Passengers, payments and
	 * the invoice are read here; product and checkout ids come from the loader.
	 */
	private PackagesDefinition buildPackagesDefinition() {
		PackagesDefinition packageDefinition = new PackagesDefinition();
		packageDefinition.setProductId(packagesBookingLoaderUseCase.getProductId());
		packageDefinition.setCheckoutId(packagesBookingLoaderUseCase.getCheckoutId());

		InputDefinition inputDefinition = new InputDefinition();

		MethodOfTwoPaymentDefinition methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();

		if (this.getContactDefinitionView() != null) {
			ContactDefinition contactDefinition = this.getContactDefinitionView().getValidableObject();
			inputDefinition.setContactDefinition(contactDefinition);
		}

		if (this.getTravellersListView() != null) {
			List<ITraveller> travellers = this.getTravellersListView().getValidableObject();
			// Pairs each entered traveller with the loader's passenger metadata.
			inputDefinition.createPassengers(travellers, packagesBookingLoaderUseCase.getInputDefinition().getPassengers());
		}

		if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
			MethodOfPaymentDefinition primaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition();
			MethodOfPaymentDefinition secondaryMethodOfPayment = methodOfTwoPaymentDefinition.getTwoPaymentsSecondaryMethodOfPaymentDefinition();
			// In two-payment mode the secondary card inherits the primary card's owner document
			// and gender.
			secondaryMethodOfPayment.setDocumentDefinitionAndGenderOnCard(primaryMethodOfPayment.getNormalizedCardDefinition());

			inputDefinition.setPaymentDefinition(getPaymentDefinition(primaryMethodOfPayment));
			inputDefinition.setSecondaryPaymentDefinition(getPaymentDefinition(secondaryMethodOfPayment));
		} else {
			inputDefinition.setPaymentDefinition(getPaymentDefinition(methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition()));
		}

		// The invoice is attached only when the payment section produced one.
		if (methodOfTwoPaymentDefinition.getInvoiceDefinition() != null) {

			InvoiceDefinition invoiceDefinition = methodOfTwoPaymentDefinition.getInvoiceDefinition();

			// Remover los guiones de los fiscalIds
			if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType()) || CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				if (invoiceDefinition != null) {
					invoiceDefinition.removeDashesFromFiscalId();
				}
			}

			// For Brazil, the invoice depends on the primary card's owner document type.
			// setupInvoiceBrasil may return null, and that null then replaces the invoice on the
			// payment definition.
			if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
				CardDefinition cardSelected;

				if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected()) {
					cardSelected = getPaymentDefinition(methodOfTwoPaymentDefinition.getTwoPaymentsPrimaryMethodOfPaymentDefinition()).getCardDefinition();
					invoiceDefinition = setupInvoiceBrasil(invoiceDefinition, cardSelected);
				} else {
					cardSelected = getPaymentDefinition(methodOfTwoPaymentDefinition.getOnePaymentMethodOfPaymentDefinition()).getCardDefinition();
					invoiceDefinition = setupInvoiceBrasil(invoiceDefinition, cardSelected);
				}
			}

			// The invoice always hangs off the primary payment definition, even in two-payment
			// mode.
			inputDefinition.getPaymentDefinition().setInvoiceDefinition(invoiceDefinition);
		}

		packageDefinition.setInputDefinition(inputDefinition);

		return packageDefinition;
	}

	/**
	 * Converts one form payment into the request shape. Installments and card are mapped field by
	 * field, while the billing address is passed through as is.
	 */
	private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		PaymentDefinition paymentDefinition = new PaymentDefinition();

		paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
		paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition()));

		AddressDefinition billingAdrres = methodOfPaymentDefinition.getBillingAddressDefinition();
		paymentDefinition.setBillingAddressDefinition(billingAdrres);

		return paymentDefinition;
	}

	/**
	 * A LOCAL owner document keeps the invoice and fills a blank holder name from the card owner
	 * name. Any other document type drops the invoice by returning null.
	 */
	private InvoiceDefinition setupInvoiceBrasil(InvoiceDefinition invoiceDefinition, CardDefinition cardDefinition) {
		if ("LOCAL".equals(cardDefinition.getOwnerDocumentDefinition().getType())) {
			if (StringUtils.isBlank(invoiceDefinition.getCardHolderName())) {
				invoiceDefinition.setCardHolderName(cardDefinition.getOwnerName());
			}
		} else {
			invoiceDefinition = null;
		}

		return invoiceDefinition;
	}

	/**
	 * Copies only non-blank fields, so blank ones stay unset in the request. The owner document is
	 * copied into a new DocumentDefinition. Gender goes through getOwnerGenderForCheckout, using
	 * the gender format from the loader's card metadata.
	 */
	private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {

		CardDefinition cardDefinition = new CardDefinition();
		if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
			cardDefinition.setDescription(normalizedCardDefinition.getDescription());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getNumber())) {
			cardDefinition.setNumber(normalizedCardDefinition.getNumber());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getExpiration())) {
			cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getSecurityCode())) {
			cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getBank())) {
			cardDefinition.setBank(normalizedCardDefinition.getBank());
		}
		if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerName())) {
			cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
		}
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
		if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
			cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(packagesBookingLoaderUseCase.getInputDefinition()
					.getPaymentDefinition()
					.getCardDefinition()
					.getOwnerGender()));
		}

		return cardDefinition;
	}

	/**
	 * A null payment yields an empty InstallmentDefinition. Note the mapping: cardCode fills
	 * completeCardCode and cardCompanyCode fills cardCode. A quantity of 6 becomes the string "6".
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

		return installmentDefinition;
	}

	/**
	 * The checks run in a fixed order: OK, then risk questions, then CC new, then CC fixable, and
	 * anything else goes to the error screen.
	 */
	private void manageBookingResponse(PackagesBookingResponse response) {

		if (response.isResponseOk()) {
			if (didOpenDetailsTray()) {
				CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
			}
			// The thanks screen starts first. The fast-checkout store then runs with the
			// transaction id, and the current screen is finished.
			startThanksActivity(packageSearch, packageSummary, priceCalculator, response.getCheckoutId());
			fastCheckoutStoreUseCase.setFastCheckoutCreditCardBuilder(getFastCheckoutCreditCardBuilder());
			fastCheckoutStoreUseCase.setTransactionId(response.getCheckoutId());
			executeUseCase(fastCheckoutStoreUseCase);
			getActivity().finish();

		} else if (response.hasRiskQuestions()) {
			// The risk answers come back through onActivityResult under the risk question request
			// code.
			PackagesRiskQuestionsActivity.start(response.getId(), packagesBookingLoaderUseCase.getProductId(), packageSearch, getCurrentConfiguration(), this, getSuffix());

		} else if (response.isCCNew()) {
			// CC new: the error names the failed card and that card is cleared. Fields unrelated
			// to the card are locked and the payment section is opened for the retry.
			if (methodOfTwoPaymentView != null) {
				launchNewCreditCardError(response.getCreditCardFailedProducts());
				methodOfTwoPaymentView.cleanCardWithProduct(response.getCreditCardFailedProducts());
			}
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();

		} else if (response.isCCFixable()) {
			if (methodOfTwoPaymentView != null) {
				launcheFixCreditCardError(response.getCreditCardFailedProducts());
				cleanSecurityCode(response.getCreditCardFailedProducts());
			}
			disableFieldsForCardRetry();
			expandMethodOfPaymentSection();

		} else {
			// Any other outcome leaves checkout through the booking error screen.
			PackagesBookingErrorActivity.start(getActivity(), getCurrentConfiguration());
			getActivity().finish();
		}

	}

	/**
	 * In two-payment mode the dialog identifies which card failed; with one payment the base
	 * dialog is used.
	 */
	private void launchNewCreditCardError(List<String> productTypes) {
		if (methodOfTwoPaymentView.isTwoPaymentsSelected()) {
			launchErrorWithCc(productTypes, PackagesErrorCode.PACKAGES_BOOKING_CC_NEW);
		} else {
			super.launchNewCreditCardError();
		}
	}

	private void launcheFixCreditCardError(List<String> productTypes) {
		if (methodOfTwoPaymentView.isTwoPaymentsSelected()) {
			launchErrorWithCc(productTypes, PackagesErrorCode.PACKAGES_BOOKING_CC_FIXABLE);
		} else {
			super.launchFixCreditCardError();
		}
	}

	/**
	 * Looks up the failed card and its position by product type; if no card is found, no dialog is
	 * shown. The exception is marked so that the error does not navigate back, which keeps the
	 * form open for the retry.
	 */
	private void launchErrorWithCc(List<String> productTypes, ErrorCode errorCode) {
		Pair<Integer, ICreditCard> positionAndCreditCard = methodOfTwoPaymentView.getFailedCreditCardAndPosition(productTypes);
		if (positionAndCreditCard != null && positionAndCreditCard.second != null) {
			ErrorCodeException errorCodeException = errorCode.newErrorCodeException(positionAndCreditCard.first, positionAndCreditCard.second.getCardDescription(), positionAndCreditCard.second.getLastDigits());
			DialogErrorDisplayer.markAsNotGoBackOnError(errorCodeException);
			AbstractApplication.get().getExceptionHandler().handleThrowable(errorCodeException);
		}
	}

	/**
	 * Protected so subclasses can change how the failed card's security code is cleared.
	 */
	protected void cleanSecurityCode(List<String> list) {
		methodOfTwoPaymentView.cleanSecurityCode(list);
	}

	@Override
	public BookingExpandableView<?> getMethodOfPaymentExpandableView() {
		return methodOfTwoPaymentExpandableView;
	}

	/**
	 * Intentionally empty for packages; disableFieldsForCardRetry reaches this hook.
	 */
	@Override
	protected void disableCardUnrelateFields() {
	}

	/**
	 * The form and its validation flag are saved only once the payment view exists, and the
	 * calculator only when it exists.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (methodOfTwoPaymentView != null) {
			methodOfTwoPaymentDefinition = methodOfTwoPaymentView.getValidableObject();
			outState.putSerializable(METHOD_OF_TWO_PAYMENTS_SAVED, methodOfTwoPaymentDefinition);
			outState.putBoolean(VALIDATE_METHOD_OF_TWO_PAYMENTS_ON_INIT, methodOfTwoPaymentView.wasPreviouslyValidated());
		}
		if (priceCalculator != null) {
			outState.putSerializable(PRICE_CALCULATOR_SAVED, priceCalculator);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Runs on the UI thread because it builds views. The summary is set first because buildView
	 * reads it, and buildView creates the calculator that the analytics call then reads.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				packageSummary = getPackageSummary();
				buildView();
				dismissLoading();
				if (!hasSavedInstance) {
					PackagesAppModule.get().getAnalyticsSender().trackPackageCheckout(getSuffix(), getCurrentConfiguration(), packageSearch, packagesBookingLoaderUseCase.getPaymentPrice(),
							priceCalculator.getSelectedPayment());
				}
				getActivity().supportInvalidateOptionsMenu();
				selectNewCreditCardIfNeeded();
				// Whether booking requires login is taken from the loader result.
				packagesBookingUseCase.setShouldRequestLogInToBook(packagesBookingLoaderUseCase.isSignInRequired());

			}

		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		manageExceptions(exception);
		super.onFinishFailedUseCase(exception);
	}

	/**
	 * Summary of the selected package; it must be available when the loader finishes.
	 */
	protected abstract PackageSummary getPackageSummary();

	/**
	 * Order matters here. The calculator and price views come first, then passengers and contact,
	 * then payment. Invoice metadata is cleared outside Argentina and Brazil before the invoice
	 * flag is computed, so only those countries can turn it on.
	 */
	@Override
	protected void buildView() {
		super.buildView();
		setInternational(!packageSearch.isDomestic(getCurrentConfiguration()));
		priceCalculator = new PackagesBookingPriceCalculator(packagesBookingLoaderUseCase.getPaymentPrice(), null);
		buildPricesView();
		PackagesInputDefinitionMetadata packagesFormMetaData = packagesBookingLoaderUseCase.getInputDefinition();

		MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());

		AbstractBookingTravellersListView travellersListView = new PkgCommonBookingPassengerListView(getActivity());
		travellersListView.setPassengerDefinitions(packagesFormMetaData.getPassengers(), packagesBookingLoaderUseCase.getStoredTravellers());

		initTravellersSection(R.id.travellers_expandable_view, R.string.pkgBookingSectionFlightPassengerTitle, messageValidatorResolver, travellersListView);

		BookingContactView contactDefinitionView = new BookingContactView(getActivity());
		contactDefinitionView.updateView(packagesFormMetaData.getContactDefinition(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(), packagesBookingLoaderUseCase
				.getCurrentUser()
				.getPrimaryEmail(), packagesBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());

		initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

		methodOfTwoPaymentView = new BookingMethodOfTwoPaymentSection(getActivity());

		if (!CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType()) && !CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
			packagesFormMetaData.setInvoiceMetaData(null);
		}
		if (packagesFormMetaData.getInvoiceDefinition() != null) {
			invoice = true;
		}

		methodOfTwoPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);
		methodOfTwoPaymentView.setOnePaymentChangeListener(this);
		methodOfTwoPaymentView.setTwoPaymentsChangeListener(this);
		methodOfTwoPaymentView.setCommonMetadata(this, packageSummary, packagesBookingLoaderUseCase.getPaymentPrice(), packagesFormMetaData.getPaymentDefinition(), packagesFormMetaData
				.getInvoiceDefinition(), packagesBookingLoaderUseCase.getStoredCreditCards(),
				packagesBookingLoaderUseCase.getCreditCards(), getCurrentConfiguration(), packagesBookingLoaderUseCase.getCheckoutCurrencyInfo(), packagesBookingLoaderUseCase.getCountries(),
				packagesBookingLoaderUseCase.getStates(), packagesBookingLoaderUseCase.getDefaultCity(), packagesBookingLoaderUseCase.getDefaultStateId(), buildBookingConfiguration());

		methodOfTwoPaymentView.setExtraMetadatasAndBuildView(packagesFormMetaData.getSecondaryPayment(), packagesBookingLoaderUseCase.getOnePaymentNormalizedPaymentOptions(),
				packagesBookingLoaderUseCase.getTwoPaymentsPrimaryNormalizedPaymentOptions(), packagesBookingLoaderUseCase
						.getTwoPaymentsSecondaryNormalizedPaymentsOptions(),
				packagesBookingLoaderUseCase.getPrimaryPaymentIncludedProducts(), packagesBookingLoaderUseCase.getSecondaryPaymentIncludedProduct(), getCardBitmapManager(),
				getOnAddressCountryChangedListener());

		// Overlays payments returned by the payment screens onto the restored definition. When two
		// payments are active and the primary card has an owner document, the fiscal id is
		// regenerated from it.
		if (methodOfTwoPaymentDefinition != null) {
			if (latestPrimaryPayment != null) {
				methodOfTwoPaymentDefinition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(latestPrimaryPayment);
				if (methodOfTwoPaymentDefinition.isTwoPaymentsSelected() && latestPrimaryPayment.getNormalizedCardDefinition() != null
						&& latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
					String documentNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
					String gender = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender();
					onDocumentOrGenderChange(documentNumber, AccountApi.get().getDespegarUserManager().createTravellerGender(gender), generateFiscalIdWithDashes());
				}
			}
			if (latestSecondaryPayment != null) {
				methodOfTwoPaymentDefinition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(latestSecondaryPayment);
			}
		}

		// The restored definition and validation flag are handed to initSection here.
		initMethodOfTwoPaymentSection(R.id.method_of_payment_expandable_view, R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver, methodOfTwoPaymentView);

		showMainContainer(true);

		findView(R.id.policiesInformationIcon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPoliciesDialog();
			}
		});

		initDetailView();

	}

	/**
	 * Fills the package detail container supplied by initDetailView.
	 */
	protected abstract void innerInitDetailView(ViewGroup detailViewContainer);

	/**
	 * On 10-inch landscape the detail scroll view is moved to the bottom. Elsewhere the expandable
	 * detail section, if the layout has one, gets the default expand listener.
	 */
	private void initDetailView() {
		ViewGroup detailViewContainer = findView(R.id.pkgDetailsContainer);

		innerInitDetailView(detailViewContainer);

		if (ScreenUtils.is10InchesLand()) {
			ScrollView scrollView = findView(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scrollView);
		} else {
			ExpandableView packageDetailsExpandable = findView(R.id.packageExpandableDetailSection);
			if (packageDetailsExpandable != null) {
				packageDetailsExpandable.setOnExpandListener(getDefaultExpandSectionListener());
			}

		}
	}

	/**
	 * Shows two policies: purchase conditions from the loader URL and the privacy policy from the
	 * configuration.
	 */
	private void showPoliciesDialog() {
		ArrayList<PolicyInfo> policyInfoList = new ArrayList<PolicyInfo>();
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.purchaseConditions), getTermsAndConditionURL()));
		policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), getCurrentConfiguration().getPrivacyPolicyUrl()));
		PoliciesListDialogFragment.show(this, policyInfoList, getCurrentConfiguration());
	}

	/**
	 * The loader's user is replaced first, so the stored travellers, emails, phones and cards read
	 * next belong to the new user. Card inputs are then cleared and reloaded with that user's
	 * cards.
	 */
	@Override
	protected void updateFastCheckout(IUser currentUser) {

		packagesBookingLoaderUseCase.setCurrentUser(currentUser);

		super.updateFastCheckout(packagesBookingLoaderUseCase.getStoredTravellers(), packagesBookingLoaderUseCase.getStoredEmail(), packagesBookingLoaderUseCase.getStoredPhones(),
				packagesBookingLoaderUseCase.getStoredCreditCards()

		);
		if (methodOfTwoPaymentView != null) {
			methodOfTwoPaymentView.cleanCreditCardInputs();
			methodOfTwoPaymentView.updateFastCheckout(currentUser.getCreditCards());
		}

	}

	/**
	 * Stores the view and its expandable container, then wires the document and gender listener,
	 * initializes the section with the restored state, and finally attaches the card-selected
	 * listener.
	 */
	protected void initMethodOfTwoPaymentSection(int methodOfTwoPaymentExpandableViewResId, int bookingSectionMethodOfTwoPayment, MapMessageValidationResolver messageValidatorResolver,
			BookingMethodOfTwoPaymentSection methodOfTwoPaymentView) {
		this.methodOfTwoPaymentView = methodOfTwoPaymentView;
		this.methodOfTwoPaymentExpandableView = findView(methodOfTwoPaymentExpandableViewResId);
		methodOfTwoPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());

		initSection(methodOfTwoPaymentExpandableView, bookingSectionMethodOfTwoPayment, messageValidatorResolver, methodOfTwoPaymentView, methodOfTwoPaymentDefinition,
				validateMethofOfTwoPaymentOnInit);
		methodOfTwoPaymentView.setOnCreditCardSelectedListener(this);
	}

	@Override
	public boolean isLoaderUseCaseFinishSuccess() {
		return packagesBookingLoaderUseCase.isFinishSuccessful();
	}

	@Override
	protected ProductType getProductType() {
		return ProductType.PACKAGE;
	}

	@Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	@Override
	protected ICurrency getCheckoutCurrency() {
		return null;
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
	 * The calculator is updated before prices are redrawn. Only the one-payment path also notifies
	 * the base class.
	 */
	@Override
	public void onPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onOnePaymentChanged(payment);
		updatePrices();
		super.onPaymentChanged(payment);
	}

	/**
	 * Two-payment changes update only the calculator and the price views.
	 */
	@Override
	public void onTwoPaymentsPrimaryPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onTwoPaymentsPrimaryPaymentChanged(payment);
		updatePrices();
	}

	@Override
	public void onTwoPaymentsSecondaryPaymentChanged(NormalizedPayment payment) {
		priceCalculator.onTwoPaymentsSecondaryPaymentChanged(payment);
		updatePrices();
	}
	/**
	 * The summary hides its own total, because the total is shown in the header or, on 10-inch
	 * landscape, in the separate total view. The tax disclaimer is then synced.
	 */
	private void buildPricesView() {

		bookingSummaryView = findView(R.id.packagesBookingPrices);
		bookingSummaryView.setShowTotalPrice(false);

		if (!ScreenUtils.is10InchesLand()) {
			this.totalPriceCurrencyEditText = findView(R.id.currency);
			this.totalPriceEditText = findView(R.id.totalAmount);
			buildHeader();
		} else {
			bookingTotalPriceView = findView(R.id.packagesBookingTotalPrice);
			bookingTotalPriceView.setContent(priceCalculator);
		}
		taxAtDestinationContainer = findView(R.id.taxAtDestinationContainer);
		taxAtDestinationTextView = (TextView) taxAtDestinationContainer.findViewById(R.id.taxAtDestinationMessage);
		updateTaxAtDestinationMessage(priceCalculator);

	}

	/**
	 * Redraws every price view from the calculator and the summary. On 10-inch landscape it also
	 * scrolls the details so the total stays visible.
	 */
	private void updatePrices() {
		bookingSummaryView.setContent(priceCalculator, packageSummary.getCommercialPolicyDescription(), packageSummary.getPassengers(), getCurrentConfiguration().getCountryType(),
				packagesBookingLoaderUseCase.getRemittanceMessage());
		updateTaxAtDestinationMessage(priceCalculator);
		if (!ScreenUtils.is10InchesLand()) {
			this.totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
		} else {
			bookingTotalPriceView.setContent(priceCalculator);
			ScrollView scrollView = findView(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scrollView);
		}

	}

	/**
	 * Requires packageSummary. The night count selects the plural form, so 7 nights formats the
	 * string with 7 and the city name. The currency mask comes from the loader's checkout
	 * currency.
	 */
	private void buildHeader() {

		Integer numberOfNights = packageSummary.getNights();
		String departureDate = PackageDateUtils.formatPackagesShortDate(packageSummary.getDepartureDate());
		String arrivalDate = PackageDateUtils.formatPackagesShortDate(packageSummary.getArrivalDate());
		((TextView) findView(R.id.packageName)).setText(getResources().getQuantityString(R.plurals.pkgNumberOfNightsAndDestination, numberOfNights, numberOfNights, packageSummary.getCityName()));
		((TextView) findView(R.id.detail_date)).setText(getString(R.string.calendarRangeDatesSelected, departureDate, arrivalDate));
		((TextView) findView(R.id.detail_nights)).setText(numberOfNights.toString());
		((TextView) findView(R.id.detail_passengers)).setText(packageSummary.getPassengers().toString());

		this.totalPriceCurrencyEditText.setText(packagesBookingLoaderUseCase.getCheckoutCurrencyInfo().getMask());
		this.totalPriceEditText.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));

	}

	/**
	 * Shows the disclaimer container only when the calculator has a message; otherwise the
	 * container is removed from the layout.
	 */
	private void updateTaxAtDestinationMessage(PackagesBookingPriceCalculator priceCalculator) {
		if (priceCalculator.hasPriceDisclaimerMessage()) {
			taxAtDestinationTextView.setText(priceCalculator.getPriceDisclaimerMessage());
			taxAtDestinationContainer.setVisibility(View.VISIBLE);
		} else {
			taxAtDestinationContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns null before onCreate has created the loader.
	 */
	@Override
	protected IUser getCurrentUser() {
		return packagesBookingLoaderUseCase != null ? packagesBookingLoaderUseCase.getCurrentUser() : null;
	}

	/**
	 * Risk results either re-enter manageBookingResponse with the returned response or, on cancel,
	 * close checkout. Payment results are stored, added to the stored cards if new, and loaded
	 * into the view. The primary payment also regenerates the fiscal id and applies the document
	 * type, which shows or hides the invoice.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PackagesRiskQuestionsFragment.PACKAGES_RISK_QUESTION_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				PackagesBookingResponse response = (PackagesBookingResponse) data.getSerializableExtra("packageRiskQuestionResponseExtra");
				manageBookingResponse(response);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			}
		} else if (requestCode == PackagesBookingPaymentFragment.FIRST_PAYMENT_REQUEST_ID) {
			if (resultCode == Activity.RESULT_OK) {
				latestPrimaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
				if (methodOfTwoPaymentView != null) {
					addNewCardIfNeeded(latestPrimaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
					methodOfTwoPaymentView.loadTwoPaymentsPrimaryPayment(latestPrimaryPayment);
					if (latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition() != null) {
						String documentNumber = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerDocumentDefinition().getNumber();
						String gender = latestPrimaryPayment.getNormalizedCardDefinition().getOwnerGender();
						onDocumentOrGenderChange(documentNumber, AccountApi.get().getDespegarUserManager().createTravellerGender(gender), generateFiscalIdWithDashes());
					}
					String type = data.getStringExtra("paymentDocumentTypeCreditCard");
					onCardDocumentTypeChange(type);
				}
			}
		} else if (requestCode == PackagesBookingPaymentFragment.SECOND_PAYMENT_REQUEST_ID) {
			if (resultCode == Activity.RESULT_OK) {
				latestSecondaryPayment = (MethodOfPaymentDefinition) data.getSerializableExtra("paymentExtra");
				if (methodOfTwoPaymentView != null) {
					addNewCardIfNeeded(latestSecondaryPayment.getNormalizedCardDefinition().getOriginalCreditCard());
					methodOfTwoPaymentView.loadTwoPaymentsSecondaryPayment(latestSecondaryPayment);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A linear scan by card id. Only a card with no id match is added, and then the card list is
	 * refreshed. For example, with stored ids A and B, selecting C adds it, while selecting B
	 * changes nothing.
	 */
	private void addNewCardIfNeeded(ICreditCard selectCard) {

		boolean creditCardExist = false;
		for (ICreditCard creditCard : getBookingLoaderUseCase().getStoredCreditCards()) {
			if (creditCard.getId().equals(selectCard.getId())) {
				creditCardExist = true;
			}
		}

		if (!creditCardExist) {
			getBookingLoaderUseCase().addCreditCard(selectCard);
			methodOfTwoPaymentView.updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
		}
	}

	/**
	 * Each later rule overrides the earlier one. A provider match gives CODE, otherwise NAME.
	 * Argentina forces CODE, and Brazil gives OID with an invoice or CODE without one. A Brazil
	 * booking with an invoice and a matching provider therefore ends with OID.
	 */
	@Override
	protected BookingConfiguration buildBookingConfiguration() {
		StateReturnType stateReturnType;

		BookingConfiguration configuration = new BookingConfiguration();

		if (shouldSendAirlineProviderCode(packageSummary.getProvider())) {
			stateReturnType = StateReturnType.CODE;
		} else {
			stateReturnType = StateReturnType.NAME;
		}

		if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
			stateReturnType = StateReturnType.CODE;
			configuration.setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(true);
			configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
		}
		if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
			if (invoice) {
				stateReturnType = StateReturnType.OID;
			} else {
				stateReturnType = StateReturnType.CODE;
			}
			configuration.setShouldDisplayInvoiceBrasilView(true);
		}

		configuration.setStateReturnType(stateReturnType);

		configuration.setFilterNationalitiesInAddress(true);

		configuration.setStandardPaymentOptionViewClass(PkgBookingPaymentOptionView.class);
		configuration.setWithInterestPaymentOptionViewClass(PkgBookingWithInterestPaymentOptionView.class);
		configuration.setShouldDisplayinstallmentsTitle(true);

		return configuration;
	}

	/**
	 * Argentina derives the fiscal id through AFIPUtils.calculateCuitOrCuil from the document and
	 * gender. Brazil uses the document number directly. Other countries leave the fiscal id
	 * unchanged.
	 */
	@Override
	public void onDocumentOrGenderChange(String documentNumber, IGender gender, boolean withDashes) {
		if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
			methodOfTwoPaymentView.onGenerateFiscalId(AFIPUtils.calculateCuitOrCuil(documentNumber, gender, withDashes));
		} else if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())) {
			methodOfTwoPaymentView.onGenerateFiscalId(documentNumber);
		}
	}

	@Override
	protected String getSelectedCountryIdFromDefinition() {
		return methodOfTwoPaymentDefinition != null ? methodOfTwoPaymentDefinition.getSelectedCountryId() : null;
	}

	@Override
	protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
		return packagesBookingLoaderUseCase;
	}

	@Override
	protected ICreditCard getSelectedCreditCard() {
		return methodOfTwoPaymentView.getSelectedCreditCard();
	}

	@Override
	protected NormalizedPaymentOption getSelectedPaymentOption() {
		return methodOfTwoPaymentView.getSelectedPaymentOption();
	}

	@Override
	protected void setSelectCreditCard(ICreditCard selectedCreditCard) {
		methodOfTwoPaymentView.setSelectedCreditCard(selectedCreditCard);
	}

	/**
	 * A local document type shows the invoice. Any other type, or an unknown type that maps to
	 * null, hides the invoice and clears the fiscal id.
	 */
	@Override
	public void onCardDocumentTypeChange(String newDocumentType) {
		if (methodOfTwoPaymentView != null) {
			ICheckoutDocumentType checkoutDocumentType = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(newDocumentType);
			if (checkoutDocumentType != null && checkoutDocumentType.isLocal()) {
				methodOfTwoPaymentView.displayInvoice();
			} else {
				methodOfTwoPaymentView.hideInvoice();
				methodOfTwoPaymentView.onGenerateFiscalId("");
			}
		}
	}

	@Override
	public String getEditPassengerTitle() {
		return getString(R.string.pkgAccEditPassenger);
	}

	@Override
	public String getAddPassengerTitle() {
		return getString(R.string.pkgAccNewPassenger);
	}

	@Override
	public String getAddNewPassengerLabel() {
		return getString(R.string.pkgAccAddNewPassenger);
	}

	/**
	 * Reads the limit from the first passenger's metadata, so at least one passenger definition
	 * must exist.
	 */
	@Override
	public int getMaxFullPassengerNameLength() {
		return ((DefaultPassengerMetaData) packagesBookingLoaderUseCase.getInputDefinition().getPassengers().get(0)).getFullNameMaxLength();
	}

	/**
	 * The base class sees only the one-payment subsection.
	 */
	@Override
	public BookingMethodOfPaymentSection getMethodOfPaymentView() {
		return methodOfTwoPaymentView != null ? methodOfTwoPaymentView.getOnePaymentSection() : null;
	}

	/**
	 * Listed package and card tokenization errors use the subclass's package-not-found dialog
	 * strategy instead of the default one.
	 */
	private void manageExceptions(AbstractException exception) {
		if (DefaultExceptionHandler.matchAnyErrorCode(exception,
				PackagesErrorCode.PACKAGES_TICKET_NOT_FOUND,
				PackagesErrorCode.PACKAGES_REJECTED_CARD,
				PackagesErrorCode.PACKAGES_MAX_RETRIES,
				PackagesErrorCode.PACKAGES_NEW_TRIP,
				PackagesErrorCode.PACKAGES_NOT_FOUND,
				PackagesErrorCode.PACKAGES_CART_NO_SELLABLE,
				CheckoutErrorCode.DVAULT_NO_TOKEN_KEY,
				CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION)) {
			DialogErrorDisplayer.setErrorDialogStrategy(exception, getPackageNotFoundErrorDialogStrategy(packageSearch, getCurrentConfiguration()));
		}
	}

	/**
	 * Case-insensitive, so "viv" matches. A null provider returns false.
	 */
	protected boolean shouldSendAirlineProviderCode(String provider) {
		return INTERJET_PROVIDER_CODE.equalsIgnoreCase(provider) || VIVA_AEROBUS_PROVIDER_CODE.equalsIgnoreCase(provider);
	}

	private String getTermsAndConditionURL() {
		return packagesBookingLoaderUseCase.getTermsAndConditionsUrl();
	}

	protected PackageSearch2 getPackageSearch() {
		return packageSearch;
	}

	/**
	 * Posted to the UI thread because rejecting the fiscal id updates views.
	 */
	private void rejectCurrentFiscalIdIfNecessary(RuntimeException exception) {
		if (DefaultExceptionHandler.matchAnyErrorCode(exception, PackagesErrorCode.PACKAGES_INVOICE_INVALID_FISCAL_ID)) {
			executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					rejectCurrentFiscalId();
				}
			});
		}
	}

	/**
	 * Marks the fiscal id as rejected, validates the payment section so the error shows, and opens
	 * that section.
	 */
	@Override
	protected void rejectCurrentFiscalId() {
		methodOfTwoPaymentView.rejectCurrentFiscalId();
		getMethodOfPaymentExpandableView().validate();
		expandMethodOfPaymentSection();
	}

}
