/*
 * Shows the confirmation of a car booking: request number, collect message, price summary, booked
 * car details, a promotions banner and a plus-one button. onCreate copies the booking data from
 * the arguments into fields and builds one CarBookingPriceCalculator from them. onViewCreated then
 * fills the views from those fields and sends the analytics event. The banner registered in
 * onResume is removed in onPause, and the plus-one connector made in onViewCreated gets the resume
 * and activity result callbacks.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.android.application.AppModule;

public class CarBookingThanksFragment extends AbstractThanksFragment {

    private static final String CARS_EXPERIENCE_SURVEY = "CARS_EXPERIENCE_SURVEY";

    private CurrentConfiguration currentConfiguration;
    private CarCategoryGroup carCategoryGroup;
    private CarSearch carSearch;
    private CarProvider carProvider;
    private CarRentable rentableCar;
    private CarOffice carOffice;
    private String idCro;
    private CarBookingPriceCalculator priceCalculator;
    private CarPriceInfo prepaymentPriceInfo;
    private CarPriceInfo atDestintaionPriceInfo;
    private NormalizedPayment selectedPayment;
    private String collectDescription;

    private CarBookingPricesView carBookingPricesView;
    private DespegarPlusOneButtonConnector plusOneConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields and the calculator across configuration changes,
        // so this argument parsing is not repeated when the activity is recreated.
        setRetainInstance(true);

        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.idCro = (String) getArgument("idCro");
        this.carCategoryGroup = (CarCategoryGroup) getArgument("categoryGroup");
        this.carSearch = (CarSearch) getArgument("carSearchExtra");
        this.carProvider = (CarProvider) getArgument("carProvider");
        this.rentableCar = (CarRentable) getArgument("rentableCar");
        this.carOffice = (CarOffice) getArgument("office");
        this.selectedPayment = (NormalizedPayment) getArgument("selectedPayment");
        this.prepaymentPriceInfo = (CarPriceInfo) getArgument("prepaymentPriceInfoExtra");
        this.atDestintaionPriceInfo = (CarPriceInfo) getArgument("atDestinationPriceInfoExtra");
        this.collectDescription = (String) getArgument("onlineCollectedExtra");
        // Built once from the configuration, chosen payment, both price infos and the search; the
        // prices view only reads it in onViewCreated.
        this.priceCalculator = new CarBookingPriceCalculator(this.currentConfiguration, this.selectedPayment, this.prepaymentPriceInfo,
                this.atDestintaionPriceInfo, this.carSearch);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.car_booking_thanks_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.findView(R.id.request_number)).setText(this.idCro);
        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) this.findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);

        ((TextView) this.findView(R.id.success_message)).setText(collectDescription);

        UIBuilder.buildSubtitleView(getActivity(), (FrameLayout) this.findView(R.id.summarySubtitle), R.string.chkBookingPricesTitle);

        carBookingPricesView = (CarBookingPricesView) findView(R.id.carBookingPricesView);
        // The prices view takes the shared calculator and the country type, and shows the total
        // price only on a 10-inch landscape screen.
        carBookingPricesView.setContent(this.priceCalculator, currentConfiguration.getCountryType());
        carBookingPricesView.setShowTotalPrice(ScreenUtils.is10InchesLand());

        // Created once the view exists, because onResume and onActivityResult call into it.
        plusOneConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);

        CarBookingThanksDetailsView carBookingThanksDetailsView = (CarBookingThanksDetailsView) findView(R.id.carBookingThanksDetailsView);
        carBookingThanksDetailsView.setCategoryGroup(carCategoryGroup);
        carBookingThanksDetailsView.setRentableCar(this, currentConfiguration, rentableCar);
        carBookingThanksDetailsView.showCancelWithoutChargesMessage(false);
        // Pick-up and drop-off dates come from the search, so carSearch must be present; the
        // cancel-without-charges message is hidden here.
        carBookingThanksDetailsView.updateView(carProvider, carOffice, carSearch.getPickUpDate(), carSearch.getDropOffDate());

        // Saved state is null only on a fresh creation, so the thanks event is not tracked again
        // when the view is restored.
        if (savedInstanceState == null) {
            this.trackCarThanks();
        }
    }

    /**
     * Sends all the booking data, including payment and both price infos, to the car analytics
     * sender.
     */
    private void trackCarThanks() {
        CarAppModule.get().getCarAnalyticsSender()
                .trackCarThanks(currentConfiguration, idCro, carSearch, carCategoryGroup, carProvider, carOffice, rentableCar, selectedPayment, prepaymentPriceInfo,
                        atDestintaionPriceInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered for the car product into bannerContainer on every resume and unregistered in
        // onPause, tying the banner to the visible period.
        PromotionsApi.get().getPromotionsManager().registerForThanksBanner(this, ProductType.CAR, R.id.bannerContainer);
        plusOneConnect.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
    }

    /**
     * The request number doubles as the transaction id the base thanks fragment asks for.
     */
    @Override
    protected String getTransactionId() {
        return this.idCro;
    }

    @Override
    protected ProductType getRelatedProductType() {
        return ProductType.CAR;
    }

    @Override
    protected AppModule getAppModule() {
        return CarAppModule.get();
    }

    /**
     * Reads the CARS_EXPERIENCE_SURVEY flag from the app context, passing true as the second
     * argument.
     */
    @Override
    protected Boolean isExperienceFeatureEnabled() {
        return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(CARS_EXPERIENCE_SURVEY, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the plus-one connector after the base class has handled them.
        super.onActivityResult(requestCode, resultCode, data);
        plusOneConnect.onActivityResult(requestCode, resultCode, data);
    }
}
