/*
 * Use case that loads the sales campaign landing from the mobile API service and splits it into a
 * banner, legal text, source and per-product campaign lists. On a 10-inch landscape screen it asks
 * only for the productCode given at construction; on other screens it asks for all campaigns.
 * Callers read the results through the getters after doExecute has run.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.application.LandingSalesCampaignAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.domain.LandingSalesCampaignListResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class LandingSalesCampaignLoaderUseCase extends DefaultAbstractUseCase {

	/**
	 * Products are kept in insertion order, so HOTEL comes before FLIGHT whenever both are
	 * present, and both getAvailableItems and getItems() iterate in that order.
	 */
	private LinkedHashMap<ProductType, List<? extends LandingSalesCampaign>> items = new LinkedHashMap<ProductType, List<? extends LandingSalesCampaign>>();
	private LandingSalesCampaignBanner landingSalesCampaignBanner;
	private String legalText;
	private String source;
	private String productCode;

	public LandingSalesCampaignLoaderUseCase() {

	}

	/**
	 * productCode is used only on 10-inch landscape screens; the no-argument constructor leaves it
	 * null.
	 */
	public LandingSalesCampaignLoaderUseCase(String productCode) {
		this.productCode = productCode;
	}

	public String getSource() {
		return source;
	}

	@Override
	protected void doExecute() {
		LandingSalesCampaignListResponse response;
		if (ScreenUtils.is10InchesLand()) {
			response = LandingSalesCampaignAppModule.get().getMobileLandingSalesCampaignApiService().getLandingSalesCampaignResponse(productCode);
		} else {
			response = LandingSalesCampaignAppModule.get().getMobileLandingSalesCampaignApiService().getLandingSalesCampaignResponse();
		}

		this.landingSalesCampaignBanner = response.getBanner();
		this.legalText = response.getLegalText();
		this.source = response.getSource();

		// An empty hotel or flight list is left out of the map, so getAvailableItems names only
		// products that have campaigns.
		if (!response.getHotels().isEmpty()) {
			this.items.put(ProductType.HOTEL, response.getHotels());
		}

		if (!response.getFlights().isEmpty()) {
			this.items.put(ProductType.FLIGHT, response.getFlights());
		}

	}

	/**
	 * Returns a new list on each call, empty when the product has no entry, so callers can change
	 * it without touching the stored map.
	 */
	public List<? extends LandingSalesCampaign> getItems(ProductType productType) {
		List<LandingSalesCampaign> copy = new ArrayList<LandingSalesCampaign>();
		List<? extends LandingSalesCampaign> productItems = items.get(productType);
		if (productItems != null) {
			copy.addAll(productItems);
		}
		return copy;
	}
	
	public Set<ProductType> getAvailableItems() {
	    // This is the map's live key view, not a copy.
	    return items.keySet();
	}

	public LinkedHashMap<ProductType, List<? extends LandingSalesCampaign>> getItems() {
		// Returns the internal map itself, unlike getItems(ProductType), which copies.
		return items;
	}

	public LandingSalesCampaignBanner getLandingSalesCampaignBanner() {
		return this.landingSalesCampaignBanner;
	}

	public String getLegalText() {
		return this.legalText;
	}

}
