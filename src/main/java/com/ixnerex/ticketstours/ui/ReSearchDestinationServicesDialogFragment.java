/*
 * Re-search dialog for choosing a destination. show stores the latest searched cities as an
 * argument. onCreate restores them from saved state when present, or from the arguments otherwise.
 * createContentView hands the list and the search to a SearchAutoCompleteDestinationView.
 * onSaveInstanceState writes the list back under the same key so it survives recreation.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;

import java.util.ArrayList;

public class ReSearchDestinationServicesDialogFragment extends ReSearchDestinationBaseDialogFragment {

    /**
     * May be null when the caller passed null. The autocomplete view skips a null list.
     */
    ArrayList<AutocompleteItem> latestSearchedCities;

    public static <T extends Fragment & ReSearchListener<DestinationServiceSearch>> void show(T targetFragment, DestinationServiceSearch search,
            CurrentConfiguration currentConfiguration, ArrayList<AutocompleteItem> latestSearchedCities) {
        ReSearchDestinationServicesDialogFragment reSearchDestinationServicesDialogFragment = new ReSearchDestinationServicesDialogFragment();
        reSearchDestinationServicesDialogFragment.addParameter("latestSearchedCitiesExtra", latestSearchedCities);
        show(targetFragment, search, currentConfiguration, reSearchDestinationServicesDialogFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments when the fragment is recreated. Both use the key
        // latestSearchedCitiesExtra.
        if (savedInstanceState != null) {
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        } else {
            this.latestSearchedCities = (ArrayList<AutocompleteItem>) getArgument("latestSearchedCitiesExtra");
        }
    }

    @Override
    protected View createContentView(DestinationServiceSearch search, CurrentConfiguration currentConfiguration) {
        SearchAutoCompleteDestinationView searchAutoCompleteDestinationView = new SearchAutoCompleteDestinationView(getActivity());
        searchAutoCompleteDestinationView.init(this, latestSearchedCities, search);
        return searchAutoCompleteDestinationView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads, so a recreated dialog keeps the same list.
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
    }

    @Override
    protected SearchType getSearchType() {
        return SearchType.RESEARCH_DESTINATIONS;
    }

}
