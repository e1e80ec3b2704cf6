/*
 * Flight-specific reservation detail: it supplies the flight layout, menu and use case to the base
 * fragment. After loading, updateView adds a passengers list and a price total, but only if the
 * use case currency matches the reservation's currency. It also adds an itinerary view from the
 * optional flights module. The special-request menu entry opens SpecialRequestListActivity with
 * the loaded reservation's data. It is shown only once content is loaded, because it casts and
 * reads the reservation.
 */
package com.ixnerex.account.ui.reservations.detail.flights;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.commons.ItineraryType;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.account.domain.reservations.fulldetail.flights.Charge;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullDetailReservation;
import com.ixnerex.account.domain.reservations.fulldetail.flights.FlightFullReservationStateColor;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.ui.reservations.TravellersDetailView;
import com.ixnerex.account.ui.reservations.specialrequests.SpecialRequestListActivity;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.flights.FlightFullDetailReservationUseCase;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IShowFlightStatusClickListener;
import com.ixnerex.flights.api.ui.AbstractFlightDetailsContainerView;
import com.ixnerex.travelkit.TravelKitApi;

import java.util.Date;

public class FlightReservationDetailFragment extends AbstractReservationDetailsFragment {

    @Override
    public Integer getMenuResourceId() {
        return R.menu.acc_flight_detail_menu;
    }

    /**
     * Handles the special request and Skype items here. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if(itemId == R.id.specialRequest) {
            FlightFullDetailReservation flightReservation = (FlightFullDetailReservation) reservationDetailUseCase.getReservation();
            // Passes the transaction built from the reservation, whether its timeline is
            // cancelled, the initial date, the allowed operations and the passengers.
            SpecialRequestListActivity.start(getActivity(), currentConfiguration, Transaction.buildTransaction(flightReservation), flightReservation
                .getTransactionTimeline().isCanceled(), flightReservation.getInitialDate(), flightReservation.getAllowedOperations(),
                flightReservation.getPassengers());

            handled = true;
        } else if(itemId == R.id.skypeCallIcon) {
            makeSkypeCallFromActionBar();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.acc_flight_reservation_detail_fragment;
    }

    @Override
    protected AbstractReservationDetailUseCase createReservationDetailUseCase() {
        return new FlightFullDetailReservationUseCase();
    }

    @Override
    public void onPrepareAppBarOptionsMenu(Menu menu) {
        super.onPrepareAppBarOptionsMenu(menu);
        MenuItem menuItemSpecialrequest = menu.findItem(R.id.specialRequest);
        // Hidden until updateView has shown the state view, so the special request handler never
        // runs before a reservation exists.
        menuItemSpecialrequest.setVisible(isContentLoaded());
    }

    @Override
    protected void updateView() {
        super.updateView();

        // The base updateView has already filled the shared state section before the
        // flight-specific parts below.
        ITransactionTimeLine transactionTimeline = reservationDetailUseCase.getReservation().getTransactionTimeline();
        FlightFullDetailReservation flightReservation = (FlightFullDetailReservation) reservationDetailUseCase.getReservation();

        TravellersDetailView passengersDetailView = (TravellersDetailView) findView(R.id.travellersDetail);
        // Passenger rows get numbered labels per passenger type, built by
        // TravellerDetailViewHelper.
        passengersDetailView.setContent(TravellerDetailViewHelper.formatPassengersList(flightReservation.getPassengers()), R.string.accPassengers);
        findView(R.id.travellersContainer).setVisibility(View.VISIBLE);

        ICurrency currency = reservationDetailUseCase.getCurrency();
        // Totals appear only when the use case currency id equals the reservation's currency code.
        // Otherwise the total, arrow and list stay as the layout declares them.
        if(currency != null && currency.getId().equals(flightReservation.getCurrencyCode())) {

            Charge charge = flightReservation.getCharge();

            TextView currencySymbol = (TextView) findView(R.id.totalPriceCurrency);
            // A trailing space separates the currency mask from the amount.
            currencySymbol.setText(currency.getMask() + " ");

            TextView totalPrice = (TextView) findView(R.id.totalPrice);
            // Shows the charge total formatted without decimals.
            totalPrice.setText(Utils.formatPriceNoDecimals(charge.getTotal()));

            FrameLayout totalArrow = (FrameLayout) findView(R.id.totalArrow);
            totalArrow.setVisibility(View.VISIBLE);

            RelativeLayout totalList = (RelativeLayout) findView(R.id.totalList);
            totalList.setVisibility(View.VISIBLE);
        }

        // The itinerary view comes from the optional flights module and is skipped when that
        // module is unavailable.
        if(FlightsApi.isAvailable()) {

            AbstractFlightDetailsContainerView flightDetailContentView = FlightsApi.get().getFlightDetailsContainerView(getActivity());
            ViewGroup reservationDetailContainer = (ViewGroup) findView(R.id.reservationFlightDetailContainer);
            // Each run of updateView replaces the itinerary view in this container.
            reservationDetailContainer.removeAllViews();
            reservationDetailContainer.addView(flightDetailContentView);

            // Stays null, so the itinerary has no flight-status action, when the timeline is
            // missing, the reservation is in the canceling-flight state, or TravelKit is
            // unavailable.
            IShowFlightStatusClickListener showFlightStatusClickListener = null;
            if(transactionTimeline != null && !transactionTimeline.hasReservationState(FlightFullReservationStateColor.CANCELING_FLIGHT)
                && TravelKitApi.isAvailable()) {
                showFlightStatusClickListener = new IShowFlightStatusClickListener() {

                    @Override
                    public void onShowFlightStatusClick(IAirline airline, String flightNumber, Date flightDate) {
                        TravelKitApi.get().startFlightStatusActivity(getActivity(), currentConfiguration, airline.getId(), airline.getName(), flightNumber,
                            flightDate);
                    }
                };
            }
            // Builds the view in multi-trip mode only when the itinerary type is MULTI_TRIP.
            flightDetailContentView.build(ItineraryType.MULTI_TRIP.equals(flightReservation.getItineraryType()),
                flightReservation.getFlightAvailability(), null, null, false, showFlightStatusClickListener);
        }

    }

}
