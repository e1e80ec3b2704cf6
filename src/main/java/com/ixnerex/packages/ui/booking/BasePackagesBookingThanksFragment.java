/*
 * Builds the shared confirmation screen that appears after a package booking completes. onCreate
 * reads the configuration, the search, the price calculator and idCro from the fragment arguments
 * by fixed keys, so the launching activity must store them under the same names. onViewCreated
 * then reports the thanks event to analytics, fills the price summary and calls
 * innerInitDetailView so the subclass can add its own detail area. Subclasses also supply the
 * analytics suffix and the package summary. idCro serves both as the transaction id and as the
 * request number shown on screen.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSummary;
import com.ixnerex.packages.domain.booking.PackagesBookingPriceCalculator;
import com.jdroid.android.application.AppModule;

public abstract class BasePackagesBookingThanksFragment extends AbstractThanksFragment {
	/**
	 * Feature key that isExperienceFeatureEnabled passes, together with true as the second
	 * argument, to decide whether the experience survey is enabled.
	 */
	private static final String PACKAGES_EXPERIENCE_SURVEY = "PACKAGES_EXPERIENCE_SURVEY";
	/**
	 * Argument key for the booking request id. CartBookingThanksActivity.start writes its extra
	 * under this same constant, so onCreate reads back the value that was stored.
	 */
	public static final String PACKAGES_ID_CRO = "idCroExtra";
	
	private DespegarPlusOneButtonConnector plusOneButtonConnector;
	
	private PackageSearch2 packageSearch;
	private String idCro;
	private PackagesBookingPriceCalculator priceCalculator;
	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fields read from the arguments across a configuration
		// change.
		setRetainInstance(true);
		this.currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		this.packageSearch = (PackageSearch2) getArgument("packageSearchExtra");
		this.priceCalculator = (PackagesBookingPriceCalculator) getArgument("packgesPriceCalculatorExtra");
		this.idCro = (String) getArgument(PACKAGES_ID_CRO);
	}

	/**
	 * Tag passed to trackPackageThanks to label the thanks event. The cart subclass returns "v_h".
	 */
	protected abstract String getSuffix();

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_booking_thanks_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		plusOneButtonConnector = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);
		// The event is tracked only on first creation. When the fragment is recreated with saved
		// state it is not sent again, so a rotation does not count the booking twice.
		if (savedInstanceState == null) {
			PackagesAppModule.get().getAnalyticsSender().trackPackageThanks(getSuffix(), this.currentConfiguration, idCro, this.packageSearch, this.priceCalculator, null);
		}

		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)findView(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
		PackagesBookingPricesView bookingSummaryView = (PackagesBookingPricesView) findView(R.id.packagesBookingPrices);
		// The commercial policy is hidden on this screen, even though its description is still
		// passed to setContent below.
		bookingSummaryView.setShowCommercialPolicy(false);
		// getPackageSummary is called twice on this line. The cart subclass caches its value after
		// the first argument read, so the second call does not repeat the lookup.
		bookingSummaryView.setContent(priceCalculator, getPackageSummary().getCommercialPolicyDescription(), getPackageSummary().getPassengers(), this.currentConfiguration.getCountryType());
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);

		((TextView)findView(R.id.success_message)).setText(R.string.pkgBookingSuccessMessage);

		initDetailView();
	}
	
	private void initDetailView() {
		ViewGroup detailViewContainer = findView(R.id.pkgDetailsContainer);
		innerInitDetailView(detailViewContainer);
		((TextView)findView(R.id.request_number)).setText(idCro);
		// On ten-inch landscape screens, the booking details scroll view is scrolled to its bottom
		// once the detail view and the request number are in place.
		if(ScreenUtils.is10InchesLand()){
			ScrollView scrollView = findView(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scrollView);
		}
	}

	protected abstract void innerInitDetailView(ViewGroup detailViewContainer);
	
	protected abstract PackageSummary getPackageSummary();
	
	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The connector is created in onViewCreated, which the fragment lifecycle runs before
		// onResume, so it exists by the time this line is reached.
		plusOneButtonConnector.onResume();
	}

	@Override
	protected String getTransactionId() {
		// The base thanks fragment receives the same idCro that is shown as the request number.
		return idCro;
	}
	
	@Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(PACKAGES_EXPERIENCE_SURVEY, true);
	}

	@Override
	protected Boolean isTicketEmitted() {
		// Package bookings are always reported as not emitted.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results so the plus-one button can handle results for requests it
		// started.
		plusOneButtonConnector.onActivityResult(requestCode, resultCode, data);
	}
}
