/*
 * Shows package-cart flight options as list rows, first with only the first flight and then, after
 * a tap on the show-more button, with the rest appended. Each row binds a flight's price
 * difference against the selected flight, a selectable cluster of outbound and inbound routes, and
 * footer and label visibility. Route taps update a shared FlightSelection and the per-direction
 * selection fields. The list is then redrawn so every row's delta is recomputed, and a
 * FlightAdapterListener is told which flight and opposite route are now chosen.
 */
package com.ixnerex.packages.ui.flights;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.api.ui.FlightClusterView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.flight.Flight;
import com.ixnerex.packages.domain.flight.FlightSelection;
import com.ixnerex.packages.domain.flight.Route;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * Adapter whose mutable selection state is read by every row bind and written by the route
 * listeners those binds attach.
 */
public class CartFlightsAdapter extends BaseHolderArrayAdapter<Flight, CartFlightsAdapter.CartFlightHolder> {

    /**
     * Used as the host for the cluster views and to get the context for creating them.
     */
    private Fragment fragment;
    /**
     * Full flight list; the adapter itself holds only the first entry until the show-more button
     * is tapped.
     */
    private List<Flight> flights;
    private FlightSelection flightSelection;
    private FlightAdapterListener flightAdapterListener;
    /**
     * Cleared on the first show-more tap so later binds keep the button hidden.
     */
    private boolean displayShowMoreFlightsButton = true;
    /**
     * Best delta of the last flight whose route was tapped; row prices are shown relative to it,
     * so with the initial 0 each row shows its own best delta.
     */
    private int selectedFlightDelta = 0;
    private String selectedOutboundFlightId;
    private Integer selectedOutboundFlightChoice;
    private String selectedInboundFlightId;
    private Integer selectedInboundFlightChoice;
    private int totalFlightsCount;

    /**
     * Requires a non-empty list, because subList(0, 1) throws IndexOutOfBoundsException on an
     * empty one. totalFlightsCount drives the footer and single-flight handling, separately from
     * flights.size().
     */
    public CartFlightsAdapter(Fragment fragment, List<Flight> flights, FlightSelection flightSelection, int totalFlightsCount) {
        super(fragment.getActivity(), R.layout.pkg_flight_list_row);
        this.fragment = fragment;
        this.flights = flights;
        this.displayShowMoreFlightsButton = flights.size() > 1;
        addAll(Lists.newArrayList(flights.subList(0, 1)));
        // All later mutations go to the object returned by newFlightSelection, which is the one
        // getFlightSelection exposes.
        this.flightSelection = FlightSelection.newFlightSelection(flightSelection);
        // Outbound and inbound ids both start from the same selection id, so they agree until a
        // route on another flight is tapped.
        this.selectedOutboundFlightId = this.flightSelection.getId();
        this.selectedOutboundFlightChoice = this.flightSelection.getOutboundChoice();
        this.selectedInboundFlightId = this.flightSelection.getId();
        this.selectedInboundFlightChoice = this.flightSelection.getInboundChoice();
        this.totalFlightsCount = totalFlightsCount;
    }

    public void setFlightAdapterListener(FlightAdapterListener flightAdapterListener) {
        this.flightAdapterListener = flightAdapterListener;
    }

    public FlightSelection getFlightSelection() {
        return this.flightSelection;
    }

    @Override
    protected void fillHolderFromItem(final Flight flight, final CartFlightHolder holder) {

        // Extra cost
        int delta = flight.getPrice().getBestDelta() - selectedFlightDelta;
        if (delta == 0) {
            holder.noExtraCostView.setVisibility(View.VISIBLE);
            holder.extraCostDeltaContainer.setVisibility(View.GONE);
        } else {
            holder.noExtraCostView.setVisibility(View.GONE);
            holder.extraCostDeltaContainer.setVisibility(View.VISIBLE);
            if (delta > 0) {
                holder.extraCostDeltaSign.setText("+");
            } else {
                holder.extraCostDeltaSign.setText("-");
            }
            holder.extraCostDeltaPriceMask.setText(flight.getPrice().getCurrency().getMask());
            holder.extraCostDeltaValue.setText(Utils.formatPrice(Math.abs(delta)));
        }

        // For the selected flight, a view already showing that flight with both current choices is
        // reset instead of rebuilt. Any mismatch, including a null choice, rebuilds it with
        // initViewData.
        if (this.isSelectedFlight(flight)) {
            if (!isSameFlightAndChoice(holder.flightClusterView, flight.getId(), flightSelection.getOutboundChoice(), flightSelection.getInboundChoice())) {
                holder.flightClusterView.initViewData(fragment, flight);
            } else {
                holder.flightClusterView.resetViewData(fragment, flight);
            }

            // Listeners are removed before the stored choices are checked and attached again
            // below, so the check calls run with no selection callback registered.
            holder.flightClusterView.setOnInboundSelectedListener(null);
            holder.flightClusterView.setOnOutboundSelectedListener(null);

            if (flightSelection.getOutboundChoice() != null) {
                holder.flightClusterView.checkOutboundChoice(flightSelection.getOutboundChoice());
            }
            if (flightSelection.getInboundChoice() != null) {
                holder.flightClusterView.checkInboundChoice(flightSelection.getInboundChoice());
            }
        } else {
            holder.flightClusterView.initViewData(fragment, flight);
        }

        // Attached on every bind because holders are recycled and the closure must capture this
        // row's flight.
        holder.flightClusterView.setOnOutboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {
            @Override
            public void onItemSelected(IRoute item) {
                // notifyDataSetChanged rebinds all rows so each delta is recomputed against the
                // newly selected flight. The listener gets the inbound route for the current
                // inbound choice, or null if that choice is null or matches no route.
                selectOutboundFlight(flight, item.getChoice());
                notifyDataSetChanged();
                if (flightAdapterListener != null) {
                    flightAdapterListener.onFlightSelected(flight, getRouteForChoice(flight.getInbound(), flightSelection.getInboundChoice()));
                }
            }
        });
        holder.flightClusterView.setOnInboundSelectedListener(new NoScrollableListView.OnItemSelectedListener<IRoute>() {
            @Override
            public void onItemSelected(IRoute item) {
                selectInboundFlight(flight, item.getChoice());
                notifyDataSetChanged();
                if (flightAdapterListener != null) {
                    flightAdapterListener.onFlightSelected(flight, getRouteForChoice(flight.getOutbound(), flightSelection.getOutboundChoice()));
                }
            }
        });

        // Only one row exists while the flag is set, so the button appears on the first row alone.
        if (displayShowMoreFlightsButton) {
            holder.showMoreFlightsButton.setVisibility(View.VISIBLE);
            holder.showMoreFlightsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayShowMoreFlightsButton = false;
                    holder.showMoreFlightsButton.setVisibility(View.GONE);
                    // Appends flights 1..n-1 after the one already shown; the flag cleared above
                    // keeps this from running twice through later binds.
                    addAll(Lists.newArrayList(flights.subList(1, flights.size())));
                    if (flightAdapterListener != null) {
                        flightAdapterListener.onShowMoreFlights();
                    }
                }
            });
        } else {
            holder.showMoreFlightsButton.setVisibility(View.GONE);
        }

        if (totalFlightsCount <= 1) {
            // Si solo hay un vuelo. No se muestra el precio por cada uno
            holder.pricePerPersonContainer.setVisibility(View.GONE);
            holder.flightClusterView.setIsSelectable(false);
        }

        if (isLastItem(flight)) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        showMoreOptionFlights(flight, holder);
}

    /**
     * Position 1 is the first flight added by show-more, so the label marks where the extra
     * options begin.
     */
    protected void showMoreOptionFlights(Flight flight, CartFlightHolder holder) {
        if (getPosition(flight) == 1) {
            holder.moreOptionFlights.setVisibility(View.VISIBLE);
        } else {
            holder.moreOptionFlights.setVisibility(View.GONE);
        }
    }

    @Override
    protected CartFlightHolder createViewHolderFromConvertView(View convertView) {
        CartFlightHolder cartFlightHolder = new CartFlightHolder();
        cartFlightHolder.showMoreFlightsButton = convertView.findViewById(R.id.showMoreFlights);
        cartFlightHolder.extraCostDeltaContainer = convertView.findViewById(R.id.flightExtraCostContainer);
        cartFlightHolder.extraCostDeltaPriceMask = (TextView) convertView.findViewById(R.id.flightExtraCostPriceMask);
        cartFlightHolder.extraCostDeltaSign = (TextView) convertView.findViewById(R.id.flightExtraCostSign);
        cartFlightHolder.extraCostDeltaValue = (TextView) convertView.findViewById(R.id.flightExtraCostValue);
        cartFlightHolder.noExtraCostView = convertView.findViewById(R.id.flightExtraCostDeltaNoCost);
        cartFlightHolder.footer = convertView.findViewById(R.id.flightListRowFooter);
        cartFlightHolder.moreOptionFlights = (TextView) convertView.findViewById(R.id.moreOptionFlights);
        // When FlightsApi is unavailable no cluster view is created and the holder's
        // flightClusterView stays null.
        if (FlightsApi.isAvailable()) {
            cartFlightHolder.flightClusterView = (SelectableFlightClusterView) FlightsApi.get().getFlightClusterView(fragment.getContext());
            ((LinearLayout) convertView.findViewById(R.id.pkgFlightRowContainer)).addView((View) cartFlightHolder.flightClusterView);
        }
        cartFlightHolder.pricePerPersonContainer = convertView.findViewById(R.id.pricePerPersonContainer);
        return cartFlightHolder;
    }

    private boolean isSelectedFlight(Flight flight) {
        return flight.getId().equals(this.flightSelection.getId());
    }

    /**
     * Null choices make this false, so a selection missing either direction always forces a full
     * initViewData.
     */
    private boolean isSameFlightAndChoice(FlightClusterView flightClusterView, String flightId, Integer outboundChoice, Integer inboundChoice) {
        return flightId.equals(flightClusterView.getFlightId()) && outboundChoice != null && outboundChoice.equals(
                flightClusterView
                        .getOutboundSelectedChoice()) && inboundChoice != null && inboundChoice.equals(flightClusterView.getInboundSelectedChoice());
    }

    /**
     * Switching to a route on another flight moves the inbound side to that flight too. The
     * inbound choice becomes 1 when that flight has a single inbound route, otherwise null until
     * the user picks. Example: outbound on flight B while inbound was on A with 3 inbound routes
     * gives id B, inbound choice null.
     */
    private void selectOutboundFlight(Flight flight, Integer choice) {
        selectedOutboundFlightId = flight.getId();
        selectedOutboundFlightChoice = choice;
        selectedFlightDelta = flight.getPrice().getBestDelta();
        if (!selectedOutboundFlightId.equals(selectedInboundFlightId)) {
            selectedInboundFlightId = selectedOutboundFlightId;
            if (flight.getInbound().size() == 1) {
                selectedInboundFlightChoice = 1;
            } else {
                selectedInboundFlightChoice = null;
            }
        }

        // All three values are written back so the shared selection always names one flight with
        // its outbound and inbound choices.
        flightSelection.setId(selectedOutboundFlightId);
        flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
        flightSelection.setInboundChoice(selectedInboundFlightChoice);
    }

    /**
     * Mirror of selectOutboundFlight with the directions swapped: the outbound choice defaults to
     * 1 only when the new flight has exactly one outbound route.
     */
    private void selectInboundFlight(Flight flight, Integer choice) {

        selectedInboundFlightId = flight.getId();
        selectedInboundFlightChoice = choice;
        selectedFlightDelta = flight.getPrice().getBestDelta();
        if (!selectedInboundFlightId.equals(selectedOutboundFlightId)) {
            selectedOutboundFlightId = selectedInboundFlightId;
            if (flight.getOutbound().size() == 1) {
                selectedOutboundFlightChoice = 1;
            } else {
                selectedOutboundFlightChoice = null;
            }
        }

        flightSelection.setId(selectedInboundFlightId);
        flightSelection.setOutboundChoice(selectedOutboundFlightChoice);
        flightSelection.setInboundChoice(selectedInboundFlightChoice);
    }

    private boolean isLastItem(Flight flight) {
        // Example: with 5 flights in total but only the first loaded, count is 1 and position 0
        // matches, but 1 != 5, so no footer shows until all flights are added.
        return (getPosition(flight) == getCount() - 1) && (getCount() == totalFlightsCount);
    }

    /**
     * Linear scan returning the first route whose choice equals the given one; a null choice
     * matches nothing and yields null. Each route's choice must be non-null, as equals is called
     * on it.
     */
    private Route getRouteForChoice(List<Route> routes, Integer choice) {
        for (Route route : routes) {
            if (route.getChoice().equals(choice)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Per-row cache of views found once in createViewHolderFromConvertView and reused on every
     * fillHolderFromItem.
     */
    public static class CartFlightHolder {

        private SelectableFlightClusterView flightClusterView;
        private View showMoreFlightsButton;
        private View extraCostDeltaContainer;
        private TextView extraCostDeltaSign;
        private TextView extraCostDeltaPriceMask;
        private TextView extraCostDeltaValue;
        private View noExtraCostView;
        private View footer;
        private TextView moreOptionFlights;
        private View pricePerPersonContainer;
    }
}
