/*
 * Serializable bean for one voucher code, plus a static helper that turns a list of vouchers into
 * the list of their plain codes.
 */
package com.ixnerex.checkout.v1.domain;

import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * A voucher (coupon) code applied to the booking.
 */
public class VoucherDefinition implements Serializable {

	private static final long serialVersionUID = -3173417593339806262L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The voucher codes in order; a null list gives null.
	 */
	public static List<String> toStringList(List<VoucherDefinition> voucherDefinitions) {
		List<String> values = null;
		if (voucherDefinitions != null) {
			// An empty input list gives an empty list rather than null, so only a null input
			// yields null.
			values = Lists.newArrayList();
			for (VoucherDefinition voucherDefinition : voucherDefinitions) {
				values.add(voucherDefinition.getValue());
			}
		}
		return values;
	}

}
