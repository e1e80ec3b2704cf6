/*
 * Shows the details of one flight route in a dialog. The static show method packs the route, its
 * type and a short description into the fragment arguments, onCreate reads them back into fields,
 * and onCreateDialog builds an alert dialog from those fields. It uses a custom title from
 * FlightsApi and an inflated layout whose route view draws the route. onStart then resizes the
 * dialog window once it exists.
 */
package com.ixnerex.flights.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView.FlightRouteType;

public class FlightDetailsFragment extends AbstractDialogFragment {

    private static final String ROUTE_EXTRA = "routeExtra";
    private static final String ROUTE_TYPE_EXTRA = "routeTypeExtra";
    private static final String ROUTE_SHORT_DESCRIPTION_EXTRA = "routeShortDescriptionExtra";

    private IRoute route;
    private FlightRouteType routeType;
    private String routeShortDescription;

    /**
     * The fragment and its argument bundle are always built, but the dialog is shown only if no
     * fragment with this class's simple name is already registered, which stops repeated taps from
     * opening duplicate dialogs.
     */
    public static void show(Fragment targetFragment, IRoute route, FlightRouteType routeType, String routeShortDescription) {
        FragmentManager fm = targetFragment.getFragmentManager();
        FlightDetailsFragment fragment = new FlightDetailsFragment();
        Bundle bundle = new Bundle();
        // Arguments rather than constructor parameters are used so the values survive the fragment
        // being recreated; the route must therefore be serializable.
        bundle.putSerializable(ROUTE_EXTRA, route);
        bundle.putSerializable(ROUTE_TYPE_EXTRA, routeType);
        bundle.putSerializable(ROUTE_SHORT_DESCRIPTION_EXTRA, routeShortDescription);
        fragment.setArguments(bundle);
        if (fm.findFragmentByTag(FlightDetailsFragment.class.getSimpleName()) == null) {
            fragment.show(fm, FlightDetailsFragment.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones written in show; a mismatch leaves the fields null and
        // the dialog renders without a route.
        this.route = (IRoute) this.getArgument(ROUTE_EXTRA);
        this.routeType = (FlightRouteType) this.getArgument(ROUTE_TYPE_EXTRA);
        this.routeShortDescription = (String) this.getArgument(ROUTE_SHORT_DESCRIPTION_EXTRA);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Relies on onCreate having already filled route, routeType and routeShortDescription,
        // which the fragment lifecycle runs first.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View customTitleView = FlightsApi.get().getFlightDetailsTitle(this, routeShortDescription);
        dialogBuilder.setCustomTitle(customTitleView);

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog builder, not a view group, becomes the owner
        // of this view.
        View routeDetailView = inflater.inflate(R.layout.flg_redesign_route_details_fragment, null);
        // The layout must contain a view with this id that is an AbstractFlightRouteView,
        // otherwise the cast fails.
        AbstractFlightRouteView routeView = (AbstractFlightRouteView) routeDetailView.findViewById(R.id.flightRouteDetail);
        routeView.setRoute(this.route, this.routeType);
        dialogBuilder.setView(routeDetailView);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is adjusted here rather than in onCreateDialog because the dialog window is
        // only ready once the fragment starts; the null check covers the case where no dialog
        // exists.
        if (this.getDialog() != null) {
            this.adjustDialogWidth(this.getDialog(), R.dimen.flgRedesignFlightDetailDialogSuggestedWidth);
        }
    }

    /**
     * Does nothing when no dialog has been created yet, so calling it early is silently ignored.
     */
    protected void setTitle(String title) {
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }
    
    @Override
    public Boolean shouldTrackOnFragmentStart() {
        return true;
    }
}
