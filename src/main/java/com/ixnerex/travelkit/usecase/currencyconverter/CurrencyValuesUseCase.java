/*
 * Loads the currency catalogue and the user's stored currency values, and seeds a default
 * selection the first time it runs. Currencies come from the API cache unless a refresh is forced
 * or the cache holds nothing; a network fetch records its time in shared preferences so later
 * cached loads can report it. Stored values are relinked to the freshly loaded currencies by id
 * and sorted by their order. Work runs under the CurrencyValue class lock shared with the add and
 * remove use cases. The add and remove methods here only change the in-memory list.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.jdroid.android.utils.SharedPreferencesHelper;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CurrencyValuesUseCase extends DefaultAbstractUseCase {
	
	/**
	 * Preference flag set after the first load, so the default seeding happens at most once even
	 * if the user later removes every value.
	 */
	private static final String CURRENCY_VALUES_LOADED = "CURRENCY_VALUES_LOADED";
	private static final String LAST_CURRENCIES_UPDATE = "LAST_CURRENCIES_UPDATE";
	
	private static final long serialVersionUID = 2707769296589872175L;
	
	private Boolean forceRefresh = false;
	private List<CurrencyValue> currencyValues = Lists.newArrayList();
	private String countryCode;
	
	private List<Currency> currencies;
	private Date lastUpdateDate;
	
	@Override
	protected void doExecute() {
		SharedPreferencesHelper sharedPreferencesHelper = CoreAndroidApplication.get().getSharedPreferencesHelper(TravelKitAppModule.get());
		synchronized (CurrencyValue.class) {
			if (this.forceRefresh) {
				this.currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.NO_CACHE);
				this.lastUpdateDate = DateUtils.now();
				sharedPreferencesHelper.savePreference(LAST_CURRENCIES_UPDATE, this.lastUpdateDate.getTime());
			} else {
				this.currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.CACHE_ONLY);
				if (this.currencies != null) {
					// A missing timestamp preference falls back to the current time.
					this.lastUpdateDate = DateUtils.getDate(sharedPreferencesHelper.loadPreferenceAsLong(LAST_CURRENCIES_UPDATE,
						DateUtils.now().getTime()));
				} else {
					this.currencies = TravelKitAppModule.getTravelKitMobileApiService().getCurrencies(CachingStrategy.NO_CACHE);
					this.lastUpdateDate = DateUtils.now();
					sharedPreferencesHelper.savePreference(LAST_CURRENCIES_UPDATE, this.lastUpdateDate.getTime());
				}
			}
			
			Map<String, Currency> currenciesMap = Maps.newHashMap();
			for (Currency currency : this.currencies) {
				currenciesMap.put(currency.getId(), currency);
			}
			Collections.sort(this.currencies, new Comparator<Currency>() {
				
				@Override
				public int compare(Currency currency1, Currency currency2) {
					// Sorts by description when both currencies have one, otherwise by id.
					return currency1.getDescription() != null && currency2.getDescription() != null ? currency1.getDescription().compareTo(
						currency2.getDescription()) : currency1.getId().compareTo(currency2.getId());
				}
			});
			
			Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication.get().getRepositoryInstance(CurrencyValue.class);
			currencyValues = currencyValueRepository.getAll();
			for (CurrencyValue currencyValue : currencyValues) {
				// Each stored value gets the current catalogue instance for its currency id; an id
				// absent from the catalogue leaves a null currency.
				currencyValue.setCurrency(currenciesMap.get(currencyValue.getCurrency().getId()));
			}
			
			Collections.sort(currencyValues, new Comparator<CurrencyValue>() {
				
				@Override
				public int compare(CurrencyValue currencyValue1, CurrencyValue currencyValue2) {
					// Stored order decides display position, independent of the currency sort
					// above.
					return currencyValue1.getOrder().compareTo(currencyValue2.getOrder());
				}
			});
			
			if (!sharedPreferencesHelper.loadPreferenceAsBoolean(CURRENCY_VALUES_LOADED, false)) {
				// Seeds only when no values are stored yet; otherwise the flag is still set below
				// without adding anything.
				if (currencyValues.isEmpty()) {
					Long order = 0L;
					
					// USD is the main currency by default
					Currency usdDollar = currenciesMap.get("USD");
					if (usdDollar != null) {
						CurrencyValue currencyValue = new CurrencyValue(usdDollar, order);
						currencyValues.add(currencyValue);
						++order;
					}
					
					// Takes only the first currency whose country id matches countryCode. For a
					// matching country currency the defaults become USD 0, that currency 1, EUR 2;
					// if it equals an already added value, per CurrencyValue.equals, it is skipped
					// and the order is not advanced.
					for (Currency currencyIso : this.currencies) {
						if (currencyIso.getCountryId().contentEquals(countryCode)) {
							CurrencyValue currencyValue = new CurrencyValue(currencyIso, order);
							if (!currencyValues.contains(currencyValue)) {
								this.currencyValues.add(currencyValue);
								order = order + 1;
							}
							break;
						}
					}
					
					Currency euro = currenciesMap.get("EUR");
					if (euro != null) {
						CurrencyValue currencyValue = new CurrencyValue(euro, order);
						if (!currencyValues.contains(currencyValue)) {
							currencyValues.add(currencyValue);
						}
					}
					
					currencyValueRepository.addAll(currencyValues);
				}
				sharedPreferencesHelper.savePreference(CURRENCY_VALUES_LOADED, true);
			}
		}
	}
	
	public Boolean getForceRefresh() {
		return this.forceRefresh;
	}
	
	/**
	 * Compares with CurrencyValue.equals against the in-memory list only, not the repository.
	 */
	public boolean containCurrencyValue(CurrencyValue currencyValue) {
		for (CurrencyValue currencyValue2 : currencyValues) {
			if (currencyValue2.equals(currencyValue)) {
				return true;
			}
		}
		return false;
	}
	
	public List<CurrencyValue> getCurrencyValues() {
		return this.currencyValues;
	}
	
	public void addCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValues.add(currencyValue);
	}
	
	public void removeCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValues.remove(currencyValue);
	}
	
	public List<Currency> getCurrencies() {
		return this.currencies;
	}
	
	public void setForceRefresh(Boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
	
	public Date getLastUpdateDate() {
		return this.lastUpdateDate;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
