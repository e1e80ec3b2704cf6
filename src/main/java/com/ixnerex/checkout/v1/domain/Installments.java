/*
 * Installment plan value: the number of payments, the first amount, the amount of each later
 * payment and an optional stored total, with value equality over all four fields.
 */
package com.ixnerex.checkout.v1.domain;

import java.io.Serializable;

public class Installments implements Serializable {

	private static final long serialVersionUID = -727824430258004842L;

	private int quantity;
	private float first;
	private float others;
	private float total;

	public float getFirst() {
		return first;
	}

	public void setFirst(float first) {
		this.first = first;
	}

	public float getOthers() {
		return others;
	}

	public void setOthers(float others) {
		this.others = others;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	/**
	 * A stored total above zero wins. Otherwise the result is first plus (quantity - 1) times
	 * others, or just first when quantity is 0 or 1. Example: total 0, quantity 3, first 100,
	 * others 50 gives 100 + 2 * 50 = 200.
	 */
	public float getTotal() {
		return total > 0 ? total : quantity > 1 ? first + ((quantity - 1) * others) : first;
	}

	/**
	 * Uses the stored total field, not getTotal, so two plans with the same computed total but
	 * different stored totals are unequal and hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(this.first);
		result = prime * result + Float.floatToIntBits(this.others);
		result = prime * result + this.quantity;
		result = prime * result + Float.floatToIntBits(this.total);

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if (this != obj) {
			if (obj == null) {
				ret = false;
			} else if (this.getClass() != obj.getClass()) {
				ret = false;
			} else {
				Installments other = (Installments) obj;
				// Floats are compared by bit pattern, matching hashCode. As a result NaN equals
				// NaN, and 0.0 differs from -0.0.
				if (Float.floatToIntBits(first) != Float.floatToIntBits(other.first)) {
					ret = false;
				} else if (Float.floatToIntBits(others) != Float.floatToIntBits(other.others)) {
					ret = false;
				} else if (this.quantity != other.quantity) {
					ret = false;
				} else if (Float.floatToIntBits(total) != Float.floatToIntBits(other.total)) {
					ret = false;
				}
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		return "Installments{" + "first=" + first + ", others=" + others + ", quantity=" + quantity + ", total=" + total + "}";
	}
}
