/*
 * Concrete expiration picker that fills the year spinner from ExpirationData's year bounds and
 * reads the chosen month and year into an AccountExpirationDefinition. setExpirationField must run
 * before the year spinner has entries.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.AccountExpirationDefinition;
import com.ixnerex.account.domain.ExpirationData;

public class AccountExpirationView extends AccountBaseExpirationView<ExpirationData, AccountExpirationDefinition> {

	public AccountExpirationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void fillData(AccountExpirationDefinition expirationDefinition) {
		setSelection(expirationDefinition.getMonth(), expirationDefinition.getYear());
	}

	public AccountExpirationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountExpirationView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.acc_booking_expiration_view;
	}

	/**
	 * Keeps the data and rebuilds the year list from its bounds; expiration must not be null.
	 */
	@Override
	public void setExpirationField(ExpirationData expiration) {
		this.expirationField = expiration;
		int from = expirationField.getYearFrom();
		int to = expirationField.getYearTo();
		super.buildView(from, to);
	}

	@Override
	public ExpirationData getExpirationField() {
		return this.expirationField;
	}

	@Override
	public AccountExpirationDefinition getValidableObject() {
		AccountExpirationDefinition expiration = new AccountExpirationDefinition();
		// Position 0 is the empty month entry
		if (getMonthSpinner().getSelectedItemPosition() != 0) {
			// The month is the position written as text, so position 1 gives "1" and position 12
			// gives "12", with no leading zero.
			expiration.setMonth(String.valueOf(getMonthSpinner().getSelectedItemPosition()));
		}
		// The year has no empty-entry check and is null only when the spinner has no selection.
		expiration.setYear((String) getYearSpinner().getSelectedItem());
		return expiration;
	}
}
