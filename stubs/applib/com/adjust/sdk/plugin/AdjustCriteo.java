// Stand-in for adjust-android-criteo's AdjustCriteo (analytics/ads, not served): puts the Criteo data into the Adjust event as partner parameters.
package com.adjust.sdk.plugin;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

public class AdjustCriteo {

	private static String checkInDate;
	private static String checkOutDate;

	/**
	 * The dates go into every Criteo event injected afterwards.
	 */
	public static synchronized void injectViewSearchDatesIntoCriteoEvents(String checkInDate, String checkOutDate) {
		AdjustCriteo.checkInDate = checkInDate;
		AdjustCriteo.checkOutDate = checkOutDate;
	}

	public static void injectViewListingIntoEvent(AdjustEvent event, List<String> productIds, String customerId) {
		StringBuilder products = new StringBuilder();
		if (productIds != null) {
			for (String each : productIds) {
				if (products.length() > 0) {
					products.append(',');
				}
				products.append(each);
			}
		}
		injectEvent(event, products.toString(), customerId);
	}

	public static void injectViewProductIntoEvent(AdjustEvent event, String productId, String customerId) {
		injectEvent(event, productId, customerId);
	}

	public static void injectCartIntoEvent(AdjustEvent event, List<CriteoProduct> products, String customerId) {
		injectEvent(event, toParameter(products), customerId);
	}

	public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products, String transactionId, String customerId) {
		injectEvent(event, toParameter(products), customerId);
		event.addPartnerParameter("transaction_id", transactionId);
	}

	/**
	 * Each product as id:price:quantity, separated by commas.
	 */
	private static String toParameter(List<CriteoProduct> products) {
		StringBuilder parameter = new StringBuilder();
		if (products != null) {
			for (CriteoProduct each : products) {
				if (parameter.length() > 0) {
					parameter.append(',');
				}
				parameter.append(each.productId).append(':').append(each.price).append(':').append(each.quantity);
			}
		}
		return parameter.toString();
	}

	private static synchronized void injectEvent(AdjustEvent event, String products, String customerId) {
		event.addPartnerParameter("criteo_p", products);
		event.addPartnerParameter("customer_id", customerId);
		if (checkInDate != null) {
			event.addPartnerParameter("din", checkInDate);
		}
		if (checkOutDate != null) {
			event.addPartnerParameter("dout", checkOutDate);
		}
	}
}
