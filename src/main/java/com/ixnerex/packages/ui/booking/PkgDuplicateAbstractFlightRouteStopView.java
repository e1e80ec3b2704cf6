/*
 * Renders one stop between flight legs as a vertical LinearLayout. The subclass supplies the
 * layout resource, which is inflated into this view at construction. updateView then fills that
 * layout from a FlightStopType. The enum carries a default icon, a message format and an optional
 * warning resource, and subclasses can override the protected getters to swap any of them per stop
 * type. Nothing fills the labels until updateView is called.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;

public abstract class PkgDuplicateAbstractFlightRouteStopView extends LinearLayout {

    /**
     * Each constant bundles the resources for one kind of stop, and a warning id of 0 means that
     * stop shows no warning.
     */
    public enum FlightStopType {
        STOPOVER(R.drawable.pkg_duplicate_car_icon_clock, R.string.pkg_flight_stopover_label),
        CONECTION_WITH_FLIGHT_CHANGE(R.drawable.pkg_duplicate_car_icon_clock, R.string.pkg_flight_conection_label),
        CONECTION_WITH_AIRPORT_CHANGE(R.drawable.pkg_icon_bus, R.string.pkg_flight_conection_with_airport_change_label, R.string.pkg_flight_conection_with_airport_change_cost_label);

        private int defaultIconResId;
        private int messageFormatStringResId;
        private int warningMessageResId;

        private FlightStopType(int defaultIconResId, int messageFormatStringResId, int warningMessageResId) {
            this.defaultIconResId = defaultIconResId;
            this.messageFormatStringResId = messageFormatStringResId;
            this.warningMessageResId = warningMessageResId;
        }

        /**
         * This two-argument form stores 0 as the warning id, so of the three constants only
         * CONECTION_WITH_AIRPORT_CHANGE has a warning to show.
         */
        private FlightStopType(int defaultIconResId, int messageFormatStringResId) {
            this(defaultIconResId, messageFormatStringResId, 0);
        }

        public int getDefaultIconResId() {
            return defaultIconResId;
        }

        public int getMessageFormatStringResId() {
            return messageFormatStringResId;
        }

        public int getWarningMessageResId() {
            return warningMessageResId;
        }
    }

    public PkgDuplicateAbstractFlightRouteStopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PkgDuplicateAbstractFlightRouteStopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutResId is called from the constructor, so a subclass override must not depend on
        // its own fields, which are not yet assigned at this point.
        layoutInflater.inflate(getLayoutResId(), this, true);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateView(FlightStopType stopType, String locationDescription, String formattedDurationTime) {
        TextView stopLabelTextView = (TextView)findViewById(R.id.stopLabel);
        // The icon goes in the left compound-drawable slot, and the zeros leave the top, right and
        // bottom slots empty.
        stopLabelTextView.setCompoundDrawablesWithIntrinsicBounds(getIconResId(stopType), 0, 0, 0);
        // The chosen format string receives locationDescription and then formattedDurationTime as
        // its two format arguments.
        stopLabelTextView.setText(getContext().getString(getMessageFormatStringResId(stopType), locationDescription, formattedDurationTime));
        updateWarningMessage(stopType);
    }

    protected int getIconResId(FlightStopType stopType) {
        return stopType.getDefaultIconResId();
    }

    protected int getMessageFormatStringResId(FlightStopType stopType) {
        return stopType.getMessageFormatStringResId();
    }

    protected int getWarningMessageResId(FlightStopType stopType) {
        return stopType.getWarningMessageResId();
    }

    protected void updateWarningMessage(FlightStopType stopType) {
        View warningLayout = findViewById(R.id.warningLayout);
        // A layout without warningLayout skips warnings entirely. When present, the warning is
        // shown only for a nonzero id and hidden otherwise, so reusing the view for another stop
        // type resets it.
        if (warningLayout != null) {
            int warningMessageResId = getWarningMessageResId(stopType);
            if (warningMessageResId != 0) {
                TextView warningLabel = (TextView)findViewById(R.id.warningLabel);
                warningLabel.setText(warningMessageResId);
                warningLayout.setVisibility(View.VISIBLE);
            } else {
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    protected abstract int getLayoutResId();
}
