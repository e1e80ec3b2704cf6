/*
 * Base for a validatable group of month and year spinners that choose a card expiration date.
 * Subclasses supply the layout, the year range through buildView and the conversion to and from
 * their value object. init, called from every constructor, finds both spinners. onAttachedToWindow
 * then wires listeners that record which spinner the user has set and trigger revalidation. Items
 * are matched by their text, and position 0 acts as the unselected state.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.account.R;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;

public abstract class AccountBaseExpirationView<K, V> extends AbstractValidatableGroupView<V> {

	protected K expirationField;

	private Spinner monthSpinner;

	private Spinner yearSpinner;

	private boolean monthFilled = false;

	private boolean yearFilled = false;

	public AccountBaseExpirationView(Context context) {
		super(context);
		init();
	}

	public AccountBaseExpirationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AccountBaseExpirationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		setShowErrorsEnabled(true);
		this.yearSpinner = (Spinner) findView(R.id.card_duedate_year);
		this.monthSpinner = (Spinner) findView(R.id.card_duedate_month);

	}

	/**
	 * Fills only the year spinner, with one entry per value from from to to inclusive; for example
	 * 10 and 12 give "10", "11", "12". The month spinner keeps its layout's entries, and to below
	 * from - 1 makes the array size negative.
	 */
	protected void buildView(int from, int to) {

		String[] years = new String[to - from + 1];

		for (int i = 0, year = from; year <= to; i++, year++) {
			Integer yearValue = year;
			years[i] = yearValue.toString();
		}
		ArrayAdapter<String> dueDateYearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, years);
		dueDateYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.yearSpinner.setAdapter(dueDateYearAdapter);
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsExpirationContainerContainer;
	}

	/**
	 * Holds revalidation back until both spinners have been chosen, unless the group was already
	 * validated, so an untouched form shows no errors.
	 */
	private class RevalidateOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		// Ignores the initial default selection the spinner fires on attach
		private boolean firstCall = true;

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// After the first callback every selection counts; on the first one only a non-zero
			// position does, so a value set beforehand still marks its spinner filled.
			if (!firstCall || position > 0) {
				if (parent == monthSpinner) {
					monthFilled = true;
				} else if (parent == yearSpinner) {
					yearFilled = true;
				}
				if (wasPreviouslyValidated() || (monthFilled && yearFilled)) {
					revalidateForChange();
				}
			}
			firstCall = false;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	public Spinner getYearSpinner() {
		return yearSpinner;
	}

	public Spinner getMonthSpinner() {
		return monthSpinner;
	}

	/**
	 * Revalidates only if either spinner ends past position 0, so blank data leaves errors hidden;
	 * an unmatched value keeps the earlier selection.
	 */
	public void setSelection(String month, String year) {
		fillSpinner(monthSpinner, month);
		fillSpinner(yearSpinner, year);

		if(monthSpinner.getSelectedItemPosition() > 0 || yearSpinner.getSelectedItemPosition() > 0){
			revalidateForChange();
		}
	}

	/**
	 * Moves both spinners back to the unselected entry; the filled flags are not reset here.
	 */
	public void clearData() {
		if (monthSpinner != null) {
			monthSpinner.setSelection(0);
		}
		if (yearSpinner != null) {
			yearSpinner.setSelection(0);
		}
	}

	/**
	 * Each spinner gets its own listener so each keeps its own firstCall flag; selections made
	 * before attach reach no listener.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		monthSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
		yearSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
	}

	/**
	 * Selects the first entry whose text matches case-insensitively; adapter items must be
	 * Strings, and blank data or no match changes nothing.
	 */
	public void fillSpinner(Spinner spinner, String data) {
		if (spinner != null && StringUtils.isNotBlank(data)) {
			for (int j = 0; j < spinner.getAdapter().getCount(); j++) {
				if (((String) spinner.getAdapter().getItem(j)).equalsIgnoreCase(data)) {
					spinner.setSelection(j);
					return;
				}
			}
		}
	}

	public abstract void setExpirationField(K expiration);

	public abstract K getExpirationField();

	public abstract void fillData(V obj);

}
