/*
 * Binds short reservation summaries to recycled card rows: the base holder adapter builds a holder
 * of view references from each inflated row, then fills it for each item. Every fill first resets
 * the row to a default layout, then sets the state badge, image and reservation code shared by all
 * products. It then switches on product type to fill hotel, multi-trip flight or simple flight
 * content. Other product types are logged as a warning and keep only the shared parts. An adapter
 * built with the alpha flag dims each row it fills with a supported product.
 */
package com.ixnerex.account.ui.reservations.list;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.FlightShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.FlightShortDetailReservation.Route;
import com.ixnerex.account.domain.reservations.shortdetail.HotelShortDetailReservation;
import com.ixnerex.account.domain.reservations.shortdetail.ShortDetailReservationState;
import com.ixnerex.account.ui.commons.FlightViewHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.ShoppingApi;

import java.util.List;

public class ReservationListAdapter extends BaseHolderArrayAdapter<AbstractShortDetailReservation, ReservationListAdapter.ReservationHolder> {

    /**
     * Caches a row's child views, found once per inflated row, so rebinding a recycled row needs
     * no repeated view lookups.
     */
    public static class ReservationHolder {

        private CardView reservationView;
        private ImageView reservationStateIcon;
        private TextView reservationStateHeader;
        private View reservationStateView;
        private TextView reservationHeader;
        private TextView reservationCaption;
        private ViewGroup reservationCaptionView;
        private FrameLayout stars;
        private ViewGroup reservationMultiTripView;
        private ImageView reservationImage;
        private ViewGroup reservationDateView;

        private TextView reservationInitialDateHeader;
        private TextView reservationInitialDate;
        private TextView reservationInitialTime;
        private ViewGroup reservationFinalDateView;
        private TextView reservationFinalDateHeader;
        private TextView reservationFinalDate;
        private TextView reservationFinalTime;
        private TextView productReservationCode;
        private TextView despegarReservationCode;
    }

    /**
     * 60% opacity, applied to the card when withAlpha is set.
     */
    private final float ALPHA_VALUE = 0.60f;

    /**
     * Fixed per instance by the constructor; the merge adapter passes true for past reservations.
     */
    private boolean withAlpha = false;

    public ReservationListAdapter(Activity activity, boolean withAlpha, List<AbstractShortDetailReservation> reservations) {
        super(activity, R.layout.acc_reservation_item, reservations);
        this.withAlpha = withAlpha;
    }

    /**
     * The reset runs first because rows are reused: an earlier bind may have hidden the header,
     * image or dates, or added star and route views.
     */
    @Override
    protected void fillHolderFromItem(AbstractShortDetailReservation item, ReservationHolder holder) {
        cleanView(holder);
        updateReservationState(item, holder);
        updateReservationImage(item, holder);
        // Filled before the product switch, so the transaction-id code appears even for
        // unsupported types.
        holder.despegarReservationCode.setText(String.format(getContext().getResources().getString(R.string.accReservationCode), item.getTransactionId()));
        switch (item.getProductType()) {
            case HOTEL:
                fillHotelView((HotelShortDetailReservation) item, holder);
                break;
            case FLIGHT:
                FlightShortDetailReservation flightReservation = (FlightShortDetailReservation) item;
                if (flightReservation.isMultiTrip()) {
                    fillFlightMultiTripView(flightReservation, holder);
                } else {
                    fillFlightSimpleView(flightReservation, holder);
                }
                break;
            default:
                // Returning here skips the alpha step below, so unsupported items are not dimmed.
                AbstractApplication.get().getExceptionHandler().logWarningException("The reservation of " + item.getProductType().name() + "] is not supported");
                return;
        }
        if (withAlpha) {
            holder.reservationView.setAlpha(ALPHA_VALUE);
        }
    }

    /**
     * The state's background resource id serves both as the header's text colour and as the colour
     * strip's background, which keeps the two matched. The icon depends on both the state and the
     * product type.
     */
    private void updateReservationState(AbstractShortDetailReservation item, ReservationHolder holder) {
        ShortDetailReservationState reservationState = item.getState();
        holder.reservationStateHeader.setText(reservationState.getDescriptionId());
        holder.reservationStateHeader.setTextColor(getContext().getResources().getColor(reservationState.getBackgroundResId()));
        holder.reservationStateView.setBackgroundResource(reservationState.getBackgroundResId());
        holder.reservationStateIcon.setImageResource(reservationState.getProductStateIconId(item.getProductType()));
    }

    /**
     * Restores the default card: header, image, dates, return date and product code are visible,
     * while caption, stars and the multi-trip area are hidden and emptied. Each product filler
     * then changes only what differs from this default.
     */
    private void cleanView(ReservationHolder holder) {
        holder.reservationHeader.setVisibility(View.VISIBLE);
        holder.reservationImage.setVisibility(View.VISIBLE);
        // Emptying these containers stops route rows and star views from accumulating when a row
        // is rebound.
        holder.reservationMultiTripView.removeAllViews();
        holder.reservationMultiTripView.setVisibility(View.GONE);
        holder.reservationCaptionView.setVisibility(View.GONE);
        holder.reservationDateView.setVisibility(View.VISIBLE);
        holder.reservationFinalDateView.setVisibility(View.VISIBLE);
        holder.productReservationCode.setVisibility(View.VISIBLE);
        holder.stars.removeAllViews();
        holder.stars.setVisibility(View.GONE);
    }

    /**
     * The caption area is shown for hotels, but its text appears only when an address exists; with
     * a null address only the caption text view is hidden.
     */
    private void fillHotelView(HotelShortDetailReservation hotelReservation, ReservationHolder holder) {
        holder.reservationHeader.setText(hotelReservation.getHotelName());
        holder.reservationCaptionView.setVisibility(View.VISIBLE);
        String hotelAddress = hotelReservation.getHotelAddress();
        if (hotelAddress != null) {
            holder.reservationCaption.setVisibility(View.VISIBLE);
            holder.reservationCaption.setText(hotelReservation.getHotelAddress());
        } else {
            holder.reservationCaption.setVisibility(View.GONE);
        }
        // Stars are added only when the shopping module reports itself available; cleanView has
        // already removed any earlier star view, so at most one is present.
        if (ShoppingApi.isAvailable()) {
            holder.stars.addView(ShoppingApi.get().getStarRatingView(getContext(), hotelReservation.getHotelStars()));
            holder.stars.setVisibility(View.VISIBLE);
        } else {
            holder.stars.setVisibility(View.GONE);
        }
        holder.reservationInitialDateHeader.setText(R.string.accHotelReservationInitialDateHeader);
        holder.reservationInitialDate.setText(hotelReservation.getCheckinDate());
        // Check-in and check-out times go through the same time format string resource.
        holder.reservationInitialTime.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationTime), hotelReservation.getCheckinTime()));
        holder.reservationFinalDateHeader.setText(R.string.accHotelReservationFinalDateHeader);
        holder.reservationFinalDate.setText(hotelReservation.getCheckoutDate());
        holder.reservationFinalTime.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationTime), hotelReservation.getCheckoutTime()));
        holder.productReservationCode.setText(String.format(getContext().getResources().getString(R.string.accHotelReservationCode), hotelReservation.getPnr()));
    }

    /**
     * Builds the image request by appending a size string as a path segment: for an image path P
     * and computed size S, the request is P/S. The size is derived from the destination image
     * width and height dimensions. The default city drawable is passed as the placeholder, and is
     * set directly when the reservation has no image.
     */
    private void updateReservationImage(AbstractShortDetailReservation reservation, ReservationHolder holder) {
        String reservationImage = reservation.getImage();
        if (reservationImage != null) {
            // The Activity cast relies on the context given to the base class being the Activity
            // that the constructor receives.
            String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(R.dimen.accDestinationImageWidth),
                    getContext().getResources().getDimension(R.dimen.accDestinationImageHeight), (Activity) getContext());
            ImageLoaderUtils.displayImage(reservationImage + "/" + imageSize, holder.reservationImage, R.drawable.acc_background_default_city, null, true, true);
        } else {
            holder.reservationImage.setImageResource(R.drawable.acc_background_default_city);
        }
    }

    /**
     * A multi-trip card hides the header, dates, image and product code, and instead lists one
     * inflated row per route, numbered from 1 in route order; three routes give labels built from
     * "1", "2" and "3". Each row shows the route's city header and its departure date, airport
     * code and time.
     */
    private void fillFlightMultiTripView(FlightShortDetailReservation flightReservation, ReservationHolder holder) {
        holder.reservationHeader.setVisibility(View.GONE);
        holder.reservationDateView.setVisibility(View.GONE);
        holder.reservationImage.setVisibility(View.GONE);
        holder.productReservationCode.setVisibility(View.GONE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int routeNumber = 1;
        for (Route route : flightReservation.getMultiTripRoutes()) {
            View multiTripItem = inflater.inflate(R.layout.acc_flight_multitrip_reservation_item, null);
            ((TextView) multiTripItem.findViewById(R.id.routeNumber)).setText(String.format(getContext().getResources().getString(R.string.accReservationMultiTripRoute),
                    Integer.toString(routeNumber)));
            ((TextView) multiTripItem.findViewById(R.id.routeName)).setText(FlightViewHelper.buildFlightViewHeader(getContext(), route.getDepartureCityName(),
                    route.getArrivalCityName(), flightReservation.getItineraryType()));
            ((TextView) multiTripItem.findViewById(R.id.routeInfo)).setText(String.format(getContext().getResources().getString(R.string.accReservationMultiTripRouteInfo),
                    route.getDepartureDate(), route.getDepartureAirportCode(), route.getDepartureTime()));
            holder.reservationMultiTripView.addView(multiTripItem);
            routeNumber++;
        }
        // Made visible only after all rows are added; cleanView had hidden it.
        holder.reservationMultiTripView.setVisibility(View.VISIBLE);
    }

    /**
     * Simple flights use the departure route for the outbound block. A round trip fills the return
     * block from the return route's departure date, airport code and time; otherwise the return
     * block is hidden.
     */
    private void fillFlightSimpleView(FlightShortDetailReservation flightReservation, ReservationHolder holder) {
        holder.reservationHeader.setText(FlightViewHelper.buildFlightViewHeader(getContext(), flightReservation.getDepartureRoute().getDepartureCityName(),
                flightReservation.getDepartureRoute().getArrivalCityName(), flightReservation.getItineraryType()));

        holder.reservationCaptionView.setVisibility(View.GONE);
        holder.reservationInitialDateHeader.setText(R.string.accFlightOut);
        Route departureRoute = flightReservation.getDepartureRoute();
        holder.reservationInitialDate.setText(departureRoute.getDepartureDate());
        holder.reservationInitialTime.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationAirportTime),
                departureRoute.getDepartureAirportCode(), departureRoute.getDepartureTime()));
        if (flightReservation.isRoundTrip()) {
            holder.reservationFinalDateHeader.setText(R.string.accFlightIn);
            Route returnRoute = flightReservation.getReturnRoute();
            holder.reservationFinalDate.setText(returnRoute.getDepartureDate());
            holder.reservationFinalTime.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationAirportTime),
                    returnRoute.getDepartureAirportCode(), returnRoute.getDepartureTime()));
        } else {
            holder.reservationFinalDateView.setVisibility(View.GONE);
        }
        holder.productReservationCode.setText(String.format(getContext().getResources().getString(R.string.accFlightReservationCode), flightReservation.getPnr()));
    }

    /**
     * Called for a newly inflated row to build its holder. Every id must exist in the item layout,
     * because binding uses each looked-up view without a null check.
     */
    @Override
    protected ReservationHolder createViewHolderFromConvertView(View convertView) {
        ReservationHolder holder = new ReservationHolder();
        holder.reservationView = (CardView) convertView.findViewById(R.id.cardView);
        holder.reservationStateIcon = (ImageView) convertView.findViewById(R.id.reservationStateIcon);
        holder.reservationStateHeader = (TextView) convertView.findViewById(R.id.reservationStateHeader);
        holder.reservationStateView = convertView.findViewById(R.id.reservationColor);
        holder.reservationHeader = (TextView) convertView.findViewById(R.id.reservationHeader);
        holder.reservationCaptionView = (ViewGroup) convertView.findViewById(R.id.reservationCaptionView);
        holder.reservationCaption = (TextView) convertView.findViewById(R.id.reservationCaption);
        holder.stars = (FrameLayout) convertView.findViewById(R.id.rating);
        holder.reservationMultiTripView = (ViewGroup) convertView.findViewById(R.id.reservationMultiTripView);
        holder.reservationImage = (ImageView) convertView.findViewById(R.id.reservationImage);
        holder.reservationDateView = (ViewGroup) convertView.findViewById(R.id.reservationDateView);
        holder.reservationInitialDateHeader = (TextView) convertView.findViewById(R.id.reservationInitialDateHeader);
        holder.reservationInitialDate = (TextView) convertView.findViewById(R.id.reservationInitialDate);
        holder.reservationInitialTime = (TextView) convertView.findViewById(R.id.reservationInitialTime);
        holder.reservationFinalDateView = (ViewGroup) convertView.findViewById(R.id.reservationFinalDateView);
        holder.reservationFinalDateHeader = (TextView) convertView.findViewById(R.id.reservationFinalDateHeader);
        holder.reservationFinalDate = (TextView) convertView.findViewById(R.id.reservationFinalDate);
        holder.reservationFinalTime = (TextView) convertView.findViewById(R.id.reservationFinalTime);
        holder.productReservationCode = (TextView) convertView.findViewById(R.id.productReservationCode);
        holder.despegarReservationCode = (TextView) convertView.findViewById(R.id.despegarReservationCode);
        return holder;
    }
}
