/*
 * Links a transaction code, an optional email and optional product type text to a Product. Product
 * id and type are read through the product, so those accessors throw when no product is set.
 * isValid requires a product whose type passes its support check. buildTransaction creates one
 * from a full-detail reservation, with no email.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;

public class Transaction implements Serializable {

	private static final long	serialVersionUID	= 3210821205621743787L;
	private Product				product;
	private String				transactionEmail;
	private String				transactionCode;
	private String				transactionProductType;

	public Transaction() {
		super();
	}

	public Transaction(Product product, String transactionEmail, String transactionCode) {
		this(product, transactionEmail, transactionCode, null);
	}

	public Transaction(Product product, String transactionEmail, String transactionCode, String transactionProductType) {
		super();
		this.product = product;
		this.transactionEmail = transactionEmail;
		this.transactionCode = transactionCode;
		this.transactionProductType = transactionProductType;
	}

	public Product getProduct() {
		return this.product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public String getTransactionEmail() {
		return this.transactionEmail;
	}

	public void setTransactionEmail(String transactionEmail) {
		this.transactionEmail = transactionEmail;
	}

	public String getTransactionCode() {
		return this.transactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		this.transactionCode = transactionCode;
	}

	public String getTransactionProductType() {
		return this.transactionProductType;
	}

	public void setTransactionProductType(String transactionProductType) {
		this.transactionProductType = transactionProductType;
	}

	public String getProductId() {
		return this.product.getId();
	}

	public ProductType getProductType() {
		return this.product.getProductType();
	}

	/**
	 * Throws NullPointerException when the product's type resolves to null.
	 */
	public boolean hasProductType(ProductType productType) {
		return this.getProductType().equals(productType);
	}

	/**
	 * A missing product makes this false before the support check runs.
	 */
	public Boolean isValid() {
		return this.product != null && this.product.supportMyDespegar();
	}

	/**
	 * Copies the reservation's product id, product type and transaction code; email and
	 * transactionProductType stay null.
	 */
	public static Transaction buildTransaction(IReservation reservation) {
		return new Transaction(new Product(reservation.getProductId(), reservation.getProductType()), null, reservation.getTransactionCode());
	}
}
