/*
 * Sends card data to DVault for tokenization and returns the secure token it answers with. The
 * server comes from the checkout app context, so the request reaches whichever DVaultApiServer
 * constant is configured there. That constant's processors add the common headers and turn error
 * responses into exceptions before the body is parsed here.
 */
package com.ixnerex.checkout.v1.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.DVaultCardData;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.service.response.DVaultCardResponse;
import com.ixnerex.commons.marshaller.json.JsonMarshaller;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.post.BodyEnclosingHttpService;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class DVaultApiService extends DespegarAndroidApiService {

	protected static final Logger LOGGER = LoggerUtils.getLogger(DVaultApiService.class);

	@Override
	protected Server getServer() {
		return CheckoutAppModule.get().getCheckoutAppContext().getDVaultApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	/**
	 * Tokenizes the filled card data at DVault.
	 * 
	 * @param tokenizationKey
	 *            tokenization key sent in the request header
	 * @param dVaultCardData
	 *            filled card data
	 * @return the secure token returned by DVault
	 * @throws UnexpectedException
	 *             in case the response has no secure token
	 */
	public String tokenizeCard(TokenizationKey tokenizationKey, DVaultCardData dVaultCardData) {
		BodyEnclosingHttpService httpService = newPostService(Boolean.FALSE, "pbdyy");
		// The tokenization key travels as a header rather than in the body; a null key fails here
		// with a NullPointerException before any request is made.
		httpService.addHeader("X-Tokenize-Key", tokenizationKey.getToken());
		httpService.setSsl(true);
		// Null fields of the card data are left out of the JSON body.
		httpService.setBody(JsonMarshaller.marshallIgnoreNulls(dVaultCardData));
		DVaultCardResponse dVaultCardResponse = (DVaultCardResponse)httpService.execute(new JsonObjectMapperParser(DVaultCardResponse.class));
		String result = dVaultCardResponse.getSecureToken();
		// A missing or blank token is rejected here, so callers only ever receive a non-blank
		// token.
		if (StringUtils.isBlank(result)) {
			throw new UnexpectedException("Failed to get secure token from DVault");
		}
		return result;
	}
}
