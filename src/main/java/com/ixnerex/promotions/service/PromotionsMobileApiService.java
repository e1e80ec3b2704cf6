/*
 * Client for the promotions endpoints: fetching promotions, fetching a landing definition and
 * checking that a coupon is valid. Each method builds a GET request from path segments, adds query
 * parameters and runs it against the server that getServer reads from the promotions app context
 * on every call. Promotions and landings both send the optional state filter through
 * addPromotionsStateParameter. Coupon validation turns product types into text aliases with
 * DiscountProductTypeMapper.
 */
package com.ixnerex.promotions.service;

import android.text.TextUtils;

import com.ixnerex.commons.parser.json.JsonArrayMapperParser;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PromotionsMobileApiService extends DespegarAndroidApiService {

	private final static String MAPI = "mapi";
	private final static String PROMOTIONS = "promotions";
	private final static String MERCURY = "mercury";
	private final static String VALIDITY = "validity";
	/**
	 * Used for both the connect and read timeout of the promotions request; the landing request
	 * sets no timeouts and keeps the service defaults.
	 */
	private final static Integer GET_PROMOTIONS_TIMEOUT = 10000;
	private final static Object LANDINGS = "landings";
	private final static Integer VALIDATE_DISCOUNT_TIMEOUT = 10000;
	private static final String MAPI_COUPONS = "mapi-coupons";


	@SuppressWarnings("unchecked")
	public List<Promotion> getPromotions(Set<String> discountTokens, Set<String> usedCouponIds) {

		// The path segments resolve to mercury/mapi/promotions on the chosen server.
		final HttpService httpService = newGetService(MERCURY, MAPI, PROMOTIONS);
		httpService.setConnectionTimeout(GET_PROMOTIONS_TIMEOUT);
		httpService.setReadTimeout(GET_PROMOTIONS_TIMEOUT);
		// The discount tokens and the used coupon ids go as two separate set-valued parameters, so
		// the server can drop coupons the user already spent.
		httpService.addQueryParameter("tokens", discountTokens);
		httpService.addQueryParameter("exclude_coupons", usedCouponIds);
		addPromotionsStateParameter(httpService);
		httpService.addQueryParameter("installation_source", CoreAndroidApplication.get().getAppContext().getInstallationSource());

		// The JSON array is mapped to Promotion objects and then passed through sanitizePromotions
		// before it is returned.
		List<Promotion> response = Promotion.sanitizePromotions((List<Promotion>)httpService.execute(new JsonArrayMapperParser(Promotion.class)));
		return response;
	}

	private void addPromotionsStateParameter(HttpService httpService) {
		String promotionsState = PromotionsAppModule.get().getPromotionsAppContext().getPromotionsState();
		// The value "all" is treated the same as null: no state parameter is sent, so the server
		// applies no state filter.
		if (promotionsState != null && !"all".equals(promotionsState)) {
			httpService.addQueryParameter("state", promotionsState);
		}
	}

	public LandingDefinitionResponse getPromotionsLandings(String landingId) {
		// The landing id becomes the last path segment, for example
		// mercury/mapi/landings/{landingId}.
		final HttpService httpService = newGetService(MERCURY, MAPI, LANDINGS, landingId);
		addPromotionsStateParameter(httpService);
		LandingDefinitionResponse response = (LandingDefinitionResponse)httpService.execute(new JsonObjectMapperParser(LandingDefinitionResponse.class));
		return response;
	}
	
	public void validateDiscount(String couponId, String beneficiary, String currencyCode, List<ProductType> productTypes) {
		
		// Path is mapi-coupons/{couponId}/validity; SSL is forced on below whatever the server
		// constant says.
		final HttpService httpService = newGetService(MAPI_COUPONS, couponId, VALIDITY);
		httpService.setConnectionTimeout(VALIDATE_DISCOUNT_TIMEOUT);
		httpService.setReadTimeout(VALIDATE_DISCOUNT_TIMEOUT);
		httpService.setSsl(true);
		httpService.addQueryParameter("beneficiary", beneficiary);
		httpService.addQueryParameter("currency", currencyCode);
		httpService.addQueryParameter("products", getProductNamesAsString(productTypes));
		// The amount and the quotation are both fixed at 1; only the coupon, beneficiary, currency
		// and products vary between calls.
		httpService.addQueryParameter("total_amount", 1f);
		httpService.addQueryParameter("quotation", 1f);
		
		// As we don't care about the response content, we just call the execute() method
		httpService.execute();
	}

	/**
	 * Maps each type to its alias and joins the aliases with commas, for example [HOTEL, CAR]
	 * gives "hotel,car"; a type with no alias adds whatever getProductAlias returns for it.
	 */
	private static String getProductNamesAsString(List<ProductType> productTypes) {

		List<String> productTypeNames = new ArrayList<String>();
		DiscountProductTypeMapper discountProductTypeMapper = DiscountProductTypeMapper.getInstance();

		for (ProductType productType : productTypes) {
			productTypeNames.add(discountProductTypeMapper.getProductAlias(productType));
		}

		return TextUtils.join(",", productTypeNames);
	}

	@Override
	protected Server getServer() {
		return PromotionsAppModule.get().getPromotionsAppContext().getPromotionsMobileApiServer();
	}

	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
}
