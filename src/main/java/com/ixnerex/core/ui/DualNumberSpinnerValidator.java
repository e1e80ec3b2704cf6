/*
 * Caps the combined value of two number spinners: both register this validator, which rejects a
 * change that would push their sum over limit, and updateView refreshes each spinner with the
 * other's value.
 */
package com.ixnerex.core.ui;

public class DualNumberSpinnerValidator implements NumberSpinnerView.NumberSpinnerValidate {

	private NumberSpinnerView spinnerA;
	private NumberSpinnerView spinnerB;
	private int limit;

	public DualNumberSpinnerValidator(NumberSpinnerView spinnerA, NumberSpinnerView spinnerB, int limit) {
		this.spinnerA = spinnerA;
		this.spinnerB = spinnerB;
		spinnerA.setValidator(this);
		spinnerB.setValidator(this);
		this.limit = limit;
	}

	public boolean validate(int value, int lastValue) {
		// E.g. A=2, B=3, limit 6: A moving from 2 to 3 gives 1+5=6, which is allowed; moving from
		// 2 to 4 gives 7, which is rejected.
		int newSum = value - lastValue;
		newSum = newSum + spinnerA.getValue() + spinnerB.getValue();
		return newSum <= limit;
	}

	public void updateView() {
		spinnerA.updateView(spinnerB.getValue());
		spinnerB.updateView(spinnerA.getValue());
	}
}
