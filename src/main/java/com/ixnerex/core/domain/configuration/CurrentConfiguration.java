/*
 * Wraps one loaded SiteConfiguration and exposes the lookups the app needs, most of them passed
 * straight to that object. blockingLoadCurrentConfiguration builds an instance through
 * MobileToolsApiService, either cache-first or remote-first. The currency helpers add fallbacks on
 * top of the raw lookups. Extras URLs are read by enum constant name. Every delegating method
 * dereferences siteConfiguration, so an instance is only usable once the load or
 * setSiteConfiguration has filled it.
 */
package com.ixnerex.core.domain.configuration;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.service.MobileToolsApiService;
import com.jdroid.java.http.cache.CachingStrategy;
import com.jdroid.java.utils.LoggerUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

/**
 * Contains the configuration entry and all the utilities needed to operate with it.
 */
public class CurrentConfiguration implements Serializable {
	
	private static final long serialVersionUID = -5364765317704952060L;
	
	private static final Logger LOGGER = LoggerUtils.getLogger(CurrentConfiguration.class);
	
	private static final String HOTEL_IMAGE_URL_TEMPLATE = "##domain##/media/pictures/##name##/##size##";
	
	private SiteConfiguration siteConfiguration;
	
	/**
	 * Loads the current configuration. Must not be call from the main thread.
	 * 
	 * @return the current configuration
	 */
	@WorkerThread
	public static synchronized CurrentConfiguration blockingLoadCurrentConfiguration(boolean fromCache) {
		// Stays null when the application has no site, so callers must handle a null result.
		CurrentConfiguration currentConfiguration = null;
		if (CoreAndroidApplication.get().getSite() != null) {
			currentConfiguration = new CurrentConfiguration();

			MobileToolsApiService service = new MobileToolsApiService();
			// fromCache true selects CACHE_FIRST and false selects REMOTE_FIRST. Because the
			// method is static synchronized, concurrent loads run one at a time on the class lock.
			SiteConfiguration siteConfiguration = service.getSiteConfiguration(fromCache ? CachingStrategy.CACHE_FIRST : CachingStrategy.REMOTE_FIRST);
			currentConfiguration.setSiteConfiguration(siteConfiguration);
		}
		return currentConfiguration;
	}

	/**
	 * Gets a list of currency codes for a given product
	 * 
	 * @return the currency codes
	 */
	public List<String> getCurrencyCodes(ProductType productType) {
		// Lists the local codes first, then the non-local codes not already listed. An
		// unconfigured product gives an empty list.
		return siteConfiguration.getCurrencyCodes(productType);
	}
	
	public SiteConfiguration getSiteConfiguration() {
		return siteConfiguration;
	}

	public void setSiteConfiguration(SiteConfiguration siteConfiguration) {
		this.siteConfiguration = siteConfiguration;
	}

	public SiteConfiguration.Domain getDomain() {
		return siteConfiguration.getDomain();
	}

	public CountryType getCountryType() {
		return siteConfiguration.getCountryType();
	}

	public Country getCountry() {
		return siteConfiguration.getCountry();
	}

	public SiteConfiguration.Contact getContact() {
		return siteConfiguration.getContact();
	}

	/**
	 * Get the default city for a specific product type
	 *
	 * @param productType The product type
	 * @return The default city for the product
	 */
	public ICity getDefaultCity(ProductType productType) {
		// The product type must be configured, because SiteConfiguration dereferences the matching
		// entry directly.
		return siteConfiguration.getDefaultCity(productType);
	}
	
	public String getCurrencyMask(String currencyCode) {
		String currencyMask = siteConfiguration.getCurrencyMask(currencyCode);
		// A blank or missing mask falls back to the code itself, so "USD" with no configured mask
		// returns "USD", and a warning naming the site is logged.
		if (StringUtils.isBlank(currencyMask)) {
			currencyMask = currencyCode;
			String errorMessage = "The currencyMask for currencyCode = " + currencyCode + " is not found in the configuration for site=" + siteConfiguration.getSite();
			CoreAndroidApplication.get().getExceptionHandler().logWarningException(errorMessage);
		}
		return currencyMask;
	}
	
	public ICurrency getCurrencyWithLocalizedMask(ICurrency currency) {
		String localizedCurrencyMask = siteConfiguration.getCurrencyMask(currency.getId());
		// The currency id is used as the code. A new Currency is built only when a configured mask
		// exists and differs from the current one. For example, mask "$" with configured "US$"
		// gives a copy with symbol "US$" and the same ratio. Otherwise the argument is returned as
		// is.
		if (!StringUtils.isEmpty(localizedCurrencyMask) && !localizedCurrencyMask.equals(currency.getMask())) {
			Currency localizedCurrency = new Currency();
			localizedCurrency.setId(currency.getId());
			localizedCurrency.setSymbol(localizedCurrencyMask);
			localizedCurrency.setRatio(currency.getRatio());
			return localizedCurrency;
		}
		return currency;
	}

	public Date getMinAnticipationForProduct(ProductType productType) {
		// The product must be configured; see SiteConfiguration for the day and hour arithmetic.
		return siteConfiguration.getMinAnticipationForProduct(productType);
	}
	
	public boolean isDomestic(String countryCode) {
		// A null country code counts as domestic.
		return siteConfiguration.isDomestic(countryCode);
	}

	public boolean hasAvailableProducts() {
		return siteConfiguration.hasAvailableProducts();
	}
	
	public boolean isProductEnabled(ProductType productType) {
		return siteConfiguration.isProductEnabled(productType);
	}	

	/**
	 * Get the terms and conditions url
	 *
	 * @return The terms and condions URL
	 */
	public String getTermsAndConditionsUrl() {
		// Extras keys are upper-cased on store and lookup, so the enum constant name matches
		// whatever case the source data used.
		return siteConfiguration.getExtra(SiteConfigurationExtras.TERMS_AND_CONDITIONS_URL.name());
	}

	/**
	 * Get the privacy policy url
	 *
	 * @return The privacy policy URL
	 */
	public String getPrivacyPolicyUrl() {
		return siteConfiguration.getExtra(SiteConfigurationExtras.PRIVACY_POLICY_URL.name());
	}

	/**
	 * @return the current promotions url
	 */
	public String getCurrentPromotionsUrl() {
		return siteConfiguration.getExtra(SiteConfigurationExtras.CURRENT_PROMOTIONS_URL.name());
	}

	@Override
	public String toString() {
		return "CurrentConfiguration{" + "siteConfiguration=" + siteConfiguration + '}';
	}
	
}
