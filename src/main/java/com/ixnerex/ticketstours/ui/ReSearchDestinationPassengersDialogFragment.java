/*
 * Re-search dialog for travelers. Like the date dialog, show stores the destination service as a
 * parameter, onCreate reads it back and createContentView binds a SearchPassengersDestinationView
 * to the fragment, the search and the service. addContentScrollView answers true.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.io.Serializable;

public class ReSearchDestinationPassengersDialogFragment extends ReSearchDestinationBaseDialogFragment {

    private DestinationService destinationService;
    private SearchPassengersDestinationView passengersView;
    private final static String DESTINATION_SERVICE = "destinationService";

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(final T targetFragment, DestinationServiceSearch search,
                                                                                              DestinationService destinationService) {
        show(targetFragment, search, destinationService, null, new ReSearchDestinationPassengersDialogFragment());
    }

    /**
     * destinationService is typed Serializable here, but onCreate casts it to DestinationService.
     * Any other type fails there with ClassCastException.
     */
    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(final T targetFragment, Serializable search,
                                                                                              Serializable destinationService,
                                                                                              CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> reSearchBaseDialogFragment) {
        // The parameter is added before show, so it is among the arguments when onCreate runs.
        reSearchBaseDialogFragment.addParameter(DESTINATION_SERVICE, destinationService);
        show(targetFragment, search, currentConfiguration, reSearchBaseDialogFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destinationService = (DestinationService) getArgument(DESTINATION_SERVICE );
    }

    @Override
    protected View createContentView(DestinationServiceSearch search, CurrentConfiguration currentConfiguration) {
        this.passengersView = new SearchPassengersDestinationView(getActivity());
        this.passengersView.init(this, search, destinationService);
        return this.passengersView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_TRAVELERS;
    }

    @Override
    protected boolean addContentScrollView() {
        return true;
    }
}
