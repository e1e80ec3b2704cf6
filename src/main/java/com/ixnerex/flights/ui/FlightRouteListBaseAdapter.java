/*
 * Binds each IRoute to a row through a FlightRouteHolder: first airline logo, stop count text,
 * colour and icon, total duration, endpoint codes and times, a click handler that opens
 * FlightDetailsFragment, and the radio button's visibility. Subclasses choose the row layout and
 * build the holder from it, and fillHolderFromItem fills it for each item. The fragment, route
 * type and description given at construction are shared by all rows and read when a detail view is
 * clicked. setShowRadioButton changes radio visibility for every row at once.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IAirline;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;

import java.util.List;
import java.util.Set;

public abstract class FlightRouteListBaseAdapter extends BaseHolderArrayAdapter<IRoute, FlightRouteListBaseAdapter.FlightRouteHolder> {

    /**
     * Defaults to showing the radio buttons until setShowRadioButton is called.
     */
    private boolean showRadioButton = true;
    private CoreResourcesLocator resourcesLocator = new CoreResourcesLocator();
    private Fragment fragment;
    private FlightRouteType flightRouteType;
    private String routeListDescription;

    public FlightRouteListBaseAdapter(Fragment fragment, int resource, List<IRoute> flightRoutesList, FlightRouteType flightRouteType, String routeListDescription) {
        // The fragment's activity is the adapter's context, so the fragment should already be
        // attached here; getActivity() returns null otherwise.
        super(fragment.getActivity(), resource, flightRoutesList);
        this.fragment = fragment;
        this.flightRouteType = flightRouteType;
        this.routeListDescription = routeListDescription;
    }
    
    /**
     * notifyDataSetChanged makes the list rebind its rows, which reapplies the new visibility
     * through fillHolderFromItem.
     */
    public void setShowRadioButton(boolean showRadioButton) {
        this.showRadioButton = showRadioButton;
        notifyDataSetChanged();
    }

    @Override
    protected void fillHolderFromItem(final IRoute item, FlightRouteHolder viewHolder) {
        setAirlineIcon(item.getAirlines(), viewHolder);
        setScaleCount(item.getScaleCount(), viewHolder);
        viewHolder.totalDurationTextView.setText(CoreDateUtils.formatTimeWithUnits(item.getDuration()));
        viewHolder.originTextView.setText(item.getFromCode());
        viewHolder.originTimeTextView.setText(item.getDepartureTime());
        viewHolder.destinationTextView.setText(item.getToCode());
        viewHolder.destinationTimeTextView.setText(item.getArrivalTime());
        // A new listener is set on every bind because rows are recycled. Each listener captures
        // the final item it was bound with, so a click opens the route now shown in that row.
        if (viewHolder.routeDetailView != null) {
            viewHolder.routeDetailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String routeShortDescription = null;
                    // The short description is resolved at click time: a fixed string for outbound
                    // or inbound, and the adapter's routeListDescription for multi-part lists.
                    switch (flightRouteType) {
                    case OUTBOUND_ROUTE:
                        // FIXME overkill hack para que funcione... remove text resource from code
                        routeShortDescription = getContext().getString(R.string.flgFlightOut);
                        break;
                    case INBOUND_ROUTE:
                        // FIXME overkill hack para que funcione... remove text resource from code
                        routeShortDescription = getContext().getString(R.string.flgFlightIn);
                        break;
                    case MULTI_PART_ROUTE:
                        routeShortDescription = routeListDescription;
                        break;
                    }
                    FlightDetailsFragment.show(fragment, item, flightRouteType, routeShortDescription);
                }
            });
        }
        // Both branches set visibility explicitly, since a recycled row keeps whatever visibility
        // its last bind gave it.
        if (showRadioButton) {
            viewHolder.routeRadioButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.routeRadioButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the stop icon when the row has one, then the text and colour. For 0, the text is
     * flgNoScales in the green selector. For 2, getQuantityString uses 2 both to pick the plural
     * form and as the format argument, and the colour is light blue.
     */
    private void setScaleCount(int scaleCount, FlightRouteHolder viewHolder) {
        if (viewHolder.scaleCountIcon != null) {
            viewHolder.scaleCountIcon.setImageDrawable(getContext().getResources().getDrawable(getScaleCountResId(scaleCount)));
        }
        int scaleCountTextColorStateListId;
        if (scaleCount < 1) {
            scaleCountTextColorStateListId = R.drawable.flg_selector_text_green;
            viewHolder.scaleCountTextView.setText(getContext().getString(R.string.flgNoScales));
        } else {
            scaleCountTextColorStateListId = R.drawable.flg_selector_text_lightblue_7;
            viewHolder.scaleCountTextView.setText(getContext().getResources().getQuantityString(R.plurals.flgScalesCount, scaleCount, scaleCount));
        }
        // The id chosen above names a color state list resource, so the colour can follow the
        // view's state.
        viewHolder.scaleCountTextView.setTextColor(getContext().getResources().getColorStateList(scaleCountTextColorStateListId));
    }

    /**
     * Only 0, 1 and 2 have their own icons; every other count falls to the last branch, so 5 stops
     * shows the three-stops icon.
     */
    private int getScaleCountResId(int scaleCount) {
        int scaleCountIconColorStateListId;
        if (scaleCount == 0) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_no_scales;
        } else if (scaleCount == 1) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_one_scale;
        } else if (scaleCount == 2) {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_two_scales;
        } else {
            scaleCountIconColorStateListId = R.drawable.flg_selector_icon_three_scales;
        }
        return scaleCountIconColorStateListId;
    }

    /**
     * Only the first airline in the set's iteration order gets a logo; getAirlineIconIdWithDefault
     * turns its id into a drawable id.
     */
    private void setAirlineIcon(Set<? extends IAirline> airlines, FlightRouteHolder viewHolder) {
        viewHolder.firstAirlineIcon.setImageResource(resourcesLocator.getAirlineIconIdWithDefault(getAirlineIdAtIndex(airlines, 0)));
    }

    /**
     * Walks the set in its iteration order until the position equals index. With index 0 this is
     * the first element, and the result is null when the set has no element at that position, for
     * example an empty set.
     */
    private String getAirlineIdAtIndex(Set<? extends IAirline> airlines, int index) {
        String airlineId = null;
        int i = 0;
        for (IAirline airline : airlines) {
            if (i == index) {
                airlineId = airline.getId();
                break;
            }
            i++;
        }
        return airlineId;
    }

    /**
     * Holds one row's views so they are found once per inflated row. The setters are called by
     * subclasses, while the enclosing adapter reads the private fields directly, which Java allows
     * from the outer class.
     */
    public static class FlightRouteHolder {
        private RadioButton routeRadioButton;
        private ImageView firstAirlineIcon;
        private TextView originTextView;
        private TextView originTimeTextView;
        private TextView totalDurationTextView;
        private TextView scaleCountTextView;
        private ImageView scaleCountIcon;
        private TextView destinationTextView;
        private TextView destinationTimeTextView;
        private View routeDetailView;

        public void setRouteRadioButton(RadioButton routeRadioButton) {
            this.routeRadioButton = routeRadioButton;
        }

        public void setFirstAirlineIcon(ImageView firstAirlineIcon) {
            this.firstAirlineIcon = firstAirlineIcon;
        }

        public void setOriginTextView(TextView originTextView) {
            this.originTextView = originTextView;
        }

        public void setOriginTimeTextView(TextView originTimeTextView) {
            this.originTimeTextView = originTimeTextView;
        }

        public void setTotalDurationTextView(TextView totalDurationTextView) {
            this.totalDurationTextView = totalDurationTextView;
        }

        public void setScaleCountTextView(TextView scaleCountTextView) {
            this.scaleCountTextView = scaleCountTextView;
        }

        public void setScaleCountIcon(ImageView scaleCountIcon) {
            this.scaleCountIcon = scaleCountIcon;
        }

        public void setDestinationTextView(TextView destinationTextView) {
            this.destinationTextView = destinationTextView;
        }

        public void setDestinationTimeTextView(TextView destinationTimeTextView) {
            this.destinationTimeTextView = destinationTimeTextView;
        }

        public void setRouteDetailView(View routeDetailView) {
            this.routeDetailView = routeDetailView;
        }
    }
}
