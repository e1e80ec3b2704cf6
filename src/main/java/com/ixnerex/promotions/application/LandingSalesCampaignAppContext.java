/*
 * Holds the landing sales campaign API server, fixed to the PROD entry, and hands it out through
 * the base context's getServer lookup.
 */
package com.ixnerex.promotions.application;

import com.ixnerex.commons.android.BaseContext;
import com.ixnerex.promotions.api.LandingSalesCampaignApiServer;

public class LandingSalesCampaignAppContext extends BaseContext {

	private LandingSalesCampaignApiServer landingSalesCampaignApiServer = LandingSalesCampaignApiServer.valueOf("PROD");
	

	public LandingSalesCampaignApiServer getLandingSalesCampaignApiServer() {
		return getServer(landingSalesCampaignApiServer);
	}
}
