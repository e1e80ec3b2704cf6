/*
 * Fetches credit card descriptions and credit card validation rules from the V1 account API. It
 * parses the JSON with an object-mapper parser. Outside mock mode the server comes from the
 * account app context. When mocking is enabled in the app context, responses are read from JSON
 * files with a configurable delay.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.service.response.CreditCardLengthRegexSanitizer;
import com.ixnerex.account.service.response.CreditCardValidationsResponse;
import com.ixnerex.account.service.response.CreditCardsDescriptionResponse;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;
import com.jdroid.java.http.mock.AbstractMockHttpService;
import com.jdroid.java.http.mock.JsonMockHttpService;

import java.util.ArrayList;
import java.util.List;

public class AccountApiV1Service extends DespegarAndroidApiService {

	private static final String CREDIT_CARDS = "creditcards";
	private static final String BOOKING = "booking";
	private static final String VALIDATION = "validation";

	public List<CreditCardDescription> getCreditCardDescription() {
		HttpService httpService = newGetService(CREDIT_CARDS);
		CreditCardsDescriptionResponse response = httpService.execute(new JsonObjectMapperParser<>(
				CreditCardsDescriptionResponse.class));
		// Returns the parsed list as it is, with no copy.
		return response.getCardDescriptions();
	}

	public List<ICreditCardValidation> getCreditCardValidations() {
		// The path is built from the three segments in this order.
		HttpService webservice = newGetService(BOOKING, VALIDATION, CREDIT_CARDS);
		CreditCardValidationsResponse response = webservice.execute(new JsonObjectMapperParser<>(
				CreditCardValidationsResponse.class));
		List<CreditCardValidation> restrictions = response.getCreditCardValidations();
		// The result is not read, so any effect of the sanitizer lands on the restrictions list or
		// its items before they are returned.
		CreditCardLengthRegexSanitizer.sanitizeLengthRegexForCreditCards(restrictions);

		// Copying is needed because List<CreditCardValidation> cannot be returned as
		// List<ICreditCardValidation>; the new list has the wider element type.
		return new ArrayList<>(restrictions);
	}

	@Override
	protected AbstractMockHttpService getAbstractMockHttpServiceInstance(Object... uriVariables) {
		return new JsonMockHttpService(uriVariables) {

			@Override
			protected String generateMockFilePath(List<Object> uriVariables) {
				String mockFilePath = super.generateMockFilePath(uriVariables);
				// Any generated path containing "currencies_" is redirected to one shared file, so
				// every currency variant reads mocks/json/currencies.json.
				if (mockFilePath.contains("currencies_")) {
					mockFilePath = "mocks/json/currencies.json";
				}
				return mockFilePath;
			}

			@Override
			protected Integer getHttpMockSleepDuration(Object... uriVariables) {
				// Read from the app context on each mock call, so a change takes effect without
				// rebuilding the service.
				return CoreAndroidApplication.get().getAppContext().getHttpMockSleepDuration();
			}
		};
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}

	@Override
	protected Server getServer() {
		// Resolved on every call, so switching the configured V1 server affects later requests.
		return AccountAppModule.get().getAccountAppContext().getAccountApiV1Server();
	}

}
