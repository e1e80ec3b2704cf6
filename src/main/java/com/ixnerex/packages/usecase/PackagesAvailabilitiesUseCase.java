/*
 * Runs a packages search and records it. doExecute fills a missing origin id and queries clusters
 * either for exact dates or for a month. It keeps the items, search hash and both cities from the
 * response, and fills any missing origin and destination names and country ids from those cities.
 * It then stores the search, adds the destination to the latest searched cities when it is
 * complete, and sends a results analytics event. The given PackageSearch2 is changed in place, so
 * callers see the filled fields through getPackageSearch.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesByNightGroup;
import com.ixnerex.packages.domain.PackagesClustersResponse;
import com.ixnerex.packages.repository.sqlite.PackageSearchRepository;
import com.ixnerex.packages.util.PackageDateUtils;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;

import java.util.List;

public class PackagesAvailabilitiesUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -2549642519697769268L;
    
    private PackageSearch2 packageSearch;
    private List<PackagesByNightGroup> items;
    private String hashSearch;
    private CityMapi originCity;
    private CityMapi destinationCity;
    /**
     * Used for the origin fallback and the analytics event, so set it before execution.
     */
    private CurrentConfiguration currentConfiguration;
    

    @Override
    protected void doExecute() {
	
    	// The stored default search's origin is preferred. Only when no stored search exists is
    	// the configuration's default package city code used.
    	if(packageSearch.getFromId() == null){
    		PackageSearch2 pckSearch = PackageSearchRepository.getDefaultPackageSearch(currentConfiguration);
    		if(pckSearch == null){
    			packageSearch.setFromId(currentConfiguration.getDefaultCity(ProductType.PACKAGE).getCode());
    		} else {
    			packageSearch.setFromId(pckSearch.getFromId());
    		}
    	}
	
    	PackagesClustersResponse response = null;
    	// Exact-date searches send checkin and checkout. Otherwise the checkin is formatted by
    	// PackageDateUtils and sent as the selected month and year.
    	if(packageSearch.isExactDateSearch()){
    		response = PackagesAppModule.getPackagesApiService().getPackagesClustersResponseForExactDates(packageSearch.getFromId(), packageSearch.getDestinationId(), packageSearch.getExactCheckin(), 
									packageSearch.getExactCheckout(), packageSearch.getDistribution());
    	} else {
    		String selectedMonthAndYear = PackageDateUtils.formatPackagesDate(packageSearch.getCheckin());
    		response = PackagesAppModule.getPackagesApiService().getPackagesClustersResponse(packageSearch.getFromId(), packageSearch.getDestinationId(), selectedMonthAndYear, packageSearch.getDistribution());
    	}
		
		
		if(response != null){
	    	items = response.getItems();
	    	hashSearch = response.getSearchHash();
			originCity = response.getOriginCity();
			destinationCity = response.getDestinationCity();
		}
		
	// Each field is filled only when the search lacks it, so values the caller already set win
	// over the response's cities.
	if (packageSearch.getFromName() == null && originCity.getName() != null) {
	    packageSearch.setFromName(originCity.getName());
	}
	if (packageSearch.getFromCountryId() == null && originCity.getCountryCode() != null) {
	    packageSearch.setFromCountryId(originCity.getCountryCode());
	}

	if (packageSearch.getDestinationName() == null && destinationCity.getName() != null) {
	    packageSearch.setDestinationName(destinationCity.getName());
	}
	if (packageSearch.getDestinationCountryId() == null && destinationCity.getCountryCode() != null) {
	    packageSearch.setDestinationCountryId(destinationCity.getCountryCode());
	}
	// Storing happens after the name and country fields are filled, so the saved search includes
	// them.
	PackageSearchRepository.storePackageSearch(packageSearch);
		
	// A destination is added to the recent cities only when its id, name and country id are all
	// known.
	if (packageSearch.getDestinationId() != null && packageSearch.getDestinationName() != null
		&& packageSearch.getDestinationCountryId() != null) {
	    CitySearch citySearch = new CitySearch(packageSearch.getDestinationId(), packageSearch.getDestinationName(),
		    packageSearch.getDestinationCountryId());
	    CitySearchRepository.addLatestSearchedCity(citySearch);
	}

	PackagesAppModule.get().getAnalyticsSender().trackPackageResults(currentConfiguration,packageSearch);
    }
    
    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }
    
    public PackageSearch2 getPackageSearch() {
        return packageSearch;
    }

    public List<PackagesByNightGroup> getItems() {
        return this.items;
    }

    public String getSearchHash() {
        return hashSearch;
    }

    public CityMapi getOriginCity() {
        return originCity;
    }

    public CityMapi getDestinationCity() {
        return destinationCity;
    }
    
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

}
