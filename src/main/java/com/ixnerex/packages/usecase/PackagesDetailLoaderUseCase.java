/*
 * Loads the details of one package and sends a package-details analytics event. The package id,
 * cluster id, search hash and position in the results list, set through the setters, are passed to
 * the API in that order. The search and configuration set through the other setters go only into
 * the analytics event.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesDetail;

public class PackagesDetailLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4978612464147853015L;

	private String packageId;
	private String clusterId;
	private String searchHash;
	
	
    private CurrentConfiguration currentConfiguration;
    private PackagesDetail packagesDetail;
    private PackageSearch2 packageSearch;
    /**
     * A boxed Integer, so it may be null. It is passed to the API as it is.
     */
    private Integer packagePositionInResultsList;

	@Override
	protected void doExecute() {

        packagesDetail = PackagesAppModule.getPackagesApiService().getPackagesDetail(packageId, clusterId, searchHash, packagePositionInResultsList);
        // Tracking runs after the detail request returns, so a request that throws sends no event.
        PackagesAppModule.get().getAnalyticsSender().trackPackageDetails(currentConfiguration, packageSearch);
	}
	
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	
	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    public PackagesDetail getPackagesDetail() {
        return packagesDetail;
    }
    
    /**
     * Stores into searchHash; the setter's name differs from the field it sets.
     */
    public void setHashSearch(String hashSearch) {
        this.searchHash = hashSearch;
    }

    public String getPackageId() {
        return packageId;
    }
    
    public void setPackageSearch(PackageSearch2 packageSearch) {
        this.packageSearch = packageSearch;
    }
    
    public void setPackagePositionInResultsList(Integer packagePositionInResultsList) {
        this.packagePositionInResultsList = packagePositionInResultsList;
    }
}
