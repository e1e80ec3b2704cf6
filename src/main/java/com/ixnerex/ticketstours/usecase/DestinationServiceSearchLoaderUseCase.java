/*
 * Loads the stored default destination-service search so a search screen can prefill it;
 * getDestinationServiceSearch returns null before execution or when the repository has nothing
 * stored.
 */
package com.ixnerex.ticketstours.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.repository.sqlite.DestinationServiceSearchRepository;

public class DestinationServiceSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

    private DestinationServiceSearch destinationServiceSearch;

    @Override
    protected void innerExecute() {
        destinationServiceSearch = DestinationServiceSearchRepository.getDefaultDestinationServiceSearch();
    }


    @Nullable
    public DestinationServiceSearch getDestinationServiceSearch() {
        return destinationServiceSearch;
    }
}
