package com.ixnerex.promotions.api;

import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.promotions.application.LandingSalesCampaignAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaignListResponse;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;

/**
 * Service that retrieves landing sales campaign resources from the server.
 * 
 */
public class LandingSalesCampaignApiService extends DespegarAndroidApiService {

	private static final String LANDINGS = "campaign";
	private static final String COUNTRY_KEY = "site";
	private static final String PRODUCT_KEY = "products";

	/**
	 * Retrieves the {@link LandingSalesCampaignListResponse} from the Landing Sales Campaign API.
	 * 
	 * @return The {@link LandingSalesCampaignListResponse} from the API
	 */
	public LandingSalesCampaignListResponse getLandingSalesCampaignResponse() {
		// With a null product, the products parameter is left off the request.
		return getLandingSalesCampaignResponse(null);
	}
	
	/**
     * Retrieves the {@link LandingSalesCampaignListResponse} from the Landing Sales Campaign API.
     * 
     * @return The {@link LandingSalesCampaignListResponse} from the API
     */
    public LandingSalesCampaignListResponse getLandingSalesCampaignResponse(String product) {
    		// The site from the application is always sent as the country filter.
    		String countryCode = CoreAndroidApplication.get().getSite();
        HttpService httpService = newGetService(LANDINGS);
        httpService.addQueryParameter(COUNTRY_KEY, countryCode);
        // The products parameter is added only when a product is given. An empty string is still
        // sent.
        if(product!= null){
        		httpService.addQueryParameter(PRODUCT_KEY, product);
        }
        return httpService.execute(new JsonObjectMapperParser<LandingSalesCampaignListResponse>(LandingSalesCampaignListResponse.class));
    }

	@Override
	protected Server getServer() {
		// The server comes from the module's app context on each call, so a change of environment
		// affects the next request.
		return LandingSalesCampaignAppModule.get().getLandingSalesCampaignAppContext().getLandingSalesCampaignApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

}
