/*
 * Drives the destination service search form and opens the result list for a chosen city.
 * Arguments supply the configuration; analytics are sent only on first creation. A loader use case
 * fetches the latest searched cities and a previous search, and these two values feed the
 * autocomplete destination view. Both values are saved in the bundle, and the fragment retains its
 * instance. When both are already present, the view is filled directly and no loading happens.
 * onViewCreated creates the use case, onResume registers and runs it, and onFinishUseCase applies
 * the results on the UI thread.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.usecase.DestinationServiceSearchLoaderUseCase;

import java.util.ArrayList;

public class DestinationServiceSearchFragment extends AbstractFragment {

    /**
     * Bundle key for the search being edited; the latest cities use a separate string key in the
     * same bundle.
     */
    public static final String           DESTINATION_SERVICE_SEARCH = "destinationServiceSearch";
    private SearchAutoCompleteDestinationView                       autoCompleteDestinationView;
    private ArrayList<AutocompleteItem>  latestSearchedCities;
    private DestinationServiceSearch     destinationServiceSearch;
    private DestinationServiceSearchLoaderUseCase destinationServiceSearchLoaderUseCase;
    private Button                       searchButton;
    private CurrentConfiguration         currentConfiguration;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields across configuration changes instead of
        // rebuilding the fragment.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");

        // Tracking only when there is no saved state keeps a rotation or restore from counting as
        // a new visit to the search home.
        if (savedInstanceState == null) {
            TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesHome(currentConfiguration);
        } else {
            // Either value may come back null, and then onViewCreated and onResume fall back to
            // loading both again.
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH);
            latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.tkt_search_fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.searchButton = (Button) view.findViewById(R.id.search_button);
        autoCompleteDestinationView = (SearchAutoCompleteDestinationView) view.findViewById(R.id.destination);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The model is first updated from what the user typed, so validation and the city
                // check read the current input rather than stale data.
                autoCompleteDestinationView.updateModelFromView();
                if (validate()) {
                    // The list opens only when a city was picked; a valid form with no city does
                    // nothing on click.
                    if (autoCompleteDestinationView.getDestinationServiceSearch() != null && autoCompleteDestinationView.getDestinationServiceSearch().getCity() != null) {
                        DestinationServiceListActivity.startForResult(DestinationServiceSearchFragment.this, currentConfiguration,
                                autoCompleteDestinationView.getDestinationServiceSearch(), DestinationServiceListActivity.DESTINATION_SERVICE_SEARCH_UPDATE_REQUEST_CODE);
                    }
                }
            }
        });

        // Restored data is shown at once. Otherwise the use case is created here so that onResume
        // can register and execute it.
        if (destinationServiceSearch != null && latestSearchedCities != null) {
            refreshView();
        } else {
            destinationServiceSearchLoaderUseCase = new DestinationServiceSearchLoaderUseCase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MANUAL trigger leaves execution to the explicit call below, which runs only while
        // either value is still missing.
        onResumeUseCase(destinationServiceSearchLoaderUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
        if (destinationServiceSearch == null || latestSearchedCities == null) {
            executeUseCase(destinationServiceSearchLoaderUseCase);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(destinationServiceSearchLoaderUseCase, this);
    }

    @Override
    public void onStartUseCase() {

    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        // The results are applied and the view refreshed inside executeOnUIThread, because views
        // may only be touched on the UI thread.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                latestSearchedCities = destinationServiceSearchLoaderUseCase.getLatestSearchedCities(false);
                destinationServiceSearch = destinationServiceSearchLoaderUseCase.getDestinationServiceSearch();

                // An empty search replaces a null result, so the autocomplete view always gets a
                // model to edit.
                if (destinationServiceSearch == null) {
                    destinationServiceSearch = new DestinationServiceSearch();
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        autoCompleteDestinationView.init(this, latestSearchedCities, destinationServiceSearch);
    }

    private boolean validate() {
        return autoCompleteDestinationView.validate();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view is synced first so that the saved search includes text the user entered but has
        // not submitted.
        autoCompleteDestinationView.updateModelFromView();
        outState.putSerializable(DESTINATION_SERVICE_SEARCH, autoCompleteDestinationView.getDestinationServiceSearch());
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches the one passed when starting the list activity; the list may send
        // back a changed configuration.
        if (resultCode == Activity.RESULT_OK && requestCode == DestinationServiceListActivity.DESTINATION_SERVICE_SEARCH_UPDATE_REQUEST_CODE) {
            // The returned configuration replaces the current one and is used for the next search
            // started from this form.
            currentConfiguration = (CurrentConfiguration) data.getExtras().getSerializable("currentConfiguration");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
