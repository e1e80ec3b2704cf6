/*
 * Renders the driver row of the car booking form and checks the selected traveller against a
 * CarAgePolicy. The constructor adds a CarDriverAgeValidator, so validation can report
 * INVALID_DRIVER_AGE, which showErrors turns into the error icon instead of the base error
 * display. updateView builds name and summary text from the traveller held by the base class and
 * shows an age legend for rejected or penalized birth dates. A listener, if set, is told the
 * driver's age on selection.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;

import java.util.Date;

public class CarBookingTravellerRowView extends AbstractBookingTravellerRowView {

    private CarAgePolicy carAgePolicy;
    private ImageView errorIcon;

    private CarOnDriverAgeChange listener;

    public CarBookingTravellerRowView(Context context, CarAgePolicy carAgePolicy) {
        super(context);
        init(carAgePolicy);
    }

    private void init(CarAgePolicy carAgePolicy) {

        this.carAgePolicy = carAgePolicy;
        // errorIcon is looked up once here for clearErrors and showErrors, so the layout must
        // contain R.id.errorIcon.
        this.addValidator(new CarDriverAgeValidator(this.carAgePolicy));
        this.errorIcon = (ImageView) this.findView(R.id.errorIcon);
    }

    @Override
    public void onTravellerSelected(ITraveller traveller) {
        super.onTravellerSelected(traveller);
        // Nothing is sent without a listener or a known age; the callback gets the age and the
        // policy minimum, for example 23 and 21.
        if(listener!=null){
            if(traveller!=null && traveller.getAge()!=null){
                listener.onDriverAgeChange(traveller.getAge(), carAgePolicy.getMinimumAge());
            }
        }
    }

    @Override
    protected void updateView() {
        super.updateView();

        TextView tvName = (TextView) this.findView(R.id.travellerName);
        TextView tvSummary = (TextView) this.findView(R.id.travellerSummary);
        View ageLegendContainer = this.findViewById(R.id.ageLegendContainer);

        ITraveller traveller = this.getValidableObject();

        if (traveller != null) {
            ((TextView) this.findView(R.id.title)).setText(R.string.carDriver);
            String document = this.getDocumentSummary(traveller.getDocument());
            String fullname = traveller.getFullName();
            String extraSummary = null;
            if (traveller.getAge() != null) {
                extraSummary = this.getContext().getString(R.string.carPassengerAge, traveller.getAge().toString());
            }

            tvName.setVisibility(View.VISIBLE);
            // On a 10-inch landscape screen everything goes on the name line, with the document
            // and age text each added after appendDash only when not blank.
            if (ScreenUtils.is10InchesLand()) {
                StringBuilder text = new StringBuilder();
                text.append(fullname);
                if (StringUtils.isNotBlank(document)) {
                    this.appendDash(text);
                    text.append(document);
                }
                if (StringUtils.isNotBlank(extraSummary)) {
                    this.appendDash(text);
                    text.append(extraSummary);
                }
                tvName.setText(text.toString());

            } else {
                tvName.setText(fullname);

                // tvSummary may be absent from the layout; document and age are joined by
                // appendDash only when both are present, so a traveller with no document shows
                // just the age text.
                if (tvSummary != null) {
                    StringBuilder summary = new StringBuilder();
                    if (StringUtils.isNotBlank(document)) {
                        summary.append(document);
                    }

                    if (StringUtils.isNotBlank(extraSummary)) {
                        if (StringUtils.isNotBlank(document)) {
                            this.appendDash(summary);
                        }
                        tvSummary.setVisibility(View.VISIBLE);
                        summary.append(extraSummary);
                    }

                    // A summary still blank after both checks hides the view.
                    String summaryString = summary.toString();
                    if (StringUtils.isNotBlank(summaryString)) {
                        tvSummary.setVisibility(View.VISIBLE);
                        tvSummary.setText(summaryString);
                    } else {
                        tvSummary.setVisibility(View.GONE);
                    }
                }
            }

            TextView ageLegend = (TextView) this.findView(R.id.ageLegend);
            Date birthDate = traveller.getBirthDate();

            // The legend follows the birth date, not getAge: a rejected age shows the
            // invalid-driver message with the minimum, a penalized age shows the charges message
            // with minimum and maximum, and otherwise, or with no birth date, it is hidden.
            if (birthDate != null) {
                if (!carAgePolicy.isValidAgeToRent(birthDate)) {
                    ageLegend.setText(getContext().getString(R.string.carInvalidDriverAge, carAgePolicy.getMinimumAge()));
                    ageLegendContainer.setVisibility(View.VISIBLE);
                } else if (carAgePolicy.isAgeWithPenalty(birthDate)) {
                    ageLegend.setText(getContext().getString(R.string.carAgeOptionCharges, carAgePolicy.getMinimumAge(), carAgePolicy.getMaximumAge()));
                    ageLegendContainer.setVisibility(View.VISIBLE);
                } else {
                    ageLegendContainer.setVisibility(View.GONE);
                }
            } else {
                ageLegendContainer.setVisibility(View.GONE);
            }
        } else {
            // Without a traveller the name, summary and legend are all hidden.
            tvName.setVisibility(View.GONE);
            if (tvSummary != null) {
                tvSummary.setVisibility(View.GONE);
            }
            ageLegendContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearErrors() {
        errorIcon.setVisibility(View.GONE);
        super.clearErrors();
    }

    @Override
    protected void showErrors() {

        // INVALID_DRIVER_AGE takes precedence: only the icon shows and the base errors are
        // skipped; otherwise the icon hides and the base shows the rest.
        if (this.getValidationStatus().contains(ValidationErrorCode.INVALID_DRIVER_AGE)) {
            errorIcon.setVisibility(View.VISIBLE);
        } else {
            errorIcon.setVisibility(View.GONE);
            super.showErrors();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.car_booking_traveller_car_row_view;
    }

    /**
     * Holds one listener; a new call replaces it, and null stops notifications.
     */
    public void setonDriverAgeChangeListener(CarOnDriverAgeChange changeListener) {
        this.listener = changeListener;
    }

}
