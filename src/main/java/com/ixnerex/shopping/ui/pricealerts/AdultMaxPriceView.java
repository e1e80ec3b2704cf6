/*
 * Shows an editable maximum price for one adult together with the currency it is expressed in, and
 * converts the typed amount when the user switches currency. `init` inflates the layout and picks
 * the starting currency and amount, then either builds a two-button currency selector or shows a
 * fixed currency label. A text watcher parses each edit and writes the formatted value back. The
 * selected amount and `currentCurrency` are the shared state that `getMaxAdultAmount`,
 * `getSelectedCurrency` and `validate` read, so `init` must run before any of them.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;

import java.math.BigDecimal;
import java.util.List;

public class AdultMaxPriceView extends LinearLayout {

	private PriceAlertTextWatcher priceAlertTextWatcher;
	private EditText adultMaxPriceAmount;
	private TextView adultMaxPriceCurrency;
	private TextView changeCurrencyLabel;

	private final double defaultPriceAlertAmount = 0D;
	/**
	 * Amount in units of `currentCurrency`; it is parsed from the text field on every edit and
	 * rescaled on every currency change.
	 */
	private double selectedPriceAlertAmount = 0D;
	private Currency currentCurrency;
	private RadioGroup currencySelector;
	private RadioButton firstCurrencyRadioButton;
	private RadioButton secondCurrencyRadioButton;
	private Fragment parentFragment;
	private ProductType productType;

	public AdultMaxPriceView(Context context) {
		super(context);
	}

	public AdultMaxPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdultMaxPriceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Starts with the first currency and no preset amount, so the field shows the default of zero;
	 * an empty list throws `IndexOutOfBoundsException` on the `get(0)`.
	 */
	public void init(Fragment parentFragment, ProductType productType, List<Currency> currencies) {
		init(parentFragment, productType, currencies.get(0).getId(), null, currencies);
	}

	public void init(Fragment parentFragment, ProductType productType, String selectedCurrencyCode, BigDecimal selectedAmount, List<Currency> currencies) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.shp_adult_max_price_view, this, true);
		
		this.productType = productType;
		this.parentFragment = parentFragment;

		adultMaxPriceAmount = (EditText) findViewById(R.id.adultMaxPriceAmount);
		adultMaxPriceCurrency = (TextView) findViewById(R.id.adultMaxPriceCurrency);
		changeCurrencyLabel = (TextView) findViewById(R.id.changeCurrencyLabel);

		// A preset amount is kept only if `selectedCurrencyCode` matches one of the currencies;
		// otherwise the check below resets it to the default.
		selectedPriceAlertAmount = (selectedAmount != null) ? selectedAmount.doubleValue() : defaultPriceAlertAmount;
		priceAlertTextWatcher = new PriceAlertTextWatcher();
		// The watcher is attached before the text is first written, but `updatePriceAlertValue`
		// detaches it while writing, so that first write is not parsed back.
		adultMaxPriceAmount.addTextChangedListener(priceAlertTextWatcher);
		for (Currency currency : currencies) {
			if(currency.getId().equals(selectedCurrencyCode)) {
				currentCurrency = currency;
				break;
			}
		}
		// No currency id matched the requested code, for example a null code. The first currency
		// is used instead, and the amount is dropped because it was in a different currency.
		if (currentCurrency == null) {
			currentCurrency = currencies.get(0);
			selectedPriceAlertAmount = defaultPriceAlertAmount;	
		}
		currencySelector = (RadioGroup) findViewById(R.id.currencySelector);

		// With more than one currency a radio selector appears; with exactly one, the selector is
		// hidden and the currency name is shown as plain text.
		if (currencies.size() > 1) {
			initCurrencySelector(currencies);
		} else {
			String currencyLabel = currentCurrency.getSymbol() + " " + currentCurrency.getDescription();
			changeCurrencyLabel.setText(getResources().getString(R.string.shpCurrencyName, currencyLabel));
			currencySelector.setVisibility(View.GONE);
		}
		updatePriceAlertValue();
	}

	/**
	 * Only the first two currencies get radio buttons, and extra entries are ignored. The listener
	 * maps the first button to index 0 and any other checked id to index 1.
	 */
	private void initCurrencySelector(final List<Currency> currencies) {

		changeCurrencyLabel.setText(getResources().getString(R.string.shpCurrencySwitch));
		
		firstCurrencyRadioButton = (RadioButton) findViewById(R.id.firstCurrency);
		Currency firstCurrency = currencies.get(0);
		String firstCurrencyLabel = firstCurrency.getSymbol() + " " + firstCurrency.getDescription();
		firstCurrencyRadioButton.setText(firstCurrencyLabel);

		secondCurrencyRadioButton = (RadioButton) findViewById(R.id.secondCurrency);
		Currency secondCurrency = currencies.get(1);
		String secondCurrencyLabel = secondCurrency.getSymbol() + " " + secondCurrency.getDescription();
		secondCurrencyRadioButton.setText(secondCurrencyLabel);
		
		currencySelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == firstCurrencyRadioButton.getId()) {
					onCurrencyChange(currencies.get(0));
				} else {
					onCurrencyChange(currencies.get(1));
				}
			}
		});
		// Checking a button from code fires the listener above. That converts the amount into the
		// same currency (amount × r / r, so it stays the same) and records a currency-change
		// event.
		currencySelector.check(currentCurrency.getId().equals(firstCurrency.getId()) ? firstCurrencyRadioButton.getId() : secondCurrencyRadioButton.getId());
	}

	/**
	 * Blank or whitespace-only text counts as zero, so clearing the field sets the amount to 0
	 * rather than leaving the old value.
	 */
	private void setSelectedPriceAlertAmount(String amount) {
		if (!StringUtils.isBlank(amount)) {
			selectedPriceAlertAmount = Utils.parsePriceSafe(amount);
		} else {
			selectedPriceAlertAmount = 0D;
		}
	}

	/**
	 * Writing to the field while the watcher is attached would call `afterTextChanged` again and
	 * loop forever, so the watcher is removed for the write and re-added after it. The cursor is
	 * then moved to the end of the reformatted text.
	 */
	private void updatePriceAlertValue() {
		adultMaxPriceAmount.removeTextChangedListener(priceAlertTextWatcher);
		adultMaxPriceAmount.setText(Utils.formatPrice(selectedPriceAlertAmount));
		adultMaxPriceAmount.setSelection(adultMaxPriceAmount.length());
		adultMaxPriceAmount.addTextChangedListener(priceAlertTextWatcher);
		adultMaxPriceCurrency.setText(currentCurrency.getMask());
	}

	public BigDecimal getMaxAdultAmount() {
		return new BigDecimal(selectedPriceAlertAmount);
	}

	public Currency getSelectedCurrency() {
		return currentCurrency;
	}

	public void onCurrencyChange(Currency selectedCurrency) {
		convertPriceAlertAmount(selectedCurrency);
		ShoppingAppModule.get().getAnalyticsSender().trackChangeAlertCurrency(productType, selectedCurrency.getId());
	}

	/**
	 * `intValue` truncates, so an amount of 0.5 becomes 0 and is rejected just like zero or a
	 * negative amount. On rejection a message dialog is shown through the parent fragment's
	 * activity, which must be attached.
	 */
	public boolean validate() {
		if(this.getMaxAdultAmount().intValue() <= 0) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.shpAdultMaxPriceMustBePositive));
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		}
		return true;
	}

	/**
	 * Rescales the amount by the ratio of old to new currency. For example, 100 with a current
	 * ratio of 1 and a new ratio of 20 gives 100 × 1 / 20 = 5. A null currency leaves both amount
	 * and currency unchanged.
	 */
	public void convertPriceAlertAmount(Currency newCurrency) {
		if (newCurrency != null) {
			selectedPriceAlertAmount = selectedPriceAlertAmount * currentCurrency.getRatio().doubleValue() / newCurrency.getRatio().doubleValue();
			currentCurrency = newCurrency;
			updatePriceAlertValue();
		}
	}

	/**
	 * Each completed edit parses the text into the amount and then rewrites the field with the
	 * formatted value, so the field always shows what `getMaxAdultAmount` returns.
	 */
	private class PriceAlertTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String enteredText = s.toString();
			setSelectedPriceAlertAmount(enteredText);
			updatePriceAlertValue();
		}
	}
}
