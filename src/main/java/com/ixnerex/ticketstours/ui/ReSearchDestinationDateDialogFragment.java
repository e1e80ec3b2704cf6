/*
 * Re-search dialog for choosing dates. show stores the destination service as a parameter before
 * showing the dialog, and onCreate reads it back. createContentView builds a
 * SearchDateDestinationView bound to this fragment, the search and that service. An OK activity
 * result passes the returned date to the content view.
 */
package com.ixnerex.ticketstours.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.io.Serializable;
import java.util.Date;

public class ReSearchDestinationDateDialogFragment extends ReSearchDestinationBaseDialogFragment {

    private SearchDateDestinationView searchDateDestinationView;
    private DestinationService destinationService;

    /**
     * addParameter and getArgument use the same key, so the two must stay equal.
     */
    private final static String DESTINATION_SERVICE = "destinationService";

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(final T targetFragment, DestinationServiceSearch search,
                                                                                              DestinationService destinationService) {
        // The configuration passed on is null in this overload.
        show(targetFragment, search, destinationService, null, new ReSearchDestinationDateDialogFragment());
    }

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(final T targetFragment, Serializable search,
                                                                                              DestinationService destinationService,
                                                                                              CurrentConfiguration currentConfiguration, ReSearchBaseDialogFragment<?> reSearchBaseDialogFragment) {
        // The parameter is added before show, so it is among the arguments that onCreate reads.
        reSearchBaseDialogFragment.addParameter(DESTINATION_SERVICE, destinationService);
        show(targetFragment, search, currentConfiguration, reSearchBaseDialogFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here and used later by createContentView.
        this.destinationService = (DestinationService) getArgument(DESTINATION_SERVICE );
    }

    @Override
    protected View createContentView(DestinationServiceSearch search, CurrentConfiguration currentConfiguration) {
        this.searchDateDestinationView = new SearchDateDestinationView(getActivity());
        this.searchDateDestinationView.init(this, search, destinationService);
        return this.searchDateDestinationView;
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DATES;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK is treated as a date result. data must carry extras
        // holding a Date under resultFromDateExtra. The super call runs in both cases.
        if (resultCode == Activity.RESULT_OK) {
            ((SearchDateDestinationView) getContentView()).updatePickUpDateView((Date) data.getExtras().get(
                    "resultFromDateExtra"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
