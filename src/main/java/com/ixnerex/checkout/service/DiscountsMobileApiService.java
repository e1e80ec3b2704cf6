/*
 * Checks a manual discount coupon against the coupons service. validateManualDiscount sends a GET
 * over SSL to mapi-coupons/{coupon id}, with the purchase's total amount, currency, quotation and
 * products as query parameters. It parses the JSON reply into a DiscountValidationResponse. The
 * server comes from the checkout module's context, while the mock flag comes from the core
 * application.
 */
package com.ixnerex.checkout.service;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.discount.DiscountValidationData;
import com.ixnerex.checkout.service.response.DiscountValidationResponse;
import com.ixnerex.commons.parser.json.JsonObjectMapperParser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.DespegarAndroidApiService;
import com.jdroid.java.http.HttpService;
import com.jdroid.java.http.Server;

public class DiscountsMobileApiService extends DespegarAndroidApiService {
	
	private static final String MAPI_COUPONS = "mapi-coupons";

	public DiscountValidationResponse validateManualDiscount(DiscountValidationData discountData){
		HttpService httpService = newGetService(MAPI_COUPONS, discountData.getCuponId());
		httpService.setSsl(true);
		httpService.addQueryParameter("total_amount", discountData.getTotalAmount());
		httpService.addQueryParameter("currency", discountData.getCurrency());
		httpService.addQueryParameter("quotation", discountData.getQuotation());
		httpService.addQueryParameter("products", discountData.getProduct());
		return httpService.execute(new JsonObjectMapperParser<DiscountValidationResponse>(DiscountValidationResponse.class));
	}

	@Override
	protected Server getServer() {
		return CheckoutAppModule.get().getCheckoutAppContext().getDiscountMobileServer();
	}
	
	@Override
	protected Boolean isHttpMockEnabled() {
		return CoreAndroidApplication.get().getAppContext().isHttpMockEnabled();
	}
}
