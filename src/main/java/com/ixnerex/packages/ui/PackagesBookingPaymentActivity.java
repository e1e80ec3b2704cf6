/*
 * Launches the package payment form for either the first or the second payment and hosts
 * PackagesBookingPaymentFragment. startFirstPayment and startSecondPayment differ only in the
 * request id they pass, FIRST_PAYMENT_REQUEST_ID or SECOND_PAYMENT_REQUEST_ID. Both delegate to
 * start, which packs every argument into intent extras and launches the screen for a result from
 * the calling fragment. On a 10-inch landscape screen the window is resized to fixed dialog
 * dimensions.
 */
package com.ixnerex.packages.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.PaymentPrice;

import java.io.Serializable;
import java.util.List;

public class PackagesBookingPaymentActivity extends AbstractBookingActivity {

	/**
	 * Passes the primary metadata, options and included products, and passes both
	 * method-of-payment definitions as they are.
	 */
	public static void startFirstPayment(Fragment ctx, PackageSummary packagesDetail, PaymentPrice paymentPrice,
			AbstractPaymentDefinitionMetadata primaryPaymentMetadata,
			List<NormalizedPaymentOption> twoPaymentsPrimarynormalizedPaymentOptions,
			MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryPaymentDefinition,
			List<String> primaryIncludedProducts, List<? extends ICreditCard> storedCards,
			List<ICreditCardValidation> creditCards, ICurrency currency, List<Country> countries, List<State> states,
			CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, boolean isCcFix) {

		PackagesBookingPaymentActivity.start(ctx, packagesDetail, paymentPrice, primaryPaymentMetadata,
				twoPaymentsPrimarynormalizedPaymentOptions, primaryMethodOfPayment, secondaryPaymentDefinition,
				primaryIncludedProducts, storedCards, creditCards, currency, countries, states, currentConfiguration,
				bookingConfiguration, PackagesBookingPaymentFragment.FIRST_PAYMENT_REQUEST_ID, isCcFix);
	}

	/**
	 * Mirror of startFirstPayment using the secondary metadata, options and included products; the
	 * first method-of-payment argument is still the primary one.
	 */
	public static void startSecondPayment(Fragment ctx, PackageSummary packagesDetail, PaymentPrice paymentPrice,
			AbstractPaymentDefinitionMetadata secondaryPaymentMetadata,
			List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentOptions,
			MethodOfPaymentDefinition primaryMethodOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment,
			List<String> secondaryIncludedProducts, List<? extends ICreditCard> storedCards,
			List<ICreditCardValidation> creditCards, ICurrency currency, List<Country> countries, List<State> states,
			CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, boolean isCcFix) {

		PackagesBookingPaymentActivity.start(ctx, packagesDetail, paymentPrice, secondaryPaymentMetadata,
				twoPaymentsSecondaryNormalizedPaymentOptions, primaryMethodOfPayment, secondaryMethodOfPayment,
				secondaryIncludedProducts, storedCards, creditCards, currency, countries, states, currentConfiguration,
				bookingConfiguration, PackagesBookingPaymentFragment.SECOND_PAYMENT_REQUEST_ID, isCcFix);
	}

	/**
	 * Needs a Fragment with an attached activity, because ctx.getActivity() supplies the intent's
	 * context.
	 */
	private static void start(Fragment ctx, PackageSummary packagesDetail, PaymentPrice paymentPrice,
			AbstractPaymentDefinitionMetadata paymentMetadata,
			List<NormalizedPaymentOption> normalizedPaymentOptions,
			MethodOfPaymentDefinition primaryMethofOfPayment, MethodOfPaymentDefinition secondaryMethodOfPayment,
			List<String> includedProducts, List<? extends ICreditCard> storedCards,
			List<ICreditCardValidation> creditCards, ICurrency currency, List<Country> countries, List<State> states,
			CurrentConfiguration currentConfiguration, BookingConfiguration bookingConfiguration, int paymentRequestId, boolean isCcFix) {

		Intent intent = new Intent(ctx.getActivity(), PackagesBookingPaymentActivity.class);
		intent.putExtra("packagesDetailExtra", packagesDetail);
		intent.putExtra("paymentPriceExtra", paymentPrice);
		intent.putExtra("paymentMetadaExtra", paymentMetadata);
		// The list parameters are declared as interfaces, so they are cast to Serializable for
		// putExtra; a list implementation that is not Serializable fails here with
		// ClassCastException.
		intent.putExtra("normalizedPaymentOptionsExtra", (Serializable) normalizedPaymentOptions);
		intent.putExtra("primaryMethodOfPaymentExtra", primaryMethofOfPayment);
		intent.putExtra("secondaryMethodOfPaymentExtra", secondaryMethodOfPayment);
		intent.putExtra("includedProuctsExtra", (Serializable) includedProducts);
		intent.putExtra("storedCreditCardsExtra", (Serializable) storedCards);
		intent.putExtra("creditCardsExtra", (Serializable) creditCards);
		intent.putExtra("currencyExtra", currency);
		intent.putExtra("countriesExtra", (Serializable) countries);
		intent.putExtra("statesExtra", (Serializable) states);
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("bookingConfigurationExtra", bookingConfiguration);
		// The request id is stored both as an extra and as the request code below, so the opened
		// screen and the fragment's result callback can each tell the first payment from the
		// second.
		intent.putExtra("paymentIdExtra", paymentRequestId);
		intent.putExtra("isCcFixExtra", isCcFix);

		// Launching from the fragment rather than its activity delivers the result to that
		// fragment's onActivityResult, with paymentRequestId as the request code.
		ctx.startActivityForResult(intent, paymentRequestId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate; on any other screen the window keeps its default size.
		if (ScreenUtils.is10InchesLand()) {
			Resources res = this.getResources();
			// Width comes from the checkout dialog dimension, height from a package-specific one.
			getWindow().setLayout(res.getDimensionPixelSize(R.dimen.chkBigDialogWidth), res.getDimensionPixelSize(R.dimen.pkgBigPaymentDialogHeight));
		}
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return PackagesBookingPaymentFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		// Same package product-type list as PackagesBookingActivity.
		return ProductType.PRODUCTS_PACKAGE;
	}

}
