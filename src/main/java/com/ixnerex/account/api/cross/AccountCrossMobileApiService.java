/*
 * Fetches the available document types from the account cross mobile API. Requests go to whichever
 * server the account app context currently selects, and HTTP mocking follows the app-wide flag.
 * The result is read through the configuration cache.
 */
package com.ixnerex.account.api.cross;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.cache.CoreCache;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

public class AccountCrossMobileApiService extends DespegarAndroidApiService {

	private static final String DOCUMENT_TYPES = "document-types";
	private static final String MAPI_CROSS = "mapi-cross";

	public List<DocumentType> getDocumentTypes(CachingStrategy cachingStrategy) {
		// Path segments are joined in the order given (mapi-cross, then document-types). The
		// caller's caching strategy decides whether the CONFIGURATION cache or the network
		// supplies the data.
		HttpService httpService = newCachedGetService(CoreCache.CONFIGURATION, cachingStrategy, null, MAPI_CROSS, DOCUMENT_TYPES);
		// The response must be a JSON array; each element is mapped to one DocumentType.
		return httpService.execute(new JsonArrayMapperParser<DocumentType>(DocumentType.class));
	}

	@Override
	protected Server getServer() {
		return AccountAppModule.get().getAccountAppContext().getAccountCrossMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
}
