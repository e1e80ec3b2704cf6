/*
 * Header view that summarises a search in sections: destination city and country, guest counts,
 * selected date and schedule, and a price disclaimer. XML attributes choose which sections appear.
 * By default destination and disclaimer show while passengers and date are hidden. The
 * one-argument constructor reads no attributes, so all four flags stay false and every section is
 * hidden. Callers fill the sections through the update methods, attach a click listener to each
 * section, and call validate to show inline errors. The update methods hide those errors once
 * valid data is shown.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Schedule;

public class DestinationServiceSearchHeaderView extends LinearLayout {

    private TextView dateValidator;

    private TextView passangerValidator;

    private ImageView alertDateIcon;

    private ImageView alertPassengerIcon;

    private TextView destinationCity;

    private TextView destinationCountry;

    private TextView guestsCount;

    private TextView dateCount;

    private TextView priceDisclaimer;

    private LinearLayout destinationLayout;

    private LinearLayout passengersLayout;

    private LinearLayout dateLayout;

    private boolean     showDestinationServiceLayout;

    private boolean     showDestinationPriceDisclaimer;

    private boolean     showPassengersLayout;

    private boolean     showDateLayout;

    public DestinationServiceSearchHeaderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The flags must be read before init runs, because init hides sections based on them; the
        // TypedArray is recycled once its values are copied.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.tktDestinationServiceSearchHeaderView);
        showDestinationServiceLayout = a.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDestinationService, true);
        showPassengersLayout = a.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showPassengers, false);
        showDestinationPriceDisclaimer = a.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDestinationPriceDisclaimer, true);
        showDateLayout = a.getBoolean(R.styleable.tktDestinationServiceSearchHeaderView_showDate, false);

        a.recycle();
        init(context);
    }

    public DestinationServiceSearchHeaderView(final Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, which is why
        // findViewById below finds them directly.
        inflater.inflate(R.layout.tkt_research_header, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.grey11);

        this.destinationLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchDestinationLayout);
        this.destinationCity = (TextView) findViewById(R.id.destinationCity);
        this.destinationCountry = (TextView) findViewById(R.id.destinationCountry);
        this.dateValidator = (TextView) findViewById(R.id.dateValidator);
        this.passangerValidator = (TextView) findViewById(R.id.passangerValidator);
        this.alertPassengerIcon = (ImageView) findViewById(R.id.alertPassengerIcon);
        this.alertDateIcon = (ImageView) findViewById(R.id.alertDateIcon);

        if (!showDestinationServiceLayout) {
            destinationLayout.setVisibility(GONE);
        }


        this.passengersLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchPassengersLayout);
        this.guestsCount = (TextView) findViewById(R.id.guestsCount);
        if (!showPassengersLayout) {
            passengersLayout.setVisibility(GONE);
        }

        this.dateLayout = (LinearLayout) findViewById(R.id.destinationServiceReSearchDateLayout);
        this.dateCount = (TextView) findViewById(R.id.dateCount);
        if (!showDateLayout) {
            dateLayout.setVisibility(GONE);
        }

        this.priceDisclaimer = (TextView) findViewById(R.id.priceDisclaimer);
        if (!showDestinationPriceDisclaimer) {
            priceDisclaimer.setVisibility(GONE);
        }

        if (!showDateLayout) {
            dateLayout.setVisibility(GONE);
        }

    }

    /**
     * Reveals the date section at runtime even when the XML attribute or the one-argument
     * constructor left it hidden.
     */
    public void showSearchDate() {
        showDateLayout = true;
        dateLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the chosen city's name and country; the search must already have a city, because
     * getCity is dereferenced without a check.
     */
    public void updateView(final DestinationServiceSearch destinationServiceSearch) {
        destinationCity.setText(destinationServiceSearch.getCity().getName());
        destinationCountry.setText(destinationServiceSearch.getCity().getCountryName());

    }

    /**
     * Builds a text such as "2 adults - 1 minor" using plural resources. With no minors only the
     * adults part is shown, for example "1 adult". The passenger error is then cleared.
     */
    public void updatePassengersView(final DestinationServiceSearch destinationServiceSearch) {
        StringBuilder sb = new StringBuilder();
        int adultsQuantity = destinationServiceSearch.getAdultCount();
        // The number of minors is the size of the ages list, one entry per minor.
        int minorsQuantity = destinationServiceSearch.getMinorsAges().size();

        sb.append(adultsQuantity).append(" ").append(getResources().getQuantityString(R.plurals.tktAdults, adultsQuantity));
        if (minorsQuantity != 0) {
            sb.append(" ").append("-").append(" ");
            sb.append(minorsQuantity).append(" ")
                    .append(getResources().getQuantityString(R.plurals.tktMinors, minorsQuantity));
        }
        guestsCount.setText(sb.toString());
        guestsCount.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        passangerValidator.setVisibility(GONE);
        alertPassengerIcon.setVisibility(GONE);
    }

    /**
     * Without a date, the prompt is shown in normal style and any date error stays as it is. With
     * a date, it shows "<formatted date>/<time>", or just the date when there is no schedule, in
     * italics and clears the date error.
     */
    public void updateDatesView(final DestinationServiceSearch destinationServiceSearch) {

        if (destinationServiceSearch.getSelectedDate() == null) {
            dateCount.setText(R.string.tktDateSelection);
            dateCount.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else {
            StringBuilder sb = new StringBuilder();
            String date = CoreDateUtils.formatFormLabel(destinationServiceSearch.getSelectedDate());

            Schedule schedule = destinationServiceSearch.getSchedule();

            sb.append(date);
            if (schedule != null) {
                sb.append("/").append(schedule.getTime());
            }

            dateCount.setText(sb.toString());
            dateCount.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            dateValidator.setVisibility(GONE);
            alertDateIcon.setVisibility(GONE);
        }

    }

    public void setOnDestinationClickListener(final OnClickListener onClickListener) {
        this.destinationLayout.setOnClickListener(onClickListener);
    }

    public void setOnPassengersClickListener(final OnClickListener onClickListener) {
        this.passengersLayout.setOnClickListener(onClickListener);
    }

    public void setOnDateClickListener(final OnClickListener onClickListener) {
        this.dateLayout.setOnClickListener(onClickListener);
    }

    /**
     * Both checks run independently, so the date and guest errors can show together. A date is
     * required only for tours, and zero adults always fails. A passing check does not hide an
     * error shown earlier; the update methods do that.
     */
    public boolean validate(final DestinationServiceSearch destinationServiceSearch) {
        String errorMessage = null;
        if (destinationServiceSearch.isTour() && destinationServiceSearch.getSelectedDate() == null) {
            errorMessage = getResources().getString(R.string.tktDateSelection);
            dateValidator.setVisibility(VISIBLE);
            dateValidator.setText(errorMessage);
            alertDateIcon.setVisibility(VISIBLE);
        }

        if (destinationServiceSearch.getAdultCount() == 0) {
            errorMessage = getResources().getString(R.string.tktGuestsSelection);
            passangerValidator.setVisibility(VISIBLE);
            alertPassengerIcon.setVisibility(VISIBLE);
        }

        // errorMessage is set only by a failed check, so any non-blank value means the search is
        // invalid.
        return (StringUtils.isNotBlank(errorMessage)) ? false : true;
    }
}
