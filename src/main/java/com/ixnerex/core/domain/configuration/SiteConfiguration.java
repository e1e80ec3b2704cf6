/*
 * Holds one site's configuration as mapped from JSON by Jackson, plus two derived fields kept out
 * of JSON. setProducts fills the currency map, and setSite derives countryType, so lookups
 * depending on them only work after those setters have run. Per-product queries scan the products
 * list linearly for the first entry of the requested type. Extras are stored under upper-cased
 * keys so lookups ignore case. Nested types model the domain, contact, currency lists, per-product
 * settings, city and product status.
 */
package com.ixnerex.core.domain.configuration;

import android.support.annotation.Nullable;

import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.places.Country;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SiteConfiguration implements Serializable, Identifiable {
	
	private static final long serialVersionUID = 7380141171161684644L;
	
	private String site;
	private String language;
	private Country country;
	private List<ProductConfiguration> products;
	private Domain domain;
	private Contact contact;
	/**
	 * Starts as an empty map so getExtra works even when setExtras is never called.
	 */
	private Map<String, String> extras = Maps.newHashMap();

	/**
	 * Keyed by currency code and filled only by setProducts across all products. A later entry
	 * with the same code replaces an earlier one, and the map is never cleared between calls.
	 */
	@JsonIgnore
	private Map<String, CurrencyEntry> currencyMap = new HashMap<String, CurrencyEntry>();
	
	/**
	 * Derived from site in setSite; null until a site is set.
	 */
	@JsonIgnore
	private CountryType countryType;
	
	@Override
	public String getId() {
		// The site code doubles as the identifier.
		return site;
	}
	
	public String getSite() {
		return site;
	}
	
	public void setSite(String site) {
		this.site = site;
		// Setting the site is what makes countryType, and so isDomestic, available.
		this.countryType = CountryType.findByCountryCode(site);
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public List<ProductConfiguration> getProducts() {
		return products;
	}

	/**
	 * Set the products for the configuration
	 *
	 * @param products The list of products
	 */
	public void setProducts(List<ProductConfiguration> products) {
		// Entries whose product type resolved to null are removed from the caller's own list.
		// Iterator.remove avoids a ConcurrentModificationException during the loop.
		if (products != null && !products.isEmpty()) {

			Iterator<ProductConfiguration> iterator = products.iterator();
			while (iterator.hasNext()) {

				ProductConfiguration productConfiguration = iterator.next();
				if (productConfiguration.getProductType() == null) {
					iterator.remove();
				} else {
					CurrencyConfiguration currencyConfiguration = productConfiguration.getCurrencyConfiguration();
					if (currencyConfiguration != null) {
						// Local entries go in first, so a non-local entry with the same code
						// replaces the local one in currencyMap.
						addCurrencyEntries(currencyMap, currencyConfiguration.getLocalCurrencies());
						addCurrencyEntries(currencyMap, currencyConfiguration.getNonLocalCurrencies());
					}
				}
			}
		}

		// A null or empty list is stored unchanged.
		this.products = products;
	}

	public Domain getDomain() {
		return domain;
	}

	public void setDomain(Domain domain) {
		this.domain = domain;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public CountryType getCountryType() {
		return countryType;
	}

	public boolean isDomestic(String countryCode) {
		// Null is treated as domestic. Any other code is compared with countryType's code, which
		// requires a site that CountryType recognised.
		return (countryCode == null) ? true : countryCode.equals(countryType.getCountryCode());
	}

	public void setExtras(Map<String, String> extras) {
		// Rebuilds the map with upper-cased keys, so keys differing only by case collapse into
		// one. A null argument yields an empty map.
		Map<String, String> newExtras = Maps.newHashMap();
		if (extras != null) {
			for (Map.Entry<String, String> entryExtra : extras.entrySet()) {
				newExtras.put(entryExtra.getKey().toUpperCase(), entryExtra.getValue());
			}
		}
		this.extras = newExtras;
	}

	/**
	 * Get the extra for a specific key
	 *
	 * @param extra This is the extra key
	 * @return This is the extra value
	 */
	@Nullable
	public String getExtra(String extra) {
		// A blank key returns null without a lookup. Otherwise the key is upper-cased, so
		// "privacy_policy_url" finds the stored "PRIVACY_POLICY_URL".
		if (StringUtils.isNotBlank(extra)) {
			return extras.get(extra.toUpperCase());
		} else {
			return null;
		}
	}

	public Date getMinAnticipationForProduct(ProductType productType) {
		// The product must be configured; the entry is dereferenced below.
		ProductConfiguration productConfiguration = getProductConfiguration(productType);

		Calendar cal = Calendar.getInstance();
		cal.setTime(DateUtils.now());

		Date today = DateUtils.today();
		Date minDate = DateUtils.addDays(today, productConfiguration.getEmissionAnticipationDays());

		// A lastAvailableHour of 0 disables the cutoff. Example: 2 anticipation days and hour 18
		// give today+3 at 19:30 but today+2 at 17:00.
		if ((productConfiguration.getLastAvailableHour() != 0) && cal.get(Calendar.HOUR_OF_DAY) >= productConfiguration.getLastAvailableHour()) {
			minDate = DateUtils.addDays(minDate, 1);
		}

		return minDate;
	}

	/**
	 * Check if a specific product type is enabled
	 *
	 * @param productType The product type to check
	 * @return If the product type is enabled or not
	 */
	public boolean isProductEnabled(ProductType productType) {
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		// An unknown product or any status other than ENABLED gives false.
		return ((productConfiguration != null) && productConfiguration.isProductEnabled());
	}

	public ICity getDefaultCity(ProductType productType) {
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		return productConfiguration.getDefaultCity();
	}

	private ProductConfiguration getProductConfiguration(ProductType productType) {
		// Returns the first entry of the given type, or null if there is none. The argument must
		// not be null because equals is called on it.
		for (ProductConfiguration productConfiguration : products) {
			if (productType.equals(productConfiguration.getProductType())) {
				return productConfiguration;
			}
		}
		return null;
	}

	/**
	 * If there is at least one available product type return true
	 *
	 * @return If exist at least one product type enabled
	 */
	public boolean hasAvailableProducts() {
		boolean result = false;
		// Stops at the first ENABLED entry; an empty list yields false.
		for (ProductConfiguration productConfiguration : products) {
			if (productConfiguration.isProductEnabled()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public String getCurrencyMask(String currencyCode) {
		CurrencyEntry currencyEntry = currencyMap.get(currencyCode);
		// Returns null for an unknown code or a blank mask; CurrentConfiguration supplies the
		// fallback.
		if (currencyEntry != null && StringUtils.isNotBlank(currencyEntry.getMask())) {
			return currencyEntry.getMask();
		}
		return null;
	}
	
	
	public List<String> getCurrencyCodes(ProductType productType) {
		ProductConfiguration productConfiguration = getProductConfiguration(productType);
		// Always returns a fresh list, possibly empty.
		List<String> currencyCodes = Lists.newArrayList();
		
		if (productConfiguration != null && productConfiguration.getCurrencyConfiguration() != null) {
			for (CurrencyEntry currencyEntry : nonNullCurrencies(productConfiguration.getCurrencyConfiguration().getLocalCurrencies())) {
				currencyCodes.add(currencyEntry.getCode());
			}
			// Local codes keep their order and duplicates. Non-local codes are appended only when
			// new, so local [ARS] plus non-local [USD, ARS] gives [ARS, USD].
			for (CurrencyEntry currencyEntry : nonNullCurrencies(productConfiguration.getCurrencyConfiguration().getNonLocalCurrencies())) {
				String currencyCode = currencyEntry.getCode();
				if(!currencyCodes.contains(currencyCode)) {
					currencyCodes.add(currencyCode);
				}
			}
		}
		
		return currencyCodes;
	}
	
	private List<CurrencyEntry> nonNullCurrencies(List<CurrencyEntry> currencies) {
		if (currencies == null) {
			// Substitutes an empty list so the loops above need no null checks.
			return Lists.newArrayList();
		}
		return currencies;
	}
	
	private void addCurrencyEntries(Map<String, CurrencyEntry> currencyMap, List<CurrencyEntry> currencies) {
		if (currencies != null && !currencies.isEmpty()) {
			for (CurrencyEntry currencyEntry : currencies) {
				// Keys by code; repeated codes keep the last entry.
				currencyMap.put(currencyEntry.getCode(), currencyEntry);	
			}
		}
	}

	@Override
	public String toString() {
		return "SiteConfiguration{" + "site='" + site + '\'' + ", language='" + language + '\''
				+ ", country=" + (country != null ? country.fullToString() : null) + ", products=" + products + ", domain=" + domain + ", contact="
				+ contact + ", countryType=" + countryType + '}';
	}
	
	/**
	 * Site URLs: a base address and a media content address.
	 */
	public static class Domain implements Serializable {
		
		private static final long serialVersionUID = -2023290936763235320L;

		private String base;
		
		@JsonProperty("media_content")
		private String mediaContent;

		public String getBase() {
			return base;
		}

		public void setBase(String base) {
			this.base = base;
		}
		
		/**
		 * @deprecated Not use this anymore
		 * @return The media content url
		 */
		@Deprecated
		public String getMediaContent() {
			return mediaContent;
		}

		public void setMediaContent(String mediaContent) {
			this.mediaContent = mediaContent;
		}

		@Override
		public String toString() {
			return "Domain{" + "base='" + base + '\'' + ", mediaContent='" + mediaContent + '\'' + '}';
		}
	}
	
	/**
	 * Call center and Skype contact data, where "N/A" means not available.
	 */
	public static class Contact implements Serializable {

		private static final long serialVersionUID = 5346226199302453122L;
		
		private static final String NOT_AVAILABLE = "N/A";
		
		@JsonProperty("phone")
		private String callcenter;

		private String skype;

		public String getCallcenter() {
			// The raw value is stored, but "N/A" reads back as null.
			return NOT_AVAILABLE.equals(callcenter) ? null : callcenter;
		}

		public void setCallcenter(String callcenter) {
			this.callcenter = callcenter;
		}

		public String getSkype() {
			return skype;
		}

		public void setSkype(String skype) {
			// A blank value or "N/A" is stored as null. Otherwise the "skype:" and "?call" markers
			// are stripped, so "skype:name?call" becomes "name".
			if (StringUtils.isBlank(skype) || NOT_AVAILABLE.equals(skype)) {
				this.skype = null;
			} else {
				this.skype = skype.replace("skype:", "").replace("?call", "");
			}
		}

		@Override
		public String toString() {
			return "Contact{" + "callcenter='" + callcenter + '\'' + ", skype='" + skype + '\'' + '}';
		}
	}

	/**
	 * Local and non-local currency lists for one product, under the JSON keys "local" and
	 * "non_local".
	 */
	public static class CurrencyConfiguration implements Serializable {

		@JsonProperty("local")
		private List<CurrencyEntry> localCurrencies;

		@JsonProperty("non_local")
		private List<CurrencyEntry> nonLocalCurrencies;

		public List<CurrencyEntry> getLocalCurrencies() {
			return localCurrencies;
		}

		public void setLocalCurrencies(List<CurrencyEntry> localCurrencies) {
			this.localCurrencies = localCurrencies;
		}
		
		public List<CurrencyEntry> getNonLocalCurrencies() {
			return nonLocalCurrencies;
		}

		public void setNonLocalCurrencies(List<CurrencyEntry> nonLocalCurrencies) {
			this.nonLocalCurrencies = nonLocalCurrencies;
		}

	}
	
	public static class CurrencyEntry implements Serializable {
		
		private String code;
		private String mask;
		private String name;

		public String getCode() {
			return code;
		}
		
		public void setCode(String code) {
			this.code = code;
		}
		
		public String getMask() {
			return mask;
		}
		
		public void setMask(String mask) {
			this.mask = mask;
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
	}
	
	/**
	 * One product's settings: type, status, default city, booking anticipation and currencies.
	 */
	public static class ProductConfiguration implements Serializable {

		private static final long serialVersionUID = 1096657171761994711L;
		
		@JsonProperty("type")
		private ProductType productType;
		
		@JsonProperty("status")
		private ProductStatus productStatus;
		
		@JsonProperty("default_city")
		private City defaultCity;
		
		@JsonProperty("emission_anticipation_days")
		private Integer emissionAnticipationDays = 0;
		
		@JsonProperty("last_available_hour")
		private Integer lastAvailableHour = 0;

		@JsonProperty("last_available_minute")
		private Integer lastAvailableMinute;

		@JsonProperty("currencies")
		private CurrencyConfiguration currencyConfiguration;

		public ProductType getProductType() {
			return productType;
		}

		public void setProductType(String productType) {
			// The JSON string is resolved through the mapper's aliases. An entry whose type comes
			// back null is dropped by setProducts.
			this.productType = SiteConfigurationProductTypeMapper.getInstance().getProductType(productType, false);
		}

		public ProductStatus getStatus() {
			return productStatus;
		}

		public void setStatus(String productStatus) {
			// An unmatched or null name leaves the status null, which counts as not enabled.
			this.productStatus = ProductStatus.findByName(productStatus);
		}

		public Integer getEmissionAnticipationDays() {
			return emissionAnticipationDays;
		}

		public void setEmissionAnticipationDays(Integer emissionAnticipationDays) {
			this.emissionAnticipationDays = emissionAnticipationDays;
		}

		public Integer getLastAvailableHour() {
			return lastAvailableHour;
		}

		public void setLastAvailableHour(Integer lastAvailableHour) {
			this.lastAvailableHour = lastAvailableHour;
		}

		public ICity getDefaultCity() {
			return defaultCity;
		}

		public void setDefaultCity(City defaultCity) {
			this.defaultCity = defaultCity;
		}

		public boolean isProductEnabled() {
			return ProductStatus.ENABLED.equals(productStatus);
		}

		public Integer getLastAvailableMinute() {
			return lastAvailableMinute;
		}

		public void setLastAvailableMinute(Integer lastAvailableMinute) {
			this.lastAvailableMinute = lastAvailableMinute;
		}

		public CurrencyConfiguration getCurrencyConfiguration() {
			return currencyConfiguration;
		}

		public void setCurrencyConfiguration(CurrencyConfiguration currencyConfiguration) {
			this.currencyConfiguration = currencyConfiguration;
		}

		@Override
		public String toString() {
			return "ProductConfiguration{" + "productType=" + productType + ", productStatus=" + productStatus + ", defaultCity=" + defaultCity
					+ ", emissionAnticipationDays=" + emissionAnticipationDays + ", lastAvailableHour=" + lastAvailableHour + ", lastAvailableMinute="
					+ lastAvailableMinute + ", currencyConfiguration=" + currencyConfiguration + '}';
		}
	}

	/**
	 * The concrete ICity that Jackson fills from the "default_city" object; its "id" key maps to
	 * code.
	 */
	private static class City implements Serializable, ICity {

		@JsonProperty("id")
		private String code;

		@JsonProperty("internal_id")
		private String internalId;

		@JsonProperty("name")
		private String name;

		@JsonProperty("country_id")
		private String countryId;

		@JsonProperty("geo_location")
		private GeoLocation geoLocation;

		@Override
		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		@Override
		public String getInternalId() {
			return internalId;
		}

		public void setInternalId(String internalId) {
			this.internalId = internalId;
		}

		@Override
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String getCountryId() {
			return countryId;
		}

		public void setCountryId(String countryId) {
			this.countryId = countryId;
		}

		@Override
		public GeoLocation getGeoLocation() {
			return geoLocation;
		}

		public void setGeoLocation(GeoLocation geoLocation) {
			this.geoLocation = geoLocation;
		}

		@Override
		public String toString() {
			return "City{" + "code='" + code + '\'' + ", internalId='" + internalId + '\'' + ", name='" + name + '\'' + ", countryId='" + countryId + '\''
					+ ", geoLocation=" + geoLocation + '}';
		}
	}

	public enum ProductStatus {
		ENABLED,
		DISABLED;

		/**
		 * Case-sensitive exact match against constant names; returns null when none matches.
		 */
		public static ProductStatus findByName(String productStatus) {
			ProductStatus result = null;
			for (ProductStatus status : values()) {
				if (status.name().equals(productStatus)) {
					result = status;
					break;
				}
			}
			return result;
		}
	}
	
}
