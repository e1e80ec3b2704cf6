/*
 * Serializable mileage allowance that builds its own display text from one of two string
 * resources.
 */
package com.ixnerex.cars.domain;

import android.content.Context;

import com.ixnerex.cars.R;

import java.io.Serializable;

/**
 * Distance a rental includes: unlimited, or an amount in a unit (for example 200 km).
 */
public class CarDistance implements Serializable {

	private static final long serialVersionUID = -2566549113567211917L;

	private boolean unlimited;

	private int amount;

	private String unit;

	public boolean isUnlimited() {
		return unlimited;
	}

	public void setUnlimited(boolean unlimited) {
		this.unlimited = unlimited;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription(Context context) {
		// The unlimited flag wins over any amount or unit that is also set.
		if (unlimited) {
			return context.getString(R.string.carUnlimitedDistance);
		}
		// Formats the amount and the lower-cased unit; for example, 200 and "KM" give text with
		// 200 and "km". A null unit is shown as nothing.
		return context.getString(R.string.carLimitedDistance, amount, unit != null ? unit.toLowerCase() : "");
	}

	@Override
	public String toString() {
		return "CarDistance [unlimited=" + unlimited + ", amount=" + amount + ", unit=" + unit + "]";
	}
}
