/*
 * List adapter for the currency picker. Each row shows a currency's description, code and flag.
 * Its filter narrows the shown rows by typed words: every space-separated word must appear in the
 * currency code or description, compared in upper case after Sanitizer.plainString. Filtering
 * always starts from the full list captured at construction, so shortening or clearing the text
 * can bring rows back.
 */
package com.ixnerex.travelkit.ui.currencyconverter;

import android.app.Activity;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class AddCurrencyAdapter extends BaseHolderArrayAdapter<Currency, AddCurrencyAdapter.CurrencyViewHolder> {

	private final static Logger LOGGER = LoggerUtils.getLogger(AddCurrencyAdapter.class);
	private CoreResourcesLocator resourcesLocator;
	/**
	 * Snapshot of every currency given to the constructor; the shown list is replaced on each
	 * filter, but this one is not.
	 */
	private List<Currency> currencyAllList;

	public AddCurrencyAdapter(Activity activity) {
		this(activity, new ArrayList<Currency>());
	}	
	
	public AddCurrencyAdapter(Activity activity, List<Currency> currencyList) {
		super(activity, R.layout.kit_currency_add_list_row, currencyList);
		this.resourcesLocator = CoreAndroidApplication.get().createResourceLocator();
		currencyAllList = new ArrayList<Currency>(currencyList);
	}
	
	private List<Currency> fillterCurrenciesWith(String enteredText) {
		List<Currency> matchedList = new ArrayList<Currency>();
		matchedList.addAll(currencyAllList);
		// Each word narrows the previous result. For "peso arg", the first pass keeps currencies
		// containing PESO, and the second keeps those that also contain ARG.
		String[] splittedEnteredText = enteredText.toUpperCase().split(" ");
		for (String text : splittedEnteredText) {
			matchedList = getMatchetEnteredText(text,matchedList);
		}
		return matchedList;
	}
	
	/**
	 * One narrowing pass. The caller has already upper-cased the word, so only the currency fields
	 * are upper-cased here before both sides are normalized.
	 */
	private List<Currency> getMatchetEnteredText(String enteredText, List<Currency> fullList){
		List<Currency> matchedList = new ArrayList<Currency>();
		String normalizedEnteredText = Sanitizer.plainString(enteredText);
		for (Currency currency : fullList) {
			String normalizedCurrencyId = Sanitizer.plainString(currency.getId().toUpperCase());
			String normalizedCurrencyDescription = Sanitizer.plainString(currency.getDescription().toUpperCase());
			// A match in either the code or the description keeps the currency; the match is a
			// substring test, so "US" keeps every currency with US anywhere in either field.
			if (normalizedCurrencyId.contains(normalizedEnteredText) || normalizedCurrencyDescription.contains(normalizedEnteredText)) {
				matchedList.add(currency);
			}
		}
		return matchedList;
	}
	
	@Override
	public Filter getFilter() {
	        // A new Filter is built on each call; it holds no state beyond the adapter fields it
	        // reads.
	        Filter filter = new Filter() {

	            @SuppressWarnings("unchecked")
	            @Override
	            protected void publishResults(CharSequence constraint, FilterResults results) {
	                // Android calls publishResults on the UI thread, where swapping the adapter's
	                // items is allowed.
	                AddCurrencyAdapter.this.replaceAll((List<Currency>) results.values);
	            }

	            @Override
	            protected FilterResults performFiltering(CharSequence enteredText) {
	                // Android calls performFiltering on a worker thread; it only reads
	                // currencyAllList and builds new lists.
	                List<Currency> matchedList = fillterCurrenciesWith(enteredText.toString());
	                FilterResults results = new FilterResults();
	                results.count = matchedList.size();
	                results.values = matchedList;
	                return results;
	            }
	        };
	        return filter;
	    }
	
	@Override
	protected void fillHolderFromItem(Currency item, CurrencyViewHolder holder) {
		holder.currencyName.setText(item.getDescription());
		holder.currencyId.setText(item.getId());
		// Rows without a country id get no flag image, and a warning is logged.
		if (item.getCountryId() == null) {
			//TODO: treat this more properly
			LOGGER.warn("no country id for currency: " + item.getId());
		} else {
			holder.countryFlag.setImageResource(resourcesLocator.getFlagResourceIdOrDefault(item.getCountryId()));
		}
	}

	@Override
	protected CurrencyViewHolder createViewHolderFromConvertView(View convertView) {
		CurrencyViewHolder holder = new CurrencyViewHolder();
		holder.currencyName = (TextView) convertView.findViewById(R.id.currencyName);
		holder.currencyId = (TextView) convertView.findViewById(R.id.currencyId);
		holder.countryFlag = (ImageView) convertView.findViewById(R.id.image);
		return holder;
	}

	public static class CurrencyViewHolder {
		protected TextView currencyName;
		protected TextView currencyId;
		protected ImageView countryFlag;
	}

}
