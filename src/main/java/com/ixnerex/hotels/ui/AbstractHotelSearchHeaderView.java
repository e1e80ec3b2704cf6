/*
 * An abstract header bar that summarises a hotel search: the number of nights, the check-in and
 * check-out dates, the guest count and an optional price disclaimer. Both constructors end in
 * init, which inflates the layout the subclass returns and binds the child views. The two-argument
 * constructor first reads the showPriceDisclaimer attribute. updateView then passes the search to
 * updateDates and updateGuests, and to the disclaimer when that applies. When
 * isNewHotelSearchHeaderView is true, a different date string is used, and the nights title, guest
 * label and disclaimer are left untouched.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.analytics.HotelsExperiment;
import com.ixnerex.hotels.domain.HotelSearch;

public abstract class AbstractHotelSearchHeaderView extends LinearLayout {

    private TextView priceDisclaimer;
    protected LinearLayout nightsLayout;
    protected LinearLayout guestsLayout;
    protected TextView datesTitle;
    protected TextView dates;
    protected TextView guestsCount;
    protected TextView guestLabel;
    /**
     * Defaults to true. The one-argument constructor never changes it, so views created in code
     * always allow the disclaimer.
     */
    private boolean showPriceDisclaimer = true;

    public AbstractHotelSearchHeaderView(Context context) {
        super(context);
        init(context);
    }

    public AbstractHotelSearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styleable set read here matches the index constant used on the next line; the
        // index is only valid if it belongs to this set.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.htlAbstractHotelSearchHeaderView);
        this.showPriceDisclaimer = a.getBoolean(R.styleable.htlAbstractHotelSearchHeaderView_showPriceDisclaimer, true);
        // The TypedArray is recycled before init runs, because only the boolean is needed from it.
        a.recycle();
        init(context);
    }

    /**
     * Runs inside the constructors, so getLayoutResourceId is called before any subclass field is
     * assigned and must not depend on one.
     */
    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's children are added to this view, and the
        // findViewById calls below can only find them for that reason.
        layoutInflater.inflate(getLayoutResourceId(), this, true);
        setOrientation(VERTICAL);

        Drawable background = this.getBackground();
        // A background set in XML is kept, and grey applies only when none was given.
        if (background == null) {
            this.setBackgroundResource(R.color.backgroundGrey);
        }

        // Each lookup needs the subclass layout to contain that id, and a missing id leaves the
        // field null.
        nightsLayout = (LinearLayout) findViewById(R.id.hotelReSearchNights);
        guestsLayout = (LinearLayout) findViewById(R.id.reSearchPassengers);

        datesTitle = (TextView) findViewById(R.id.datesTitle);
        dates = (TextView) findViewById(R.id.dates);
        guestsCount = (TextView) findViewById(R.id.guestsCount);
        guestLabel = (TextView) findViewById(R.id.guestLabel);
        priceDisclaimer = (TextView) findViewById(R.id.priceDisclaimer);
    }

    /**
     * A null search returns without touching any view. In the new header mode the disclaimer keeps
     * whatever visibility it already had.
     */
    protected void updateView(final HotelSearch hotelSearch, final String priceDisclaimerMessage) {
        if (hotelSearch != null) {
            updateDates(hotelSearch);
            updateGuests(hotelSearch.getTravellersCount());
            if (!isNewHotelSearchHeaderView()) {
                updatePriceDisclamer(priceDisclaimerMessage);
            }
        }
    }

    protected void updateDates(HotelSearch hotelSearch) {
        if (!isNewHotelSearchHeaderView()) {
            // getQuantityString picks the plural form from the night count and also passes that
            // count as the format argument. For example, 1 selects the singular form and 3 the
            // plural.
            this.datesTitle.setText(getResources().getQuantityString(R.plurals.htlNumberOfNights, hotelSearch.getNights(), hotelSearch.getNights()));
            this.dates.setText(getContext().getString(R.string.fromToDates, CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckin()), CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckout())));
        } else {
            this.dates.setText(getContext().getString(R.string.htlFromToDates, CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckin()), CoreDateUtils.formatShortFormLabel(hotelSearch.getCheckout())));
        }
    }

    /**
     * The Integer is unboxed for the comparison. Only counts above 1 use the plural label, so 2
     * gives htlGuests while 1 and 0 both give htlGuest.
     */
    protected void updateGuests(Integer guestCount) {
        this.guestsCount.setText(guestCount.toString());
        if (!isNewHotelSearchHeaderView()) {
            int guestLabelResourceId = guestCount > 1 ? R.string.htlGuests : R.string.htlGuest;
            this.guestLabel.setText(getContext().getString(guestLabelResourceId));
        }
    }

    private void updatePriceDisclamer(String priceDisclaimerMessage) {
        // The disclaimer appears only when the attribute allows it and a message was given.
        // Otherwise it is removed from the layout with GONE.
        if (showPriceDisclaimer && priceDisclaimerMessage != null) {
            priceDisclaimer.setText(priceDisclaimerMessage);
            this.priceDisclaimer.setVisibility(VISIBLE);
        } else {
            this.priceDisclaimer.setVisibility(GONE);
        }
    }

    public void setOnNightsClickListener(OnClickListener onClickListener) {
        this.nightsLayout.setOnClickListener(onClickListener);
    }

    public void setOnPassengersClickListener(OnClickListener onClickListener) {
        this.guestsLayout.setOnClickListener(onClickListener);
    }

    public abstract int getLayoutResourceId();

    /**
     * The context class must equal HotelListActivity exactly, so a subclass of that activity, or a
     * wrapping context, counts as the old header even under variant B.
     */
    protected boolean isNewHotelSearchHeaderView() {
        return getContext().getClass() == HotelListActivity.class && DefaultExperimentVariant.B.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT));
    }

}
