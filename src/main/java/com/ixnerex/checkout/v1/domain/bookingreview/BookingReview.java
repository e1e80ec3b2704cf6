/*
 * Serializable review payload that nests the author, the ratings, free texts and the product and
 * transaction it refers to. The outer object only holds references to small nested classes, each
 * set through a setter, except descriptions, which are appended one at a time. With NON_NULL on
 * the outer class, a review whose user, ratings, texts or info were never set is written without
 * those keys.
 */
package com.ixnerex.checkout.v1.domain.bookingreview;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * A review of the booking experience sent from the thanks page: who wrote it, its ratings, its
 * optional texts and which product and transaction it is about. Null parts are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BookingReview implements Serializable {

	private static final long serialVersionUID = -1659398839458557335L;

	private User user;
	private BookingReviewQualification qualifications;
	private List<String> descriptions;
	private BookingReviewInfo info;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public BookingReviewQualification getQualifications() {
		return qualifications;
	}

	public void setQualifications(BookingReviewQualification qualifications) {
		this.qualifications = qualifications;
	}

	public List<String> getDescriptions() {
		return descriptions;
	}

	/**
	 * The list is created on the first add, so getDescriptions returns null until then and the
	 * descriptions key stays out of the JSON of a review without texts.
	 */
	public void addDescription(String description) {
		if (descriptions == null) {
			descriptions = Lists.newArrayList();
		}
		descriptions.add(description);
	}

	public BookingReviewInfo getInfo() {
		return info;
	}

	public void setInfo(BookingReviewInfo info) {
		this.info = info;
	}

	/**
	 * Author of the review, known only by an id that is fixed at construction.
	 */
	public static class User implements Serializable {

		private static final long serialVersionUID = 3009437437263658542L;

		private String id;

		public User(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * One rating value; the review's average is taken over these.
	 */
	public static class Averageable implements Serializable {

		private static final long serialVersionUID = -2795604776633005541L;

		private int value;

		public Averageable(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static class BookingReviewQualification implements Serializable {

		private static final long serialVersionUID = 3561905045891557282L;

		private List<Averageable> averageables;

		public List<Averageable> getAverageables() {
			return averageables;
		}

		public void setAverageables(List<Averageable> averageables) {
			this.averageables = averageables;
		}
	}

	public static class BookingReviewInfo implements Serializable {

		private static final long serialVersionUID = -2130212016829838389L;

		/**
		 * Written and read under the snake_case keys product_type and transaction_id instead of
		 * the field names; both values are fixed at construction, as there are no setters.
		 */
		@JsonProperty("product_type")
		private String productType;
		@JsonProperty("transaction_id")
		private String transactionId;

		public BookingReviewInfo(String productType, String transactionId) {
			this.productType = productType;
			this.transactionId = transactionId;
		}

		public String getProductType() {
			return productType;
		}

		public String getTransactionId() {
			return transactionId;
		}
	}

}
