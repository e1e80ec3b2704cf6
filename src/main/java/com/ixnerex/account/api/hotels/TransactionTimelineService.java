/*
 * Loads the after-sale timeline of one product within a transaction from the account API v3
 * server. The GET path is aftersale/timeline/{transactionId}/{productId}, with the product type's
 * enum name and extendedTimeline=true added as query parameters. The result may be served from the
 * RESERVATIONS cache depending on the caching strategy. The parsed response is unwrapped to its
 * TransactionTimeline.
 */
package com.ixnerex.account.api.hotels;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimeline;
import com.ixnerex.account.domain.reservations.fulldetail.hotels.TransactionTimelineResponse;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

public class TransactionTimelineService extends DespegarAndroidApiService {

	private static final String PRODUCT_PARAM = "product";
	private static final String TIMELINE = "timeline";
	private static final String AFTERSALE = "aftersale";
	private static final String EXTENDED_TIMELINE = "extendedTimeline";

	public TransactionTimeline getAftersaleTransactionTimeline(String transactionId, String productId, CachingStrategy cachingStrategy, ProductType productType) {
		
		HttpService httpService = newCachedGetService(DespegarCache.RESERVATIONS, cachingStrategy, null, AFTERSALE, TIMELINE, transactionId, productId);
		
		// productType.name() sends the enum constant name, so productType must be non-null.
		httpService.addQueryParameter(PRODUCT_PARAM, productType.name());
		// The extended form of the timeline is always requested, and callers cannot turn this off.
		httpService.addQueryParameter(EXTENDED_TIMELINE, true);
		
		TransactionTimelineResponse response = httpService.execute(new JsonObjectMapperParser<TransactionTimelineResponse>(TransactionTimelineResponse.class));
		
		return response.getTransactionTimeline();
	}

	@Override
	protected Server getServer() {
		return AccountAppModule.get().getAccountAppContext().getAccountApiV3Server();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
	
}
