/*
 * Loads the stored default packages search for the current configuration in innerExecute and
 * exposes it through getPackageSearch. Call setCurrentConfiguration first, since the configuration
 * is passed straight to the repository.
 */
package com.ixnerex.packages.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

/**
 * Class used to load the default packages search
 */
public class PackageSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {
    
   
    private PackageSearch2 packageSearch;
    private CurrentConfiguration currentConfiguration;
    
    @Override
    protected void innerExecute() {
        packageSearch = PackageSearchRepository.getDefaultPackageSearch(currentConfiguration);
    }
    
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    /**
     * Null until innerExecute has run, and stays null when the repository returns no stored
     * search.
     */
    @Nullable
    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }
}
