/*
 * Loads the saved currency values through CurrencyValuesUseCase when the fragment resumes and
 * draws one row per value, each row tagged with the same CurrencyValue object the use case's list
 * holds. Typing an amount sets that value's quantity, and convertFrom recomputes the other values
 * in place. updateAmounts then rewrites the other rows' fields while updatingAmounts stops their
 * watchers from reacting. Adding goes out through the hosting activity and comes back in
 * onActivityResult. Removing drops the value from the list at once and deletes it through
 * RemoveCurrencyValueUseCase. The retained instance outlives its views, which are found again in
 * onViewCreated.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.CoreUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.usecase.currencyconverter.CurrencyValuesUseCase;
import com.ixnerex.travelkit.usecase.currencyconverter.RemoveCurrencyValueUseCase;

import java.text.DateFormat;
import java.util.List;

/**
 * The user's currencies, one row each with an amount. Typing an amount in one row converts it into
 * all the others through the currency ratios. Currencies can be added (through the hosting
 * activity) and removed, and the ratios can be fetched again.
 */
public class CurrencyConverterFragment extends AbstractFragment {

	/**
	 * Request code the hosting activity uses to open the add-currency screen.
	 */
	public static final int ADD_CURRENCY_REQUEST_CODE = 1;

	/**
	 * Holds the list of CurrencyValue objects; rows and conversions change those objects in place,
	 * so this list is the one source of the amounts.
	 */
	private CurrencyValuesUseCase currencyValuesUseCase;
	private CoreResourcesLocator resourcesLocator;

	/**
	 * Children are the rows in list order, each tagged with its CurrencyValue; updateAmounts finds
	 * the values through those tags.
	 */
	private ViewGroup currencyValuesContainer;
	private TextView lastUpdate;

	/**
	 * Set while the amounts are written by the converter, so those writes are not taken as typing.
	 */
	private boolean updatingAmounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the loaded currencies and amounts survive a configuration change.
		setRetainInstance(true);
		resourcesLocator = CoreAndroidApplication.get().createResourceLocator();
		currencyValuesUseCase = new CurrencyValuesUseCase();
		currencyValuesUseCase.setCountryCode(CoreAndroidApplication.get().getSite());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_currency_converter_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		currencyValuesContainer = findView(R.id.currencyValues);
		lastUpdate = findView(R.id.lastUpdate);
		findView(R.id.addCurrency).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens while the use case has no currency list; the hosting activity
				// must implement OnAddCurrencyItemListener, or the cast throws ClassCastException.
				List<Currency> currencies = currencyValuesUseCase.getCurrencies();
				if (currencies != null) {
					((OnAddCurrencyItemListener)getActivity()).onAddCurrencyItem(currencies);
				}
			}
		});
		findView(R.id.updateRates).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currencyValuesUseCase.setForceRefresh(true);
				// The loading shown here is dismissed in onFinishUseCase once the rates come back.
				showLoading();
				executeUseCase(currencyValuesUseCase);
			}
		});
		// After a configuration change the retained use case already holds its values, so the new
		// views are filled at once.
		if (currencyValuesUseCase.isFinishSuccessful()) {
			showCurrencyValues();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(currencyValuesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(currencyValuesUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				List<CurrencyValue> currencyValues = currencyValuesUseCase.getCurrencyValues();
				// The first currency leads: the others show what its amount is worth in them.
				if (!currencyValues.isEmpty()) {
					convertFrom(currencyValues.get(0));
				}
				showCurrencyValues();
				dismissLoading();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_CURRENCY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			// The add screen returns no value when the currency was already stored.
			CurrencyValue added = (CurrencyValue)data.getSerializableExtra(AddCurrencyFragment.ADD_NEW_CURRENCY);
			// A value for a currency already listed is ignored.
			if (added != null && !currencyValuesUseCase.containCurrencyValue(added)) {
				List<CurrencyValue> currencyValues = currencyValuesUseCase.getCurrencyValues();
				if (!currencyValues.isEmpty()) {
					// The new value takes its amount from the first currency: with 100 in that
					// first row, it starts at what 100 of that currency is worth.
					added.updateValueFromCurrencyValue(currencyValues.get(0));
				}
				currencyValuesUseCase.addCurrencyValue(added);
				TravelKitAppModule.get().getAnalyticsSender().trackAddCurrency(added.getCurrency().getId());
				showCurrencyValues();
			}
		}
	}

	/**
	 * Recomputes every other amount from the given one.
	 */
	private void convertFrom(CurrencyValue source) {
		// Skips the source by identity and any value with no currency; for example, typing in the
		// second row updates the first and third rows from it.
		for (CurrencyValue currencyValue : currencyValuesUseCase.getCurrencyValues()) {
			if (currencyValue != source && currencyValue.getCurrency() != null) {
				currencyValue.updateValueFromCurrencyValue(source);
			}
		}
	}

	private void showCurrencyValues() {
		// The use case may finish before the view exists; onViewCreated then draws the values once
		// its views are found.
		if (currencyValuesContainer == null) {
			return;
		}
		// With no update date, the lastUpdate text is left as it is.
		if (currencyValuesUseCase.getLastUpdateDate() != null) {
			lastUpdate.setText(getString(R.string.kitCurrencyLastUpdate,
				DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(currencyValuesUseCase.getLastUpdateDate())));
		}
		// Rows are rebuilt from scratch after each load, addition and removal, dropping the old
		// rows along with their watchers.
		currencyValuesContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (final CurrencyValue currencyValue : currencyValuesUseCase.getCurrencyValues()) {
			final Currency currency = currencyValue.getCurrency();
			// A stored currency that the server no longer lists has no data to convert with.
			if (currency == null) {
				continue;
			}
			View row = inflater.inflate(R.layout.kit_currency_converter_row, currencyValuesContainer, false);
			row.setTag(currencyValue);
			((TextView)row.findViewById(R.id.currencyId)).setText(currency.getId());
			((TextView)row.findViewById(R.id.currencyName)).setText(currency.getDescription());
			if (currency.getCountryId() != null) {
				((ImageView)row.findViewById(R.id.image)).setImageResource(resourcesLocator.getFlagResourceIdOrDefault(currency.getCountryId()));
			}
			EditText quantity = (EditText)row.findViewById(R.id.quantity);
			quantity.setText(CoreUtils.truncateNumber(currencyValue.getQuantity()));
			quantity.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Without the updatingAmounts check, each setText in updateAmounts would run
					// that row's watcher and convert again from every other row in turn; text that
					// ValidationUtils rejects leaves the amounts unchanged.
					if (!updatingAmounts && ValidationUtils.isValidDouble(s.toString())) {
						currencyValue.setQuantity(Double.valueOf(s.toString().trim()));
						convertFrom(currencyValue);
						updateAmounts(currencyValue);
					}
				}
			});
			row.findViewById(R.id.removeCurrency).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeCurrencyValue(currencyValue);
				}
			});
			currencyValuesContainer.addView(row);
		}
	}

	/**
	 * Writes the amounts of all rows but the one being typed in.
	 */
	private void updateAmounts(CurrencyValue source) {
		// The flag is set only for this loop and cleared after it, all on the UI thread, so
		// watchers see it only during these writes.
		updatingAmounts = true;
		for (int i = 0; i < currencyValuesContainer.getChildCount(); i++) {
			View row = currencyValuesContainer.getChildAt(i);
			CurrencyValue currencyValue = (CurrencyValue)row.getTag();
			// The source row keeps the text being typed and its cursor.
			if (currencyValue != source) {
				((EditText)row.findViewById(R.id.quantity)).setText(CoreUtils.truncateNumber(currencyValue.getQuantity()));
			}
		}
		updatingAmounts = false;
	}

	private void removeCurrencyValue(CurrencyValue currencyValue) {
		// The row is removed from memory and redrawn without waiting for the delete to finish.
		currencyValuesUseCase.removeCurrencyValue(currencyValue);
		RemoveCurrencyValueUseCase removeCurrencyValueUseCase = new RemoveCurrencyValueUseCase();
		removeCurrencyValueUseCase.setCurrencyValue(currencyValue);
		executeUseCase(removeCurrencyValueUseCase);
		showCurrencyValues();
	}

	/**
	 * Implemented by the hosting activity, which opens the screen to pick a currency to add.
	 */
	public interface OnAddCurrencyItemListener {

		public void onAddCurrencyItem(List<Currency> currencies);
	}
}
