// Stand-in for play-services-analytics' HitBuilders (analytics, not served): builders of Google Analytics hits as parameter maps; nothing is sent from here.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	@SuppressWarnings("unchecked")
	public static class HitBuilder<T extends HitBuilder<T>> {

		private final Map<String, String> parameters = new HashMap<>();

		public final T set(String name, String value) {
			if (value != null) {
				parameters.put(name, value);
			} else {
				parameters.remove(name);
			}
			return (T)this;
		}

		public T setCustomDimension(int index, String value) {
			return set("&cd" + index, value);
		}

		public Map<String, String> build() {
			return new HashMap<>(parameters);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {

		public TransactionBuilder() {
			set("&t", "transaction");
		}

		public TransactionBuilder setTransactionId(String transactionId) {
			return set("&ti", transactionId);
		}

		public TransactionBuilder setRevenue(double revenue) {
			return set("&tr", Double.toString(revenue));
		}
	}

	public static class ItemBuilder extends HitBuilder<ItemBuilder> {

		public ItemBuilder() {
			set("&t", "item");
		}

		public ItemBuilder setTransactionId(String transactionId) {
			return set("&ti", transactionId);
		}

		public ItemBuilder setName(String name) {
			return set("&in", name);
		}

		public ItemBuilder setPrice(double price) {
			return set("&ip", Double.toString(price));
		}

		public ItemBuilder setQuantity(long quantity) {
			return set("&iq", Long.toString(quantity));
		}
	}
}
