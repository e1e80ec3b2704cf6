/*
 * Shows a reservation's special requests in a list, filled by a use case whose sync trigger drives
 * a chain of loads. onCreate unpacks the fragment arguments and creates the use case with
 * INITIAL_CACHE_LOAD. When a run ends, the refresh connector's onFinishUseCase reads that trigger
 * to pick the next step. An empty cache moves to INITIAL_REMOTE_LOAD, while a non-empty one moves
 * to a background INITIAL_REMOTE_SYNCH. The add button opens the wizard, and an OK result carrying
 * the refresh extra runs the same manual sync as the refresh menu item. The trigger stored on the
 * use case is the state shared by every callback.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.usecase.UseCaseSynchTrigger;
import com.ixnerex.account.usecase.reservations.specialrequests.SpecialRequestsUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.usecase.refresh.RefreshActionConnector;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.AbstractException;

import java.util.Date;
import java.util.List;

public class SpecialRequestListFragment extends AbstractListFragment<SpecialRequest> {

    /**
     * Request code checked in onActivityResult to recognise the result coming back from the
     * wizard.
     */
    public static final int SPECIAL_REQUESTS_LIST = 1;
    /**
     * Boolean result extra; when it is present and true in an OK result, a manual remote sync
     * runs.
     */
    public static final String REFRESH_SPECIAL_REQUESTS_LIST = "refreshSpecialRequestsList";

    private SpecialRequestsUseCase specialRequestsUseCase;
    private RefreshActionConnector refreshActionConnector;
    private Transaction transaction;

    private Button addSpecialRequestButton;
    private TextView emptyListMessage;
    private LoadingLayout container;
    private List<ISpecialRequest> specialRequestOptions;
    private List<ISpecialRequestPassenger> reservationPassengers;
    private Date departureDate;
    private Boolean isFlightReservationCancelled;
    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transaction = (Transaction) getArgument("transaction");
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        isFlightReservationCancelled = (Boolean) getArgument("isFlightReservationCancelled");
        departureDate = (Date) getArgument("departureDateExtra");

        // Options and passengers arrive as Object arrays, so each element is cast and copied into
        // a typed list that can be handed on to the wizard.
        Object[] specialRequestOptionsArray = (Object[]) getArgument("specialRequestOptions");
        specialRequestOptions = Lists.newArrayList();
        for (int i = 0; i < specialRequestOptionsArray.length; i++) {
            this.specialRequestOptions.add((ISpecialRequest) specialRequestOptionsArray[i]);
        }

        Object[] passengersArray = (Object[]) getArgument("reservationPassengers");
        reservationPassengers = Lists.newArrayList();
        for (int i = 0; i < passengersArray.length; i++) {
            this.reservationPassengers.add((ISpecialRequestPassenger) passengersArray[i]);
        }

        transaction = (Transaction) getArgument("transaction");
        specialRequestsUseCase = new SpecialRequestsUseCase();
        // Starting at INITIAL_CACHE_LOAD makes the first run read cached data; onFinishUseCase
        // then decides whether to load or sync remotely.
        specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_CACHE_LOAD);
        specialRequestsUseCase.setTransaction(transaction);

        // The connector is built here so that it exists before onCreateOptionsMenu, onResume and
        // onActivityResult use it.
        configureRefreshButton();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_special_requests_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addSpecialRequestButton = (Button) view.findViewById(R.id.addSpecialRequestButton);
        // Visibility is only ever switched to VISIBLE here; otherwise the layout's own setting
        // stays.
        if (shouldShowAddSpecialRequestButton()) {
            addSpecialRequestButton.setVisibility(View.VISIBLE);
        }

        emptyListMessage = (TextView) view.findViewById(R.id.emptyListMessage);

        addSpecialRequestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpecialRequestWizardActivity.startSpecialRequestActivityForResult(SpecialRequestListFragment.this, transaction,
                    currentConfiguration, specialRequestOptions, reservationPassengers);
            }
        });

        // The loading layout is used by the connector callbacks to show and hide the full-screen
        // indicator.
        container = (LoadingLayout) view.findViewById(R.id.container);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code, with the extra set to true, refreshes; any
        // other result leaves the list as it is.
        if (requestCode == SPECIAL_REQUESTS_LIST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra(REFRESH_SPECIAL_REQUESTS_LIST)) {
                        if (data.getExtras().getBoolean(REFRESH_SPECIAL_REQUESTS_LIST)) {
                            // Goes through the connector's onClick so that the path is the same as
                            // the refresh menu item, a MANUAL_REMOTE_SYNCH.
                            refreshActionConnector.onClick();
                        }
                    }
                }
            }
        }
    }

    private void configureRefreshButton() {
        this.refreshActionConnector = new RefreshActionConnector() {

            @Override
            protected FragmentIf getFragmentIf() {
                return SpecialRequestListFragment.this;
            }

            @Override
            public void onStartUseCase() {
                // Only the cache load shows the loading layout; the remote steps that follow start
                // without calling it again.
                if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    container.startLoadingOnUIThread(SpecialRequestListFragment.this);
                }
            }

            @Override
            public Boolean goBackOnError(AbstractException exception) {
                // Leaving the screen on error happens only for INITIAL_REMOTE_LOAD, the step
                // reached when the cache was empty and nothing is on screen.
                return UseCaseSynchTrigger.INITIAL_REMOTE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger());
            }

            @Override
            public void onFinishFailedUseCase(AbstractException exception) {
                // A failed background sync is only logged and its loading stopped, so the cached
                // list stays visible; other failures use the connector's default handling.
                if (UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                    AbstractApplication.get().getExceptionHandler().logHandledException(exception);
                    refreshActionConnector.stopLoadingOnUIThread();
                } else {
                    super.onFinishFailedUseCase(exception);
                }
            }

            @Override
            public void onFinishUseCase() {
                SpecialRequestListFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The view is updated first, so cached results show before any remote step
                        // starts.
                        SpecialRequestListFragment.this.updateView();

                        if (UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(specialRequestsUseCase.getUseCaseSynchTrigger())) {
                            // Example: if the cache gives 0 requests, the loading layout stays up
                            // and INITIAL_REMOTE_LOAD runs; if it gives 3, the loading layout
                            // closes and INITIAL_REMOTE_SYNCH runs. In both cases the use case
                            // runs again below.
                            if (specialRequestsUseCase.getSpecialRequests().isEmpty()) {
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_LOAD);
                            } else {
                                container.stopLoading();
                                // Evaluate the UseCase Required SynchTrigger
                                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.INITIAL_REMOTE_SYNCH);
                            }
                            SpecialRequestListFragment.this.executeUseCase(specialRequestsUseCase);
                        } else {
                            container.stopLoading();
                        }
                        refreshActionConnector.stopLoading();
                        // Re-preparing the menu lets onPrepareOptionsMenu show the refresh item
                        // now that loading has ended.
                        SpecialRequestListFragment.this.getActivity().supportInvalidateOptionsMenu();
                    }
                });
            }

            @Override
            public void onClick() {
                forceRefreshSpecialRequests();
            }

            private void forceRefreshSpecialRequests() {
                // With a trigger other than INITIAL_CACHE_LOAD, no loading layout is shown and the
                // chain stops after this run.
                specialRequestsUseCase.setUseCaseSynchTrigger(UseCaseSynchTrigger.MANUAL_REMOTE_SYNCH);
                SpecialRequestListFragment.this.executeUseCase(specialRequestsUseCase);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.acc_flights_special_requests_menu, menu);
        refreshActionConnector.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem refreshMenuItem = menu.findItem(R.id.refreshActionItem);
        // The refresh item is hidden before the view exists and while the loading layout is
        // visible.
        refreshMenuItem.setVisible(isContentLoaded());
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(specialRequestsUseCase, refreshActionConnector, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(specialRequestsUseCase, refreshActionConnector);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        specialRequestsUseCase.markAsNotNotified();
    }

    private void updateView() {
        // While still on the cache load, an empty result keeps the empty message hidden because a
        // remote load follows; after that, the message replaces the list.
        if (specialRequestsUseCase.getSpecialRequests().isEmpty()) {
            if (!specialRequestsUseCase.getUseCaseSynchTrigger().equals(UseCaseSynchTrigger.INITIAL_CACHE_LOAD)) {
                emptyListMessage.setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            }
        } else {
            emptyListMessage.setVisibility(View.INVISIBLE);
            getListView().setVisibility(View.VISIBLE);

            // A new adapter is built on every update that has results.
            setListAdapter(new SpecialRequestListAdapter(getActivity(), specialRequestsUseCase.getSpecialRequests()));
        }
    }

    private boolean isContentLoaded() {
        return container != null && !container.isLoadingVisible();
    }

    private boolean shouldShowAddSpecialRequestButton() {
        // The button needs at least one option, a departure far enough ahead and a reservation
        // that is not cancelled.
        return specialRequestOptions != null && !specialRequestOptions.isEmpty() && isAvailableDate()
                        && !isFlightReservationCancelled;
    }

    private boolean isAvailableDate() {
        // Creation closes 96 hours before departure in local time. Example: a departure on a
        // Friday at 18:00 gives a limit of Monday at 18:00, and the current time must fall before
        // that limit.
        Date departureDateAtLocalTimezone = CoreDateUtils.changeToLocalTimezone(departureDate);
        Date limitDateForCreation = DateUtils.addHours(departureDateAtLocalTimezone, -96);
        return DateUtils.isBefore(DateUtils.now(), limitDateForCreation);
    }

}
