/*
 * Fetches the daily package deals for the configuration's default package origin city. doExecute
 * derives fromId from the configuration, then replaces the deal list with the API result. Both are
 * read back through the getters.
 */
package com.ixnerex.packages.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackagesDailyDeal;

import java.util.ArrayList;
import java.util.List;

public class PackagesDailyDealsUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = -1017032178991967193L;

    private CurrentConfiguration currentConfiguration;

    private String fromId;

    /**
     * Starts as an empty list, so getPackagesDailyDeal returns a list rather than null before the
     * first execution.
     */
    private List<PackagesDailyDeal> packagesDailyDeal = new ArrayList<PackagesDailyDeal>();

    @Override
    protected void doExecute() {

	// setCurrentConfiguration must have been called, since the origin comes only from its default
	// package city code.
	fromId = currentConfiguration.getDefaultCity(ProductType.PACKAGE).getCode();

	packagesDailyDeal = PackagesAppModule.getPackagesApiService().getPackagesDailyDeal(fromId);

    }

    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
	this.currentConfiguration = currentConfiguration;
    }

    public String getFromId() {
	return fromId;
    }

    public List<PackagesDailyDeal> getPackagesDailyDeal() {
	return packagesDailyDeal;
    }

    public void setPackagesDailyDeal(List<PackagesDailyDeal> packagesDailyDeal) {
	this.packagesDailyDeal = packagesDailyDeal;
    }

    public CurrentConfiguration getCurrentConfiguration() {
	return currentConfiguration;
    }
}
