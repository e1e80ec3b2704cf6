/*
 * Use case that fetches the landing definition for one id from PromotionsMobileApiService and
 * keeps it for the caller. Call setId before execution; getLandingDefinition returns null until
 * doExecute has run.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;
import com.ixnerex.promotions.service.PromotionsMobileApiService;

public class LadingsLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 8907057718128656915L;
	
	private String id;
	private LandingDefinitionResponse landingDefinition;

	@Override
	protected void doExecute() {

		// A new service instance is created on each execution, so nothing is shared between runs.
		PromotionsMobileApiService mobileApiService = new PromotionsMobileApiService();
		this.landingDefinition = mobileApiService.getPromotionsLandings(id);
		
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public LandingDefinitionResponse getLandingDefinition() {
		return landingDefinition;
	}

}
