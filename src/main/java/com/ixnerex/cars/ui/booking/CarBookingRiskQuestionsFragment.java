/*
 * Risk-questions step of car checkout. onCreate reads the booking data from the fragment
 * arguments, creates the send use case with the selected car id and, only when billing-address
 * metadata was passed, builds a BookingConfiguration and starts a state loader for the current
 * country. onViewCreated wires the address view to that metadata and to the loader's
 * country-change listener, or hides the address view; loaded states come back through
 * onStatesFinishedLoading. Before sending, doExtraValidations copies a valid address into the use
 * case, or shows a dialog and tracks an error. The side panel builds a price calculator and fills
 * the price list, a separate totals view and the car details.
 */
package com.ixnerex.cars.ui.booking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.usecase.CarSendRiskQuestionsUseCase;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.BookingAddressView;
import com.ixnerex.checkout.v1.ui.BookingStateLoaderHelper;
import com.ixnerex.checkout.v1.ui.risk.AbstractSimpleRiskQuestionsFragment;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.MessageDialogFragment;

import java.util.List;

public class CarBookingRiskQuestionsFragment extends AbstractSimpleRiskQuestionsFragment implements BookingStateLoaderHelper.OnStatesFinishedLoadingListener {

	public static final String SELECTED_ITEM_ID = "selectedItemId";
	public static final String BILLING_ADDRESS_META_DATA_EXTRA = "billingAddresMetadataExtra";
	public static final String COUNTRIES_EXTRA = "countriesExtra";
	private static final String INNER_VALIDATION_RISK = "INNER_VALIDATION_RISK";

	private CarSearch carSearch;
	private CarProvider provider;
	private CarOffice carOffice;
	private CarCategoryGroup category;
	private CarPriceInfo prepaymentPriceInfo;
	private CarPriceInfo atDestinationPriceInfo;
	private CarRentable rentableCar;
	private CarSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
	private AbstractBillingAddressDefinitionMetadata billingAddressMetaData;
	private BookingAddressView addressView;
	private BookingConfiguration bookingConfiguration;
	private BookingStateLoaderHelper bookingStateLoaderHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeping the instance across configuration changes preserves the use case, the state
		// loader and the parsed arguments without reading them again.
		this.setRetainInstance(true);
		// These argument keys are literals that must match whatever the caller used when it built
		// the arguments bundle.
		this.prepaymentPriceInfo = (CarPriceInfo) this.getArgument("prepaymentPriceInfoExtra");
		this.atDestinationPriceInfo = (CarPriceInfo) this.getArgument("atDestinationPriceInfoExtra");
		this.carSearch = (CarSearch) this.getArgument("carSearchExtra");
		this.provider = (CarProvider) this.getArgument("carProvider");
		this.carOffice = (CarOffice) this.getArgument("office");
		this.rentableCar = (CarRentable) this.getArgument("rentableCar");
		this.category = (CarCategoryGroup) this.getArgument("categoryGroup");

		String selectedItemId = (String) this.getArgument(SELECTED_ITEM_ID);
		this.sendRiskQuestionsUseCase = new CarSendRiskQuestionsUseCase();
		this.sendRiskQuestionsUseCase.setSelectedCarId(selectedItemId);
		this.billingAddressMetaData = (AbstractBillingAddressDefinitionMetadata) this.getArgument(BILLING_ADDRESS_META_DATA_EXTRA);
		// Both the configuration and the loader exist only in this branch, so later code checks
		// the loader for null or relies on the metadata check.
		if (this.billingAddressMetaData != null) {
			this.bookingConfiguration = this.createBookingConfiguration(this.billingAddressMetaData);
			this.bookingStateLoaderHelper = new BookingStateLoaderHelper(this, this);
			this.bookingStateLoaderHelper.onCreate(this.getCurrentConfiguration().getCountryType().getCountryCode(), this.bookingConfiguration.getStateReturnType());
		}
	}
	
	private BookingConfiguration createBookingConfiguration(AbstractBillingAddressDefinitionMetadata billingAddressDefinition) {
		CountryType currentCountryType = this.getCurrentConfiguration().getCountryType();
		BookingConfiguration bookingConfiguration = new BookingConfiguration();
		// Argentina and Bolivia get a province label and Chile a region label; other countries get
		// neither flag.
		if (CountryType.ARGENTINA.equals(currentCountryType) || CountryType.BOLIVIA.equals(currentCountryType)) {
			bookingConfiguration.setShouldShowProvinceLabelInAddressView(true);
		} else if (CountryType.CHILE.equals(currentCountryType)) {
			bookingConfiguration.setShouldShowRegionLabelInAddressView(true);
		}
		// The state return type is always NAME, whatever the country, and it is passed to the
		// loader in onCreate.
		bookingConfiguration.setStateReturnType(StateReturnType.NAME);
		
		return bookingConfiguration;
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_risk_questions_fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The countries list comes straight from the arguments and may be null if the caller did
		// not supply it.
		List<Country> countries = (List<Country>) this.getArgument(COUNTRIES_EXTRA);
		this.addressView = (BookingAddressView) this.findView(R.id.addressView);
		if (this.billingAddressMetaData != null) {
			this.addressView.setAddressDefinitionMetadata(this.billingAddressMetaData, countries, this.getCurrentConfiguration(), null, this.bookingConfiguration);
			// The loader is non-null here because it is created in onCreate under the same
			// metadata check.
			this.addressView.setOnAddressCountryChangedListener(this.bookingStateLoaderHelper.getOnAddressCountryChangedListener());
		} else {
			this.addressView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (this.bookingStateLoaderHelper != null) {
			this.bookingStateLoaderHelper.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.bookingStateLoaderHelper != null) {
			this.bookingStateLoaderHelper.onPause();
		}
	}
	
	@Override
	protected boolean doExtraValidations() {
		boolean result;
		// An empty result from validate counts as valid, and only then is the address definition
		// copied into the use case for sending.
		if (this.addressView.validate().isEmpty()) {
			this.sendRiskQuestionsUseCase.setBillingAddressDefinition(this.addressView.getAddressDefinition());
			result = true;
		} else {
			DialogFragment newFragment = MessageDialogFragment.newInstance(this.getString(R.string.carRiskQuestionIncomplete));
			// The dialog is tagged with DialogFragment's class string.
			newFragment.show(this.getActivity().getSupportFragmentManager(), DialogFragment.class.toString());
			
			// Each failed validation records a checkout error under the INNER_VALIDATION_RISK key
			// before false stops the send.
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(CarAppModule.get(), INNER_VALIDATION_RISK);
			result = false;
		}
		return result;
	}

	@Override
	protected AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase() {
		return this.sendRiskQuestionsUseCase;
	}
	
	@Override
	protected View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sideView = inflater.inflate(R.layout.car_side_detail, null);

		// A single calculator is shared by the price list and the separate totals view, so both
		// show the same currency and conversion choice.
		CarBookingPriceCalculator priceCalculator = new CarBookingPriceCalculator(this.getCurrentConfiguration(), this.getSelectedPayment(),
		        this.prepaymentPriceInfo, this.atDestinationPriceInfo, this.carSearch);

		CarBookingPricesView carPriceView = (CarBookingPricesView) sideView.findViewById(R.id.carBookingPrices);
		// This must come before setContent, which reads the flag; the embedded total is hidden
		// because the separate totals view below shows it.
		carPriceView.setShowTotalPrice(false);
		carPriceView.setContent(priceCalculator, this.getCurrentConfiguration().getCountryType());
		
		CarBookingPricesTotalView totalPricesView = (CarBookingPricesTotalView) sideView.findViewById(R.id.totalPrices);
		// The no-argument init binds the child views that updateTotals needs; no tray or click
		// listener is set, so tapping the converted total shows no dialog here.
		totalPricesView.init();
		totalPricesView.setExpandableIndicatorVisible(false);
		totalPricesView.updateTotals(priceCalculator);
		
		CarBookingDetailsView carBookingDetailsView = (CarBookingDetailsView) sideView.findViewById(R.id.carBookingDetailsView);
		carBookingDetailsView.setCategoryGroup(this.category);
		carBookingDetailsView.setRentableCar(this, this.getCurrentConfiguration(), this.rentableCar);
		carBookingDetailsView.showCancelWithoutChargesMessage(this.rentableCar.isFullyRefundable());
		// The pick-up and drop-off dates come from the search passed in the arguments.
		carBookingDetailsView.updateView(this.provider, this.carOffice, this.carSearch.getPickUpDate(), this.carSearch.getDropOffDate());
		
		return sideView;
	}
	
	@Override
	protected ProductType getProductType() {
		return ProductType.CAR;
	}
	
	@Override
	protected void trackPressBuy() {
		CarAppModule.get().getCarAnalyticsSender().trackPressBuy(this.carSearch);
	}

	@Override
	public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
		this.addressView.setStatesForCountry(states, countryId);
	}

}
