/*
 * Builds the multi-destination flight search form: adult and minor counters, one age picker per
 * minor, and a list of route rows, all kept in step with a FlightSearchMulti model. init must run
 * before any other method. It inflates the layout, wires the counters to the model and then calls
 * updateView, which rebuilds every minor and route row from the model each time it runs. Route
 * edits come back through addRoute and removeRoute, which change the model and redraw, while
 * clicks on a row go out through OnRouteClickListener. validate checks the model and shows a
 * message dialog for the problem it finds.
 */
package com.ixnerex.flights.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.domain.FlightSearchMulti.MultiRoute;
import com.ixnerex.flights.domain.Minor;

import java.util.ArrayList;
import java.util.List;

public class FlightSearchMultiView extends LinearLayout {

    /**
     * Both constructors cast the context to Activity, so inflating this view in a non-Activity
     * context throws ClassCastException.
     */
    private Activity mActivity;

    /**
     * Age views currently shown, in model order; its size gives each new age view its 1-based
     * number.
     */
    private List<FlightMinorAgeView> mMinorsAge = new ArrayList<FlightMinorAgeView>();

    private LayoutInflater mInflater;

    private NumberSpinnerView mAdultsView;
    private NumberSpinnerView mMinorsView;

    private LinearLayout mMinorsAgesPlaceholder;
    /**
     * One listener is shared by every minor age spinner; each spinner carries its Minor as a tag,
     * so the listener knows which minor to update.
     */
    private android.widget.AdapterView.OnItemSelectedListener mItemSelectedListener;
    private CurrentConfiguration currentConfiguration;

    private FlightSearchMulti mModel;

    private LinearLayout mRoutePlaceholder;

    private OnRouteClickListener onRouteClickListener;
    private DualNumberSpinnerValidator numberSpinnerValidator;

    /**
     * While the model holds fewer routes than this, updateView appends one extra blank row for
     * adding a route; with 6 routes no blank row is shown.
     */
    private int mLimitNumberRoutes = 6;

    public FlightSearchMultiView(Context context) {
        super(context);
        mActivity = (Activity) context;
    }

    public FlightSearchMultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
    }

    public void init(final CurrentConfiguration currentConfiguration, FlightSearchMulti flightSearchMulti) {
        this.currentConfiguration = currentConfiguration;
        mModel = flightSearchMulti;

        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below can find them.
        mInflater.inflate(R.layout.flg_flight_search_multi, this, true);

        mAdultsView = (NumberSpinnerView) findViewById(R.id.adults);
        mMinorsView = (NumberSpinnerView) findViewById(R.id.minors);

        mMinorsAgesPlaceholder = (LinearLayout) findViewById(R.id.minor_age_placeholder);
        mRoutePlaceholder = (LinearLayout) findViewById(R.id.routes_placeholder);

        // The counters start from the model's counts; the listeners that write back to the model
        // are attached afterwards.
        mAdultsView.setValue(mModel.getAdultCount());
        mMinorsView.setValue(mModel.getMinorCount());

        // Paired validator for the two counters; its updateView runs at the end of every redraw.
        numberSpinnerValidator = new DualNumberSpinnerValidator(mAdultsView, mMinorsView, 8);

        this.mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners without a tag are ignored; the selected position is stored directly as
                // the minor's age range index.
                if (parent.getTag() != null) {
                    ((Minor) parent.getTag()).setAgeRange(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

        mAdultsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int newValue, int oldValue) {
                mModel.setAdultCount(newValue);
            }
        });

        mMinorsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {
            @Override
            public void onValueChange(int newValue, int oldValue) {
                // Each change adds or removes exactly one minor: a rise appends a new Minor, a
                // drop removes the last one, and the count check leaves an empty list alone.
                // Example: going from 2 to 3 adds a third Minor, and the redraw shows a third age
                // picker numbered 3.
                if (newValue > oldValue) {
                    mModel.getMinors().add(new Minor());
                } else if (newValue < oldValue && mModel.getMinorCount() > 0) {
                    mModel.getMinors().remove(mModel.getMinorCount() - 1);
                }
                updateView();
            }
        });

        updateView();
    }

    /**
     * Full rebuild: all minor and route rows are removed and recreated from the model, so no row
     * keeps state of its own except the trailing blank route.
     */
    public void updateView() {
        if (mModel != null) {
            /* Adults */
            mAdultsView.setValue(mModel.getAdultCount());

            /* Minors */
            mMinorsView.setValue(mModel.getMinorCount());
            // The age area is hidden when there are no minors and shown otherwise.
            mMinorsAgesPlaceholder.setVisibility(mModel.getMinorCount() > 0 ? VISIBLE : GONE);
            mMinorsAgesPlaceholder.removeAllViews();
            // Clearing the list restarts the age view numbering at 1.
            mMinorsAge.clear();

            for (int i = 0; i < mModel.getMinorCount(); i++) {
                Minor minor = mModel.getMinors().get(i);
                addMinorAgeView(minor);
            }

            mRoutePlaceholder.removeAllViews();

            /* Routes */
            for (int i = 0; i < mModel.getRoutes().size(); i++) {
                MultiRoute route = mModel.getRoutes().get(i);
                addRoute(route, i);
            }

            // The trailing blank route is never added to the model here; it only enters the model
            // if a caller passes it back to addRoute. It is prefilled from the last route so the
            // new leg starts where the previous one ended, on the same date. Its index is the
            // current route count, so with 2 routes it is labelled as route 3.
            if (mModel.getRoutes().size() < mLimitNumberRoutes) {

                MultiRoute lastRoute = mModel.getLastRoute();
                MultiRoute route = new MultiRoute();
                // The minimum departure date is set first and then replaced by the last route's
                // date when a last route exists.
                route.updateDepartureDateToMinimun(currentConfiguration);

                if (lastRoute != null) {
                    route.setFromName(lastRoute.getDestinationName());
                    route.setFromId(lastRoute.getDestinationId());
                    route.setDepartureDate(lastRoute.getDepartureDate());
                    route.setFromCountry(lastRoute.getDestinationCountry());
                    route.setDestinationIsAirport(lastRoute.isDestinationIsAirport());
                }

                addRoute(route, mModel.getRoutes().size());
            }
        }

        numberSpinnerValidator.updateView();
    }

    /**
     * Checks run in this order: more infants than adults, fewer than 2 routes, first departure
     * earlier than the minimum date, then per-route dates, then the country rule. Returns true
     * only when no message was produced.
     */
    public boolean validate(Fragment parent) {
        String message = null;
        if (mModel.getAdultCount() < mModel.getInfantCount()) {
            message = getResources().getString(R.string.flgValidateMsgInfantsCount);
        } else if (mModel.getRoutes().size() < 2) {
            message = getResources().getString(R.string.flgValidateMsgMinimumRoutes);
        } else if (!mModel.getRoutes().get(0).getDepartureDate().before(mModel.getMinDepartureDate())) {
            List<MultiRoute> routes = mModel.getRoutes();
            for (int i = 0; i < routes.size(); i++) {
                MultiRoute routeA = routes.get(i);
                // A route later than the maximum date stops the loop, reporting its 1-based
                // number.
                if (routeA.getDepartureDate().after(mModel.getMaxDepartureDate())) {
                    message = getResources().getString(R.string.flgValidateMsgRoutesDatesTooFar, (i + 1),
                            CoreDateUtils.formatFormLabel(mModel.getMaxDepartureDate()));
                    break;
                } else {
                    if (i < routes.size() - 1) {
                        MultiRoute routeB = routes.get(i + 1);
                        // Equal dates pass; only a later leg that departs earlier fails. Example:
                        // legs on the 10th, 12th and 11th fail at i = 1, reporting route 3 before
                        // route 2.
                        if (routeB.getDepartureDate().compareTo(routeA.getDepartureDate()) < 0) {
                            message = getResources().getString(R.string.flgValidateMsgRoutesDates, (i + 2), (i + 1));
                            break;
                        }
                    }
                }
            }

            // With a Venezuela configuration the trip must start and end in Venezuela, judged by
            // the first route's origin and the last route's destination. This check runs after the
            // date loop, and its message replaces any date message found there.
            if (CountryType.VENEZUELA.equals(currentConfiguration.getCountryType())) {
                String originCountry = routes.get(0).getFromCountry();
                String destinationCountry = mModel.getLastRoute().getDestinationCountry();

                if (!CountryType.VENEZUELA.getCountryCode().equals(originCountry)) {
                    message = getResources().getString(R.string.flgValidateMsgVenezuelaNotOrigin);
                } else if (!CountryType.VENEZUELA.getCountryCode().equals(destinationCountry)) {
                    message = getResources().getString(R.string.flgValidateMsgVenezuelaNotDestination);
                }
            }

        } else {
            message = getResources().getString(R.string.flgValidateMsgDepartureDatePast,
                            CoreDateUtils.formatFormLabel(mModel.getMinDepartureDate()));
        }

        if (message != null) {
            // The message dialog is shown through the parent fragment's fragment manager under the
            // tag "message".
            DialogFragment newFragment = MessageDialogFragment.newInstance(message);
            newFragment.show(parent.getFragmentManager(), "message");
        }

        return message == null;
    }

    public void setOnRouteClickListener(OnRouteClickListener onRouteClickListener) {
        this.onRouteClickListener = onRouteClickListener;
    }

    private void addMinorAgeView(Minor minor) {
        // The number passed is the list size plus one, so age pickers are labelled 1 to n in model
        // order.
        final FlightMinorAgeView minorAgeView = new FlightMinorAgeView(mActivity, minor.getAgeRange(), mMinorsAge
                .size() + 1);

        minorAgeView.getSpinner().setOnItemSelectedListener(this.mItemSelectedListener);
        // The tag links the spinner to its Minor for the shared listener.
        minorAgeView.getSpinner().setTag(minor);

        mMinorsAge.add(minorAgeView);
        mMinorsAgesPlaceholder.addView(minorAgeView);
    }

    private void addRoute(final MultiRoute route, int index) {
        final View view = mInflater.inflate(R.layout.flg_flight_search_multi_route, null);

        TextView routeLabelView = (TextView) view.findViewById(R.id.route_label);
        TextView routeView = (TextView) view.findViewById(R.id.route);

        // Row labels are 1-based.
        routeLabelView.setText(getResources().getString(R.string.flgRouteIndexUpperCase, index + 1));

        // Text is set only for populated routes, so the blank trailing row keeps the layout's
        // default text.
        if (route != null && route.isPopulated()) {
            routeView.setText(route.toString());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the row's route, which may be the blank one not yet in the
                // model. It is read without a null check, so setOnRouteClickListener must be
                // called before any row is clicked.
                onRouteClickListener.onClick(route);
            }
        });

        mRoutePlaceholder.addView(view);
    }

    public interface OnRouteClickListener {
        public void onClick(MultiRoute route);
    }

    /**
     * Matches on route id: an existing route gets the incoming dates, names, ids and countries
     * copied onto it; an unknown id is appended as a new leg. Example: the blank trailing route,
     * once edited and passed back, has no match and becomes the last leg.
     */
    public void addRoute(MultiRoute route) {
        MultiRoute routeToEdit = null;

        for (MultiRoute each : mModel.getRoutes()) {
            if (each.getId().equals(route.getId())) {
                routeToEdit = each;
                break;
            }
        }

        if (routeToEdit != null) {
            routeToEdit.setDepartureDate(route.getDepartureDate());
            routeToEdit.setDestinationCountry(route.getDestinationCountry());
            routeToEdit.setDestinationId(route.getDestinationId());
            routeToEdit.setDestinationName(route.getDestinationName());
            routeToEdit.setFromCountry(route.getFromCountry());
            routeToEdit.setFromId(route.getFromId());
            routeToEdit.setFromName(route.getFromName());
        } else {
            mModel.getRoutes().add(route);
        }

        updateView();
    }

    /**
     * Removes the route with the same id and redraws; an unknown id changes nothing and skips the
     * redraw.
     */
    public void removeRoute(MultiRoute route) {
        MultiRoute routeToDelete = null;

        for (MultiRoute each : mModel.getRoutes()) {
            if (each.getId().equals(route.getId())) {
                routeToDelete = each;
                break;
            }
        }

        if (routeToDelete != null) {
            mModel.getRoutes().remove(routeToDelete);
            updateView();
        }
    }
}
